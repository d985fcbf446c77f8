package com.lordelix.base.model;

/**
 * 分享窗口右下角按钮的角色
 */
public enum ShareDashLastBtnTypeEnum {
    Copy,//复制
    /**
     * SNSAppCompatActivity uses this role until another is chosen.
     */
    RewardRule,//《高额回扣，得现金》
    Expose;//曝照片
}
