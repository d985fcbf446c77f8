/*
 * Turns a HotPic link description into navigation. jumpProcess reads link_type and, in one long
 * if-else chain, does one of several things: it starts an activity through the
 * BaseActivityContext's doJump with a login flag, switches a tab on a TabSwitchHost, opens a
 * search, dialog, external app or the system browser, or sends a network request whose callback
 * finishes the jump. The public entry points differ in whether they first copy clipboard text and
 * wait for a login step. The JD path opens the Kepler SDK and relies on JdOpenCallback and
 * JdStatusRunnable to fall back to the in-app web view. After the chosen branch, any record_url is
 * posted. memberLinkTypes and isMemberLink let callers check beforehand whether a link needs a
 * signed-in user.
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
import com.lordelix.newversion.activity.MessageCenterActivity;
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
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkJumper {
	public static final String superRebateNewTodayAction = "com.lordelix.action.ACTION_SUPPER_REBATE_NEW_TODAY";

	/**
	 * The context must also be an Activity, because every branch casts it. urlNotRedirect chooses
	 * whether web URLs are passed as they are or through UrlEncoder.encode. Some branches change
	 * the caller's hopic (link_type, app_url). Most comparisons ignore case, but from
	 * open_taobao_order onward several use equals; there a type such as "Takeout" matches nothing
	 * and ends in the final else, which opens MainActivity.
	 */
	private static void jumpProcess(final BaseActivityContext context, final HotPic hopic, final boolean urlNotRedirect) {
		// Returning here also skips the record_url post at the end of the method.
		if(context == null || hopic == null || hopic.link_type == null || TextUtils.isEmpty(hopic.link_type)) {
			return;
		}

        // Every branch below casts context to Activity, so a non-Activity context is dropped
        // silently, again with no record_url post.
        if(!(context instanceof Activity)) {
		    return;
        }

		Bundle bundle = null;
        Intent intent;

        // Rewrites the caller's HotPic in place, so ump_index links are handled by the
        // billions_subsidies branch, and the object keeps the new type afterwards.
        if (hopic.link_type.equalsIgnoreCase("ump_index")){
            hopic.link_type = "billions_subsidies";
        }

        // With no shop_id, about_id or id the link only selects the main screen's tab. Otherwise a
        // MallBriefInfoBean is built and a mall detail page opens.
        if (hopic.link_type.equalsIgnoreCase("shop")) {
            // 点击店铺的跳转
            if (TextUtils.isEmpty(hopic.shop_id) && TextUtils.isEmpty(hopic.about_id) && TextUtils.isEmpty(hopic.id)) {
                //没有shopId
                if (context instanceof TabSwitchHost) {
                    ((TabSwitchHost) context).switchTab(R.id.ru);//商城
                } else {
                    // Hosts that cannot switch tabs store the target tab id under changeTagId and
                    // then open MainActivity. super_index, super_index_task, super_type and
                    // taobao_index repeat this pattern.
                    SharedPrefs.putInt("changeTagId", R.id.ru);
                    intent = new Intent((Activity) context,
                            MainActivity.class);
                    context.doJump(intent, false);
                }
            } else {
                bundle = new Bundle();
                MallBriefInfoBean beanTmp = new MallBriefInfoBean();
                // The first non-empty id wins: shop_id, then about_id, then id. For example,
                // shop_id "" with about_id "12" and id "7" gives shop_id "12".
                if (!TextUtils.isEmpty(hopic.shop_id))
                    beanTmp.shop_id = hopic.shop_id;
                else if (!TextUtils.isEmpty(hopic.about_id))
                    beanTmp.shop_id = hopic.about_id;
                else if (!TextUtils.isEmpty(hopic.id))
                    beanTmp.shop_id = hopic.id;

                beanTmp.shop_name = hopic.title;

                beanTmp.fromTaobaoPage = hopic.fromTaobaoPage;

                // The detail page receives everything in the bean under key "bean": the chosen id,
                // the title as shop_name, and fromTaobaoPage.
                bundle.putSerializable("bean", beanTmp);

                // 根据参数，选择新老版本的商城详情页面
                if(!TextUtils.isEmpty(hopic.use_new_style) && hopic.use_new_style.equals("1")) {
                    intent = new Intent((Activity) context, NewMallDetailActivity.class);
                } else {
                    intent = new Intent((Activity) context, MallDetailActivity.class);
                }

                intent.putExtras(bundle);
                context.doJump(intent, false);
            }
        } else if(hopic.link_type.equalsIgnoreCase("coupon") || hopic.link_type.equalsIgnoreCase("coupon_detail")) {
            // 跳转到优惠券详情
            bundle = new Bundle();
            // about_id goes through unchecked, so an empty or null id still opens the coupon page.
            bundle.putString("id", hopic.about_id);

            intent = new Intent((Activity) context, CuponDetailActivity.class);
            intent.putExtras(bundle);
            context.doJump(intent, false);
        } else if(hopic.link_type.equalsIgnoreCase("web") && !TextUtils.isEmpty(hopic.url)) {
			// web requires a non-empty url. Without one this branch is skipped, and since no later
			// branch matches "web", the link ends in the final else and opens MainActivity.
			jumpToWebView(context, hopic, urlNotRedirect);
		} else if(hopic.link_type.equalsIgnoreCase("just_web") && !TextUtils.isEmpty(hopic.url)) {
            // Same login rule as jumpToWebView: need_login "1", or the literal @uid@ anywhere in
            // the url. A url containing "?u=@uid@" therefore needs login even when need_login is
            // empty.
            boolean loginNeeded = (!TextUtils.isEmpty(hopic.need_login) && hopic.need_login.equals("1"))
                    || (hopic.url.indexOf("@uid@") >= 0);

            bundle = new Bundle();

            String url;
            if(urlNotRedirect) {
                bundle.putString("url", hopic.url);
            } else {
                url = UrlEncoder.encode(hopic.url);
                bundle.putString("url", url);
            }

            // Unlike the web branch, no rebateNumber or shopId extras are added and the target is
            // JustWebViewActivity.
            intent = new Intent((Activity) context, JustWebViewActivity.class);
            intent.putExtras(bundle);
            context.doJump(intent, loginNeeded);
        } else if(hopic.link_type.equalsIgnoreCase("ump_index")) {
			// 特价返利
			intent = new Intent((Activity) context,
					UMPMainActivity.class);
			context.doJump(intent, false);
		} else if(hopic.link_type.equalsIgnoreCase("ump_type")) {
			// 特价分类
			intent = new Intent((Activity) context,
					UMPMainActivity.class);
			context.doJump(intent, false);

			// No intent extra carries about_id here; the sub-type reaches the UMP screen only
			// through TabTypeRecorder.record, which runs after doJump has been called.
			TabTypeRecorder.record(hopic.about_id, ConfigManager.RebateSource.UMP);
		} else if(hopic.link_type.equalsIgnoreCase("ump_search")) {	// 跳转到搜索页对特卖返利搜索
            SearchResultBean searchBean = new SearchResultBean();
            searchBean.type = "ump";
            // The search bean's type selects the result kind; ump_search, super_search and
            // tmall_coupon_search differ only in type and in whether rebate_desc is filled.
            searchBean.rebate_desc = ((Activity)context).getResources().getString(R.string.Ca);
            searchBean.text = hopic.keyword;

            SearchJumper.openSearchResult(context, searchBean);
		} else if(hopic.link_type.equalsIgnoreCase("ump_detail")) {
			// 特价返利
			bundle = new Bundle();
			// ump_detail, super_detail, super_seckill_detail, super_tksift_detail and
			// super_limit_detail all open GoodsDetailActivity. They differ only in goodsType and
			// the other extras put into the bundle.
			bundle.putString("id", hopic.about_id);
			bundle.putBoolean("openByMW", hopic.openByMW);
			bundle.putString("goodsType", "ump");

			intent = new Intent((Activity) context,
                    GoodsDetailActivity.class);

			intent.putExtras(bundle);
			context.doJump(intent, false);
		} else if(hopic.link_type.equalsIgnoreCase("super_index")) {
			// 超级返利
			if(context instanceof TabSwitchHost) {
				((TabSwitchHost) context).switchTab(R.id.tu);
			} else {
				SharedPrefs.putInt("changeTagId", R.id.tu);
				intent = new Intent((Activity) context,
						MainActivity.class);
				context.doJump(intent, false);
			}
		} else if(hopic.link_type.equalsIgnoreCase("super_index_task")) {
			// 超级返利
			if(context instanceof TabSwitchHost) {
				((TabSwitchHost) context).switchTab(R.id.tu);
			} else {
				SharedPrefs.putInt("changeTagId", R.id.tu);
				intent = new Intent((Activity) context,
						MainActivity.class);
				context.doJump(intent, false);
			}

			// 延迟1000毫秒后执行任务相关的动作
			CountDownTimer timer = new CountDownTimer(1000, 500) {
				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					// Runs once, about 1000 ms after the jump was requested; the 500 ms ticks do
					// nothing. The timer is not cancelled, so it fires even if the user has
					// already left the page.
					LordelixApplication.getInstance().startTaskTimer();
				}
			};
			timer.start();
		} else if(hopic.link_type.equalsIgnoreCase("super_type")) {
			// 超级返利
			if(context instanceof TabSwitchHost) {
                // In the TabSwitchHost case the sub-type is both recorded and broadcast under
                // extra "type" before the tab switch, so receivers of the change-tab action learn
                // it directly.
                TabTypeRecorder.record(hopic.about_id, ConfigManager.RebateSource.SUPER_REBATE);

				// 发出一个广播，通知切换Tab
				Intent intent1 = new Intent("com.lordelix.action.ACTION_SUPER_REBATE_CHANGE_TAB");
				intent1.putExtra("type", hopic.about_id);

				((Activity) context).sendBroadcast(intent1);

				((TabSwitchHost) context).switchTab(R.id.tu);
			} else {
			    // The fallback carries the choice only through the recorder and changeTagId; no
			    // broadcast is sent here.
			    TabTypeRecorder.record(hopic.about_id, ConfigManager.RebateSource.SUPER_REBATE);
				SharedPrefs.putInt("changeTagId", R.id.tu);
				intent = new Intent((Activity) context,
						MainActivity.class);
				context.doJump(intent, false);
			}
		} else if(hopic.link_type.equalsIgnoreCase("super_detail")) {
			// 超级返利详情
			bundle = new Bundle();
			bundle.putString("id", hopic.about_id);
			bundle.putString("goodsType", "superRebate");
			bundle.putBoolean("openByMW", hopic.openByMW);
			bundle.putString("from", hopic.from);

			intent = new Intent((Activity) context,
					GoodsDetailActivity.class);

			intent.putExtras(bundle);
			context.doJump(intent, false);
		} else if(hopic.link_type.equalsIgnoreCase("super_store_detail") || hopic
				.link_type.equalsIgnoreCase("super_topic_detail")) {
			// 超级返利品牌(话题)详情

			bundle = new Bundle();
			bundle.putString("id", hopic.about_id);
			bundle.putBoolean("isPanicBuying", false);
			bundle.putBoolean("openByMW", hopic.openByMW);
			// isTopic is true only for super_topic_detail, so one branch serves both the store and
			// the topic link type.
			bundle.putBoolean("isTopic", hopic.link_type.equalsIgnoreCase("super_topic_detail"));

			intent = new Intent((Activity) context,
					BrandDetailActivity.class);
			intent.putExtras(bundle);
			context.doJump(intent, false);
		} else if(hopic.link_type.equalsIgnoreCase("super_seckill_detail")) {
			// 超级返利秒杀详情
			bundle = new Bundle();
			bundle.putString("id", hopic.about_id);
			// isPanicBuying is true here and false in the store/topic branch above; goodsType
			// "panicBuy" also routes GoodsDetailActivity.
			bundle.putBoolean("isPanicBuying", true);
			bundle.putBoolean("openByMW", hopic.openByMW);
			bundle.putString("goodsType", "panicBuy");
			intent = new Intent((Activity) context,
					GoodsDetailActivity.class);
			intent.putExtras(bundle);
			context.doJump(intent, false);
		} else if(hopic.link_type.equalsIgnoreCase("online_service")) {
			// 在线客服
			context.doJumpToMyService(null);
		} else if(hopic.link_type.equalsIgnoreCase("super_search")) {
			// 超级返利搜索
            SearchResultBean searchBean = new SearchResultBean();
            searchBean.type = "super";
            searchBean.rebate_desc = ((Activity)context).getResources().getString(R.string.Ca);
            searchBean.text = hopic.keyword;

            SearchJumper.openSearchResult(context, searchBean);
		} else if(hopic.link_type.equalsIgnoreCase("close_page")) {
			// 关闭当前页面
			context.doCloseCurrentPage();
		} else if(hopic.link_type.equalsIgnoreCase("footprint")) {
			// 浏览记录
			context.doJump(new Intent((Activity) context,
					FootPrintMainGroupActivity.class), true);
		} else if(hopic.link_type.equalsIgnoreCase("query_order")) {
			// 实时查单
			context.doJump(
					new Intent((Activity) context,
							RealTimeOrderCheckActivity.class), true);
		} else if(hopic.link_type.equalsIgnoreCase("site_message")) {
			// 站内消息
			context.doJump(new Intent((Activity) context,
					MessagesActivity.class), true);
		} else if(hopic.link_type.equalsIgnoreCase("site_message_detail")) {
			intent = new Intent((Activity) context,
					MessageDetailActivity.class);

			bundle = new Bundle();
			bundle.putString("id", hopic.about_id);
			intent.putExtras(bundle);

			// The detail page is opened with the login flag set, like the site_message list.
			context.doJump(intent, true);
		} else if(hopic.link_type.equalsIgnoreCase("my_order")) {
			context.doJump(new Intent((Activity) context,
					PersonalOrderActivity.class), true);
		} else if(hopic.link_type.equalsIgnoreCase("sign_everyday")) {
			context.doJump(new Intent((Activity) context,
					SignInEveryDayMainActivity.class), true);
		} else if(hopic.link_type.equalsIgnoreCase("invite_reward")) {
			// 邀请好友
			String url = ConfigManager.getSystemConfig().invite_reward_url;

			// With no invite_reward_url configured nothing opens, but record_url is still posted
			// below.
			if(!TextUtils.isEmpty(url)) {
				bundle = new Bundle();

				Context tmp = (Activity) context;
				bundle.putString("title", tmp.getResources().getString(R.string.K3));
				bundle.putBoolean("showBottom", true);

				url = UrlEncoder.encode(url);

				bundle.putString("url", url);

				// 跳转到新建的webview
				intent = new Intent(tmp, CustomWebViewActivity.class);
				intent.putExtras(bundle);
				context.doJump(intent, true);
			}
		} else if(hopic.link_type.equalsIgnoreCase("super_store_index")) {
			// 品牌首页
			context.doJump(new Intent(
					(Activity) context, BrandPrivilegeActivity.class),
                    false);
		} else if(hopic.link_type.equalsIgnoreCase("tmall_coupon_search")) {
			// 天猫优惠券搜索
            SearchResultBean searchBean = new SearchResultBean();
            searchBean.type = "tmallCoupon";
            searchBean.text = hopic.keyword;

            SearchJumper.openSearchResult(context, searchBean);
		} else if(hopic.link_type.equalsIgnoreCase("super_tksift_detail")) {
			// 天猫优惠券详情
			intent = new Intent((Activity) context,
					GoodsDetailActivity.class);

			bundle = new Bundle();
			bundle.putString("id", hopic.about_id);
			bundle.putBoolean("openByMW", hopic.openByMW);
			bundle.putString("goodsType", "tmallCoupon");

			intent.putExtras(bundle);
			context.doJump(intent, false);
		} else if(hopic.link_type.equalsIgnoreCase("member_setting")) {
			// 会员中心->设置
			context.doJump(new Intent((Activity) context,
					MySettingActivity.class), true);
		} else if(hopic.link_type.equalsIgnoreCase("member_profile")) {
			// 会员中心->个人资料
			context.doJump(new Intent((Activity) context,
					PersonalInfoActivity.class), true);
		} else if(hopic.link_type.equalsIgnoreCase("member_rebate")) {
			// 会员中心->返利金
			context.doJump(new Intent((Activity) context,
					AccontBalanceActivity.class), true);
		} else if(hopic.link_type.equalsIgnoreCase("member_coupon")) {
			// 会员中心->优惠券
			intent = new Intent((Activity) context,
					MyCouponActivity.class);
			intent.putExtra("fromPersonalCenter", true);
			context.doJump(intent, true);
		} else if(hopic.link_type.equalsIgnoreCase("member_credits_report")) {
			// 会员中心->联盟币
			intent = new Intent((Activity) context,
					MyCoinActivity.class);
			intent.putExtra("id", hopic.about_id);
			context.doJump(intent, true);
		} else if(hopic.link_type.equalsIgnoreCase("member_gift_list")) {
			// 会员中心->兑换券
			intent = new Intent((Activity) context,
					MyGiftListActivity.class);
			intent.putExtra("fromPersonalCenter", true);
			context.doJump(intent, true);
		} else if(hopic.link_type.equalsIgnoreCase("member_redpacket")) {
			// 会员中心->红包
			intent = new Intent((Activity) context,
					RedPackageTypesActivity.class);
			intent.putExtra("id", hopic.about_id);

			context.doJump(intent, true);
		} else if(hopic.link_type.equalsIgnoreCase("shop_search")) {
			// 商城搜索
			intent = new Intent((Activity) context,
					SearchWithHistoryWithRealTimeCheckActivity.class);

			// keyword is added only when non-empty, so the search screen receives no "keyword" key
			// rather than an empty one.
			intent.putExtra("type", SearchType.MALL.getValue());
			if(!TextUtils.isEmpty(hopic.keyword)) {
				intent.putExtra("keyword", hopic.keyword);
			}

			context.doJump(intent, false);
		} else if(hopic.link_type.equalsIgnoreCase("super_manjianquan")) {
			// 超级返利 满减券
			intent = new Intent((Activity) context,
					SuperRebateMainNoBannerActivity.class);

			// is_mj here and future in the next branch are string "1" flags on the same
			// SuperRebateMainNoBannerActivity, each with the link's title.
			intent.putExtra("is_mj", "1");
			intent.putExtra("title", hopic.title);

			context.doJump(intent, false);
		} else if(hopic.link_type.equalsIgnoreCase("super_future_index")) {
			// 超级返利 预告返利
			intent = new Intent((Activity) context,
					SuperRebateMainNoBannerActivity.class);

			intent.putExtra("future", "1");
			intent.putExtra("title", hopic.title);

			context.doJump(intent, false);
		} else if(hopic.link_type.equalsIgnoreCase("super_brand")) {
			// 超级返利分类 -> 品牌
			context.doJump(new Intent((Activity) context,
					BrandListActivity.class), false);
		} else if(hopic.link_type.equalsIgnoreCase("taobao_index")) {
			// 打开淘宝返利首页
			if(context instanceof TabSwitchHost) {
				((TabSwitchHost) context).switchTab(R.id.uu);
			} else {
				SharedPrefs.putInt("changeTagId", R.id.uu);
				intent = new Intent((Activity) context,
						MainActivity.class);
				context.doJump(intent, false);
			}
		} else if(hopic.link_type.equalsIgnoreCase("gift_index")) {
			// 积分兑换首页
			context.doJump(new Intent((Activity) context,
					ExchangeGiftActivity.class), true);
		} else if(hopic.link_type.equalsIgnoreCase("gift_detail")) {
			// 积分兑换详情
			intent = new Intent((Activity) context,
					ToExchangeGiftActivity.class);

			intent.putExtra("id", hopic.about_id);
			context.doJump(intent, false);
		} else if(hopic.link_type.equalsIgnoreCase("lunch_app_by_scheme")) {
			// 通过scheme打开app
			AppUtils.launchScheme((Activity)
					context, hopic, null);
		} else if(hopic.link_type.equalsIgnoreCase("weixin_public_account")) {
			// hopic.url goes to AppUtils.shareToWechat without an empty check, unlike the web
			// branches.
			AppUtils.shareToWechat((Activity) context, hopic.url);
		} else if(hopic.link_type.equalsIgnoreCase("withdraw_record")) {
			intent = new Intent((Activity) context, WithdrawRecoredListPagersActivity.class);
			intent.putExtra("type", hopic.type);
			context.doJump(intent, true);
		} else if(hopic.link_type.equalsIgnoreCase("open_jd") && !TextUtils.isEmpty(hopic.app_url) && !TextUtils.isEmpty(hopic.url)) {
            // 打开京东 用联盟SDK打开京东
            if (!LordelixApplication.isKeplerInited) {
                // When the Kepler SDK is not initialised, the link opens in the in-app web view
                // with hopic.url.
                jumpToWebView(context, hopic, urlNotRedirect);
            } else if ("1".equals(hopic.need_get_html)) {
                // need_get_html "1" means app_url is first fetched and the real click link is
                // extracted from the response. Offline and failure fall back to the web view. The
                // callbacks run after jumpProcess has already returned and posted record_url.
                HttpHelper.postRequest((Context) context, hopic.app_url,
                        new JdRequestCallback() {
                            @Override
                            public void requestOffLine() {
                                openInWebView(context, hopic, urlNotRedirect);
                            }

                            @Override
                            public void requestSuccess(String url) {
                                String regex;

                                // A non-empty regex from config.jd_click_url_regex.android
                                // overrides the built-in pattern.
                                SystemConfigBean config = ConfigManager.getSystemConfig();
                                if(config != null && config.jd_click_url_regex != null && !TextUtils.isEmpty(config.jd_click_url_regex.android)) {
                                    regex = config.jd_click_url_regex.android;
                                } else {
                                    // The built-in pattern matches "url=" followed by an https
                                    // link on either of the two hosts, plus an optional path.
                                    regex = "url=https://(union-click|u)\\.jd\\.com(/[\\w- ./?%&=]*)?";
                                }

                                Pattern p = Pattern.compile(regex);
                                Matcher m = p.matcher(url);

                                boolean result = m.find();

                                String realUrl = "";
                                if (result) {
                                    for (int i = 0; i <= m.groupCount(); i++) {
                                        String group = m.group(i);

                                        // 以url=开头时去掉前缀，否则取以http://或https://开头的匹配结果
                                        if (group.toLowerCase().startsWith("url=")) {
                                            realUrl = group.replace("url=", "");
                                            break;
                                        } else if (group.toLowerCase().startsWith("http://") || group.toLowerCase().startsWith("https://")) {
                                            realUrl = group;
                                            break;
                                        }
                                    }
                                }

                                // An empty realUrl means no match, or no group with those
                                // prefixes; the link then opens in the web view with its original
                                // url.
                                if(!TextUtils.isEmpty(realUrl)) {
                                    // 上报服务端
                                    reportJdOpenLog(context, hopic.app_url, realUrl);

                                    // The report is sent with the old app_url and the extracted
                                    // link. The caller's HotPic is then overwritten, so
                                    // openInJdSdk and any later web-view fallback see the new
                                    // app_url.
                                    hopic.app_url = realUrl;

                                    openInJdSdk(context, hopic, urlNotRedirect);
                                } else { // 不能正确提取url  用h5
									openInWebView(context, hopic, urlNotRedirect);
								}
                            }

                            @Override
                            public void requestFailure(String error) {
                                openInWebView(context, hopic, urlNotRedirect);
                            }
                        });
            } else {
                // Without need_get_html, app_url is handed to the SDK as given.
                openInJdSdk(context, hopic, urlNotRedirect);
            }
        } else if(hopic.link_type.equalsIgnoreCase("complain_suggest")) {
			// 投诉建议
			context.doJump(new Intent((Activity) context,
					WriteMessageActivity.class), true);
		} else if(hopic.link_type.equalsIgnoreCase("complain_suggest_task")) {
			// 投诉建议
			intent = new Intent((Activity) context,
					WriteMessageActivity.class);
			// isTask is the only difference from complain_suggest, which opens the same screen.
			intent.putExtra("isTask", true);

			context.doJump(intent, true);
		} else if(hopic.link_type.equalsIgnoreCase("fast_promotion")) {
			// 直接去速推首页
			context.doJump(new Intent((Activity) context,
					BargainExpressListActivity.class), false);
		} else if(hopic.link_type.equalsIgnoreCase("fast_promotion_detail")) {
			// 速推商品详情
			intent = new Intent((Activity) context,
					BargainExpressDetailActivity.class);
			intent.putExtra("id", hopic.about_id);
			context.doJump(intent, false);
		} else if(hopic.link_type.equalsIgnoreCase("new_search")) {
			intent = new Intent((Activity) context,
					NewSearchResultActivity.class);

			intent.putExtra("keyword", hopic.keyword);
			intent.putExtra("type", hopic.type);

			// goodsId comes from hopic.goodsId, falling back to about_id; if both are empty the
			// key is absent. from_id is also added only when non-empty, while keyword, type and
			// from are always put, possibly as null.
			if(!TextUtils.isEmpty(hopic.goodsId)) {
				intent.putExtra("goodsId", hopic.goodsId);
			} else if(!TextUtils.isEmpty(hopic.about_id)) {
                intent.putExtra("goodsId", hopic.about_id);
            }

			intent.putExtra("onlyShowTaobao", hopic.onlyShowTaobao);
			intent.putExtra("showNav", hopic.showSearchNav);
			intent.putExtra("cannotChangeTag",hopic.cannotChangeTag);

			intent.putExtra("from", hopic.from);

            if(!TextUtils.isEmpty(hopic.from_id)) {
                intent.putExtra("from_id", hopic.from_id);
            }

			context.doJump(intent, false);
		} else if(hopic.link_type.equalsIgnoreCase("ump_special_detail")) {
			// 淘宝特价二级分类
			intent = new Intent((Activity) context,
					UMPSubTypeActivity.class);

			intent.putExtra("id", hopic.about_id);
			intent.putExtra("title", hopic.title);

			context.doJump(intent, false);
		} else if(hopic.link_type.equalsIgnoreCase("share_channel")) {
			// 分享
			intent = new Intent((Activity) context,
					ShareInfoEidtActivity.class);

			intent.putExtra("id", hopic.about_id);
			// channel_type, not type, travels under the "type" extra here.
			intent.putExtra("type", hopic.channel_type);

			context.doJump(intent, true);
		} else if(hopic.link_type.equalsIgnoreCase("appeal_list")) {
			context.doJump(new Intent((Activity) context,
					AppealListActivity.class), true);
		} else if(hopic.link_type.equalsIgnoreCase("appeal_detail")) {
			intent = new Intent((Activity) context,
					AppealDetailActivity.class);
			intent.putExtra("id", hopic.about_id);
			context.doJump(intent, true);
		} else if(hopic.link_type.equalsIgnoreCase("appeal_post")) {
			intent = new Intent((Activity) context,
					AppealPostActivity.class);
			intent.putExtra("id", hopic.about_id);
			context.doJump(intent, true);
        } else if(hopic.link_type.equalsIgnoreCase("wish_list")) {
            context.doJump(new Intent((Activity) context,
                    MyWishesActivity.class), true);
		} else if(hopic.link_type.equalsIgnoreCase("tlj_index")) {
			// 跳转到淘礼金首页
			context.doJump(new Intent((Activity) context,
					TaoLiJinMainActivity.class), true);
		} else if(hopic.link_type.equalsIgnoreCase("tlj_exchange_list")) {
			// 跳转到淘礼金兑换记录
			intent = new Intent((Activity) context,
					TaoLiJinExchangeDetailListActivity.class);
			intent.putExtra("type", hopic.type);
			intent.putExtra("id", hopic.about_id);
			context.doJump(intent, true);
        } else if(hopic.link_type.equalsIgnoreCase("get_taobao_click_url")) {
            // 请求淘宝商品的点击地址，再用webview打开
            HashMap<String, String> params = new HashMap<>();
            // about_id is sent as goods_id, and the request goes to the public service URL.
            params.put("goods_id", hopic.about_id);

			HttpHelper.post((Context) context, String.format("%sget_click_url_taobao", Constant.getPublicServiceUrl()),
					new NetRequestCallback((LoadingDialogView) context) {
						@Override
						public void successCallBack(String response) {
							super.successCallBack(response);

							// 开始解析
							GetGoodsClickUrlTaobaoResultBean bean = new Gson().fromJson(response,
									GetGoodsClickUrlTaobaoResultBean.class);

							// A response without click_url does nothing. Otherwise a fresh HotPic
							// of type web with need_login "1" goes through
							// HotPicJumper.jumpWithDefaults, so the click URL takes the web path
							// with login requested.
							if(bean != null && !TextUtils.isEmpty(bean.click_url)) {
							    HotPic tmp = new HotPic();
							    tmp.url = bean.click_url;
							    tmp.link_type = "web";
							    tmp.need_login = "1";

								HotPicJumper.jumpWithDefaults(context, tmp);
							}
						}
					}, params);
        } else if(hopic.link_type.equalsIgnoreCase("collection")) {
            intent = new Intent((Activity) context,
                    CollectionMainActivity.class);
            intent.putExtra("type", hopic.type);
            context.doJump(intent, true);
        } else if(hopic.link_type.equals("open_taobao_order") || hopic.link_type.equals("open_tb_order")) {
            // 打开淘宝app的订单页面
            if(context instanceof NetBaseAppCompatActivity) {
            	// Only NetBaseAppCompatActivity hosts are handled; any other host does nothing.
            	// The app's package is checked before openTaobaoOrderList, and a toast appears
            	// when it is missing. Both type names are compared case-sensitively.
            	NetBaseAppCompatActivity tmp = (NetBaseAppCompatActivity) context;

				if(AppUtils.isPackageInstalled(tmp, "com.taobao.taobao")) {
					LordelixApplication.openTaobaoOrderList(tmp);
				} else {
					ToastUtil.show("请先安装手机淘宝app");
				}
			}
        } else if(hopic.link_type.equalsIgnoreCase("account_balance")) {
            intent = new Intent((Activity) context, AccountRecodeListActivity.class);
            intent.putExtra("type", hopic.type);
            intent.putExtra("id", hopic.about_id);
            context.doJump(intent, true);
        } else if(hopic.link_type.equalsIgnoreCase("open_tb_app")) {
			LordelixApplication.openTaobaoHome((Activity) context);
        } else if(hopic.link_type.equalsIgnoreCase("to_evaluate_app")) {
            context.doJump(new Intent((Activity) context, AppEvaluateActivity.class), true);
        } else if(hopic.link_type.equalsIgnoreCase("to_evaluate_app_show")) {
            intent = new Intent((Activity) context, AppEvaluateDetailActivity.class);
            intent.putExtra("id", hopic.about_id);
            context.doJump(intent, true);
        } else if(hopic.link_type.equals("shop_recommend")) {
            intent = new Intent((Activity) context,
                    MallDetailWithGoodsListActivity.class);
            intent.putExtra("type", hopic.type);
            context.doJump(intent, true);
        } else if(hopic.link_type.equals("super_limit_index")) {
            intent = new Intent((Activity) context,
                    OnTimeBuyMainActivity.class);
            intent.putExtra("id", hopic.about_id);
            context.doJump(intent, false);
        } else if(hopic.link_type.equals("super_limit_detail")) {
            intent = new Intent((Activity) context, GoodsDetailActivity.class);
            intent.putExtra("id", hopic.about_id);
            intent.putExtra("goodsType", "onTimeBuy");

            context.doJump(intent, false);
        } else if(hopic.link_type.equals("footprint_goods")) {
            intent = new Intent((Activity) context, CollectionMainActivity.class);
            intent.putExtra("title", hopic.title);
            intent.putExtra("isFootPrint", true);
            context.doJump(intent, true);
        } else if(hopic.link_type.equals("mobile_info")) {
            context.doJump(new Intent((Activity) context, BindingPhoneActivity.class), true);
        } else if(hopic.link_type.equals("goods_link_share")) {
            // Shows the share dialog with the whole hopic instead of jumping anywhere.
            DialogHelper.showShareDialog((Activity) context, hopic);
        } else if(hopic.link_type.equals("my_spread_code")) {
            intent = new Intent((Activity) context, MySpreadCodeActivity.class);
            intent.putExtra("title", hopic.title);
            context.doJump(intent, true);
        } else if(hopic.link_type.equals("takeout")) {
            intent = new Intent((Activity) context, TakeAwayFoodRebateActivity.class);
            intent.putExtra("title", hopic.title);
            intent.putExtra("type", hopic.type);
            context.doJump(intent, true);
        } else if(hopic.link_type.equals("douyin_live")) {
            context.doJump(new Intent((Activity) context, TikTokMainActivity.class), false);
        } else if(hopic.link_type.equals("open_douyin")) {
            if(!TextUtils.isEmpty(hopic.app_url)) {
                try {
                    // app_url is used as the VIEW intent's URI. If no installed app handles it,
                    // startActivity throws and the catch shows hopic.errmsg, or nothing when
                    // errmsg is empty.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(hopic.app_url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    ((Activity) context).startActivity(intent);
                } catch (Exception e) {
                    if(!TextUtils.isEmpty(hopic.errmsg)) {
                        ToastUtil.show(hopic.errmsg);
                    }
                }
            }
		} else if(hopic.link_type.equals("super_hot_rank")) {
			context.doJump(new Intent((Activity) context, SuperRebateRankingActivity.class), false);
		} else if(hopic.link_type.equals("open_miniprogram")) {
			// No context is passed here; hopic and null go straight to openWeixinMiniProgram.
			LordelixApplication.openWeixinMiniProgram(hopic, null);
		} else if(hopic.link_type.equals("weixin_window")) {
			// btn_action and img are handed to the follow dialog; hopic.url is not used.
			DialogHelper.showWechatFollowDialog((Activity) context, hopic.btn_action, hopic.img);
		} else if(hopic.link_type.equals("message_center")) {
			context.doJump(new Intent((Activity) context, MessageCenterActivity.class), true);
		} else if(hopic.link_type.equals("announcement_center")) {
			context.doJump(new Intent((Activity) context, AnnouncementListActivity.class), false);
		} else if(hopic.link_type.equals("rebate_video")) {
			context.doJump(new Intent((Activity) context, VideoListActivity.class), false);
		} else if(hopic.link_type.equals("help_center")) {
			context.doJump(new Intent((Activity) context, HelpCenterActivity.class), false);
		} else if(hopic.link_type.equalsIgnoreCase("order_detail")) {
			// 订单详情
			bundle = new Bundle();
			bundle.putString("id", hopic.about_id);

			intent = new Intent((Activity) context,
					OrderDetailInfoActivity.class);
			intent.putExtras(bundle);
			context.doJump(intent, false);
		} else if(hopic.link_type.equalsIgnoreCase("show_alert")) {
			// The confirm button runs hopic.action, a nested HotPic, through
			// HotPicJumper.jumpWithDefaults; with a null action the button does nothing further.
			DialogHelper.showThreeLineDialog(null, hopic.msg, "确定",
					(Activity) context, new DialogHelper.ActionCallback() {
						@Override
						public void run() {
							if(hopic.action != null) {
							    HotPicJumper.jumpWithDefaults(context, hopic.action);
							}
						}
					});
        } else if(hopic.link_type.equalsIgnoreCase("tiktokMain")) {
            context.doJump(new Intent((Activity) context, TikTokMainActivity.class), false);
		} else if(hopic.link_type.equalsIgnoreCase("promote_center")) {
			context.doJump(new Intent((Activity) context, LinkConvertActivity.class), false);
		} else if(hopic.link_type.equalsIgnoreCase("open_like_by_system__browser")
				&& !TextUtils.isEmpty(hopic.url)) {
			// resolveActivity checks that some app handles the VIEW intent before starting it;
			// otherwise a toast appears. The type string must match exactly as written, double
			// underscore included.
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(hopic.url));
			if(intent.resolveActivity(((Activity) context).getPackageManager()) != null){
				((Activity) context).startActivity(intent);
			} else {
				ToastUtil.show("手机中没有安装浏览器");
			}
		} else if(hopic.link_type.equalsIgnoreCase("billions_subsidies")) {
			// 百亿补贴首页
			context.doJump(new Intent((Activity) context, BillionsOfSubsidiesMainActivity.class), false);
		} else {
            // Reached by any unknown link_type and by known types whose guard fails, for example
            // web, just_web or open_jd without a url.
            context.doJump(new Intent((Activity) context,
							MainActivity.class),
					false);
        }

		// Runs after every branch that reaches the end, unknown types included, but not after the
		// early returns. For asynchronous branches it is posted before their requests finish. No
		// params are sent and the response is ignored.
		if(!TextUtils.isEmpty(hopic.record_url)) {
			HttpHelper.post((Activity) context, hopic.record_url, new RequestCallback() {
			}, null);
		}

	}

    /**
     * Maps a Kepler status code to a follow-up on the host: 2, 3 and 4 reopen the link in the web
     * view, 0 and 8 store "jingdong" under showTaobaoJdBackDialog, -1100 shows a toast, and any
     * other code does nothing.
     */
    private static class JdStatusRunnable implements Runnable {
        final private JdOpenCallback outer;
        final private int status;
        final private String url;

        JdStatusRunnable(JdOpenCallback outer, int status, String url) {
            this.outer = outer;
            this.status = status;
            this.url = url;
        }

        @Override
        public void run() {
            if (status == 3) {
                // The fallback reuses the pic captured at open time; its url was checked non-empty
                // in jumpProcess, which jumpToWebView needs to avoid a NullPointerException.
                openInWebView(outer.context, outer.pic, outer.urlNotRedirect);
            } else if (status == 4) {
                openInWebView(outer.context, outer.pic, outer.urlNotRedirect);
            } else if (status == 2) {
                openInWebView(outer.context, outer.pic, outer.urlNotRedirect);
            } else if (status == 0 || status == 8) {
                // 记录返回时要显示的弹窗类型为京东
                SharedPrefs.putString("showTaobaoJdBackDialog", "jingdong");
            } else if (status== -1100) { // -1100: 网络异常
                ToastUtil.show("网络异常");
            }
        }
    }

    /**
     * Keeps the jump's context, pic and urlNotRedirect, so that a status arriving later from the
     * SDK can still fall back to the same link in the web view.
     */
    private static class JdOpenCallback implements OpenAppAction{
        final private BaseActivityContext context;
        final private HotPic pic;
        final private boolean urlNotRedirect;

        JdOpenCallback(BaseActivityContext context, HotPic pic, boolean urlNotRedirect) {
            this.context = context;
            this.pic = pic;
            this.urlNotRedirect = urlNotRedirect;
        }

        // status 回调，切换到页面线程处理
        @Override
        public void onStatus(int status, String url) {
            context.postRunnable(new JdStatusRunnable(this, status, url));
        }
    }

	/**
	 * Default entry: the same as jumpWithClipboardAndLogin with urlNotRedirect false, so web URLs
	 * go through UrlEncoder.encode.
	 */
	public static void jumpToPic(BaseActivityContext context, final HotPic hopic) {
		jumpWithClipboardAndLogin(context, hopic, false);
	}

	/**
	 * Goes straight to jumpProcess with no clipboard copy or login check; the login callbacks
	 * below use it so those steps are not repeated.
	 */
	public static void jumpByPic(BaseActivityContext context, final HotPic hopic, final boolean urlNotRedirect) {
        jumpProcess(context, hopic, urlNotRedirect);
	}



	/**
	 * A null pic stops here; a null context passes this point (the clipboard is still copied) and
	 * is only rejected inside jumpProcess.
	 */
	public static void jumpWithClipboardAndLogin(final BaseActivityContext context, final HotPic pic, final boolean urlNotRedirect) {
		if(pic == null) {
			return;
		}

        if(!TextUtils.isEmpty(pic.clipboard_text)) {
            ClipboardHelper.copy(pic.clipboard_text);
        }

		// 判断是否需要淘宝登录
		if(!TextUtils.isEmpty(pic.need_taobao_login) && pic.need_taobao_login.equals("1")) {
			// Both callbacks end in the same jump, and only a successful login also empties the
			// stored order-page cookie. If the helper never calls either callback, no jump
			// happens.
			LordelixApplication.ensureTaobaoLogin(new LoginCallback() {
				@Override
				public void onLoginSuccess() {
					// 清空淘宝订单查询cookie值
					SharedPrefs.putString("taobaoOrderListPageCookie", "");
					jumpByPic(context, pic, urlNotRedirect);
				}

				@Override
				public void onProceed() {
					jumpByPic(context, pic, urlNotRedirect);
				}
			});
		} else {
            jumpProcess(context, pic, urlNotRedirect);
        }
	}

    /**
     * Opens the customer-service chat in CustomWebViewActivity. The session's userId and name and
     * a memo with the app version are joined with & and then URL-encoded into the single info
     * parameter.
     */
    public static void openCustomerService(BaseActivity activity) {
        // 打开在线客服的时候，传入userId和username
        Bundle bundle = new Bundle();

        bundle.putString("title", activity.getResources().getString(R.string.N5));
        bundle.putBoolean("showBottom", true);

        String url = "http://chat56.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&configID=YOUR_CONFIG_ID&jid=YOUR_JID&info=";

        // & is added only after a non-empty prefix. With userid "42" and username "u1" the result
        // is "userId=42&name=u1&memo=android:" plus the version name; with no session it is just
        // the memo part.
        StringBuffer info = new StringBuffer("");
        UserVarsBean beanTmp = UserSession.getUserVars();
        if(beanTmp != null) {
            if(!TextUtils.isEmpty(beanTmp.userid)) {
                info.append("userId=" + beanTmp.userid);
            }

            if(!TextUtils.isEmpty(beanTmp.username)) {
                if(!TextUtils.isEmpty(info.toString())) {
                    info.append("&name=" + beanTmp.username);
                } else {
                    info.append("name=" + beanTmp.username);
                }
            }
        }

        if(!TextUtils.isEmpty(info.toString())) {
            info.append("&memo=android:" + AppUtils.getVersionName(activity));
        } else {
            info.append("memo=android:" + AppUtils.getVersionName(activity));
        }

        String infoParam = "";
        try {
            // The whole string is encoded so that its = and & stay inside one parameter:
            // "userId=42&name=u1" becomes "userId%3D42%26name%3Du1". If encoding throws, infoParam
            // stays "" and the URL ends at "info=".
            infoParam = URLEncoder.encode(info.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        url = url + infoParam;

        bundle.putString("url", url);

        activity.jumpActivity(CustomWebViewActivity.class, bundle, true);
    }

    /**
     * Public wrapper over jumpToWebView, used by the JD fallbacks and callers outside this class.
     */
    public static void openInWebView(BaseActivityContext context, HotPic pic, boolean urlNotRedirect) {
		jumpToWebView(context, pic, urlNotRedirect);
	}

	/**
	 * pic.url must be non-null because indexOf is called on it. rebateNumber "__" and shopId are
	 * added only when their source fields are set, and login goes through doJump's flag rather
	 * than being checked here.
	 */
	private static void jumpToWebView(BaseActivityContext context, HotPic pic, boolean urlNotRedirect) {
		Intent intent;
		Bundle bundle;
		boolean loginNeeded;

		// 跳转到新建的webview
		// 判断打开webview是否需要登录  判断依据有两个
		// 一个是need_login，值为1时表示需要登录
		// 一个是url中存在@uid@

		loginNeeded = (!TextUtils.isEmpty(pic.need_login) && pic.need_login.equals("1")) || (pic.url.indexOf("@uid@") >= 0);

		bundle = new Bundle();

		if(urlNotRedirect) {
			bundle.putString("url", pic.url);
		} else {
			String url = UrlEncoder.encode(pic.url);
			bundle.putString("url", url);
		}

		// 如果需要显示商城返利底部按钮，传递一个特殊的rebateNumber参数
		if(pic.showMallRebateBottomBtns) {
			bundle.putString("rebateNumber", "__");
		}

		if (!TextUtils.isEmpty(pic.shop_id)) {
            bundle.putString("shopId", pic.shop_id);
        }

		intent = new Intent((Activity) context, com.lordelix.activity.CustomWebViewActivity.class);
		intent.putExtras(bundle);
		context.doJump(intent, loginNeeded);
	}

	// 在京东sdk中打开
	public static void openInJdSdk(BaseActivityContext context, HotPic hopic, boolean urlNotRedirect) {
		// The SDK receives the application instance rather than the activity, and hopic.app_url,
		// which may already hold the link extracted in the need_get_html path. The default attach
		// parameter adds nothing.
		KeplerAttachParameter keplerAttachParameter = new KeplerAttachParameter();

		// 参数：上下文、链接、附加参数、状态回调
		KeplerApiManager.getWebViewService().openAppWebViewPage(BaseApplication.getInstance(),
				hopic.app_url, keplerAttachParameter, new JdOpenCallback(context, hopic, urlNotRedirect));
	}

    // 上报服务端打开记录
    public static void reportJdOpenLog(BaseActivityContext context, String id, String url) {
        // id travels as app_url and the extracted link as jd_url, posted to the member service.
        // The empty RequestCallback means the result is ignored.
        HashMap<String, String> params = new HashMap<>();
        params.put("app_url", id);
        params.put("jd_url", url);

		HttpHelper.post((Context) context, String.format("%sadd_union_jd_open_log", Constant.getMemberServiceUrl()),
                new RequestCallback() {
                },
                params);
    }

    // 这些链接类型被点击时需要先登录
    public static ArrayList<String> memberLinkTypes = new ArrayList<>();

    static {
        // isMemberLink compares entries with equals, so each must match the link_type's case
        // exactly. The list is public and mutable, so other code can add types at run time. In
        // this class only isMemberLink reads it; jumpProcess sets login per branch through
        // doJump's flag instead.
        memberLinkTypes.add("super_seckill_detail");
        memberLinkTypes.add("footprint");
        memberLinkTypes.add("site_message");
        memberLinkTypes.add("my_order");
        memberLinkTypes.add("sign_everyday");
        memberLinkTypes.add("invite_reward");
        memberLinkTypes.add("member_setting");
        memberLinkTypes.add("member_profile");
        memberLinkTypes.add("member_rebate");
        memberLinkTypes.add("member_coupon");
        memberLinkTypes.add("member_credits_report");
        memberLinkTypes.add("member_gift_list");
        memberLinkTypes.add("member_redpacket");
        memberLinkTypes.add("bbs_post");
        memberLinkTypes.add("gift_index");
        memberLinkTypes.add("gift_detail");
        memberLinkTypes.add("withdraw_record");
        memberLinkTypes.add("share_channel");
        memberLinkTypes.add("appeal_list");
        memberLinkTypes.add("appeal_post");
        memberLinkTypes.add("appeal_detail");
        memberLinkTypes.add("wish_list"); // 心愿单
        memberLinkTypes.add("tlj_index"); // 淘礼金
        memberLinkTypes.add("collection"); // 收藏
        memberLinkTypes.add("open_tb_app"); // 打开手机淘宝app
        memberLinkTypes.add("account_balance");
        memberLinkTypes.add("open_tb_order"); // 打开手机淘宝app中的订单页面
        memberLinkTypes.add("footprint_goods"); // 浏览记录列表
        memberLinkTypes.add("my_spread_code");
        memberLinkTypes.add("message_center");
        memberLinkTypes.add("announcement_center");
    }

	// 判断是否需要登录
	public static boolean isMemberLink(HotPic hotpic) {
		// A null pic or an empty type counts as not needing login.
		if(hotpic == null || TextUtils.isEmpty(hotpic.link_type)) {
			return false;
		}

		String link_type = hotpic.link_type;

		// need_login is checked only for "web". An @uid@ in the url, which makes jumpToWebView
		// require login, does not make this method return true, and just_web is not checked.
		if(link_type.equals("web") && !TextUtils.isEmpty(hotpic.need_login) && hotpic.need_login.equals("1")) {
			return true;
		}

		// Linear scan over the list; the first equal entry returns true.
		for(String tmp : memberLinkTypes) {
			if(link_type.equals(tmp)) {
				return true;
			}
		}

		return false;
	}
}
