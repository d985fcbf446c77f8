/*
 * Shows one topic's comments page by page and lets the user post, reply to, praise and report
 * them. onCreate reads the topic id and requests page 1 through the presenter; onSuccess stores
 * the response, and onLoadComplete hands it to the FootPager, clearing old rows first on page 1.
 * Item actions from the adapter arrive in onResult as a DialogOptionBean whose title picks the
 * action, with the touched comment and views kept in shared fields. Every request carries the
 * topic id, and a report ends in a short notice dialog with a delayed task posted after it.
 */
package com.lordelix.mvp.views.goodBargain;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.base.listener.ResultCallback;
import com.lordelix.base.model.DialogOptionBean;
import com.lordelix.base.util.DebugLog;
import com.lordelix.base.widget.xlistview.FootPager;
import com.lordelix.base.widget.xlistview.XListViewWithOutFoot;
import com.lordelix.listener.impl.ActivityWrapper;
import com.lordelix.mvp.goodBargain.adapter.CommentAdapter;
import com.lordelix.mvp.models.goodBargain.GoodBargainCommentItemBean;
import com.lordelix.mvp.models.goodBargain.GoodBargainCommentListBean;
import com.lordelix.mvp.network.ApiClient;
import com.lordelix.mvp.presenter.goodbargain.GoodBargainPresenter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class GoodBargainCommentListActivity extends GoodBargainBaseActivity implements ResultCallback {

    EditText inputEdit;
    private TextView sendButton;

    private CommonTitleBar titleBar;

    private XListViewWithOutFoot listView;
    private LinearLayout emptyLayout;

    private ArrayList<GoodBargainCommentItemBean> comments=new ArrayList<>();
    CommentAdapter commentAdapter;

    private ApiClient modelProvider;

    private String topicId;
    /**
     * Page size sent as page_rows and also given to the list loader; pages are 1-based, and page 1
     * is the one that resets the list.
     */
    private int pageRows=10;
    /**
     * Set true once any page comes back non-empty and cleared only by a failed request; an empty
     * page leaves it as it was.
     */
    private boolean hasMoreData=false;
    private int pageIndex=1;

    boolean firstLoad=true;
    FootPager<GoodBargainCommentItemBean> listLoader;
    GoodBargainCommentListBean commentListBean;
    AlertDialog reportDialog;
    Handler handler=new Handler();
    Runnable dismissReportRunnable=new DismissReportTask(this);
    TextView praiseText;
    ImageView praiseIcon;
    /**
     * Set by each onResult branch to the comment the chosen action targets.
     */
    GoodBargainCommentItemBean actionComment;
    private GoodBargainPresenter commentPresenter;

    public static String commentReplySuccessAction="comment_reply_or_send_success";
    GoodBargainCommentItemBean pendingComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The topic id arrives as the "id" extra and is sent as topic_id with every request below;
        // a missing extra puts null into each parameter map.
        topicId=getIntent().getStringExtra("id");
        modelProvider = ApiClient.getInstance();
        commentPresenter = new GoodBargainPresenter(this, modelProvider);
        loadPage(pageIndex);
    }

    @Override
    public View createCustomTitleView() {
        titleBar=new CommonTitleBar(this,CommonTitleBar.MODE_BASIC);
        titleBar.setBGColor(R.color.color3E3E3E);
        titleBar.setMiddleTitle(getResources().getString(R.string.goodbargainCommentList));

        titleBar.setLeftImage(R.mipmap.base_actionbar_left_btn);

        titleBar.setTitleBarListener(new ActivityWrapper(this));
        return titleBar;
    }

    @Override
    public View createContentView() {
        View content= LayoutInflater.from(this).inflate(R.layout.activity_good_bargain_comment_list, null);
        emptyLayout=(LinearLayout)content.findViewById(R.id.emptyView);
        inputEdit=(EditText)content.findViewById(R.id.input);
        sendButton=(TextView)content.findViewById(R.id.send);
        sendButton.setOnClickListener(new SendClickListener(this));
        listView=(XListViewWithOutFoot)content.findViewById(R.id.listView);
        // The loader shares the comments list and the list view, and gets pageRows so its paging
        // counts match the page_rows sent to the server.
        listLoader=new CommentListListener(this,this,comments,listView,pageRows);

        // The adapter is given this activity as its ResultCallback; onResult below expects a
        // DialogOptionBean from it.
        commentAdapter =new CommentAdapter(this,comments,this);
        commentAdapter.setListener(new CommentItemActionListener(this));
        listView.setXListViewListener(listLoader);
        listView.setXListViewListener(listLoader);
        listView.setAdapter(commentAdapter);
        return content;
    }

    @Override
    public void onSuccess(Object result) {
        super.onSuccess(result);
        commentListBean =(GoodBargainCommentListBean) result;
        // A non-empty page points the comments field at the response's list rather than copying
        // into it; an empty page clears whatever list the field holds at that moment.
        if(commentListBean.listdata!=null&&commentListBean.listdata.size()>0){
            hasMoreData=true;
            comments=commentListBean.listdata;
        }else {
            comments.clear();
        }
    }

    @Override
    public void onLoadComplete() {
        // Page 1 is a fresh load or a reload of the first page, so existing rows are dropped
        // before the new ones are added; later pages append.
        if(pageIndex==1){  listLoader.clearItems();}
        // commentListBean must already hold this response from onSuccess, since its page info
        // supplies totalRows alongside hasMoreData.
        listLoader.onDataLoaded(comments, commentAdapter, commentListBean.page.totalRows, hasMoreData);
        // The empty layout is attached after the data, and a ListView shows its empty view only
        // while the adapter has no rows.
        listView.setEmptyView(emptyLayout);
    }

    @Override
    public void onRequestError(Throwable e) {
        // This is the only place hasMoreData goes back to false.
        hasMoreData=false;
        showError();
    }

    @Override
    public void onReload() {
        // Retries whichever page was last requested, since loadPage stores pageIndex before
        // sending.
        loadPage(this.pageIndex);
    }

    void loadPage(int page){
        // The requested page is stored first, so onLoadComplete and onReload both see the page in
        // flight.
        this.pageIndex=page;
        HashMap<String,String> params=new HashMap<>();
        params.put("page_index", String.valueOf(pageIndex));
        params.put("page_rows", String.valueOf(pageRows));
        params.put("topic_id",topicId);
        commentPresenter.loadGoodBargainCommentList(params);
    }

    void sendReply(GoodBargainCommentItemBean replyComment){
        HashMap<String,String> params=new HashMap<>();
        params.put("topic_id",topicId);
        try {
            DebugLog.error(TAG,"&&&&&&&&&&&&comment content="+inputEdit.getText().toString());
            // The typed text is URL-encoded as UTF-8; every Java platform must support UTF-8, so
            // the catch branch is not expected to run, and if it did the map would have no content
            // entry.
            params.put("content", URLEncoder.encode(inputEdit.getText().toString(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // A reply sends type "reply" with the target's id as pid; a top-level comment sends type
        // "self" with an empty pid, and the callback then receives a null comment.
        if(replyComment!=null){
            params.put("type","reply");
            params.put("pid",replyComment.id);

        }else{
            params.put("type","self");
            params.put("pid","");
        }
        commentPresenter.submitComment(params, new ReplySubmitCallback(this, replyComment));
    }

    /**
     * Reporting sends only topic_id and comment_id, and the outcome goes to ReportCallback with
     * this activity.
     */
    private void reportComment(GoodBargainCommentItemBean comment){
        HashMap<String,String> params=new HashMap<>();
        params.put("topic_id",topicId);
        params.put("comment_id",comment.id);
        commentPresenter.submitReport(params, new ReportCallback(this));
    }

    /**
     * Praise and cancel-praise both come through here with the same parameters; the callback also
     * gets the comment itself.
     */
    void praiseComment(GoodBargainCommentItemBean comment){
        HashMap<String,String> params=new HashMap<>();
        params.put("topic_id",topicId);
        params.put("comment_id",comment.id);
        commentPresenter.submitPraise(params, new PraiseCallback(this, comment));
    }

    @Override
    public void onResult(Object result) {
        DialogOptionBean dob=(DialogOptionBean)result;
        // Titles are matched against string resources, so the adapter's DialogOptionBean titles
        // must come from the same resources; a title matching none of the four branches does
        // nothing.
        if(dob.title.equals(getResources().getString(R.string.cancelPraise))){
            actionComment=(GoodBargainCommentItemBean)dob.object;
            // The icon and text views of the tapped row are kept in fields so code holding this
            // activity can reach them after the praise request.
            praiseIcon=(ImageView) dob.view;
            praiseText=dob.txt;
            praiseComment(actionComment);
        }else if(dob.title.equals(getResources().getString(R.string.praise))){
            actionComment=(GoodBargainCommentItemBean)dob.object;
            praiseIcon=(ImageView) dob.view;
            praiseText=dob.txt;
            praiseComment(actionComment);
        }else if(dob.title.equals(getResources().getString(R.string.reply))) {
            // Reply does not send anything yet: it only stores the target, names it in the hint
            // and brings up the keyboard, and sending happens later from the input.
            actionComment=(GoodBargainCommentItemBean)dob.object;
            inputEdit.setHint("回复："+actionComment.user_name);
            inputEdit.requestFocus();
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput shows the keyboard when it is hidden, but would hide it if it were
            // already up.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }else if(dob.title.equals(getResources().getString(R.string.whistleBlowing))) {
            actionComment=(GoodBargainCommentItemBean)dob.object;
            reportComment(actionComment);
        }
    }

    final void showReportedNotice() {
        View reportView= LayoutInflater.from(this).inflate(R.layout.goodbargain_comment_report,null);
        reportDialog=new AlertDialog.Builder(this).create();
        reportDialog.setView(reportView);
        reportDialog.show();
        // The width is changed after show(), set to 500 raw pixels rather than dp.
        WindowManager.LayoutParams p = reportDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = 500;
        reportDialog.getWindow().setAttributes(p);     //设置生效
        // dismissReportRunnable is one shared task, posted to run 1000 ms after the notice
        // appears.
        handler.postDelayed(dismissReportRunnable,1000);
    }
}
