/*
 * Holds score strings plus rule and notice string arrays; the arrays may be null or empty, and
 * nothing here checks them.
 */
package com.lordelix.model;

import java.io.Serializable;

public class SignInEverydayRuleBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public String score;
    public String score_today;
    public String score_tomorrow;
    public String amount_score_trade;
    public String[] rule;
    public String[] notice;

}
