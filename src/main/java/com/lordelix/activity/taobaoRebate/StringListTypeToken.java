/*
 * Gson type token whose subclass captures ArrayList<String>, so its getType returns that full
 * generic type.
 */
package com.lordelix.activity.taobaoRebate;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class StringListTypeToken extends TypeToken<ArrayList<String>> {

    final SearchNoticeCallback parent;

    StringListTypeToken(SearchNoticeCallback parent) {
        this.parent = parent;
    }
}
