/*
 * Generic response wrapper whose data must itself be a BaseModel subclass, so the payload carries
 * its own status and info; vars here is a UserVarsBean, not the VarBean that BaseModel uses.
 */
package com.lordelix.mvp.models;

import com.lordelix.model.UserVarsBean;

/**
* 模块名：网络返回bean
* 说明：网络返回bean
 */
public class HttpResultBaseBean<T extends BaseModel> {

    public int                            status;
    public String                         info;
    public T                              data;
    public UserVarsBean vars;

}
