/*
 * Full-screen activity with no system title. It appends a CommonTitleBar, built with 2 as its
 * second argument, to the content layout. The bar gets middle and right titles and a menu icon on
 * the left, and its events go to TitleBarTestListener.
 */
package com.lordelix.activity.books;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.base.activity.NetBaseActivity;

public class CustomtitleBarActivity extends NetBaseActivity {

    private CommonTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, since Android does not accept
        // window features once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_customtitle_bar);
        setupTitleBar();

    }


    public void setupTitleBar(){
        LinearLayout linearLayout=(LinearLayout) findViewById(R.id.content);
        titleBar=new CommonTitleBar(this, 2);
        titleBar.setMiddleAndRightTitle("你来我往","进入");
        titleBar.setLeftImage(R.mipmap.icon_the_actionbar_meun);
        // addView appends the bar after any children the content layout already holds.
        linearLayout.addView(titleBar);
        titleBar.setTitleBarListener(new TitleBarTestListener(this));
    }



}
