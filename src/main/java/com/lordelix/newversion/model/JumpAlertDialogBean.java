/*
 * Bundles what a jump prompt shows, in ShowInfo, with the HotPic action to run. ShowInfo carries
 * rebate texts, two logos, a notice and showLength, which is 0 until set.
 */
package com.lordelix.newversion.model;

import com.lordelix.model.HotPic;

import java.io.Serializable;

public class JumpAlertDialogBean implements Serializable {

    public ShowInfo show;
    public HotPic action;

    public static class ShowInfo implements Serializable {
        public String rebate_number;
        public String rebate_number_text;
        public String shop_logo;
        public String lordelix_logo;
        public String notice;

        public int showLength;//用于跳转过程显示的时间长度
    }

}
