/*
 * Parses the shop type list and marks one type as selected. It then copies the types into
 * shopTypes and redraws the type list. Last, it creates the shop adapter and a GridPager whose
 * page requests call loadShops, and loads page 1. Because xListAdapter is created here,
 * ShopListByTypeCallback drops any page that finishes before this reply.
 */
package com.lordelix.activity.mallRebate;

import android.text.TextUtils;

import com.lordelix.base.api.JsonCallback;
import com.lordelix.base.listener.DialogView;
import com.lordelix.base.widget.xlistview.GridPager;
import com.lordelix.model.exchangeGift.ShopSimpleBean;
import com.lordelix.model.mallRebate.ShopTypeBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import com.lordelix.adapter.mallrebate.ShopAdapter;

/**
 * Reply of shop_types: fills the type list, selects the type the page was opened with (or the
 * first one), sets up the shop grid and loads that type's first page.
 */
class ShopTypeListToken extends JsonCallback {
    final ShopListByTypeActivity activity;

    ShopTypeListToken(ShopListByTypeActivity activity, DialogView dialogView) {
        super(dialogView);
        this.activity = activity;
    }

    @Override
    public void successCallBack(String result) {
        ArrayList<ShopTypeBean> types = new Gson().fromJson(result, new TypeToken<ArrayList<ShopTypeBean>>() {
        }.getType());
        // With no types, only the empty view is set; no adapter or pager is made and no shops are
        // loaded.
        if (types == null || types.isEmpty()) {
            activity.pullRefreshGrid.setEmptyView(activity.emptyView);
            return;
        }
        ShopTypeBean selected = types.get(0);
        // The loop does not break, so the last type whose type_id equals intentTypeId wins. An
        // empty intentTypeId keeps the first type. Example: types A, B, C with intentTypeId equal
        // to B's id selects B.
        for (ShopTypeBean type : types) {
            if (!TextUtils.isEmpty(activity.intentTypeId) && activity.intentTypeId.equals(type.type_id)) {
                selected = type;
            }
        }
        // Every flag is rewritten, so exactly one type ends up selected.
        for (ShopTypeBean type : types) {
            type.selected = type == selected;
        }
        // shopTypes is refilled in place rather than replaced, then the type adapter is told to
        // redraw.
        activity.shopTypes.clear();
        activity.shopTypes.addAll(types);
        activity.typeAdapter.notifyDataSetChanged();

        activity.currentTypeId = selected.type_id;
        activity.gridView = activity.pullRefreshGrid.getRefreshableView();
        activity.shopAdapter = new ShopAdapter(activity, activity.shops);
        activity.xListAdapter = new GridPager<ShopSimpleBean>(activity, activity.shops, activity.pullRefreshGrid, activity.pageSize) {
            @Override
            protected void loadPage(int page) {
                // The base pager handles the page first, then the activity fetches the shops of
                // that page.
                super.loadPage(page);
                activity.loadShops(page);
            }
        };
        activity.gridView.setAdapter(activity.shopAdapter);
        activity.loadShops(1);
    }
}
