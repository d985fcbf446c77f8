/*
 * Bundles a TextView with a time, a price and a URL, all four set through the one constructor.
 */
package com.lordelix.model.superRebate;

import android.widget.TextView;

import java.io.Serializable;

public class NotPanicTimeBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public TextView textView;
     public int time;
     public String price;
     public String url;

    /**
     * Stores each argument as given, with no null checks.
     */
    public NotPanicTimeBean(TextView textView, int time, String price, String url) {
        this.textView = textView;
        this.time = time;
        this.price = price;
        this.url = url;
    }
}
