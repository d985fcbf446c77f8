/*
 * Serializable wrapper holding one NewFootPrintBean under the taobao_footprint field.
 */
package com.lordelix.model.taobaoRebate;

import com.lordelix.model.NewFootPrintBean;

import java.io.Serializable;

public class TaobaoRebateFootprintBean implements Serializable{
    private static final long serialVersionUID = 1L;
    public NewFootPrintBean taobao_footprint;
}
