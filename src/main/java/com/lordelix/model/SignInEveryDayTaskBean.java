/*
 * Describes one task with display strings, an is_finish flag held as text, and a nested HotPic
 * paired with its button.
 */
package com.lordelix.model;

import java.io.Serializable;

public class SignInEveryDayTaskBean implements Serializable {

    public String title;
    public String bonus_icon;
    public String bonus_desc;
    public String button_text;
    public String is_finish;
    public String img;
    public String notes;
    public String id;
    public HotPic button_action;
}
