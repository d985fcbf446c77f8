package app.ui;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordelix.base.common.Constant;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Uploads pictures (order screenshots, ID photos, review screenshots) before the form that names
 * them is submitted: one multipart post of img1..imgN to the member API "upload_pic", whose data
 * is the list of the stored pictures' addresses in the order sent.
 */
public class ImageUploader {

    public interface UploadCallback {
        void onStart();

        /**
         * The addresses of the uploaded pictures, in the order of the files; null when the reply
         * held no list.
         */
        void onSuccess(ArrayList<String> urls);

        void onFailure(String message);

        /**
         * No network: nothing was sent.
         */
        void onNetworkError();

        /**
         * Runs last, whatever the outcome.
         */
        void onFinish();
    }

    public static void upload(Activity activity, ArrayList<File> files, final UploadCallback callback) {
        HttpHelper.uploadFilesAsync(activity, Constant.getMemberServiceUrl() + "upload_pic", new ApiCallback() {
            private boolean offline = false;

            @Override
            public void requestStart() {
                callback.onStart();
            }

            @Override
            public void requestOffLine() {
                offline = true;
                callback.onNetworkError();
            }

            @Override
            public void requestFailure(String result) {
                if (!offline) {
                    callback.onFailure(result);
                }
            }

            @Override
            public void successCallBack(String result) {
                // The upload reply comes back whole: {status, info, data}.
                try {
                    JSONObject reply = new JSONObject(ResponseDecoder.decode(result));
                    if (reply.optInt("status", 0) > 0) {
                        ArrayList<String> urls = new Gson().fromJson(reply.optString("data"),
                                new TypeToken<ArrayList<String>>() {
                                }.getType());
                        callback.onSuccess(urls);
                    } else {
                        callback.onFailure(reply.optString("info"));
                    }
                } catch (Exception e) {
                    callback.onFailure(e.getMessage());
                }
            }

            @Override
            public void requestFinish() {
                callback.onFinish();
            }
        }, files, new HashMap<String, String>());
    }
}
