/*
 * Callback that receives a numeric request code, a result, a request-code string and data.
 */
package app.ui;

public interface ResultCallback2 {
    void onResult(int requestCode, String res, String reqCode, String data);
}
