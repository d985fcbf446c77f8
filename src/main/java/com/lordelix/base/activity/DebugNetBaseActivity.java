/*
 * Abstract network-page base that maps load results to views. Completion shows the content view,
 * and a request error shows the error view; both views are inflated from layouts. onCreate starts
 * NetDebugHelper right after the superclass setup. The onDebug hooks and onExtraSetup are left
 * empty for subclasses to override.
 */
package com.lordelix.base.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norvelix.androidbase.activity.NetBaseActivity;
import com.lordelix.R;

import app.ui.NetDebugHelper;

public abstract class DebugNetBaseActivity extends NetBaseActivity{
    public ScrollView scrollView;
    public TextView logTextView;
    /**
     * Holds every appended piece of text, and the text view is always reset to the whole buffer.
     */
    public StringBuilder logBuilder = new StringBuilder();


    public void onExtraSetup(){

    }

    @Override
    public void onRequestStart(){

    }

    @Override
    public void showError(){
        super.showError();
    }

    @Override
    public void onLoadComplete(){
        this.showContent();
    }

    @Override
    public void onRequestError(Throwable ex){
        this.showError();
    }

    @Override
    public View createErrorView()
    {
        return LayoutInflater.from(this).inflate(R.layout.n0,null);
    }

    @Override
    public View createContentView()
    {
        return LayoutInflater.from(this).inflate(R.layout.o0,null);
    }


    @Override
    public void showDefaultMessage()
    {
        show(R.string.Y4);
    }


    private void scrollToBottom(){
        scrollView.fullScroll(View.FOCUS_DOWN);
    }

    // 追加日志文本并滚动到底部
    private void appendLog(String logText){
        logBuilder.append(logText);
        logTextView.setText(logBuilder.toString());
        if(scrollView != null){
            // Scrolling is posted so it runs after the new text has been laid out.
            scrollView.post(() -> scrollToBottom());
        }
    }

    public final void initDebugHelper(){
        NetDebugHelper.init(this);
    }

    public void onDebugEvent(String eventName,String value){

    }

    public void onDebugTag(String tag){

    }

    public void onDebugCode(String tag,int code){

    }

    public void onDebugText(String text){

    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initDebugHelper();
    }
}
