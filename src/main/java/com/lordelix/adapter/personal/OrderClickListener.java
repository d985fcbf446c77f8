/*
 * Opens DetailOrderActivity for one order when its row is clicked. The OrderItemBean is passed as
 * a Serializable extra under the key "OrderItemBean", and the activity is started from the
 * adapter's context3.
 */
package com.lordelix.adapter.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lordelix.activity.personalCenter.DetailOrderActivity;
import com.lordelix.model.personalCenter.OrderItemBean;

/**
 * 订单详情点击事件
 */
class OrderClickListener implements View.OnClickListener {

    final OrderListAdapter adapter;
    final OrderItemBean bean;

    /**
     * The listener holds the item it was created with, so each bind must make a new listener to
     * match the order the row now shows.
     */
    OrderClickListener(OrderListAdapter orderListAdapter, OrderItemBean item) {
        this.adapter = orderListAdapter;
        this.bean = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context3, DetailOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("OrderItemBean", bean);
        intent.putExtras(bundle);
        adapter.context3.startActivity(intent);
    }
}
