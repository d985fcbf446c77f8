/*
 * Carries the account-cancellation page data: phone number, allow flag, text, application page
 * address and the selectable reasons.
 */
package com.lordelix.newversion.model;

import java.util.ArrayList;

public class AccountWriteOffPageBean {

    public String mobile;              // 手机号码
    public String is_allow;            // 用户账号注销操作是否允许
    public String text;                // 文字段
    public String H5_url;              // 申请注销用户账号h5地址
    public ArrayList<AccountWriteOffReasonBean> reason_list; // 申请注销用户账号原因列表

}
