/*
 * Carries three strings, is_shared, score and txt, all held as text.
 */
package com.lordelix.model;

import java.io.Serializable;

public class ShareRewardDialogDataBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String is_shared;
    public String score;
    public String txt;
}
