/*
 * Parses the notice response as a JSON array of strings and shows the entries in the activity's
 * notice text, one per line.
 */
package com.lordelix.activity.taobaoRebate;

import com.lordelix.base.api.JsonCallback;
import com.lordelix.base.listener.DialogView;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

class SearchNoticeCallback extends JsonCallback {

    final GoodsSearchActivity activity;

    SearchNoticeCallback(GoodsSearchActivity activity, DialogView dialogView) {
        super(dialogView);
        this.activity = activity;
    }

    @Override
    public void successCallBack(String json) {
        // The token subclass keeps the full ArrayList<String> type for Gson. Each entry gets a
        // trailing newline, so ["a","b"] shows a, b and an empty last line.
        Type resultType = new StringListTypeToken(this).getType();
        ArrayList<String> list = new Gson().fromJson(json, resultType);
        StringBuffer buffer = new StringBuffer();
        for (String s : list) {
            buffer.append(s + "\n");
        }
        activity.noticeText.setText(buffer.toString());
    }
}
