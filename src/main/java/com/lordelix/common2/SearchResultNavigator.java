package com.lordelix.common2;

import android.app.Activity;
import android.content.Intent;

import com.lordelix.activity.books.BookSearchResultActivity;
import com.lordelix.model.search.SearchResultBean;

import app.ui.BaseActivityContext;
import app.ui.SearchJumper;

/**
 * Opens the result screen of a search entry from the legacy search screens: a "book" entry opens
 * the book results with its text as the keyword; every other type goes the way SearchJumper
 * sends it.
 */
public class SearchResultNavigator {

    public static void jumpToSearchResult(Activity activity, SearchResultBean bean) {
        if (activity == null || bean == null) {
            return;
        }
        if ("book".equals(bean.type)) {
            Intent intent = new Intent(activity, BookSearchResultActivity.class);
            intent.putExtra("keyWord", bean.text);
            activity.startActivity(intent);
        } else if (activity instanceof BaseActivityContext) {
            SearchJumper.openSearchResult((BaseActivityContext) activity, bean);
        }
    }
}
