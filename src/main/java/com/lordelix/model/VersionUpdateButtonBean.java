/*
 * Position and size of one button on the update image as ints, plus the HotPic action it triggers.
 */
package com.lordelix.model;

import java.io.Serializable;

/**
 *
 * 版本更新图片上的按钮
 *
 */

public class VersionUpdateButtonBean implements Serializable {
    public int left;
    public int top;
    public int width;
    public int height;
    public HotPic action;
}
