/*
 * Records an activity class name with a parameter map and can render itself as JSON.
 */
package com.lordelix.newversion.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;

public class ActivityStackInfoBean implements Serializable {

    public String activityClassName;
    /**
     * Starts as an empty map when the bean is built through the constructor, so callers can put
     * entries at once.
     */
    public HashMap<String,Object> params = new HashMap<>();

    public ActivityStackInfoBean(String activityClassName) {
        this.activityClassName = activityClassName;
    }

    @Override
    public String toString() {
        // Each call makes a new Gson and serializes the class name and every map entry.
        return new Gson().toJson(this);
    }
}
