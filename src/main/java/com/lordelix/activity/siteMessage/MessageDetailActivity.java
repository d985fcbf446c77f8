/*
 * Shows one site message whose id comes from the "id" intent extra. The message is fetched from
 * the message_show endpoint, and its title, sender and HTML body are filled in. A broadcast then
 * tells listeners the message was read. The title bar's right button asks for confirmation and
 * posts message_delete, after which a deletion broadcast is sent and the screen closes. The reply
 * button opens WriteMessageActivity with request code 10020, and an OK result sends a refresh
 * broadcast and closes this screen as well. detailBean is only set after a successful load, and
 * renderDetail reads it without a null check.
 */
package com.lordelix.activity.siteMessage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.activity.CustomWebViewActivity;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.util.AppUtils;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.model.myMessage.MyMessageDetailBean;
import com.google.gson.Gson;

import java.util.HashMap;

import app.ui.HtmlLoader;
import app.ui.HttpHelper;
import app.ui.JsBridge;
import app.ui.NetRequestCallback;
import app.ui.StatusBarUtil;
import app.ui.TitleBarListener;

public class MessageDetailActivity extends NetBaseAppCompatActivity {

    public static final String TAG = "MessageDetailActivity";

    public String messageId;

    public boolean fromReceiveBox = false;

    public CommonTitleBar titleBar;

    public TextView titleText;

    public TextView fromNameText;

    public WebView contentWebView;

    public LinearLayout replyLayout;

    public TextView replyButton;

    public MyMessageDetailBean detailBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // fromReceiveBox chooses the delete "type" sent to the server and is passed on to the
        // reply screen.
        messageId = getIntent().getStringExtra("id");
        fromReceiveBox = getIntent().getBooleanExtra("fromReceiveBox", false);

        // With no id, the screen shows a message and finishes before the layout is inflated, so
        // none of the view fields are assigned on this path.
        if (TextUtils.isEmpty(messageId)) {
            show(getString(R.string.z0));
            // the framework requires super.onCreate before leaving onCreate
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bu);

        StatusBarUtil.applyTransparentStatusBar(this);
        titleBar = findViewById(R.id.Lv);
        titleText = findViewById(R.id.if__2);
        fromNameText = findViewById(R.id.hf);
        contentWebView = findViewById(R.id.u2);
        replyLayout = findViewById(R.id.Ao);
        replyButton = findViewById(R.id.yo);
        titleBar.setMiddleTitle(getIntent().getStringExtra("title"));
        titleBar.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onRightClick() {
                showDeleteDialog();
            }

            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onThirdClick() {

            }
        });

        // Any URL the page navigates to opens in CustomWebViewActivity instead. Returning true
        // stops the WebView from loading it in place.
        contentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                jumpActivity(CustomWebViewActivity.class, bundle, false);
                return true;
            }
        });
        // Script in the message body can run and can reach JsBridge through the name
        // "AppJsInterface".
        contentWebView.getSettings().setJavaScriptEnabled(true);
        contentWebView.setBackgroundColor(Color.WHITE);
        AppUtils.appendUserAgent(contentWebView, this);
        contentWebView.addJavascriptInterface(new JsBridge(this, null), "AppJsInterface");

        // The views are all bound before the asynchronous load starts, so renderDetail can fill
        // them whenever the response arrives.
        loadData();
        replyButton.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            // This id is the one the write screen sends as reply_id, and fromMessageCenter lets it
            // pick the reply heading. Request code 10020 is matched in onActivityResult below.
            bundle.putSerializable("id", messageId);
            bundle.putBoolean("fromReceiveBox", fromReceiveBox);
            bundle.putBoolean("fromMessageCenter", true);
            jumpActivityForResult(WriteMessageActivity.class, bundle, 10020, true);
        });
    }

    /**
     * Posts message_id and, only on the success callback, parses the JSON into detailBean before
     * rendering. Nothing here handles a failed request.
     */
    public final void loadData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("message_id", messageId);

        HttpHelper.post(
                this,
                Constant.getMemberServiceUrl() + "message_show",
                new NetRequestCallback(this) {
                    @Override
                    public void successCallBack(String json) {
                        detailBean = new Gson().fromJson(json, MyMessageDetailBean.class);
                        renderDetail();
                    }
                },
                params
        );
    }

    public final void renderDetail() {
        titleText.setText(detailBean.title);
        // The sender line is a resource prefix joined directly with from_name.
        fromNameText.setText(getResources().getString(R.string.y4) + detailBean.from_name);
        contentWebView.getSettings().setDefaultTextEncodingName("UTF -8");
        HtmlLoader.loadHtml(contentWebView, detailBean.content);
        // The reply area is made visible only when can_reply is exactly 1. Any other value leaves
        // it as the layout defines it.
        if (detailBean.can_reply == 1) {
            replyLayout.setVisibility(View.VISIBLE);
        }
        // The read notice is sent only after a successful load and render, not when the screen
        // merely opens.
        markAsRead();
    }

    /**
     * Broadcasts the message id so other screens can react to the message being read.
     */
    public final void markAsRead() {
        Intent intent = new Intent("com.lordelix.action.ACTION_MESSAGE_READED");
        intent.putExtra("id", messageId);
        sendBroadcast(intent);
    }

    public final void showDeleteDialog() {
        if (!TextUtils.isEmpty(messageId)) {
            // The first callback is empty, so that button only dismisses the dialog. The second
            // callback starts the delete.
            DialogHelper.showIconDialogTwoButtons(
                    R.mipmap.o1,
                    getResources().getString(R.string.df),
                    getResources().getString(R.string.cj),
                    getResources().getString(R.string.dp),
                    this,
                    new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {

                        }
                    },
                    new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                            deleteMessage();
                        }
                    }
            );
        } else {
            show(R.string.z0);
        }
    }


    public final void deleteMessage() {
        HashMap<String, String> params = new HashMap<>();
        params.put("message_id", messageId);
        // Type 1 targets the received box and 2 the sent box, the same codes MessagesActivity uses
        // for its two tabs.
        if (fromReceiveBox) {
            params.put("type", "1");
        } else {
            params.put("type", "2");
        }

        HttpHelper.post(
                this,
                Constant.getMemberServiceUrl() + "message_delete",
                new NetRequestCallback(this) {
                    @Override
                    public void successCallBack(String json) {
                        // On success the deletion broadcast carries the id, a toast is shown, and
                        // the screen is left through onBackPressed.
                        Intent intent = new Intent("com.lordelix.action.ACTION_DELETE_MESSAGE");
                        intent.putExtra("id", messageId);
                        sendBroadcast(intent);
                        show(getString(R.string.o0));
                        onBackPressed();
                    }
                },
                params
        );
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful send from the reply screen, which sets RESULT_OK, triggers the refresh
        // broadcast and also closes this detail screen.
        if ((requestCode == 10020)  && resultCode == Activity.RESULT_OK) {
            sendBroadcast(new Intent("com.lordelix.action.ACTION_REFRESH_MESSAGE_BOX_DATA"));
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
