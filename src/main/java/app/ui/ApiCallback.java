package app.ui;

/**
 * Events of one HttpHelper request. Every method has an empty default, so an implementer overrides
 * only what it needs. requestSuccess gets the raw reply body; JsonCallback and RequestCallback parse
 * it and hand the data field to successCallBack. The upload and GET-less paths of HttpHelper call
 * successCallBack with the raw body instead.
 */
public interface ApiCallback {

    default void requestStart() {
    }

    default void requestSuccess(String result) {
    }

    default void requestFailure(String result) {
    }

    default void requestFinish() {
    }

    default void requestOffLine() {
    }

    default void requestCancelled() {
    }

    /**
     * Upload progress in bytes; total is -1 when unknown.
     */
    default void requestProgress(long total, long current) {
    }

    default void successCallBack(String result) {
    }

    default void downLoadSuccess(String path) {
    }

    default void downLoadFailure(String error) {
    }

    default void saveUserVarsData(String varsInfo) {
    }
}
