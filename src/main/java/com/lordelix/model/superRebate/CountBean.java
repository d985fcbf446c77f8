/*
 * Serializable set of four counts held as strings, which callers must parse before doing
 * arithmetic.
 */
package com.lordelix.model.superRebate;

import java.io.Serializable;

public class CountBean implements Serializable{
     private static final long serialVersionUID = 1L;
     public String today_count;
     public String tomorrow_count;
     public String finally_count;
     public String brand_count;

}
