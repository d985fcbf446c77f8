/*
 * Holds two strings named iphone and android, and toString renders both as JSON through a new
 * Gson.
 */
package com.lordelix.model;

import com.google.gson.Gson;

import java.io.Serializable;

public class JDRegexBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String iphone;

    public String android;

    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
