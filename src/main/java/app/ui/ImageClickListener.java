package app.ui;

/**
 * Told which picture of an article was tapped, by its url.
 */
public interface ImageClickListener {

    void onImageClick(String imageUrl);
}
