/*
 * Parses a successful admin-group reply for WriteMessageActivity into a ReplyMessageBean, copies
 * each group into two arrays on the activity, then passes the reply to applyReply.
 */
package com.lordelix.activity.siteMessage;

import com.lordelix.base.api.JsonCallback;
import com.lordelix.base.listener.DialogView;
import com.lordelix.model.myMessage.AdminGroupBean;
import com.lordelix.model.myMessage.ReplyMessageBean;
import com.google.gson.Gson;

class AdminGroupsCallback extends JsonCallback {

    final WriteMessageActivity activity;

    AdminGroupsCallback(WriteMessageActivity activity, DialogView dialog) {
        super(dialog);
        this.activity = activity;
    }

    @Override
    public void successCallBack(String s) {
        Gson gson = new Gson();
        ReplyMessageBean reply = gson.fromJson(s, ReplyMessageBean.class);
        // Both arrays share one size and one index i, so adminGroupIds[k] and adminGroupNames[k]
        // describe the same group; an empty list leaves two empty arrays.
        activity.adminGroupIds = new String[reply.admin_group_list.size()];
        activity.adminGroupNames = new String[reply.admin_group_list.size()];
        int i = 0;
        for (AdminGroupBean adminGroup : reply.admin_group_list) {
            activity.adminGroupIds[i] = adminGroup.group_id;
            activity.adminGroupNames[i] = adminGroup.group_name;
            i++;
        }
        activity.applyReply(reply);
    }
}
