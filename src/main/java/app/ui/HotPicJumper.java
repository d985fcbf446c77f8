/*
 * Turns a HotPic navigation item into an in-app action. Usually this means choosing a target
 * screen from its link_type, filling an Intent or Bundle from the item's fields and handing it to
 * the host's doJump. Callers normally enter through jumpWithTaobaoLogin or jumpWithDefaults, which
 * copy clipboard text and run the ensureTaobaoLogin check before reaching jumpProcess, the
 * dispatcher; jump goes straight to the dispatcher. The open_jd path can post to the item's
 * app_url, extract a link from the reply, log it and open it through the Kepler SDK. The SDK's
 * status reports come back through JdOpenAppListener and JdStatusRunnable and may fall back to
 * showWebView. needsLogin and the shared needLoginTypes list let callers ask ahead whether an item
 * requires a signed-in user.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.lordelix.R;
import com.lordelix.activity.CustomTBAuthWebViewActivity;
import com.lordelix.activity.CustomWebViewActivity;
import com.lordelix.activity.JustWebViewActivity;
import com.lordelix.activity.exchangeGift.ExchangeGiftActivity;
import com.lordelix.activity.exchangeGift.MyGiftListActivity;
import com.lordelix.activity.exchangeGift.ToExchangeGiftActivity;
import com.lordelix.activity.mallRebate.CuponDetailActivity;
import com.lordelix.activity.mallRebate.MyCouponActivity;
import com.lordelix.activity.personalCenter.AccontBalanceActivity;
import com.lordelix.activity.personalCenter.AccountRecodeListActivity;
import com.lordelix.activity.personalCenter.BindingPhoneActivity;
import com.lordelix.activity.personalCenter.MySettingActivity;
import com.lordelix.activity.personalCenter.MySpreadCodeActivity;
import com.lordelix.activity.personalCenter.PersonalInfoActivity;
import com.lordelix.activity.personalCenter.PersonalOrderActivity;
import com.lordelix.activity.personalCenter.RedPackageTypesActivity;
import com.lordelix.activity.siteMessage.MessageDetailActivity;
import com.lordelix.activity.siteMessage.MessagesActivity;
import com.lordelix.activity.siteMessage.WriteMessageActivity;
import com.lordelix.activity.superRebate.BrandDetailActivity;
import com.lordelix.activity.superRebate.BrandPrivilegeActivity;
import com.lordelix.activity.taobaoRebate.RealTimeOrderCheckActivity;
import com.lordelix.base.activity.BaseActivity;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.BaseApplication;
import com.lordelix.base.common.Constant;
import com.lordelix.base.util.AppUtils;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.common.LordelixApplication;
import com.lordelix.kt.activity.ShareInfoEidtActivity;
import com.lordelix.kt.activity.TaoLiJinExchangeDetailListActivity;
import com.lordelix.kt.activity.TaoLiJinMainActivity;
import com.lordelix.kt.activity.UMPSubTypeActivity;
import com.lordelix.model.HotPic;
import com.lordelix.model.SystemConfigBean;
import com.lordelix.model.UserVarsBean;
import com.lordelix.model.exchangeGift.MallBriefInfoBean;
import com.lordelix.model.search.SearchResultBean;
import com.lordelix.newversion.activity.AnnouncementListActivity;
import com.lordelix.newversion.activity.BrandListActivity;
import com.lordelix.newversion.activity.CollectionMainActivity;
import com.lordelix.newversion.activity.FootPrintMainGroupActivity;
import com.lordelix.newversion.activity.GoodsDetailActivity;
import com.lordelix.newversion.activity.MainActivity;
import com.lordelix.newversion.activity.MallDetailActivity;
import com.lordelix.newversion.activity.MallDetailWithGoodsListActivity;
import com.lordelix.newversion.activity.MyWishesActivity;
import com.lordelix.newversion.activity.NewMallDetailActivity;
import com.lordelix.newversion.activity.NewSearchResultActivity;
import com.lordelix.newversion.activity.SearchWithHistoryWithRealTimeCheckActivity;
import com.lordelix.newversion.activity.SuperRebateMainNoBannerActivity;
import com.lordelix.newversion.activity.SuperRebateRankingActivity;
import com.lordelix.newversion.activity.TakeAwayFoodRebateActivity;
import com.lordelix.newversion.activity.TikTokMainActivity;
import com.lordelix.newversion.activity.UMPMainActivity;
import com.lordelix.newversion.activity.VideoListActivity;
import com.lordelix.newversion.activity.bargainexpress.BargainExpressDetailActivity;
import com.lordelix.newversion.activity.bargainexpress.BargainExpressListActivity;
import com.lordelix.newversion.activity.billionssubsidies.BillionsOfSubsidiesMainActivity;
import com.lordelix.newversion.activity.onTimeBuy.OnTimeBuyMainActivity;
import com.lordelix.newversion.activity.personalcenter.AppEvaluateActivity;
import com.lordelix.newversion.activity.personalcenter.AppEvaluateDetailActivity;
import com.lordelix.newversion.activity.personalcenter.AppealDetailActivity;
import com.lordelix.newversion.activity.personalcenter.AppealListActivity;
import com.lordelix.newversion.activity.personalcenter.AppealPostActivity;
import com.lordelix.newversion.activity.personalcenter.HelpCenterActivity;
import com.lordelix.newversion.activity.personalcenter.LinkConvertActivity;
import com.lordelix.newversion.activity.personalcenter.MyCoinActivity;
import com.lordelix.newversion.activity.personalcenter.OrderDetailInfoActivity;
import com.lordelix.newversion.activity.personalcenter.WithdrawRecoredListPagersActivity;
import com.lordelix.newversion.activity.signEveryDay.SignInEveryDayMainActivity;
import com.lordelix.newversion.model.GetGoodsClickUrlTaobaoResultBean;
import com.lordelix.newversion.model.SearchType;
import com.google.gson.Gson;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.lordelix.base.common.PrefsUtil;

public class HotPicJumper {

    public static final String ACTION_SUPER_REBATE_NEW_TODAY = "com.lordelix.action.ACTION_SUPPER_REBATE_NEW_TODAY";

    /**
     * needlogin 1 总是需要登录的类型
     */
    public static ArrayList<String> needLoginTypes = new ArrayList<>();

    static {
        // These are the exact link_type values for which needsLogin answers true whatever the
        // item's need_login flag says. The list is public, static and mutable, so entries added at
        // runtime affect every later call. Several of these types also pass true as doJump's
        // second argument in jumpProcess.
        needLoginTypes.add("super_seckill_detail");
        needLoginTypes.add("footprint");
        needLoginTypes.add("site_message");
        needLoginTypes.add("my_order");
        needLoginTypes.add("sign_everyday");
        needLoginTypes.add("invite_reward");
        needLoginTypes.add("member_setting");
        needLoginTypes.add("member_profile");
        needLoginTypes.add("member_rebate");
        needLoginTypes.add("member_coupon");
        needLoginTypes.add("member_credits_report");
        needLoginTypes.add("member_gift_list");
        needLoginTypes.add("member_redpacket");
        needLoginTypes.add("bbs_post");
        needLoginTypes.add("gift_index");
        needLoginTypes.add("gift_detail");
        needLoginTypes.add("withdraw_record");
        needLoginTypes.add("share_channel");
        needLoginTypes.add("appeal_list");      // 申诉列表
        needLoginTypes.add("appeal_post");      // 投诉界面
        needLoginTypes.add("appeal_detail");    // 申诉详情
        needLoginTypes.add("wish_list");    // 心愿列表
        needLoginTypes.add("tlj_index");    //淘礼金首页
        needLoginTypes.add("collection");//我的收藏
        needLoginTypes.add("open_tb_app");//打开淘宝
        needLoginTypes.add("account_balance");//账户余额记录详情
        needLoginTypes.add("open_tb_order");    // 打开淘宝订单列表
        needLoginTypes.add("footprint_goods");    // 我的足迹
        needLoginTypes.add("my_spread_code");    // 我的推广码
        needLoginTypes.add("message_center");    // 消息中心
        needLoginTypes.add("announcement_center");    // 公告中心
    }


    /**
     * 按 link_type 跳转
     */
    public static void jump(final BaseActivityContext hotpicJumpCallBack, final HotPic hotpic, boolean urlNotRedirect) {
        // Goes straight to the dispatcher: unlike jumpWithTaobaoLogin it neither copies
        // clipboard_text nor checks need_taobao_login. The login callbacks call this, because
        // calling jumpWithTaobaoLogin there would start the login check again.
        jumpProcess(hotpicJumpCallBack, hotpic, urlNotRedirect);

    }

    /**
     * 直接做为webview打开
     */
    public static void showWebView(final BaseActivityContext hotpicJumpCallBack, final HotPic hotpic, boolean urlNotRedirect) {
        // Forces the CustomWebViewActivity route for hotpic.url whatever its link_type. The
        // open_jd code uses it when no link was extracted, when the request fails or is offline,
        // and when the SDK reports certain statuses.
        jumpToWebView(hotpicJumpCallBack, hotpic, urlNotRedirect);
    }

    /**
     * 直接调用京东的open sdk
     */
    public static void openJd(final BaseActivityContext hotpicJumpCallBack, final HotPic hotpic, boolean urlNotRedirect) {
        // Opens hotpic.app_url through the Kepler SDK. The outcome comes back asynchronously to
        // JdOpenAppListener, not to this caller.
        openJDSdk(hotpicJumpCallBack, hotpic, urlNotRedirect);
    }

    /**
     * 记录转链后的url
     *
     * @param appUrl             原始url
     * @param jdActionUrl        转链后的url
     */
    public static void logJdUrl(final BaseActivityContext hotpicJumpCallBack, final String appUrl, final String jdActionUrl) {
        // Sends both addresses in one request to the member service; the response is ignored and
        // the caller does not wait for it.
        sendJDLog(hotpicJumpCallBack, appUrl, jdActionUrl);
    }

    /**
     * 判断是否需要登录
     */
    public static boolean needsLogin(HotPic hotPic) {
        // A null item, or one without link_type, never needs login here.
        if (hotPic == null) {
            return false;
        }
        if (TextUtils.isEmpty(hotPic.link_type)) {
            return false;
        }
        String linkType = hotPic.link_type;
        // For web items the per-item need_login flag decides: "1" means login is needed. Any other
        // value falls through to the list check, and "web" is not in that list, so the result is
        // false.
        if (linkType.equals("web")) {
            if (!TextUtils.isEmpty(hotPic.need_login) && hotPic.need_login.equals("1")) {
                return true;
            }
        }
        // Exact, case-sensitive comparison against needLoginTypes: "footprint" matches, but
        // "Footprint" does not.
        for (String statement : needLoginTypes) {
            if (linkType.equals(statement)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 使用默认参数跳转
     */
    public static void jumpWithDefaults(final BaseActivityContext hotpicJumpCallBack, final HotPic hotPic) {
        // Same as jumpWithTaobaoLogin with urlNotRedirect false. Web and just_web urls are
        // therefore passed through UrlEncoder, except that web ones skip encoding when the item
        // sets use_raw_url to "1".
        jumpWithTaobaoLogin(hotpicJumpCallBack, hotPic, false);
    }

    /**
     * Opens the invite-reward page, the same way a navigation item of that link type does.
     */
    public static void openInvitePage(final BaseActivityContext hotpicJumpCallBack) {
        // Builds a bare item with only link_type set, so there is no clipboard text and no login
        // flag. It reaches the invite_reward branch directly, and that branch opens nothing when
        // the system config lacks invite_reward_url.
        HotPic hotPic = new HotPic();
        hotPic.link_type = "invite_reward";
        jumpWithDefaults(hotpicJumpCallBack, hotPic);
    }

    /**
     * 需要时先进行淘宝登录再跳转
     */
    public static void jumpWithTaobaoLogin(final BaseActivityContext hotpicJumpCallBack, final HotPic hotpic, final boolean urlNotRedirect) {
        // The null check must come before the clipboard step, which reads the item's fields.
        if (hotpic == null) {
            return;
        }
        //复制文字到剪切版
        if (!TextUtils.isEmpty(hotpic.clipboard_text)) {
            // Copying happens first, before the login check and the dispatch, whatever the
            // link_type.
            ClipboardHelper.copyText(hotpic.clipboard_text);
        }
        //针对某些type强制在进入此页面前淘宝登录
        if (!TextUtils.isEmpty(hotpic.need_taobao_login) && hotpic.need_taobao_login.equals("1")) {
            // With need_taobao_login set to "1", the dispatch waits until ensureTaobaoLogin
            // reports back. Both callbacks shown continue to jump, so the jump goes ahead whether
            // login succeeds or is skipped.
            LordelixApplication.ensureTaobaoLogin(new LoginCallback() {
                @Override
                public void onLoginSuccess() {
                    // After a successful login, the taobaoOrderListPageCookie preference is reset
                    // to an empty string before navigating; the skipped path leaves it as it was.
                    PrefsUtil.putString("taobaoOrderListPageCookie", "");
                    jump(hotpicJumpCallBack, hotpic, urlNotRedirect);
                }

                @Override
                public void onLoginSkipped() {
                    jump(hotpicJumpCallBack, hotpic, urlNotRedirect);
                }
            });
        } else {
            jumpProcess(hotpicJumpCallBack, hotpic, urlNotRedirect);
        }

    }

    /**
     * Opens the customer-service chat in CustomWebViewActivity, with a title from a string
     * resource and showBottom set. User details and the app version are packed into one info
     * parameter. For example, userid 42, no username and version 3.1 give
     * userId=42&memo=android:3.1. URLEncoder turns that into userId%3D42%26memo%3Dandroid%3A3.1,
     * so its = and & do not split the outer query.
     */
    public static void openCustomerService(BaseActivity activity) {
        Bundle bundle = new Bundle();
        String url = "http://chat56.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&configID=YOUR_CONFIG_ID&jid=YOUR_JID";
        bundle.putString("title", activity.getResources().getString(R.string.N5));
        bundle.putBoolean("showBottom", true);
        StringBuffer buffer = new StringBuffer("");
        UserVarsBean userVarsBean = UserSession.getUserVars();
        if (userVarsBean != null) {
            if (!TextUtils.isEmpty(userVarsBean.userid)) {
                buffer.append("userId=" + userVarsBean.userid);
            }
            if (!TextUtils.isEmpty(userVarsBean.username)) {
                // The & separator is added only when something is already in the buffer, so the
                // string never starts with &.
                if (!TextUtils.isEmpty(buffer.toString())) {
                    buffer.append("&" + "name=" + userVarsBean.username);
                } else {
                    buffer.append("name=" + userVarsBean.username);
                }
            }
        }
        // memo is always appended, so the info string is never empty, even when there are no user
        // vars.
        if (!TextUtils.isEmpty(buffer.toString())) {
            buffer.append("&memo=" + "android:" + AppUtils.getVersionName(activity));
        } else {
            buffer.append("memo=" + "android:" + AppUtils.getVersionName(activity));
        }
        String encodedInfo = "";
        // Every Java platform must support UTF-8, so the catch is not expected to run; if it did,
        // info would be sent empty.
        try {
            encodedInfo = URLEncoder.encode(buffer.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        bundle.putString("url", url + "&info=" + encodedInfo);
        // The page is started through BaseActivity.jumpActivity rather than a
        // BaseActivityContext's doJump.
        activity.jumpActivity(CustomWebViewActivity.class, bundle, true);
    }

    /**
     * Dispatcher behind every jump. Branches are tried in order and the first matching link_type
     * wins; most compare ignoring case, while some (open_taobao_order, shop_recommend, open_taobao
     * and others) compare exactly. Most branches build an Intent and pass it to doJump with a
     * boolean second argument. A few instead switch a tab, show a dialog, start a request or hand
     * off to another app. After the branch, record_url is posted if set, unless the method
     * returned early.
     */
    private static void jumpProcess(final BaseActivityContext hotpicJumpCallBack, final HotPic hotpic, final boolean urlNotRedirect) {

        // Branches cast the host to Activity, so a host that is not one ends the call with nothing
        // done. A null item or an empty link_type does the same, and no record_url request is
        // sent.
        if (hotpicJumpCallBack == null ||
                hotpic == null ||
                TextUtils.isEmpty(hotpic.link_type) ||
                !(hotpicJumpCallBack instanceof Activity)) {
            return;
        }
        if (hotpic.link_type.equalsIgnoreCase("shop")) {
            // A shop item with none of shop_id, about_id or id passes R.id.ru to changeTagToId
            // instead of opening a single shop.
            if (TextUtils.isEmpty(hotpic.shop_id) && TextUtils.isEmpty(hotpic.about_id)
                    && TextUtils.isEmpty(hotpic.id)) {
                // A TabSwitchHost changes in place. Any other host stores the id under the
                // changeTagId preference and then starts MainActivity; the later tab branches
                // repeat this pattern.
                if (hotpicJumpCallBack instanceof TabSwitchHost) {
                    ((TabSwitchHost) hotpicJumpCallBack).changeTagToId(R.id.ru);
                } else {
                    PrefsUtil.putInt("changeTagId", R.id.ru);
                    Intent intent = new Intent((Activity) hotpicJumpCallBack, MainActivity.class);
                    hotpicJumpCallBack.doJump(intent, false);
                }
            } else {
                Bundle bundle = new Bundle();
                MallBriefInfoBean mallDetailInfoBean = new MallBriefInfoBean();
                // The shop id is the first non-empty value of shop_id, about_id and id. For
                // example, an empty shop_id, about_id "17" and id "5" give "17".
                if (!TextUtils.isEmpty(hotpic.shop_id)) {
                    mallDetailInfoBean.shop_id = hotpic.shop_id;
                } else if (!TextUtils.isEmpty(hotpic.about_id)) {
                    mallDetailInfoBean.shop_id = hotpic.about_id;
                } else if (!TextUtils.isEmpty(hotpic.id)) {
                    mallDetailInfoBean.shop_id = hotpic.id;
                }
                mallDetailInfoBean.shop_name = hotpic.title;
                mallDetailInfoBean.fromTaobaoPage = hotpic.fromTaobaoPage;
                bundle.putSerializable("bean", mallDetailInfoBean);
                Activity activity = (Activity) hotpicJumpCallBack;
                Intent intent = new Intent(activity, MallDetailActivity.class);
                // use_new_style set to "1" swaps in NewMallDetailActivity; either screen receives
                // the same bean bundle.
                if (!TextUtils.isEmpty(hotpic.use_new_style) && hotpic.use_new_style.equals("1")) {
                    intent = new Intent(activity, NewMallDetailActivity.class);
                }
                intent.putExtras(bundle);
                hotpicJumpCallBack.doJump(intent, false);
            }
        } else if (hotpic.link_type.equalsIgnoreCase("coupon") || hotpic.link_type.equalsIgnoreCase("coupon_detail")) {
            // Both coupon link types open the same detail screen, keyed by about_id.
            Bundle bundle = new Bundle();
            bundle.putString("id", hotpic.about_id);
            Intent intent = new Intent((Activity) hotpicJumpCallBack, CuponDetailActivity.class);
            intent.putExtras(bundle);
            hotpicJumpCallBack.doJump(intent, false);
        } else if (hotpic.link_type.equalsIgnoreCase("web") && !TextUtils.isEmpty(hotpic.url)) {
            // Only reached with a non-empty url. A web item without one matches no later branch
            // and ends at the MainActivity fallback at the end.
            jumpToWebView(hotpicJumpCallBack, hotpic, urlNotRedirect);
        } else if (hotpic.link_type.equalsIgnoreCase("just_web") && !TextUtils.isEmpty(hotpic.url)) {
            // Login is required if need_login is "1" or the url contains the @uid@ token anywhere.
            // For example, need_login "0" with @uid@ in the query still gives true.
            boolean needLogin = (!TextUtils.isEmpty(hotpic.need_login) && hotpic.need_login.equals("1")) || hotpic.url.indexOf("@uid@") >= 0;
            Bundle bundle = new Bundle();

            //针对不需要重定向的url 提前对url进行urlencoder
            if (urlNotRedirect == true) {
                // With urlNotRedirect the url goes through untouched; otherwise it is passed
                // through UrlEncoder. Unlike the web branch, this branch does not consult
                // use_raw_url.
                bundle.putString("url", hotpic.url);
            } else {

                bundle.putString("url", UrlEncoder.encode(hotpic.url));
            }
            Intent intent = new Intent((Activity) hotpicJumpCallBack, JustWebViewActivity.class);
            intent.putExtras(bundle);
            hotpicJumpCallBack.doJump(intent, needLogin);
        } else if (hotpic.link_type.equalsIgnoreCase("ump_index")) {
            hotpicJumpCallBack.doJump(new Intent((Activity) hotpicJumpCallBack, UMPMainActivity.class), false);
        } else if (hotpic.link_type.equalsIgnoreCase("ump_type")) {
            // Opens the screen first and then saves about_id as the selected type under the UMP
            // source. ump_index opens the same screen without saving a type.
            hotpicJumpCallBack.doJump(new Intent((Activity) hotpicJumpCallBack, UMPMainActivity.class), false);
            TabTypeRecorder.saveSelectedType(hotpic.about_id, ConfigManager.RebateSource.UMP);

        } else if (hotpic.link_type.equalsIgnoreCase("ump_search")) {
            SearchResultBean searchBean = new SearchResultBean();
            searchBean.type = "ump";
            // ump_search and super_search differ only in type. Both set rebate_desc from
            // R.string.Ca and hand hotpic.keyword to SearchJumper.
            searchBean.rebate_desc = ((Activity) hotpicJumpCallBack).getResources().getString(R.string.Ca);
            searchBean.text = hotpic.keyword;
            SearchJumper.openSearchResult(hotpicJumpCallBack, searchBean);
        } else if (hotpic.link_type.equalsIgnoreCase("ump_detail")) {
            Bundle bundle = new Bundle();
            bundle.putString("id", hotpic.about_id);
            // openByMW is copied from the item as a boolean, here and in the other detail branches
            // that carry it.
            bundle.putBoolean("openByMW", hotpic.openByMW);
            bundle.putString("goodsType", "ump");
            Intent intent = new Intent((Activity) hotpicJumpCallBack, GoodsDetailActivity.class);
            intent.putExtras(bundle);
            hotpicJumpCallBack.doJump(intent, false);
        } else if (hotpic.link_type.equalsIgnoreCase("super_index")) {
            // Same tab logic as the empty shop case, but with R.id.tu.
            if (hotpicJumpCallBack instanceof TabSwitchHost) {
                ((TabSwitchHost) hotpicJumpCallBack).changeTagToId(R.id.tu);
            } else {
                PrefsUtil.putInt("changeTagId", R.id.tu);
                Intent intent = new Intent((Activity) hotpicJumpCallBack, MainActivity.class);
                hotpicJumpCallBack.doJump(intent, false);
            }
        } else if (hotpic.link_type.equalsIgnoreCase("super_index_task")) {
            if (hotpicJumpCallBack instanceof TabSwitchHost) {
                ((TabSwitchHost) hotpicJumpCallBack).changeTagToId(R.id.tu);
            } else {
                PrefsUtil.putInt("changeTagId", R.id.tu);
                Intent intent = new Intent((Activity) hotpicJumpCallBack, MainActivity.class);
                hotpicJumpCallBack.doJump(intent, false);
            }
            // After the tab change is requested, waits 1000 ms and then calls startTaskTimer. The
            // timer ticks every 500 ms, but the ticks do nothing, so only the delay matters.
            CountDownTimer countDownTimer = new CountDownTimer(1000, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    LordelixApplication.getInstance().startTaskTimer();
                }
            };
            countDownTimer.start();
        } else if (hotpic.link_type.equalsIgnoreCase("super_type")) {
            if (hotpicJumpCallBack instanceof TabSwitchHost) {
                // Both branches save about_id as the selected super-rebate type before the tab
                // changes. With a TabSwitchHost the type is also broadcast as the type extra of
                // ACTION_SUPER_REBATE_CHANGE_TAB before the switch; the other host instead starts
                // MainActivity with changeTagId set.
                TabTypeRecorder.saveSelectedType(hotpic.about_id, ConfigManager.RebateSource.SUPER_REBATE);

                Intent intent = new Intent("com.lordelix.action.ACTION_SUPER_REBATE_CHANGE_TAB");
                intent.putExtra("type", hotpic.about_id);
                ((Activity) hotpicJumpCallBack).sendBroadcast(intent);

                ((TabSwitchHost) hotpicJumpCallBack).changeTagToId(R.id.tu);
            } else {
                TabTypeRecorder.saveSelectedType(hotpic.about_id, ConfigManager.RebateSource.SUPER_REBATE);
                PrefsUtil.putInt("changeTagId", R.id.tu);
                Intent intent = new Intent((Activity) hotpicJumpCallBack, MainActivity.class);
                hotpicJumpCallBack.doJump(intent, false);
            }
        } else if (hotpic.link_type.equalsIgnoreCase("super_detail")) {
            Bundle bundle = new Bundle();
            bundle.putString("id", hotpic.about_id);
            bundle.putString("goodsType", "superRebate");
            bundle.putBoolean("openByMW", hotpic.openByMW);
            // from is passed only on this detail route; the other GoodsDetailActivity branches do
            // not set it.
            bundle.putString("from", hotpic.from);
            Intent intent = new Intent((Activity) hotpicJumpCallBack, GoodsDetailActivity.class);
            intent.putExtras(bundle);
            hotpicJumpCallBack.doJump(intent, false);
        } else if (hotpic.link_type.equalsIgnoreCase("super_store_detail") ||
                hotpic.link_type.equalsIgnoreCase("super_topic_detail")) {
            Bundle bundle = new Bundle();
            bundle.putString("id", hotpic.about_id);
            bundle.putBoolean("isPanicBuying", false);
            bundle.putBoolean("openByMW", hotpic.openByMW);
            // One screen serves both link types. isTopic is true only for super_topic_detail, and
            // isPanicBuying is false for both.
            bundle.putBoolean("isTopic", hotpic.link_type.equalsIgnoreCase("super_topic_detail"));
            Intent intent = new Intent((Activity) hotpicJumpCallBack, BrandDetailActivity.class);
            intent.putExtras(bundle);
            hotpicJumpCallBack.doJump(intent, false);
        } else if (hotpic.link_type.equalsIgnoreCase("super_seckill_detail")) {
            Bundle bundle = new Bundle();
            bundle.putString("id", hotpic.about_id);
            // Same GoodsDetailActivity as super_detail, but with isPanicBuying true and goodsType
            // set to panicBuy.
            bundle.putBoolean("isPanicBuying", true);
            bundle.putBoolean("openByMW", hotpic.openByMW);
            bundle.putString("goodsType", "panicBuy");
            Intent intent = new Intent((Activity) hotpicJumpCallBack, GoodsDetailActivity.class);
            intent.putExtras(bundle);
            hotpicJumpCallBack.doJump(intent, false);
        } else if (hotpic.link_type.equalsIgnoreCase("online_service")) {
            hotpicJumpCallBack.doJumpToMyService(null);
        } else if (hotpic.link_type.equalsIgnoreCase("super_search")) {
            SearchResultBean searchBean = new SearchResultBean();
            searchBean.type = "super";
            searchBean.rebate_desc = ((Activity) hotpicJumpCallBack).getResources().getString(R.string.Ca);
            searchBean.text = hotpic.keyword;
            SearchJumper.openSearchResult(hotpicJumpCallBack, searchBean);
        } else if (hotpic.link_type.equalsIgnoreCase("close_page")) {
            hotpicJumpCallBack.doCloseCurrentPage();
        } else if (hotpic.link_type.equalsIgnoreCase("check_taobao_login")) {
            //针对某些type强制在进入此页面前淘宝登录
            if (!TextUtils.isEmpty(hotpic.need_taobao_login) && hotpic.need_taobao_login.equals("1")) {
                LordelixApplication.ensureTaobaoLogin(new LoginCallback() {
                    @Override
                    public void onLoginSuccess() {
                        PrefsUtil.putString("taobaoOrderListPageCookie", "");
                    }

                    @Override
                    public void onLoginSkipped() {
                    }
                });
            }
            // Returns before the record_url step, so this type is never recorded.
            return;
        } else if (hotpic.link_type.equalsIgnoreCase("footprint")) {
            // Passes true as doJump's second argument, the same value jumpToWebView passes when
            // needLogin holds.
            hotpicJumpCallBack.doJump(new Intent((Activity) hotpicJumpCallBack,FootPrintMainGroupActivity.class), true);
        } else if (hotpic.link_type.equalsIgnoreCase("query_order")) {
            hotpicJumpCallBack.doJump(new Intent((Activity) hotpicJumpCallBack, RealTimeOrderCheckActivity.class), true);
        } else if (hotpic.link_type.equalsIgnoreCase("site_message")) {
            hotpicJumpCallBack.doJump(new Intent((Activity) hotpicJumpCallBack, MessagesActivity.class), true);
        } else if (hotpic.link_type.equalsIgnoreCase("site_message_detail")) {
            Intent intent = new Intent((Activity) hotpicJumpCallBack, MessageDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("id", hotpic.about_id);
            intent.putExtras(bundle);
            hotpicJumpCallBack.doJump(intent, true);
        } else if (hotpic.link_type.equalsIgnoreCase("my_order")) {
            hotpicJumpCallBack.doJump(new Intent((Activity) hotpicJumpCallBack, PersonalOrderActivity.class), true);
        } else if (hotpic.link_type.equalsIgnoreCase("sign_everyday")) {
            hotpicJumpCallBack.doJump(new Intent((Activity) hotpicJumpCallBack, SignInEveryDayMainActivity.class), true);
        } else if (hotpic.link_type.equalsIgnoreCase("invite_reward")) {
            // The invite page url comes from the system config. With no config, or an empty
            // invite_reward_url, nothing opens, but record_url is still posted.
            String url = ConfigManager.getSystemConfig() != null ? ConfigManager.getSystemConfig().invite_reward_url : null;
            if (!TextUtils.isEmpty(url)) {
                Bundle bundle = new Bundle();
                bundle.putString("title", ((Activity) hotpicJumpCallBack).getResources().getString(R.string.K3));
                bundle.putBoolean("showBottom", true);
                // The config url is always encoded, whatever urlNotRedirect says.
                bundle.putString("url", UrlEncoder.encode(url));
                Intent intent = new Intent((Activity) hotpicJumpCallBack, CustomWebViewActivity.class);
                intent.putExtras(bundle);
                hotpicJumpCallBack.doJump(intent, true);
            }
        } else if (hotpic.link_type.equalsIgnoreCase("super_store_index")) {
            hotpicJumpCallBack.doJump(new Intent((Activity) hotpicJumpCallBack, BrandPrivilegeActivity.class), false);
        } else if (hotpic.link_type.equalsIgnoreCase("tmall_coupon_search")) {
            SearchResultBean searchBean = new SearchResultBean();
            searchBean.type = "tmallCoupon";
            searchBean.text = hotpic.keyword;
            SearchJumper.openSearchResult(hotpicJumpCallBack, searchBean);
        } else if (hotpic.link_type.equalsIgnoreCase("super_tksift_detail")) {
            Intent intent = new Intent((Activity) hotpicJumpCallBack, GoodsDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("id", hotpic.about_id);
            bundle.putBoolean("openByMW", hotpic.openByMW);
            bundle.putString("goodsType", "tmallCoupon");
            intent.putExtras(bundle);
            hotpicJumpCallBack.doJump(intent, false);
        } else if (hotpic.link_type.equalsIgnoreCase("member_setting")) {
            hotpicJumpCallBack.doJump(new Intent((Activity) hotpicJumpCallBack, MySettingActivity.class), true);
        } else if (hotpic.link_type.equalsIgnoreCase("member_profile")) {
            hotpicJumpCallBack.doJump(new Intent((Activity) hotpicJumpCallBack, PersonalInfoActivity.class), true);
        } else if (hotpic.link_type.equalsIgnoreCase("member_rebate")) {
            hotpicJumpCallBack.doJump(new Intent((Activity) hotpicJumpCallBack, AccontBalanceActivity.class), true);
        } else if (hotpic.link_type.equalsIgnoreCase("member_coupon")) {
            Intent intent = new Intent((Activity) hotpicJumpCallBack, MyCouponActivity.class);
            intent.putExtra("fromPersonalCenter", true);
            hotpicJumpCallBack.doJump(intent, true);
        } else if (hotpic.link_type.equalsIgnoreCase("member_credits_report")) {
            Intent intent = new Intent((Activity) hotpicJumpCallBack, MyCoinActivity.class);
            intent.putExtra("id", hotpic.about_id);
            hotpicJumpCallBack.doJump(intent, true);
        } else if (hotpic.link_type.equalsIgnoreCase("member_gift_list")) {
            Intent intent = new Intent((Activity) hotpicJumpCallBack, MyGiftListActivity.class);
            intent.putExtra("fromPersonalCenter", true);
            hotpicJumpCallBack.doJump(intent, true);
        } else if (hotpic.link_type.equalsIgnoreCase("member_redpacket")) {
            Intent intent = new Intent((Activity) hotpicJumpCallBack, RedPackageTypesActivity.class);
            intent.putExtra("id", hotpic.about_id);
            hotpicJumpCallBack.doJump(intent, true);
        } else if (hotpic.link_type.equalsIgnoreCase("shop_search")) {
            Intent intent = new Intent((Activity) hotpicJumpCallBack, SearchWithHistoryWithRealTimeCheckActivity.class);
            // Opens the search screen preset to the MALL search type. The keyword extra is added
            // only when keyword is non-empty; otherwise the screen gets none.
            intent.putExtra("type", SearchType.MALL.getValue());
            if (!TextUtils.isEmpty(hotpic.keyword)) {
                intent.putExtra("keyword", hotpic.keyword);
            }
            hotpicJumpCallBack.doJump(intent, false);
        } else if (hotpic.link_type.equalsIgnoreCase("super_manjianquan")) {
            // super_manjianquan and super_future_index share this screen. They are told apart by
            // the is_mj or future extra, each set to "1", and both carry the item's title.
            Intent intent = new Intent((Activity) hotpicJumpCallBack, SuperRebateMainNoBannerActivity.class);
            intent.putExtra("is_mj", "1");
            intent.putExtra("title", hotpic.title);
            hotpicJumpCallBack.doJump(intent, false);

        } else if (hotpic.link_type.equalsIgnoreCase("super_future_index")) {
            Intent intent = new Intent((Activity) hotpicJumpCallBack, SuperRebateMainNoBannerActivity.class);
            intent.putExtra("future", "1");
            intent.putExtra("title", hotpic.title);
            hotpicJumpCallBack.doJump(intent, false);
        } else if (hotpic.link_type.equalsIgnoreCase("super_brand")) {
            hotpicJumpCallBack.doJump(new Intent((Activity) hotpicJumpCallBack, BrandListActivity.class), false);
        } else if (hotpic.link_type.equalsIgnoreCase("taobao_index")) {
            if (hotpicJumpCallBack instanceof TabSwitchHost) {
                ((TabSwitchHost) hotpicJumpCallBack).changeTagToId(R.id.uu);
            } else {
                PrefsUtil.putInt("changeTagId", R.id.uu);
                Intent intent = new Intent((Activity) hotpicJumpCallBack, MainActivity.class);
                hotpicJumpCallBack.doJump(intent, false);
            }
        } else if (hotpic.link_type.equalsIgnoreCase("gift_index")) {
            Intent intent = new Intent((Activity) hotpicJumpCallBack, ExchangeGiftActivity.class);
            hotpicJumpCallBack.doJump(intent, true);
        } else if (hotpic.link_type.equalsIgnoreCase("gift_detail")) {
            Intent intent = new Intent((Activity) hotpicJumpCallBack, ToExchangeGiftActivity.class);
            intent.putExtra("id", hotpic.about_id);
            // The gift detail screen is given about_id as id and false as doJump's second
            // argument.
            hotpicJumpCallBack.doJump(intent, false);
        } else if (hotpic.link_type.equalsIgnoreCase("lunch_app_by_scheme")) {
            AppUtils.launchAppByScheme((Activity) hotpicJumpCallBack, hotpic, null);
        } else if (hotpic.link_type.equalsIgnoreCase("weixin_public_account")) {
            Activity activity = (Activity) hotpicJumpCallBack;
            AppUtils.openWeixinPublicAccount(activity, hotpic.url);
        } else if (hotpic.link_type.equalsIgnoreCase("withdraw_record")) {
            Intent intent = new Intent((Activity) hotpicJumpCallBack, WithdrawRecoredListPagersActivity.class);
            // Only the item's type is forwarded; the withdraw record screen receives no id.
            intent.putExtra("type", hotpic.type);
            hotpicJumpCallBack.doJump(intent, true);
        } else if (hotpic.link_type.equalsIgnoreCase("open_jd") && !TextUtils.isEmpty(hotpic.app_url) && !TextUtils.isEmpty(hotpic.url)) {
            // open_jd needs both app_url, for the SDK, and url, for the web fallback; if either is
            // empty the item falls through to the MainActivity fallback. If the Kepler SDK is not
            // initialised, url opens in the web view.
            if (LordelixApplication.isKeplerInited == true) {
                //如果京东需要判断 是否必须获取到目标页面的html
                if ("1".equals(hotpic.need_get_html)) {
                    //在使用open sdk 与键入url之前 首先提交
                    HttpHelper.postRequest((Context) hotpicJumpCallBack, hotpic.app_url, new ApiCallback() {
                        @Override
                        public void requestSuccess(String response) {

                            String regex = "url=https://(union-click|u)\\.jd\\.com(/[\\w- ./?%&=]*)?";
                            SystemConfigBean config = ConfigManager.getSystemConfig();
                            if (config != null && config.jd_click_url_regex != null && !TextUtils.isEmpty(config.jd_click_url_regex.android)) {
                                regex = config.jd_click_url_regex.android;
                            }


                            Pattern pattern = Pattern.compile(regex);
                            Matcher matcher = pattern.matcher(response);

                            String url = "";

                            if (matcher.find()) {
                                //得到第一个匹配的url
                                for (int i = 0; i <= matcher.groupCount(); i++) {
                                    String matchedUrl = matcher.group(i);
                                    //校验url=
                                    if (matchedUrl.toLowerCase().startsWith("url=")) {
                                        url = matchedUrl.replace("url=", "");
                                        break;
                                    } else if (matchedUrl.toLowerCase().startsWith("http://") || matchedUrl.toLowerCase().startsWith("https://")) {
                                        url = matchedUrl;
                                        break;
                                    }
                                }
                            }
                            // A found link is logged against the original app_url, then written
                            // back into hotpic.app_url so the SDK opens the extracted link. If
                            // nothing is found, the item's url opens in the web view instead.
                            if (!TextUtils.isEmpty(url)) {
                                logJdUrl(hotpicJumpCallBack, hotpic.app_url, url);
                                hotpic.app_url = url;
                                openJd(hotpicJumpCallBack, hotpic, urlNotRedirect);
                            } else {
                                showWebView(hotpicJumpCallBack, hotpic, urlNotRedirect);
                            }
                        }

                        @Override
                        public void requestFailure(String result) {
                            // A failed request falls back to the web view of hotpic.url, and so
                            // does an offline one.
                            showWebView(hotpicJumpCallBack, hotpic, urlNotRedirect);
                        }

                        @Override
                        public void requestOffLine() {
                            showWebView(hotpicJumpCallBack, hotpic, urlNotRedirect);
                        }
                    });
                } else {
                    // Without need_get_html, the SDK opens app_url as given, without a request
                    // first.
                    openJd(hotpicJumpCallBack, hotpic, urlNotRedirect);
                }

            } else {
                jumpToWebView(hotpicJumpCallBack, hotpic, urlNotRedirect);
            }

        } else if (hotpic.link_type.equalsIgnoreCase("complain_suggest")) {
            hotpicJumpCallBack.doJump(new Intent((Activity) hotpicJumpCallBack, WriteMessageActivity.class), true);
        } else if (hotpic.link_type.equalsIgnoreCase("complain_suggest_task")) {
            Intent intent = new Intent((Activity) hotpicJumpCallBack, WriteMessageActivity.class);
            intent.putExtra("isTask", true);
            hotpicJumpCallBack.doJump(intent, true);
        } else if (hotpic.link_type.equalsIgnoreCase("fast_promotion")) {
            Intent intent = new Intent((Activity) hotpicJumpCallBack, BargainExpressListActivity.class);
            hotpicJumpCallBack.doJump(intent, false);
        } else if (hotpic.link_type.equalsIgnoreCase("fast_promotion_detail")) {
            Intent intent = new Intent((Activity) hotpicJumpCallBack, BargainExpressDetailActivity.class);
            intent.putExtra("id", hotpic.about_id);
            hotpicJumpCallBack.doJump(intent, false);
        } else if (hotpic.link_type.equalsIgnoreCase("new_search")) {
            Intent intent = new Intent((Activity) hotpicJumpCallBack, NewSearchResultActivity.class);

            intent.putExtra("keyword", hotpic.keyword);
            intent.putExtra("type", hotpic.type);
            // goodsId comes from the goodsId field, falling back to about_id. from_id is sent only
            // when set, while keyword, type and from are always put, even when null.
            if (!TextUtils.isEmpty(hotpic.goodsId)) {
                intent.putExtra("goodsId", hotpic.goodsId);
            } else if (!TextUtils.isEmpty(hotpic.about_id)) {
                intent.putExtra("goodsId", hotpic.about_id);
            }
            intent.putExtra("onlyShowTaobao", hotpic.onlyShowTaobao);
            intent.putExtra("showNav", hotpic.showSearchNav);
            //不允许改变默认的type
            intent.putExtra("cannotChangeTag", hotpic.cannotChangeTag);
            intent.putExtra("from", hotpic.from);
            if (!TextUtils.isEmpty(hotpic.from_id)) {
                intent.putExtra("from_id", hotpic.from_id);
            }
            hotpicJumpCallBack.doJump(intent, false);
        } else if (hotpic.link_type.equalsIgnoreCase("ump_special_detail")) {
            Intent intent = new Intent((Activity) hotpicJumpCallBack, UMPSubTypeActivity.class);
            intent.putExtra("id", hotpic.about_id);

            intent.putExtra("title", hotpic.title);
            hotpicJumpCallBack.doJump(intent, false);
        } else if (hotpic.link_type.equalsIgnoreCase("share_channel")) {
            Intent intent = new Intent((Activity) hotpicJumpCallBack, ShareInfoEidtActivity.class);
            intent.putExtra("id", hotpic.about_id);
            // The item's channel_type travels as the type extra, and about_id as id.
            intent.putExtra("type", hotpic.channel_type);
            hotpicJumpCallBack.doJump(intent, true);
        } else if (hotpic.link_type.equalsIgnoreCase("appeal_list")) {
            Intent intent = new Intent((Activity) hotpicJumpCallBack, AppealListActivity.class);
            hotpicJumpCallBack.doJump(intent, true);
        } else if (hotpic.link_type.equalsIgnoreCase("appeal_detail")) {
            Intent intent = new Intent((Activity) hotpicJumpCallBack, AppealDetailActivity.class);
            intent.putExtra("id", hotpic.about_id);
            hotpicJumpCallBack.doJump(intent, true);
        } else if (hotpic.link_type.equalsIgnoreCase("appeal_post")) {
            Intent intent = new Intent((Activity) hotpicJumpCallBack, AppealPostActivity.class);
            intent.putExtra("id", hotpic.about_id);
            hotpicJumpCallBack.doJump(intent, true);
        } else if (hotpic.link_type.equalsIgnoreCase("wish_list")) {
            Intent intent = new Intent((Activity) hotpicJumpCallBack, MyWishesActivity.class);
            hotpicJumpCallBack.doJump(intent, true);
        } else if (hotpic.link_type.equalsIgnoreCase("tlj_index")) {
            Intent intent = new Intent((Activity) hotpicJumpCallBack, TaoLiJinMainActivity.class);
            hotpicJumpCallBack.doJump(intent, true);
        } else if (hotpic.link_type.equalsIgnoreCase("tlj_exchange_list")) {
            Intent intent = new Intent((Activity) hotpicJumpCallBack, TaoLiJinExchangeDetailListActivity.class);
            intent.putExtra("type", hotpic.type);
            intent.putExtra("id", hotpic.about_id);
            hotpicJumpCallBack.doJump(intent, true);
        } else if (hotpic.link_type.equalsIgnoreCase("get_taobao_click_url")) {
            HashMap<String, Object> param = new HashMap<>();
            param.put("goods_id", hotpic.about_id);
            // Asks the public service for a click url for about_id. The host is cast to
            // LoadingDialogView for the callback.
            HttpHelper.post((Context) hotpicJumpCallBack, Constant.getPublicServiceUrl() + "get_click_url_taobao",
                    new JsonCallback((LoadingDialogView) hotpicJumpCallBack) {
                        @Override
                        public void successCallBack(String result) {
                            super.successCallBack(result);
                            Gson gson = new Gson();
                            // Gson yields null for an empty body, so the null check covers that as
                            // well as a missing click_url; in those cases nothing opens.
                            final GetGoodsClickUrlTaobaoResultBean bean = gson.fromJson(result, GetGoodsClickUrlTaobaoResultBean.class);
                            if (bean != null && !TextUtils.isEmpty(bean.click_url)) {
                                // The click url is wrapped in a new web item with need_login "1"
                                // and run through jumpWithDefaults, so it opens in
                                // CustomWebViewActivity with login required. The record_url post
                                // at the end has already run by then.
                                HotPic hotPic = new HotPic();
                                hotPic.url = bean.click_url;
                                hotPic.link_type = "web";
                                hotPic.need_login = "1";
                                jumpWithDefaults(hotpicJumpCallBack, hotPic);
                            }
                        }
                    }, param);
        } else if (hotpic.link_type.equalsIgnoreCase("collection")) {
            Intent intent = new Intent((Activity) hotpicJumpCallBack, CollectionMainActivity.class);
            intent.putExtra("type", hotpic.type);
            hotpicJumpCallBack.doJump(intent, true);
        }else if(hotpic.link_type.equals("open_taobao_order") || hotpic.link_type.equals("open_tb_order")){
            // Acts only when the host is a NetBaseAppCompatActivity; otherwise nothing happens.
            // The order list opens only if the com.taobao.taobao package is installed; if not, a
            // toast asks the user to install it.
            if(hotpicJumpCallBack instanceof NetBaseAppCompatActivity){
                NetBaseAppCompatActivity activity=(NetBaseAppCompatActivity) hotpicJumpCallBack;
                if (AppUtils.isPackageInstalled(activity, "com.taobao.taobao")) {
                    LordelixApplication.openTaobaoOrderList(activity);
                }else{
                    ToastUtil.showToast("请先安装手机淘宝app");
                }
            }
        } else if (hotpic.link_type.equalsIgnoreCase("account_balance")){
            Intent intent=new Intent((Activity) hotpicJumpCallBack, AccountRecodeListActivity.class);
            intent.putExtra("type", hotpic.type);
            // The balance record screen gets both the item's type and about_id.
            intent.putExtra("id",hotpic.about_id);
            hotpicJumpCallBack.doJump(intent, true);
        }else if(hotpic.link_type.equalsIgnoreCase("open_tb_app")){
            LordelixApplication.openTaobaoHome((Activity) hotpicJumpCallBack);
        }else if(hotpic.link_type.equalsIgnoreCase("to_evaluate_app")){
            hotpicJumpCallBack.doJump(new Intent((Activity) hotpicJumpCallBack, AppEvaluateActivity.class),true);
        }else if(hotpic.link_type.equalsIgnoreCase("to_evaluate_app_show")){
            Intent intent = new Intent((Activity) hotpicJumpCallBack, AppEvaluateDetailActivity.class);
            intent.putExtra("id", hotpic.about_id);
            hotpicJumpCallBack.doJump(intent,true);
        } else if (hotpic.link_type.equals("shop_recommend")) {
            Intent intent = new Intent((Activity) hotpicJumpCallBack, MallDetailWithGoodsListActivity.class);
            intent.putExtra("type", hotpic.type);
            hotpicJumpCallBack.doJump(intent, true);
        } else if (hotpic.link_type.equals("super_limit_index")) {
            Intent intent = new Intent((Activity) hotpicJumpCallBack, OnTimeBuyMainActivity.class);
            intent.putExtra("id", hotpic.about_id);
            hotpicJumpCallBack.doJump(intent,false);
        } else if (hotpic.link_type.equals("super_limit_detail")) {
            Intent intent = new Intent((Activity) hotpicJumpCallBack, GoodsDetailActivity.class);
            intent.putExtra("id", hotpic.about_id);
            intent.putExtra("goodsType","onTimeBuy");
            hotpicJumpCallBack.doJump(intent,false);
        } else if (hotpic.link_type.equals("footprint_goods")) {
            Intent intent = new Intent((Activity) hotpicJumpCallBack, CollectionMainActivity.class);
            intent.putExtra("title", hotpic.title);
            // Reuses the collection screen with isFootPrint true and the item's title, unlike the
            // collection branch, which passes type.
            intent.putExtra("isFootPrint", true);
            hotpicJumpCallBack.doJump(intent, true);
        } else if (hotpic.link_type.equals("mobile_info")) {
            hotpicJumpCallBack.doJump(new Intent((Activity) hotpicJumpCallBack,BindingPhoneActivity.class),true);
        }else if(hotpic.link_type.equals("goods_link_share")){
            DialogHelper.showShareLinkDialog((Activity) hotpicJumpCallBack,hotpic);
        } else if (hotpic.link_type.equals("my_spread_code")) {
            try {
                Intent intent = new Intent((Activity) hotpicJumpCallBack, MySpreadCodeActivity.class);
                intent.putExtra("title", hotpic.title);

                hotpicJumpCallBack.doJump(intent, true);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (hotpic.link_type.equals("takeout")) {
            Intent intent = new Intent((Activity) hotpicJumpCallBack, TakeAwayFoodRebateActivity.class);
            intent.putExtra("title", hotpic.title);
            intent.putExtra("type", hotpic.type);
            hotpicJumpCallBack.doJump(intent,true);
        } else if (hotpic.link_type.equals("douyin_live")) {
            hotpicJumpCallBack.doJump(new Intent((Activity) hotpicJumpCallBack,TikTokMainActivity.class),false);
        } else if (hotpic.link_type.equals("open_douyin")) {
            if (!TextUtils.isEmpty(hotpic.app_url)) {
                try {
                    // app_url is opened as an ACTION_VIEW intent in a new task. Any exception,
                    // such as no app handling the scheme, shows errmsg if the item has one and is
                    // otherwise silent.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(hotpic.app_url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    ((Activity) hotpicJumpCallBack).startActivity(intent);
                } catch (Exception e) {
                    if (!TextUtils.isEmpty(hotpic.errmsg)) {
                        ToastUtil.showToast(hotpic.errmsg);
                    }
                }
            }
        } else if (hotpic.link_type.equals("super_hot_rank")) {
            hotpicJumpCallBack.doJump(new Intent((Activity) hotpicJumpCallBack,SuperRebateRankingActivity.class),false);
        } else if (hotpic.link_type.equals("open_miniprogram")) {
            LordelixApplication.openWeixinMiniProgram(hotpic, null);
        } else if (hotpic.link_type.equals("weixin_window")) {
            // The dialog receives the item's btn_action and img rather than a navigation target.
            DialogHelper.showWechatFollowDialog((Activity) hotpicJumpCallBack,hotpic.btn_action,hotpic.img);
        } else if (hotpic.link_type.equals("message_center")) {
            hotpicJumpCallBack.doJump(new Intent((Activity) hotpicJumpCallBack,MessagesActivity.class),true);
        } else if (hotpic.link_type.equals("announcement_center")) {
            hotpicJumpCallBack.doJump(new Intent((Activity) hotpicJumpCallBack,AnnouncementListActivity.class),false);
        } else if (hotpic.link_type.equals("rebate_video")) {
            hotpicJumpCallBack.doJump(new Intent((Activity) hotpicJumpCallBack,VideoListActivity.class),false);
        } else if (hotpic.link_type.equals("help_center")){
            hotpicJumpCallBack.doJump(new Intent((Activity) hotpicJumpCallBack,HelpCenterActivity.class),false);
        } else if(hotpic.link_type.equalsIgnoreCase("order_detail")){
            Bundle bundle = new Bundle();
            bundle.putString("id", hotpic.about_id);
            Intent intent = new Intent((Activity) hotpicJumpCallBack, OrderDetailInfoActivity.class);
            intent.putExtras(bundle);
            hotpicJumpCallBack.doJump(intent, false);
        } else if(hotpic.link_type.equalsIgnoreCase("show_alert")){
            // Shows msg with a single confirm button. Pressing it runs the nested hotpic.action
            // through jumpWithDefaults, so that item gets its own clipboard copy, login check and
            // record_url.
            DialogHelper.showTitledAlertWithButton(null, hotpic.msg, "确定", (Activity) hotpicJumpCallBack, new DialogHelper.ActionCallback() {
                @Override
                public void run() {
                    if(hotpic.action!=null){
                        jumpWithDefaults(hotpicJumpCallBack,hotpic.action);
                    }
                }
            });
        } else if(hotpic.link_type.equalsIgnoreCase("tiktokMain")){
            hotpicJumpCallBack.doJump(new Intent((Activity) hotpicJumpCallBack,TikTokMainActivity.class),false);
        } else if(hotpic.link_type.equalsIgnoreCase("promote_center")){
            hotpicJumpCallBack.doJump(new Intent((Activity) hotpicJumpCallBack,LinkConvertActivity.class),false);
        } else if(hotpic.link_type.equalsIgnoreCase("open_like_by_system_browser")){
            hotpicJumpCallBack.openInSystemBrowser(hotpic.url);
        } else if (hotpic.link_type.equals("open_taobao")) {
            Activity activity=(Activity) hotpicJumpCallBack;
            //打开手机淘宝
            if(AppUtils.isPackageInstalled(activity,"com.taobao.taobao")){
                // With the app installed, app_url takes priority: dialogs are dismissed and the
                // current page is closed first. The authorised page then opens only when user vars
                // exist. Without app_url, or without the app, url is loaded in the host's web view
                // instead; if neither applies, nothing happens.
                if(!TextUtils.isEmpty(hotpic.app_url)){
                    hotpicJumpCallBack.dismissDialogs();
                    hotpicJumpCallBack.doCloseCurrentPage();
                    if(UserSession.getUserVars()!=null){
                        LordelixApplication.openTaobaoPageWithAuth(activity,hotpic.app_url,false, null, null, null);
                    }

                }else if(!TextUtils.isEmpty(hotpic.url)){
                    hotpicJumpCallBack.loadUrlInWebView(hotpic.url);
                }
            }else if(!TextUtils.isEmpty(hotpic.url)) {
                hotpicJumpCallBack.loadUrlInWebView(hotpic.url);
            }
        } else if(hotpic.link_type.equals("taobao_auth")) {
            Bundle bundle = new Bundle();
            // The url goes in unencoded, unlike the web branch, and doJump gets true as its second
            // argument.
            bundle.putString("url", hotpic.url);
            Intent intent = new Intent((Activity) hotpicJumpCallBack, CustomTBAuthWebViewActivity.class);
            intent.putExtras(bundle);

            // 添加异常捕获
            try {
                // Any exception from doJump is swallowed, so the close below is still queued.
                hotpicJumpCallBack.doJump(intent, true);
            } catch (Exception e) {
            }

            // 跳转后关闭当前页面
            hotpicJumpCallBack.postRunnable(new Runnable() {
                @Override
                public void run() {
                    // The close is queued through postRunnable rather than done inline, so it runs
                    // after the jump call has returned.
                    hotpicJumpCallBack.doCloseCurrentPage();
                }
            });
        } else if (hotpic.link_type.equals("save_pic_and_share")) {
            // Both url and type are required; otherwise the host shows a toast and nothing is
            // saved.
            if (!TextUtils.isEmpty(hotpic.url) && !TextUtils.isEmpty(hotpic.type)) {
                hotpicJumpCallBack.saveShareImage(hotpic.url, hotpic.type);
            } else {
                hotpicJumpCallBack.showToast("参数设置不正确");
            }
        } else if (hotpic.link_type.equals("lunch_app_by_scheme")) {
            AppUtils.launchAppByScheme((Activity) hotpicJumpCallBack, hotpic, new DialogHelper.ActionCallback() {
                @Override
                public void run() {
                    // 调用失败后的操作
                    if (!TextUtils.isEmpty(hotpic.failed_call_back)) {
                        hotpicJumpCallBack.evaluateJavascriptOnUi("javascript:" + hotpic.failed_call_back + "();");
                    }
                }
            });

        } else if (hotpic.link_type.equals("open_miniprogram")) {
            LordelixApplication.openWeixinMiniProgram(hotpic, new DialogHelper.ActionCallback() {
                @Override
                public void run() {
                    // 协议无效的操作
                    if (!TextUtils.isEmpty(hotpic.failed_call_back)) {
                        hotpicJumpCallBack.evaluateJavascriptOnUi("javascript:" + hotpic.failed_call_back + "();");
                    }
                }
            });
        } else if (hotpic.link_type.equalsIgnoreCase("billions_subsidies")) {
            hotpicJumpCallBack.doJump(new Intent((Activity) hotpicJumpCallBack, BillionsOfSubsidiesMainActivity.class), false);
        } else {
            // Any link_type not matched above opens MainActivity. This includes a web, just_web or
            // open_jd item that is missing its url fields.
            hotpicJumpCallBack.doJump(new Intent((Activity) hotpicJumpCallBack, MainActivity.class), false);
        }
        // Fires after every branch that did not return, including the fallback. For open_jd and
        // get_taobao_click_url it fires before their requests finish. No parameters are sent, and
        // the empty callback ignores the result.
        if (!TextUtils.isEmpty(hotpic.record_url)) {
            HttpHelper.post((Activity) hotpicJumpCallBack, hotpic.record_url, new RequestCallback() {
            }, null);
        }
    }

    /**
     * Opens hotPic.url in CustomWebViewActivity. hotPic.url must not be null because indexOf is
     * called on it; the web and open_jd callers check it is non-empty before getting here.
     */
    private static void jumpToWebView(final BaseActivityContext hotpicJumpCallBack, HotPic hotPic, boolean urlNotRedirect) {
        boolean needLogin = (!TextUtils.isEmpty(hotPic.need_login) && hotPic.need_login.equals("1")) || hotPic.url.indexOf("@uid@") >= 0;
        Bundle bundle = new Bundle();

        // use_raw_url set to "1" skips encoding just as urlNotRedirect does; either one is enough.
        boolean useRawUrl = !TextUtils.isEmpty(hotPic.use_raw_url) && hotPic.use_raw_url.equals("1");
        if (urlNotRedirect || useRawUrl) {
            //针对直接url进行跳转 传递参数 设置url不要进行urlencode
            bundle.putString("url", hotPic.url);
        } else {
            bundle.putString("url", UrlEncoder.encode(hotPic.url));
        }
        // showMallRebateBottomBtns is passed on as a rebateNumber extra set to "__"; without the
        // flag the extra is absent.
        if (hotPic.showMallRebateBottomBtns) {
            bundle.putString("rebateNumber", "__");
        }
        // shopId is added only when the item has a shop_id; the shop branch of jumpProcess never
        // routes here.
        if (!TextUtils.isEmpty(hotPic.shop_id)) {
            bundle.putString("shopId", hotPic.shop_id);
        }
        Intent intent = new Intent((Activity) hotpicJumpCallBack, CustomWebViewActivity.class);
        intent.putExtras(bundle);
        hotpicJumpCallBack.doJump(intent, needLogin);
    }

    /**
     * 通过京东 Kepler SDK 打开 app_url
     */
    private static void openJDSdk(final BaseActivityContext hotpicJumpCallBack, final HotPic hotpic, boolean urlNotRedirect) {
        // The SDK gets an empty KeplerAttachParameter and the application context, not the host
        // Activity. The listener keeps the host, item and urlNotRedirect so a status report can
        // still reach showWebView.
        KeplerAttachParameter keplerAttachParameterBase = new KeplerAttachParameter();
        JdOpenAppListener jdOpenAppListener = new JdOpenAppListener(hotpicJumpCallBack, hotpic, urlNotRedirect);
        KeplerApiManager.getWebViewService().openAppWebViewPage(BaseApplication.getInstance(), hotpic.app_url, keplerAttachParameterBase, jdOpenAppListener);
    }

    private static void sendJDLog(final BaseActivityContext hotpicJumpCallBack, final String appUrl, final String jdUrl) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("app_url", appUrl);
        param.put("jd_url", jdUrl);

        // The empty RequestCallback ignores both success and failure. The caller opens the link
        // right after this call without waiting, so logging never delays the jump.
        HttpHelper.post((Context) hotpicJumpCallBack, Constant.getMemberServiceUrl() + "add_union_jd_open_log", new RequestCallback() {
        }, param);
    }

}
