package com.lordelix.model.superRebate;

/**
 * 超级返利中的新增项
 * UI是左上角的推荐文字 + 弹窗按钮 + 推荐数量
 */
public class SuperRebateNewAddedItemBean {
    public String hot_btn;
    // 新增商品数量
    public String newAddedNum;

    /**
     * alertBean holds the popup title and lines, and is null until assigned.
     */
    public SuperRebateAlertBean alertBean;
}
