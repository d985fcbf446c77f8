/*
 * Header entry into a special zone: a title, an image and an ID.
 */
package com.lordelix.model.ninePointNine;

import java.io.Serializable;

/**
 * 9.9包邮专区bean
 */
public class UMPSpecialInfoBean implements Serializable{
    public String title;
    public String img;
    public String id;
}
