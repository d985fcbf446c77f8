/*
 * Builds a shared activity frame with a title container, a toolbar, a title text and a body area.
 * Subclasses supply an optional custom title view and a body view. onCreate runs a fixed order of
 * steps: inflate the frame and look up its views, set up the toolbar and title, ask for the custom
 * title, set up the title bar, then create and attach the body. One Toast instance is reused for
 * all messages and is cancelled when the user goes back.
 */
package com.norvelix.androidbase.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lordelix.R;

import app.ui.ActivityController;

public abstract class BaseActivity extends AppCompatActivity implements ActivityController {
    /**
     * Read inside onCreate, so it must be set before super.onCreate. When true, titleView shows
     * the title; when false, the toolbar shows it and titleView is hidden.
     */
    public boolean showTitleView = true;

    public View customTitleView = null;
    public View bodyView = null;

    public RelativeLayout bodyLayout;
    public LinearLayout linearContainer;
    public Toolbar toolbar = null;
    public Toast toast;
    public TextView titleView;
    public String title = "";

    @Override
    public Toast getToast() {
        // Created lazily with empty text; show() reuses this same instance.
        if (toast == null) {
            toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        }
        return toast;
    }

    public void hideToolbar() {
        // Works only after onCreate has looked up both views.
        linearContainer.setVisibility(View.GONE);
        toolbar.setVisibility(View.GONE);
    }

    public final void addBodyView() {
        if (bodyView != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            bodyLayout.addView(bodyView, layoutParams);
        }
    }


    public final void setupTitleBar() {
        // A custom title hides the toolbar and goes into the container instead. Without one, the
        // toolbar becomes the support action bar.
        if (customTitleView != null) {
            toolbar.setVisibility(View.GONE);
            linearContainer.addView(customTitleView);
        } else {
            setSupportActionBar(toolbar);
        }
    }

    @Override
    public final <E extends View> E getView(int id) {
        // The return type is inferred from the caller's assignment, so no cast is written; a
        // mismatched view type fails with ClassCastException at the call site.
        return findViewById(id);
    }


    @Override
    public void onBackPressed() {
        // The toast is cancelled first so a pending message does not linger after leaving.
        cancelToast();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.u);
        this.linearContainer = getView(R.id.Mv);
        this.bodyLayout = getView(R.id.v2);
        this.toolbar = getView(R.id.e0);
        this.titleView = getView(R.id.xw);

        toolbar.setNavigationIcon(R.mipmap.a);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        toolbar.setOnCreateContextMenuListener(this);

        if (this.showTitleView) {
            // title is read only here, so changing it after onCreate has no effect on either view.
            titleView.setText(title);
        } else {
            toolbar.setTitle(title);
            titleView.setVisibility(View.GONE);
        }

        // Must run before setupTitleBar, which picks the title bar based on this value.
        this.customTitleView = this.createCustomTitleView();

        getOverflowMenu();
        setupTitleBar();
        // Only in this case has the toolbar been installed as the action bar. Turning off its own
        // title keeps the title from showing twice next to titleView.
        if (this.showTitleView && this.customTitleView == null)
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The body is created last and fills bodyLayout when it is not null.
        this.bodyView = this.createBodyView();
        addBodyView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.a, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }
        // Returns true for every item, so all menu selections count as handled here.
        return true;
    }

    @Override
    public void jumpActivity(Class<? extends Activity> targetActivity, boolean needLogin) {

    }

    @Override
    public void jumpActivity(Class<? extends Activity> targetActivity, Bundle bundle, boolean needLogin) {

    }

    @Override
    public void jumpActivityForResult(Class<? extends Activity> targetActivity, int requestCode, boolean needLogin) {

    }

    @Override
    public void jumpActivityForResult(Class<? extends Activity> targetActivity, Bundle bundle, int requestCode, boolean needLogin) {

    }

    @Override
    public void jumpActivity(Class<? extends Activity> targetActivity, int flags, boolean needLogin) {

    }

    @Override
    public void jumpActivity(Class<? extends Activity> targetActivity, Bundle bundle, int flags, boolean needLogin) {

    }

    /**
     * Empty hook, called in onCreate just before setupTitleBar.
     */
    public void getOverflowMenu() {
    }


    public boolean isLogined(final Context cxt) {
        return true;
    }

    /**
     * Returning null keeps the toolbar as the action bar.
     */
    public abstract View createCustomTitleView();

    /**
     * Returning null leaves the body area empty.
     */
    public abstract View createBodyView();


    @Override
    public void show(int stringId) {
        show(getResources().getString(stringId));
    }

    @Override
    public void show(String msg) {
        // The first call creates a long toast with the message. Later calls reuse it with short
        // duration, so one message replaces another rather than queuing. If getToast created the
        // toast first, even the first message is short.
        if (this.toast == null) {
            this.toast = Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_LONG);
        } else {
            this.toast.setText(msg);
            this.toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    @Override
    public void cancelToast() {
        if (this.toast != null) {
            this.toast.cancel();
        }
    }
}
