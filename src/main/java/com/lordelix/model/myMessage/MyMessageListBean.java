/*
 * One page of the user's messages: MyMessageBean items plus the paging data for loading the next
 * page.
 */
package com.lordelix.model.myMessage;

import com.lordelix.model.PageInfoBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的留言
 */
public class MyMessageListBean implements Serializable{
    private static final long serialVersionUID = 1L;
    public ArrayList<MyMessageBean> listdata;
    public PageInfoBean page;//分页数据
}
