/*
 * Size and address of one article picture; width and height are strings, not numbers.
 */
package com.lordelix.newversion.model.bbs;

import java.io.Serializable;

public class ArticlePicInfoBean implements Serializable {
    public String width;
    public String height;
    public String url;
}
