package app.ui;

/**
 * A screen that shows one of three panels for its data (loading, content, error) and is told
 * how its requests go.
 */
public interface NetworkStateView {

    void showLoading(Object data);

    void showContent();

    void showError();

    /**
     * Whether the screen can load: com.norvelix.androidbase.activity.NetBaseActivity checks that
     * a network is available.
     */
    boolean checkLogin();

    /**
     * When checkLogin fails on opening: the error panel is shown.
     */
    default void onCheckFailed() {
        showError();
    }

    /**
     * Loads the screen's data again (the error panel's retry).
     */
    void onReload();

    void showDefaultMessage();

    default void onRequestStart() {
    }

    default void onLoadComplete() {
    }

    default void onRequestError(Throwable error) {
    }

    default void onSuccess(Object result) {
    }

    default void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    default void showMessageRes(int messageResId) {
        ToastUtil.showToast(messageResId);
    }
}
