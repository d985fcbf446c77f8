package com.lordelix.newversion.activity;

import android.os.Bundle;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.newversion.fragment.MallDetailGoodsListFragment;

/**
 * A shop platform's recommended goods (navigation item "shop_recommend"): a title bar over the
 * goods list of MallDetailGoodsListFragment, which loads shop_recommend_goods for the extras
 * "type" (the shop type, e.g. "pinduoduo") and "id".
 */
public class MallDetailWithGoodsListActivity extends NetBaseAppCompatActivity {

    public CommonTitleBar titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.P5);
        titleBar = (CommonTitleBar) findViewById(R.id.Lv);

        if (savedInstanceState == null) {
            MallDetailGoodsListFragment fragment = new MallDetailGoodsListFragment();
            Bundle args = new Bundle();
            args.putString("type", getIntent().getStringExtra("type"));
            args.putString("id", getIntent().getStringExtra("id"));
            fragment.setArguments(args);
            // alone on this screen (no pager), the lazy list is visible from the start
            fragment.setUserVisibleHint(true);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }
    }
}
