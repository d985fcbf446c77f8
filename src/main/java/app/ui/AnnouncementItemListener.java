package app.ui;

import com.lordelix.newversion.model.AnnouncementInfoBean;

/**
 * Told when the user opens an announcement of the list (after it is marked read).
 */
public interface AnnouncementItemListener {

    void onAnnouncementClick(AnnouncementInfoBean bean);
}
