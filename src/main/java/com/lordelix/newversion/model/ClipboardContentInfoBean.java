/*
 * Stores copied text together with a long time stamp of its last update.
 */
package com.lordelix.newversion.model;

import java.io.Serializable;

public class ClipboardContentInfoBean implements Serializable {

    public String text;//复制的文字
    public long updateTime;//更新的时间

}
