package com.lordelix.model.signEveryDay;

/**
 * 我的签到积分Bean
 */
public class MySignScoreBean {
    // ￥的个数
    public String availableScore;
    // 明天能领取的余额
    public String canGetScoreTommorow;
    // 今天能领取的积分
    public String canGetScore;
}
