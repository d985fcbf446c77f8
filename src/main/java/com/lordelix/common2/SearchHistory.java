package com.lordelix.common2;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordelix.base.common.BaseApplication;
import com.lordelix.model.search.SearchResultBean;
import com.lordelix.newversion.model.SearchHistoryRecordBean;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Search history kept in the app's preferences, one list per history key, newest first and at
 * most MAX_SIZE entries. Searching the same text again moves it to the front. It also holds the
 * clipboard text the search pages offer, under their clipboard keys.
 */
public class SearchHistory {

    public static final int MAX_SIZE = 10;
    private static final String KEY_PREFIX = "search_history_";

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
    }

    private static <T> ArrayList<T> readList(String key, Type type) {
        String json = preferences().getString(KEY_PREFIX + key, "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            ArrayList<T> list = new Gson().fromJson(json, type);
            return list == null ? new ArrayList<T>() : list;
        } catch (RuntimeException e) {
            // Unreadable history starts over empty.
            return new ArrayList<>();
        }
    }

    private static void writeList(String key, ArrayList<?> list) {
        preferences().edit().putString(KEY_PREFIX + key, new Gson().toJson(list)).commit();
    }

    /**
     * A bean without text is not kept.
     */
    public static void saveSearchHistory(SearchResultBean bean, String key) {
        if (bean == null || TextUtils.isEmpty(bean.text)) {
            return;
        }
        ArrayList<SearchResultBean> list = getSearchHistory(key);
        for (int i = list.size() - 1; i >= 0; i--) {
            if (bean.text.equals(list.get(i).text)) {
                list.remove(i);
            }
        }
        list.add(0, bean);
        while (list.size() > MAX_SIZE) {
            list.remove(list.size() - 1);
        }
        writeList(key, list);
    }

    /**
     * Newest first; an empty list when nothing is kept.
     */
    public static ArrayList<SearchResultBean> getSearchHistory(String key) {
        return readList(key, new TypeToken<ArrayList<SearchResultBean>>() {
        }.getType());
    }

    /**
     * Empties the history under the key, of either kind.
     */
    public static void clearSearchHistory(String key) {
        preferences().edit().remove(KEY_PREFIX + key).commit();
    }

    /**
     * Keeps a searched keyword in the channel's history. An empty keyword is not kept.
     */
    public static void recordSearch(String keyword, String type, String channel) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        ArrayList<SearchHistoryRecordBean> list = getSearchRecords(channel);
        for (int i = list.size() - 1; i >= 0; i--) {
            if (keyword.equals(list.get(i).key)) {
                list.remove(i);
            }
        }
        SearchHistoryRecordBean record = new SearchHistoryRecordBean();
        record.key = keyword;
        record.type = type;
        list.add(0, record);
        while (list.size() > MAX_SIZE) {
            list.remove(list.size() - 1);
        }
        writeList(channel, list);
    }

    public static ArrayList<SearchHistoryRecordBean> getSearchRecords(String channel) {
        return readList(channel, new TypeToken<ArrayList<SearchHistoryRecordBean>>() {
        }.getType());
    }

    /**
     * Removes the entries with the record's keyword.
     */
    public static void removeSearchRecord(SearchHistoryRecordBean record, String channel) {
        if (record == null) {
            return;
        }
        ArrayList<SearchHistoryRecordBean> list = getSearchRecords(channel);
        for (int i = list.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(record.key, list.get(i).key)) {
                list.remove(i);
            }
        }
        writeList(channel, list);
    }

    /**
     * The clipboard text kept under the key, or "" when there is none.
     */
    public static String getClipBoardText(String clipBoardKey) {
        return preferences().getString(clipBoardKey, "");
    }

    public static void clearClipBoardKey(String clipBoardKey) {
        preferences().edit().remove(clipBoardKey).commit();
    }
}
