package com.lordelix.base.http;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ui.ApiCallback;
import app.ui.HttpHelper;

/**
 * The forum screens' entry to HttpHelper: the same signed POST (request and post differ only in the
 * map type they take) and the same multipart upload. A null map sends only the common parameters.
 */
public class HttpClient {

    private HttpClient() {
    }

    public static void request(Context context, String url, ApiCallback callback, HashMap<String, String> params) {
        HttpHelper.post(context, url, callback, params);
    }

    public static void post(Context context, String url, ApiCallback callback, Map<String, String> params) {
        HttpHelper.post(context, url, callback, params);
    }

    /**
     * Files go up as parts img1..imgN (image/jpg) next to the signed fields; the callback's
     * successCallBack gets the whole reply body.
     */
    public static void upload(Context context, String url, ApiCallback callback, List<File> files,
                              HashMap<String, String> params) {
        HttpHelper.uploadFiles(context, url, callback, files == null ? null : new ArrayList<File>(files), params);
    }
}
