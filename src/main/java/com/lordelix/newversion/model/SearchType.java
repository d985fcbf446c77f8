package com.lordelix.newversion.model;

/**
 * What a search screen searches, passed between screens as the "type" extra (getValue()).
 */
public enum SearchType {
    MALL("mall");

    private final String value;

    SearchType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
