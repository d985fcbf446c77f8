/*
 * Decides what a tap on a goods row opens, reading the delegate's context and mode through its
 * static helpers. Outside special mode a super_id leads to GoodsDetailActivity. Otherwise, goods
 * needing Taobao login must pass an app-login check and then ensureTaobaoLogin before the link
 * opens, and all other goods open directly.
 */
package app.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lordelix.common.LordelixApplication;
import com.lordelix.newversion.activity.GoodsDetailActivity;
import com.lordelix.newversion.model.NewSearchGoodsBean;

/**
 * 商品详情点击处理：
 * - 有 super_id → GoodsDetailActivity
 * - 需要淘宝授权 → 登录后进行淘宝授权，再打开商品链接
 * - 其他 → 直接打开商品链接
 * special 模式下仅处理未失效的商品
 */
public class GoodsDetailClickListener implements View.OnClickListener {

    public final SearchGoodsDelegate delegate;
    public final NewSearchGoodsBean goods;

    public GoodsDetailClickListener(SearchGoodsDelegate delegate, NewSearchGoodsBean goods) {
        this.delegate = delegate;
        this.goods = goods;
    }

    @Override
    public void onClick(View v) {
        // A non-empty super_id wins over every other field and sends goodsType "superRebate" with
        // that id.
        if (!SearchGoodsDelegate.isSpecialMode(delegate)) {
            if (!TextUtils.isEmpty(goods.super_id)) {
                Bundle bundle = new Bundle();
                bundle.putString("goodsType", "superRebate");
                bundle.putString("id", goods.super_id);
                ((LoginChecker) SearchGoodsDelegate.getContext(delegate))
                        .jumpActivity(GoodsDetailActivity.class, bundle, false);
            } else {
                if (!TextUtils.isEmpty(goods.need_taobao_login) &&
                        goods.need_taobao_login.equals("1")) {
                    // If isLogin returns false nothing happens; otherwise TaobaoLoginCallback
                    // opens the link after the Taobao login succeeds or is skipped.
                    if (((LoginChecker) SearchGoodsDelegate.getContext(delegate))
                            .isLogin(SearchGoodsDelegate.getContext(delegate))) {
                        LordelixApplication.ensureTaobaoLogin(
                                new TaobaoLoginCallback(this));
                    }
                } else {
                    SearchGoodsDelegate.callOpenGoodsLink(delegate, goods);
                }
            }
        } else {
            // Special mode ignores super_id and acts only on goods whose is_lose is "0", using
            // TaobaoLoginRetryCallback for the login step.
            if (!TextUtils.isEmpty(goods.is_lose) && goods.is_lose.equals("0")) {
                if (!TextUtils.isEmpty(goods.need_taobao_login) &&
                        goods.need_taobao_login.equals("1")) {
                    if (((LoginChecker) SearchGoodsDelegate.getContext(delegate))
                            .isLogin(SearchGoodsDelegate.getContext(delegate))) {
                        LordelixApplication.ensureTaobaoLogin(
                                new TaobaoLoginRetryCallback(this));
                    }
                } else {
                    SearchGoodsDelegate.callOpenGoodsLink(delegate, goods);
                }
            }
        }
    }
}
