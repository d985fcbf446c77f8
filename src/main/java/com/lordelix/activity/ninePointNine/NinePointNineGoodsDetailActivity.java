/*
 * Shows a goods detail screen built from a collapsing toolbar and a single-column staggered
 * RecyclerView. onCreate installs the toolbar as the support action bar, with a custom back icon
 * handled by BackClickListener. The title is hidden while the toolbar is expanded and shown in
 * white once it collapses. The list is then filled through RandomHeightAdapter. The collect button
 * only calls show with a fixed string.
 */
package com.lordelix.activity.ninePointNine;

import android.graphics.Color;
import android.os.Bundle;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import com.lordelix.R;
import com.lordelix.adapter.ninepointnine.RandomHeightAdapter;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 瀑布流 单列显示
 */
public class NinePointNineGoodsDetailActivity extends NetBaseAppCompatActivity {
    public static final String TAG = NinePointNineGoodsDetailActivity.class.getSimpleName();
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nine_point_nine_goods_detail);
        ViewUtils.inject(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.mipmap.base_actionbar_left_btn);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));

        CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
        toolbarLayout.setExpandedTitleColor(Color.TRANSPARENT);
        toolbarLayout.setCollapsedTitleTextColor(Color.WHITE);

        // The list is looked up again after injection. With a span count of 1, the staggered
        // manager lays items out as one vertical column.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The loop runs once, so the adapter receives a single entry, the integer 0.
        List<Integer> resIds = new ArrayList<Integer>();
        for (int i = 0; i < 1; i++) {
            resIds.add(i);
        }
        recyclerView.setAdapter(new RandomHeightAdapter(this, resIds));


    }
    @OnClick(R.id.collect)
    public void click(View view) {
        show("aaaaaaaaaaaaa");
    }
}
