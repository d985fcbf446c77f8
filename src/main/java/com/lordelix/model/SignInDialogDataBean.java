/*
 * Carries a nested HotPic named ad plus three score strings, all held as text.
 */
package com.lordelix.model;

import java.io.Serializable;

public class SignInDialogDataBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public HotPic ad;
    public String score;
    public String scoreMonth;
    public String scoreTommorrow;
}
