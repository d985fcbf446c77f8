package com.lordelix.common2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordelix.base.common.PrefsUtil;
import com.lordelix.model.book.BookHistoryRecordBean;

import java.util.LinkedList;

/**
 * The books the user opened, newest first, kept in the preferences.
 */
public class BookHistoryCache {

    private static final String KEY = "bookHistoryRecords";

    /**
     * Null when no book was opened yet.
     */
    public static LinkedList<BookHistoryRecordBean> getRecords() {
        return new Gson().fromJson(PrefsUtil.getString(KEY),
                new TypeToken<LinkedList<BookHistoryRecordBean>>() {
                }.getType());
    }

    /**
     * A book opened again moves to the front with its new time.
     */
    public static void addRecord(BookHistoryRecordBean record) {
        LinkedList<BookHistoryRecordBean> records = getRecords();
        if (records == null) {
            records = new LinkedList<>();
        }
        records.remove(record);
        records.addFirst(record);
        PrefsUtil.putString(KEY, new Gson().toJson(records));
    }

    public static void clearRecords() {
        PrefsUtil.remove(KEY);
    }
}
