/*
 * Handles a tap in the place list dialog by passing the tapped PlaceItemBean to the InputListener
 * as "id:title".
 */
package com.lordelix.base.util;

import android.content.DialogInterface;

import com.lordelix.model.PlaceItemBean;

import java.util.ArrayList;

final class PlaceSelectListener implements DialogInterface.OnClickListener{
    final DialogUtils.InputListener listener;
    final ArrayList places;
    PlaceSelectListener(DialogUtils.InputListener listener, ArrayList places){
        this.listener = listener;
        this.places = places;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes the same list the titles came from; for example, id 7 and title "A" give
        // "7:A".
        listener.onInput(((PlaceItemBean) places.get(which)).id+":"+((PlaceItemBean) places.get(which)).title);
    }
}
