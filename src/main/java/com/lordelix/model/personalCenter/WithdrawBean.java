/*
 * Serializable record of one withdrawal entry, holding amount, fee, time, status and account
 * fields as strings, plus a display flag.
 */
package com.lordelix.model.personalCenter;

import java.io.Serializable;

public class WithdrawBean implements Serializable {
     private static final long serialVersionUID = 1L;
     /**
      * Starts true in each new instance, and nothing in this class resets it.
      */
     public boolean isFirstShow = true;
     public String amount;
     public String real_amount;
     public String notes;
     public String add_time;
     public String fee;
     public String status_desc;

     public String account_type;
     public String account_id;

}
