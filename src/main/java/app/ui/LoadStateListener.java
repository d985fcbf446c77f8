package app.ui;

/**
 * Host of a list page that is told when its page starts or stops loading (MyCouponActivity).
 */
public interface LoadStateListener {

    void onLoadStateChanged(boolean isLoading);
}
