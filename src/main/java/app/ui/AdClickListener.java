package app.ui;

import com.lordelix.model.HotPic;

/**
 * Told by a goods list adapter when the user taps an ad picture among the goods, so the list page
 * can log the hit (log_ad_hits) before the picture's own link opens.
 */
public interface AdClickListener {

    void onAdClick(HotPic hotPic);
}
