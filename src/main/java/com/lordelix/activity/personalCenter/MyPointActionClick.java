/*
 * A click builds a HotPic with only link_type set to "invite_reward" and lets HotPicJumper open
 * the matching page with its defaults.
 */
package com.lordelix.activity.personalCenter;

import android.view.View;

import com.lordelix.model.HotPic;

import app.ui.HotPicJumper;

/**
 * Opens the invite-friends page, another way to earn points.
 */
class MyPointActionClick implements View.OnClickListener {

    final MyPointActivity activity;

    MyPointActionClick(MyPointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        HotPic hotPic = new HotPic();
        hotPic.link_type = "invite_reward";
        HotPicJumper.jumpWithDefaults(activity, hotPic);
    }
}
