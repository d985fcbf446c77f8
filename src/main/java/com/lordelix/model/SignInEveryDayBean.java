/*
 * Gathers the daily sign-in data in one serializable object: score strings, goods groups, a red
 * packet box, a task list, an ad entry, report fields and several HotPic lists. Lists stay null
 * unless they are set, and numbers are held as strings.
 */
package com.lordelix.model;

import com.lordelix.model.ninePointNine.NinePointNineBean;
import com.lordelix.model.signEveryDay.GoodsGroupBean;
import com.lordelix.newversion.model.signEveryDay.SdkAdBean;

import java.io.Serializable;
import java.util.ArrayList;

public class SignInEveryDayBean implements Serializable {

    /**
     * Java serialization matches fields by name under this fixed version, so renaming a field
     * leaves it null when older serialized copies are read.
     */
    private static final long serialVersionUID = 1L;

    public String score;
    public String score_today;
    public String score_tomorrow;
    public String score_month;
    public ArrayList<GoodsGroupBean> goodsGroup;
    public SignInEveryDayRedPackageBean redpacket_box;
    public ArrayList<SignInEveryDayTaskBean> task_list;
    public SdkAdBean sdk_ad;
    public String amount_score_trade;
    public String report_result;
    public String report_bonus;
    public String report_error;

    public String adward_notice_url;

    public HotPic btn_redpacket_action;

    public CashRewardBean cash_rewared;

    public String url;

    public String baodao_status;

    public ArrayList<HotPic> ad_list;


    public ArrayList<HotPic> hot_pics;

    public ArrayList<HotPic> baodao_ads;

    public String ad_url;

    /**
     * The 9.9 goods the legacy sign-in page lists under the sign-in box.
     */
    public ArrayList<NinePointNineBean> ump_list;
}
