package com.lordelix.newversion.model;

import java.io.Serializable;

/**
 * One searched keyword in a channel's search history, with the search type it was made with.
 */
public class SearchHistoryRecordBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String key;
    public String type;
}
