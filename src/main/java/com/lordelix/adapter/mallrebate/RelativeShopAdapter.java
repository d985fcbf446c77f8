package com.lordelix.adapter.mallrebate;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.lordelix.activity.mallRebate.ShopDetailActivity;
import com.lordelix.model.exchangeGift.ShopSimpleBean;

import java.util.ArrayList;

/**
 * The related shops at the bottom of the legacy shop page: cells as in the shop grid, but a tap
 * opens that shop in the same legacy shop page.
 */
public class RelativeShopAdapter extends ShopAdapter {

    private final Activity activity;

    public RelativeShopAdapter(Activity activity, ArrayList<ShopSimpleBean> items) {
        super(activity, items);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        view = super.getView(position, view, parent);
        final ShopSimpleBean shop = (ShopSimpleBean) items.get(position);
        view.setOnClickListener(v -> {
            Intent intent = new Intent(activity, ShopDetailActivity.class);
            intent.putExtra("bean", shop);
            activity.startActivity(intent);
        });
        return view;
    }
}
