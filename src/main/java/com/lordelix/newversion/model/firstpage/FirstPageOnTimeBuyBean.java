/*
 * Holds a title, an int timing value and two goods entries, goods1 and goods2.
 */
package com.lordelix.newversion.model.firstpage;

import com.lordelix.model.superRebate.PanicBuyingGoodsInListBean;

public class FirstPageOnTimeBuyBean {
    public String title;
    public int timing;
    public PanicBuyingGoodsInListBean goods1;
    public PanicBuyingGoodsInListBean goods2;
}
