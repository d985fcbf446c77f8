package com.lordelix.model.signEveryDay;

/**
 * 观看广告领取奖励的bean
 */
public class ADRewardResultBean {
    // 返回的消息
    public String msg;
    // 新增的积分
    public String score;
}
