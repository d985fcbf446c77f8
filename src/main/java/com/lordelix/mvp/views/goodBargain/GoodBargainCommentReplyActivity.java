/*
 * Shows one comment with its replies, paged, and lets the user praise replies and post a reply to
 * that comment. onCreate takes topic_id and comment_id from the intent and asks the presenter for
 * page 1; onSuccess keeps mainComment and the reply list from each response, and onLoadComplete
 * fills the header once on the first load, then hands the replies to the FootPager. Praising a
 * reply and posting a reply each go through the presenter with their own subscriber, which is
 * given this activity.
 */
package com.lordelix.mvp.views.goodBargain;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import app.ui.ImageLoader3;
import com.lordelix.base.view.CircleImageView;
import com.lordelix.base.widget.xlistview.FootPager;
import com.lordelix.base.widget.xlistview.XListViewWithOutFoot;
import com.lordelix.listener.impl.ActivityWrapper;
import com.lordelix.mvp.goodBargain.adapter.GoodBargainCommentAdapter;
import com.lordelix.mvp.models.goodBargain.GoodBargainCommentItemBean;
import com.lordelix.mvp.models.goodBargain.GoodBargainCommentListBean;
import com.lordelix.mvp.network.ApiClient;
import com.lordelix.mvp.presenter.goodbargain.GoodBargainPresenter;

import java.util.ArrayList;
import java.util.HashMap;

public class GoodBargainCommentReplyActivity extends GoodBargainBaseActivity {

    GoodBargainCommentItemBean replyTarget;

    EditText inputEdit;
    private TextView sendButton;

    private CommonTitleBar titleBar;

    private CircleImageView headPic;
    private TextView titleText;
    private TextView contentText;
    private TextView addTimeText;
    ImageView shareIcon;
    ImageView praisePic;
    TextView praiseNumText;
    TextView headerTitle;
    private LinearLayout praiseFrame;

    private XListViewWithOutFoot listView;

    GoodBargainPresenter commentPresenter;
    private ApiClient modelProvider;
    String topicId;
    private String commentId;
    GoodBargainCommentListBean replyListBean;

    private ArrayList<GoodBargainCommentItemBean> comments=new ArrayList<>();
    private GoodBargainCommentAdapter replyAdapter;

    private FootPager<GoodBargainCommentItemBean> listLoader;
    private int pageRows=20;//默认20条记录
    private boolean hasMoreData=false;
    private int pageIndex=1;
    /**
     * Taken from each response's comment field and read by onLoadComplete to fill the header.
     */
    GoodBargainCommentItemBean mainComment;
    private boolean firstLoad=true;
    private ImageLoader3 avatarLoader;

    boolean shouldRefresh=true;
    /**
     * Cleared while a praise of the main comment is on its way, so a second tap sends nothing.
     */
    boolean canPraise=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        modelProvider = ApiClient.getInstance();
        commentPresenter = new GoodBargainPresenter(this, modelProvider);

        avatarLoader =new ImageLoader3();
        // Both extras are sent with every page request, and comment_id also becomes the pid of any
        // reply posted here.
        topicId=getIntent().getStringExtra("topic_id");
        commentId=getIntent().getStringExtra("comment_id");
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
        View content= LayoutInflater.from(this).inflate(R.layout.activity_good_bargain_comment_reply, null);
        inputEdit=(EditText)content.findViewById(R.id.input);
        sendButton=(TextView)content.findViewById(R.id.send);
        sendButton.setOnClickListener(new ReplySendClickListener(this));
        headPic=(CircleImageView)content.findViewById(R.id.headPic);
        praisePic=(ImageView)content.findViewById(R.id.praisePic);
        titleText=(TextView)content.findViewById(R.id.title);
        praiseNumText=(TextView)content.findViewById(R.id.praiseNum);
        praiseFrame=(LinearLayout)content.findViewById(R.id.praiseFrame);
        praiseFrame.setOnClickListener(new ReplyPraiseClickListener(this));
        contentText=(TextView)content.findViewById(R.id.content);
        addTimeText=(TextView)content.findViewById(R.id.addTime);
        listView=(XListViewWithOutFoot)content.findViewById(R.id.listView);
        // The loader gets the shared comments list, the list view and pageRows (20), keeping its
        // page size in step with the page_rows sent.
        listLoader=new ReplyListListener(this,this,comments,listView,pageRows);

        replyAdapter=new GoodBargainCommentAdapter(this,comments);
        replyAdapter.setOnPraiseClickListener(new ReplyItemActionListener(this));

        listView.setXListViewListener(listLoader);
        listView.setAdapter(replyAdapter);
        return content;
    }

    @Override
    public void onSuccess(Object result) {
        super.onSuccess(result);
        replyListBean=(GoodBargainCommentListBean)result;
        // mainComment is set from every response, so the header fill in onLoadComplete works
        // even when the first page has no replies.
        if(replyListBean !=null){
            mainComment=replyListBean.comment;
        }
        // A non-empty page points comments at the response's list; an empty one leaves comments
        // and hasMoreData as they were.
        if(replyListBean !=null&& replyListBean.listdata.size()>0){
            hasMoreData=true;
            comments= replyListBean.listdata;
        }
    }

    @Override
    public void onLoadComplete() {
        // The header and reply hint are filled once, from the first response to reach here;
        // firstLoad then stays false, so later pages leave them unchanged. mainComment must be set
        // by then.
        if(firstLoad){
            avatarLoader.displayImage(headPic, mainComment.user_avatar);
            titleText.setText(mainComment.user_name);
            praiseNumText.setText(mainComment.praise);
            contentText.setText(mainComment.content);
            addTimeText.setText(mainComment.add_time);
            inputEdit.setHint("回复："+mainComment.user_name);
            // is_praise "1" shows the red praise icon; any other value, "0" for example, shows the
            // gray one.
            if (mainComment.is_praise.equals("1")) {
                praisePic.setImageResource(R.mipmap.icon_goodbargain_praise_red);
            } else {
                praisePic.setImageResource(R.mipmap.icon_goodbargain_praise_gray);
            }
            firstLoad = false;
        }

        // Page 1 drops the existing rows before the new ones go in; later pages append to them.
        if(pageIndex==1){  listLoader.clearItems();}
        listLoader.onDataLoaded(comments, replyAdapter, replyListBean.page.totalRows, hasMoreData);
    }

    @Override
    public void onRequestError(Throwable e) {
        // A failed load clears hasMoreData and shows the error panel; onReload then requests the
        // stored pageIndex again.
        hasMoreData=false;
        showError();
    }

    @Override
    public void onReload() {
        loadPage(this.pageIndex);
    }

    final void loadPage(int page){
        // pageIndex is updated before sending, so a page-1 request resets the list in
        // onLoadComplete and onReload repeats the same page.
        this.pageIndex=page;
        HashMap<String,String> params=new HashMap<>();
        params.put("page_index", String.valueOf(pageIndex));
        params.put("page_rows", String.valueOf(pageRows));
        params.put("topic_id",topicId);
        params.put("comment_id",commentId);
        commentPresenter.loadGoodBargainReplyList(params);
    }

    void praiseReply(GoodBargainCommentItemBean replyComment){
        HashMap<String,String> params=new HashMap<>();
        params.put("topic_id",topicId);
        // Praising a reply sends that reply's id as comment_id, and the subscriber receives both
        // this activity and the reply bean.
        params.put("comment_id",replyComment.id);
        commentPresenter.submitPraise(params, new GoodBargainPraiseSubscriber(this, replyComment));
    }

    final void submitReply() {
        HashMap<String,String> params=new HashMap<>();
        params.put("topic_id",topicId);
        // The content goes out as typed, without the URL encoding the comment list screen applies.
        params.put("content",inputEdit.getText().toString());
        params.put("type","reply");
        // type is always "reply" and pid is the comment id from the intent, so every post here
        // answers that one comment.
        params.put("pid",commentId);
        commentPresenter.submitComment(params, new GoodBargainCommentReplySubscriber(this));
    }
}
