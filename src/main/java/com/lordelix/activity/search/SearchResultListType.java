/*
 * Gson type token for ArrayList<SearchResultBean>; subclassing TypeToken keeps the generic element
 * type at runtime for parsing a JSON array.
 */
package com.lordelix.activity.search;

import com.lordelix.model.search.SearchResultBean;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class SearchResultListType extends TypeToken<ArrayList<SearchResultBean>> {
    final SearchRequestCallback searchRequestCallback;

    SearchResultListType(SearchRequestCallback searchRequestCallback) {
        this.searchRequestCallback = searchRequestCallback;
    }
}
