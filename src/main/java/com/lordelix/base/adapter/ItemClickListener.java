/*
 * Passes the item at the position fixed when the row was bound to the adapter's ResultCallback,
 * and does nothing when no callback was given.
 */
package com.lordelix.base.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final BottomButtonsAdapter adapter;
    final int position;

    ItemClickListener(BottomButtonsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onResult(adapter.items.get(position));
        }
    }
}
