/*
 * An ad URL with an int width and height.
 */
package com.lordelix.model;

import java.io.Serializable;

public class WebAdBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public String url;
    public int width;
    public int height;
}
