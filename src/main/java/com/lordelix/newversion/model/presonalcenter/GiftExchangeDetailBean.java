/*
 * Detail of one exchangeable gift with its counts, limits and costs, all held as Strings.
 */
package com.lordelix.newversion.model.presonalcenter;

import java.io.Serializable;

public class GiftExchangeDetailBean implements Serializable {
    public String id;
    public String img;
    public String title;
    public String content;
    public String notice;
    public String rebate;
    public String exchanged_num;
    public String limit_num;
    /**
     * exchanged_num, limit_num and surplus_num are separate fields; nothing here keeps them
     * consistent with one another.
     */
    public String surplus_num;
    public String limit_days;       //	限制兑换天数，0为无限制
    public String score;
    public String jifenbao;
    public String type;
    public String limit_note;
    public String limit_note_now;
}
