/*
 * Holds a shop's name and logo plus three scores, each paired with a level string.
 */
package com.lordelix.newversion.model.superrebate;

public class ShopInfo implements java.io.Serializable {

    public String shopName,shopLogo,dsrScore,dsrScore_level,
            serviceScore,serviceScore_level,shipScore,shipScore_level;

}
