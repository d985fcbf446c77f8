/*
 * Holds a notice string, a price string and a nested HotPic action for the red packet box.
 */
package com.lordelix.model;

import java.io.Serializable;

public class SignInEveryDayRedPackageBean implements Serializable {
    public String notice;
    public String price;
    public HotPic redpacket_box_action;
}
