/*
 * Captures the ArrayList<String> type so Gson can read the hotfix URL list with its generic
 * element type.
 */
package com.lordelix.service;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class HotFixListTypeToken extends TypeToken<ArrayList<String>> {
    final HotFixCallback callback;

    HotFixListTypeToken(HotFixCallback callback) {

        super();
        this.callback = callback;
    }
}
