/*
 * One balance record; is_plus and money are Strings, and detail nests a full WithdrawRecordBean.
 */
package com.lordelix.newversion.model.presonalcenter;

import java.io.Serializable;

public class AccountBalanceRecordBean implements Serializable {
    public String id;
    public String is_plus;
    public String money;
    public String sub_money;
    public String title;
    public String time;
    public WithdrawRecordBean detail;
    public String remark;
}
