/*
 * Holds one reply's picture, title, content and time, plus a HotPic for its button action.
 */
package com.lordelix.newversion.model.presonalcenter;

import com.lordelix.model.HotPic;

public class AppEvaluateDetailBean {
    public String pic;
    public String reply_title;
    public String reply_content;
    public String add_time;
    public HotPic button_action;
}
