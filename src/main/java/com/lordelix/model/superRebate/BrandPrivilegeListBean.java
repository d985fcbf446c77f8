/*
 * Holds one page of BrandPrivilegeBean entries with its PageInfoBean; the whole serializes only if
 * those element types are serializable.
 */
package com.lordelix.model.superRebate;

import com.lordelix.model.PageInfoBean;
import com.lordelix.model.brandPrivilege.BrandPrivilegeBean;

import java.io.Serializable;
import java.util.ArrayList;

public class BrandPrivilegeListBean implements Serializable{
    private static final long serialVersionUID = 1L;
    public ArrayList<BrandPrivilegeBean> listdata;
    public PageInfoBean page;

}
