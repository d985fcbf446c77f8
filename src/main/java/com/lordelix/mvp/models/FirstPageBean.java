/*
 * Home page response: the BaseModel fields plus the FirstPageNetDataBean in data, which
 * FirstPageActivity.showFirstPage reads.
 */
package com.lordelix.mvp.models;

import com.lordelix.model.FirstPageNetDataBean;

/**
* 模块名：首页数据bean
* 说明：首页数据bean
 */
public class FirstPageBean extends BaseModel {

    public FirstPageNetDataBean data;
}
