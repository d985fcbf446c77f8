/*
 * Hosts a JavaScript-enabled WebView that loads a local asset page, with a progress bar and a grid
 * used as a share dock. Load progress goes from the WebChromeClient into progressHandler as
 * message codes, and the handler updates the bar on the thread that built it, which is the main
 * thread in onCreate. The same handler builds the dock when it gets code 1011 with a String array
 * of channel names. Any touch on the WebView, or a tap on an icon, hides the dock. A tapped icon
 * also passes its channel name to onShareChannelSelected. A JsBridge object is exposed to page
 * scripts as androidJsInterface.
 */
package com.lordelix.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lordelix.R;
import com.lordelix.base.adapter.BaseListAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class H5SNSActivity extends NetBaseActivity {

    /** Log tag */
    public static final String LOG_TAG = H5SNSActivity.class.getSimpleName();

    private @ViewInject(R.id.webView) WebView webView;
    @ViewInject(R.id.progressBar) ProgressBar progressBar;
    @ViewInject(R.id.shareButtonGridView) GridView shareGridView;
    private ShareDockAdapter shareAdapter;

    Handler progressHandler;
    private String shareChannels = "WEIXIN_CIRCLE,WEIXIN,QQ,QZONE,TENCENT,SINA";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_sns);
        ViewUtils.inject(this);

        // Progress from onProgressChanged runs from 0 to 100, so this max lets msg.what go
        // straight into setProgress.
        this.progressBar.setMax(100);
        this.webView.getSettings().setJavaScriptEnabled(true);

        this.webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(final WebView view, int newProgress) {
                // progressHandler is only assigned further down in onCreate. This works because
                // progress callbacks begin after loadUrl, which runs at the end of onCreate.
                progressHandler.sendEmptyMessage(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });

        this.progressHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (!Thread.currentThread().isInterrupted()) {
                    // 1011 carries a String[] in obj. 0 shows the bar and 100 hides it, and
                    // neither changes its progress. Any other code is a progress value, so 45 sets
                    // the bar to 45.
                    if(msg.what == 1011){
                        String[] shareChannelArray = (String[]) msg.obj;
                        setupShareDock(shareChannelArray);
                    }else if (msg.what == 0) {
                        H5SNSActivity.this.progressBar.setVisibility(View.VISIBLE);
                    } else if (msg.what == 100) {
                        H5SNSActivity.this.progressBar.setVisibility(View.GONE);
                    } else {
                        H5SNSActivity.this.progressBar.setProgress(msg.what);
                    }
                }
                super.handleMessage(msg);
            }
        };

        this.webView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean touchConsumed = false;
                // Returning true swallows the touch that closes the dock, so the page does not
                // react to it too. When the dock is already hidden, the touch reaches the WebView
                // as usual.
                if (H5SNSActivity.this.shareGridView.getVisibility() == View.VISIBLE) {
                    H5SNSActivity.this.shareGridView.setVisibility(View.GONE);
                    touchConsumed = true;
                }
                return touchConsumed;
            }

        });


        // JavaScript接口类的挂载
        this.webView.addJavascriptInterface(new JsBridge(), "androidJsInterface");
        // The bridge is added before this load so that the loaded page can reach
        // androidJsInterface, since added objects appear only on the next page load.
        this.webView.loadUrl("file:///android_asset/localJsInterface.html");

    }

    /**
     * 根据分享平台名称列表显示分享栏
     */
    private void setupShareDock(String[] shareChannelArray) {
        // A null array shows an error and leaves the dock as it was.
        if(shareChannelArray == null){
            show(getResources().getString(R.string.sharePlatfromNamesError));
        }else{
            ArrayList<String> shareChannelList = new ArrayList<>();
            // Names are matched case-insensitively and stored in upper case. Unknown names are
            // dropped and repeats are kept, so {"qq","Sina","foo","QQ"} gives [QQ, SINA, QQ]. An
            // empty result still shows the dock, with no icons.
            for(String shareChannel : shareChannelArray){
                if(shareChannel.equalsIgnoreCase("WEIXIN_CIRCLE")){
                    shareChannelList.add("WEIXIN_CIRCLE");
                }else if(shareChannel.equalsIgnoreCase("WEIXIN")){
                    shareChannelList.add("WEIXIN");
                }else if(shareChannel.equalsIgnoreCase("QQ")){
                    shareChannelList.add("QQ");
                }else if(shareChannel.equalsIgnoreCase("QZONE")){
                    shareChannelList.add("QZONE");
                }else if(shareChannel.equalsIgnoreCase("TENCENT")){
                    shareChannelList.add("TENCENT");
                }else if(shareChannel.equalsIgnoreCase("SINA")){
                    shareChannelList.add("SINA");
                }
            }

            // Each call replaces the adapter, so the dock shows only the latest list.
            this.shareAdapter = new ShareDockAdapter(this, shareChannelList);
            this.shareGridView.setAdapter(this.shareAdapter);
            this.shareGridView.setVisibility(View.VISIBLE);
        }
    }

    private void onShareChannelSelected(String shareChannel) {
    }

    class ShareDockAdapter extends BaseListAdapter {

        private LayoutInflater inflater;

        public ShareDockAdapter(Context context, ArrayList<? extends Object> items) {
            super(context, items);
            this.inflater = LayoutInflater.from(context);
            this.context = context;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A fresh item is inflated on every call and the recycled view is ignored, so nothing
            // from an earlier position carries over.
            view = inflater.inflate(R.layout.item_in_share_dock, null);
            ImageView picView = (ImageView) view.findViewById(R.id.pic);
            // Items are the upper-case names built by setupShareDock, so the cast to String holds.
            final String shareChannel = (String) items.get(position);

            // The icon is picked by channel name, and several channels share a resource.
            if(shareChannel.equalsIgnoreCase("WEIXIN_CIRCLE")){
                picView.setImageResource(R.mipmap.ic_launcher);
            }else if(shareChannel.equalsIgnoreCase("WEIXIN")){
                picView.setImageResource(R.mipmap.icon_scan);
            }else if (shareChannel.equalsIgnoreCase("QQ")){
                picView.setImageResource(R.mipmap.icon_login_name);
            }else if(shareChannel.equalsIgnoreCase("QZONE")){
                picView.setImageResource(R.mipmap.ic_launcher);
            }else if (shareChannel.equalsIgnoreCase("TENCENT")){
                picView.setImageResource(R.mipmap.icon_login_name);
            }else if(shareChannel.equalsIgnoreCase("SINA")){
                picView.setImageResource(R.mipmap.ic_launcher);
            }

            picView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any tap on a dock icon closes the dock before the choice is handed on.
                    if (shareGridView.getVisibility() == View.VISIBLE) {
                        shareGridView.setVisibility(View.GONE);
                    }
                    onShareChannelSelected(shareChannel);
                }
            });
            return view;
        }
    }

    // JavaScript接口类
    class JsBridge {
    }
}
