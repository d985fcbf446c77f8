/*
 * Shows search results for a keyword across the same category tabs as the landing page. onCreate
 * reads the category list, the starting category code and the keyword from the launching intent.
 * It then builds one goods-list fragment per category, with the keyword in its arguments, and
 * opens the tab whose code matches. Later searches from the edit box do not rebuild pages:
 * doSearch hands the new keyword to every existing fragment through refreshWithParams. The
 * "catList" extra has to be present, since onCreate loops over it without a null check.
 */
package com.lordelix.newversion.activity.billionssubsidies;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.lordelix.R;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.fragment.BaseFragment;
import com.lordelix.base.view.BaseViewPager;
import com.lordelix.newversion.fragment.BillionsOfSubsidiesGoodsListFragment;
import com.lordelix.newversion.model.billionssubsidies.BillionsOfSubsidiesPageBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import app.ui.DensityUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.lordelix.base.adapter.BaseFragmentAdapter;
import app.ui.ToastUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import app.ui.StatusBarUtil;

public class BillionsOfSubsidiesSearchActivity extends NetBaseAppCompatActivity {
    /**
     * Category list taken from the intent. Its order sets both the fragment order and the tab
     * order.
     */
    public List<BillionsOfSubsidiesPageBean.Tag> tagList;
    public String currentTypeId;
    public String keyword;

    public ArrayList<BaseFragment> fragments;
    public EditText searchEdit;//搜索输入框
    public ImageView clearButton;//清空输入框文本按钮

    public MagicIndicator magicIndicator;
    public BaseViewPager viewPager;
    public BaseFragmentAdapter pagerAdapter;
    public FragmentManager fragmentManager;

    /**
     * Any editor action runs doSearch, and returning true consumes the event.
     */
    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        doSearch();
        return true;
    }

    /**
     * Empty input shows a toast and stops. Otherwise every fragment gets its own new map holding
     * only the keyword, so all tabs refresh with the same search.
     */
    public final void doSearch() {
        if (TextUtils.isEmpty(searchEdit.getText().toString())) {
            ToastUtil.showToast("请输入想搜索的商品的关键字");
            return;
        }
        hideSoftKeyboard();
        for (BaseFragment fragment : fragments) {
            if (fragment instanceof BillionsOfSubsidiesGoodsListFragment) {
                HashMap<String, String> params = new HashMap<>();
                params.put("keyword", searchEdit.getText().toString());
                ((BillionsOfSubsidiesGoodsListFragment) fragment).refreshWithParams(params);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billions_of_subsidies_search);
        StatusBarUtil.applyTransparentStatusBar(this);

        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        searchEdit = (EditText) findViewById(R.id.search_edit);
        clearButton = (ImageView) findViewById(R.id.clear);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                clearButton.setVisibility(!TextUtils.isEmpty(searchEdit.getText().toString()) ? View.VISIBLE : View.GONE);
            }
        });
        searchEdit.setOnEditorActionListener((v, actionId, event) -> onSearchEditorAction(v, actionId, event));
        clearButton.setOnClickListener(v -> {
            searchEdit.setText("");
            clearButton.setVisibility(View.GONE);
        });
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewPager = (BaseViewPager) findViewById(R.id.view_pager);

        // Unchecked cast of the serialized list that the landing page sends under "catList".
        tagList = (List<BillionsOfSubsidiesPageBean.Tag>) getIntent().getSerializableExtra("catList");
        currentTypeId = getIntent().getStringExtra("currentTypeId");
        keyword = getIntent().getStringExtra("keyword");
        // Pre-filling the box also fires afterTextChanged, so the clear button appears for a
        // passed-in keyword.
        if (!TextUtils.isEmpty(keyword)) {
            searchEdit.setText(keyword);
        }

        fragments = new ArrayList<>();
        fragmentManager = getSupportFragmentManager();

        viewPager.setCanScroll(true);

        // Each fragment gets its category code under "id" and the starting keyword under
        // "keyWord".
        for (BillionsOfSubsidiesPageBean.Tag tag : tagList) {
            BillionsOfSubsidiesGoodsListFragment fragment = new BillionsOfSubsidiesGoodsListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("id", tag.code);
            bundle.putString("keyWord",keyword);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        // The adapter is created after the loop, so it sees every fragment.
        pagerAdapter = new BaseFragmentAdapter(fragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Equals the fragment count because both come from tagList.
                return tagList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ColorTransitionPagerTitleView commonPagerTitleView = new ColorTransitionPagerTitleView(context);
                commonPagerTitleView.setNormalColor(Color.parseColor("#333333"));
                commonPagerTitleView.setSelectedColor(Color.parseColor("#FF2740"));
                commonPagerTitleView.setText(tagList.get(index).title);
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Index is the tab's position, which matches the fragment position in the
                        // pager.
                        viewPager.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineWidth(DensityUtil.dipToPx(BillionsOfSubsidiesSearchActivity.this, 36.0F));
                indicator.setLineHeight(DensityUtil.dipToPx(BillionsOfSubsidiesSearchActivity.this, 2.0F));
                indicator.setColors(Color.parseColor("#FF2740"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Keeps tab selection and indicator in step with pager swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);


        // Opens the first tab whose code equals currentTypeId. For codes [a, b, c] with
        // currentTypeId b, item 1 is selected. With no match, or a null currentTypeId, the pager
        // stays on item 0.
        for(int i = 0 ; i < tagList.size() ; i++){
            if(tagList.get(i).code.equals(currentTypeId)){
                viewPager.setCurrentItem(i);
                break;
            }
        }
    }
}
