/*
 * Handles a choice in the group list: which indexes adminGroupNames, that name goes into
 * typeNameView, and which is kept in selectedIndex.
 */
package com.lordelix.activity.siteMessage;

import android.content.DialogInterface;

class TypeSelectListener implements DialogInterface.OnClickListener {

    final WriteMessageActivity activity;

    TypeSelectListener(WriteMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.typeNameView.setText(activity.adminGroupNames[which]);
        activity.selectedIndex = which;
    }
}
