/*
 * Describes one cancellation reason: its value, display text, a mutable selected flag and a HotPic
 * button.
 */
package com.lordelix.newversion.model;

import com.lordelix.model.HotPic;

import java.io.Serializable;

public class AccountWriteOffReasonBean implements Serializable {

    public String value;               // 申请原因
    public String text;                // 申请原因文字
    public boolean selected;        // 是否选中
    public HotPic button;

}
