/*
 * Groups WithdrawRecordBean entries under one month string; its fixed serialVersionUID keeps
 * serialized groups readable.
 */
package com.lordelix.newversion.model.presonalcenter;

import java.io.Serializable;
import java.util.ArrayList;

public class WithdrawGroupBean implements Serializable{

    private static final long serialVersionUID = 1L;
    public String month;
    public ArrayList<WithdrawRecordBean> data;

}
