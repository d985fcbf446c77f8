package com.lordelix.mvp.views.goodBargain;

/**
 * Closes the "reported" notice a second after it was shown.
 */
class DismissReportTask implements Runnable {
    final GoodBargainCommentListActivity activity;

    DismissReportTask(GoodBargainCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.reportDialog != null && activity.reportDialog.isShowing() && !activity.isFinishing()) {
            activity.reportDialog.dismiss();
        }
    }
}
