package com.lordelix.mvp.network.codec;

import com.lordelix.base.common.BaseApplication;

import java.util.HashMap;
import java.util.Map;

import app.ui.HttpHelper;

/**
 * Signs request fields for ApiService the way HttpHelper signs every post: the caller's fields plus
 * the common parameters and lordelix_sign. The caller's map is not changed.
 */
public class SignedParams {

    private SignedParams() {
    }

    public static Map<String, String> buildParams(HashMap<String, String> params) {
        return HttpHelper.signParams(BaseApplication.getInstance(), params);
    }
}
