/*
 * Splits the body into three switchable areas for loading, content and error, plus two fallback
 * tip texts. Subclasses fill these areas through createLoadingView, createErrorView and
 * createContentView. createBodyView inflates the areas during BaseActivity.onCreate; this class's
 * onCreate then fills them and runs checkLogin, which is a network check. The show methods switch
 * which area is visible, and tapping the error area calls onReload.
 */
package com.norvelix.androidbase.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordelix.R;

import app.ui.NetworkStateView;
import app.ui.NetworkUtils;

public abstract class NetBaseActivity extends BaseActivity implements NetworkStateView {
    public RelativeLayout loadingLayout;
    public RelativeLayout contentLayout;
    public RelativeLayout errorLayout;
    public TextView errorTipView;
    public TextView contentTipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass onCreate calls createBodyView below, so the area fields are set before
        // the code that follows uses them.
        super.onCreate(savedInstanceState);
        View errorView = this.createErrorView();
        if (errorView != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            errorLayout.addView(errorView, layoutParams);
        } else {
            // Without a custom error view, the built-in error tip text is shown instead.
            errorTipView.setVisibility(View.VISIBLE);
        }

        View loadView = this.createLoadingView();
        if (loadView != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // A null loading view leaves the loading area empty, with no fallback text.
            loadingLayout.addView(loadView, layoutParams);
        }

        View contentView = this.createContentView();
        if (contentView != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            contentLayout.addView(contentView, layoutParams);
        } else {
            // Without a content view, the content tip text is shown instead.
            contentTipView.setVisibility(View.VISIBLE);
        }

        // When the check fails, onCheckFailed is called once, during creation.
        if (!checkLogin()) {
            onCheckFailed();
        }


    }

    public abstract View createLoadingView();

    public abstract View createErrorView();

    public abstract View createContentView();

    @Override
    public void showLoading(Object data) {
        // After each of the three show methods, exactly one area is visible and the other two are
        // gone.
        contentLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean checkLogin() {
        // Passes only when NetworkUtils reports an available network.
        return NetworkUtils.isNetworkAvailable(this);
    }

    @Override
    public void showError() {
        contentLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public View createBodyView() {
        View view = LayoutInflater.from(this).inflate(R.layout.T3, null);
        this.errorLayout = view.findViewById(R.id.V);
        this.contentLayout = view.findViewById(R.id.R);
        this.loadingLayout = view.findViewById(R.id.U);
        this.contentTipView = view.findViewById(R.id.T);
        this.errorTipView = view.findViewById(R.id.S);
        // Tapping anywhere in the error area calls onReload, so the error view can act as a retry
        // button.
        this.errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReload();
            }
        });
        return view;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the loading area after the superclass has handled the back press.
        loadingLayout.removeAllViews();
    }
}
