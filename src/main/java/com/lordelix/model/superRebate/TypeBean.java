/*
 * Serializable wrapper for a list of BrandTypeBean id and name pairs.
 */
package com.lordelix.model.superRebate;

import java.io.Serializable;
import java.util.ArrayList;

public class TypeBean implements Serializable{
     private static final long serialVersionUID = 1L;
     public ArrayList<BrandTypeBean> listdata;

}
