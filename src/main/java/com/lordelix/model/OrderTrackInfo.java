/*
 * Holds two lists of UrlAndPara entries, one named pay and one named confirm; either may be null.
 */
package com.lordelix.model;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderTrackInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    public ArrayList<UrlAndPara> pay;
    public ArrayList<UrlAndPara> confirm;

}
