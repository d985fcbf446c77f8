/*
 * Wraps a NinePointNineBean with a type string so that 9.9 items and super-rebate items can share
 * one list.
 */
package com.lordelix.model.ninePointNine;

import java.io.Serializable;

/**
 * 9.9包邮和超级返利商城组合成的bean
 */

public class NinePointNineAndSuperRebateTypeBean implements Serializable{
    private static final long serialVersionUID = 1L;
    public String type;
    public NinePointNineBean item;//美品时表示美品9.9，超级返利时表示超级返利
    public boolean isFirstShow = true;

}
