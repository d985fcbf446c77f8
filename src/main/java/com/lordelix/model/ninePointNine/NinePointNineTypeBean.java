/*
 * One 9.9 category tab; sort_order is a string code for the sort mode.
 */
package com.lordelix.model.ninePointNine;

import java.io.Serializable;

/**
 * 9.9包邮分类bean
 */
public class NinePointNineTypeBean implements Serializable{
    private static final long serialVersionUID = 1L;
    public String type_id;
    public String type_name;//不包邮时显示此字段
    public String keyword;//包邮时显示此字段
    //排序方式 -1-近期热门排序 1 - 销量升序，返利升序，价格升序 2 - 销量降序，返利降序，价格降序 ,选中item此项为1
    public String sort_order;
    /**
     * A primitive boolean, so it reads false until it is set.
     */
    public boolean selected;

}
