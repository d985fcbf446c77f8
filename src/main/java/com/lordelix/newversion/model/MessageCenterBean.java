/*
 * Summarizes a message center entry as a count, a date and a title, all kept as strings.
 */
package com.lordelix.newversion.model;

import java.io.Serializable;

public class MessageCenterBean implements Serializable {

    public String msg_count;         // 消息数量
    public String date;                // 消息日期
    public String title;               // 标题

}
