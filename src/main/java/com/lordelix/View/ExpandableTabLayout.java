/*
 * Shows a header strip with a tab bar and a check box that expands a popup grid listing every
 * type, and keeps both in step with an optional ViewPager. bindViewPager stores the type beans,
 * builds a text or image view for each tab, and wires tab and page listeners. Those listeners
 * restyle tabs, move the pager and forward events to the caller's listeners. Checking the box
 * shows the grid below anchorView and swaps the tab bar for the title. Picking an item or
 * unchecking starts an animated dismissal whose dismiss listener restores the tab bar, while the
 * beans' selected flags are the shared state the grid reads and the page listener and grid clicks
 * rewrite.
 */
package com.lordelix.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lordelix.R;
import com.lordelix.newversion.model.CustomTablayoutTabTypeBean;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import app.ui.AnimationUtils;
import com.lordelix.base.adapter.BaseListAdapter;
import app.ui.DensityUtil;
import app.ui.ImageLoader3;

public class ExpandableTabLayout extends RelativeLayout implements CompoundButton.OnCheckedChangeListener {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public CheckBox expandCheckBox;
    public View anchorView, separatorView;
    public RelativeLayout headerLayout;
    public TextView titleView;
    public String title;
    public int titleTextColor;
    /**
     * Told whether the grid is open on every check box change, after the popup has been shown or
     * its dismissal has started.
     */
    public AllTypesShowStatusListener statusChangeListener;
    /**
     * Caller's tab listener; the listener installed in bindViewPager forwards each tab callback to
     * it after doing its own restyling.
     */
    public TabLayout.OnTabSelectedListener tabSelectedListener;
    /**
     * Style values filled by setDefaultValues and then optionally overridden from XML; the text
     * colors style the tabs, the item colors style the grid cells.
     */
    public int normalTextColor, selectedTextColor, indicatorColor, separatorColor, anchorBackgroundColor, backgroundColor, checkBoxBackgroundRes, selectedItemTextColor, unselectedItemTextColor, popupBackgroundColor;
    public Drawable selectedBackground, normalBackground;
    /**
     * The same list object passed to bindViewPager; index i describes tab i and grid cell i.
     */
    public ArrayList<CustomTablayoutTabTypeBean> typeBeans;
    /**
     * Built on the first showTypePopup and reused afterwards, so its grid adapter keeps the list
     * that was bound at that moment.
     */
    public PopupWindow typePopup;
    public TypeChangeListener typeChangeListener;
    public Context context;
    public boolean showBadge=false;
    /**
     * Position of the tab that was last unselected, written in onTabUnselected and compared in
     * onTabReselected; it starts at 0.
     */
    public int selectedPosition;

    /**
     * Unlike the attribute constructor, this one also sets its own size: full parent width and 42
     * dp tall.
     */
    public ExpandableTabLayout(Context context) {
        super(context);
        this.context = context;
        initLayoutParams();
        setDefaultValues();
        initView();
    }

    public ExpandableTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Defaults must come first, because initAttributes keeps them wherever an attribute is
        // missing and initView then applies whatever both left.
        setDefaultValues();
        initAttributes(attrs);
        initView();
    }

    public final void initLayoutParams() {
        // Height of 42 dp, converted to pixels through DensityUtil.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(context, 42.0F));
        setLayoutParams(params);
    }

    /**
     * Reads the XML attributes. A background resource of 0 or a null drawable keeps the value from
     * setDefaultValues. The two item text colors are never read from attributes. An absent
     * titleTextColor or popupBackgroundColor gets the same color as in setDefaultValues.
     */
    public final void initAttributes(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.bo);
        normalTextColor = typedArray.getColor(R.styleable.bz, context.getResources().getColor(android.R.color.holo_blue_dark));
        selectedTextColor = typedArray.getColor(R.styleable.ca, context.getResources().getColor(android.R.color.holo_blue_bright));
        indicatorColor = typedArray.getColor(R.styleable.bv, context.getResources().getColor(android.R.color.holo_blue_bright));
        separatorColor = typedArray.getColor(R.styleable.bt, context.getResources().getColor(android.R.color.darker_gray));
        anchorBackgroundColor = typedArray.getColor(R.styleable.bs, context.getResources().getColor(android.R.color.darker_gray));
        backgroundColor = typedArray.getColor(R.styleable.bu, context.getResources().getColor(android.R.color.white));
        showBadge=typedArray.getBoolean(R.styleable.bw, false);
        int checkboxBackground = typedArray.getResourceId(R.styleable.bx, 0);
        if (checkboxBackground != 0) {
            checkBoxBackgroundRes = checkboxBackground;
        }
        title = typedArray.getString(R.styleable.bq);
        titleTextColor = typedArray.getColor(R.styleable.br, context.getResources().getColor(android.R.color.holo_blue_dark));
        Drawable selectedDrawable = typedArray.getDrawable(R.styleable.cb);
        if (selectedDrawable != null) {
            selectedBackground = selectedDrawable;
        }
        Drawable normalDrawable = typedArray.getDrawable(R.styleable.cc);
        if (normalDrawable != null) {
            normalBackground = normalDrawable;
        }
        popupBackgroundColor = typedArray.getColor(R.styleable.bp, context.getResources().getColor(R.color.az));
        // Returns the TypedArray to the system pool; nothing may be read from it after this.
        typedArray.recycle();
    }

    /**
     * Gives every style field a value, so a view made in code without attributes still has
     * complete styling.
     */
    public final void setDefaultValues() {
        normalTextColor = context.getResources().getColor(android.R.color.holo_blue_dark);
        selectedTextColor = context.getResources().getColor(android.R.color.holo_blue_bright);
        anchorBackgroundColor = context.getResources().getColor(android.R.color.darker_gray);
        separatorColor = context.getResources().getColor(android.R.color.darker_gray);
        indicatorColor = context.getResources().getColor(android.R.color.holo_blue_bright);
        backgroundColor = context.getResources().getColor(android.R.color.white);
        checkBoxBackgroundRes = R.drawable.dn;
        selectedBackground = context.getResources().getDrawable(R.drawable.D1);
        normalBackground = context.getResources().getDrawable(R.drawable.M1);
        unselectedItemTextColor = context.getResources().getColor(R.color.s);
        selectedItemTextColor = context.getResources().getColor(R.color.az);
        popupBackgroundColor = context.getResources().getColor(R.color.az);
        titleTextColor = context.getResources().getColor(android.R.color.holo_blue_dark);
        showBadge=false;
    }

    public final void initView() {
        // Inflated without a parent and then added as the only child, so the inflater does not
        // apply the layout root's own size params.
        View inflatedView = LayoutInflater.from(this.context).inflate(R.layout.v0, null);
        headerLayout = inflatedView.findViewById(R.id.U3);
        tabLayout = inflatedView.findViewById(R.id.T3);
        titleView = inflatedView.findViewById(R.id.P3);
        expandCheckBox = inflatedView.findViewById(R.id.Q3);
        // Registered before styling so every later check change, whether from the user or from the
        // popup's dismiss listener, runs onCheckedChanged.
        expandCheckBox.setOnCheckedChangeListener(this);
        // Skips a zero id, which setBackgroundResource would treat as removing the background.
        if (checkBoxBackgroundRes != 0) {
            expandCheckBox.setBackgroundResource(checkBoxBackgroundRes);
        }
        separatorView = inflatedView.findViewById(R.id.S3);
        anchorView = inflatedView.findViewById(R.id.R3);
        applyStyles();
        addView(inflatedView);
    }

    /**
     * Pushes the style fields onto the inflated children. The title text is only replaced when one
     * was given; otherwise the layout's own text stays.
     */
    public final void applyStyles() {
        tabLayout.setSelectedTabIndicatorColor(indicatorColor);
        tabLayout.setTabTextColors(normalTextColor, selectedTextColor);
        headerLayout.setBackgroundColor(backgroundColor);
        separatorView.setBackgroundColor(separatorColor);
        anchorView.setBackgroundColor(anchorBackgroundColor);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        titleView.setTextColor(titleTextColor);
    }

    /**
     * Replaces each tab's content with an inflated custom view, but only when the tab count equals
     * the bean count; for example, 4 tabs and 3 beans leave every tab untouched. The update
     * methods below read the text, image and badge views out of these custom views.
     */
    public void setupTabViews() {
        if (tabLayout != null && typeBeans!=null && tabLayout.getTabCount() == typeBeans.size()) {
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (null != tab) {
                    View customTabView = LayoutInflater.from(context).inflate(R.layout.G2, null);
                    TextView tab_content_tv = customTabView.findViewById(R.id.vu);
                    ImageView tab_content_img = customTabView.findViewById(R.id.e9);
                    // The badge is shown only on the first tab, the one bindViewPager marks as
                    // selected.
                    if(showBadge && i==0){
                        customTabView.findViewById(R.id.U9).setVisibility(VISIBLE);
                    }

                    //如果文本样式是图片
                    if (!TextUtils.isEmpty(typeBeans.get(i).type_format) && !typeBeans.get(i).type_format.equals("text")) {
                        tab_content_tv.setVisibility(GONE);
                        tab_content_img.setVisibility(VISIBLE);
                        if (typeBeans.get(i).selected) {
                            //被选中加载选中的图标
                            new ImageLoader3().displayImage(tab_content_img, typeBeans.get(i).type_select_img);
                        } else {
                            new ImageLoader3().displayImage(tab_content_img, typeBeans.get(i).type_normal_img);
                        }
                    } else {   //如果文本样式是文字
                        tab_content_tv.setVisibility(VISIBLE);
                        tab_content_img.setVisibility(GONE);
                        tab_content_tv.setText(typeBeans.get(i).type_name);
                        // Text tabs are colored by position rather than by the selected flag: tab
                        // 0 starts in the selected color and every other tab in the normal one.
                        if (i == 0) {
                            tab_content_tv.setTextColor(selectedTextColor);
                        } else {
                            tab_content_tv.setTextColor(normalTextColor);
                        }
                    }
                    tab.setCustomView(customTabView);
                }

            }
        }
    }

    /**
     * Restyles a tab as selected using the bean at position: image tabs load that bean's selected
     * image, while text tabs take the given color and, when showBadge is set, show the badge.
     * Expects the tab to carry the custom view from setupTabViews.
     */
    public void updateSelectedTabView(TabLayout.Tab tab, int selectedTextColor, ArrayList<CustomTablayoutTabTypeBean> tabTypeBeans, int position) {
        if (null == tab) return;
        if (null == context) return;
        //如果文本样式是图片
        if (!TextUtils.isEmpty(tabTypeBeans.get(position).type_format) && !tabTypeBeans.get(position).type_format.equals("text")) {
            //更新成选中的图片
            ImageView tab_content_img = tab.getCustomView().findViewById(R.id.e9);
            new ImageLoader3().displayImage(tab_content_img, tabTypeBeans.get(position).type_select_img);
        } else {
            TextView tab_content_tv = tab.getCustomView().findViewById(R.id.vu);
            tab_content_tv.setTextColor(selectedTextColor);
            if(showBadge){
                tab.getCustomView().findViewById(R.id.U9).setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * Mirror of updateSelectedTabView: image tabs load the normal image and text tabs take the
     * normal color. The badge is made INVISIBLE rather than GONE, so the tab keeps its layout
     * size.
     */
    public void updateUnselectedTabView(TabLayout.Tab tab, int normalTextColor, ArrayList<CustomTablayoutTabTypeBean> tabTypeBeans, int position) {
        if (null == tab) return;
        if (null == context) return;
        //如果文本样式是图片
        if (!TextUtils.isEmpty(tabTypeBeans.get(position).type_format) && !tabTypeBeans.get(position).type_format.equals("text")) {
            //更新成未选中的图片
            ImageView tab_content_img = tab.getCustomView().findViewById(R.id.e9);
            new ImageLoader3().displayImage(tab_content_img, tabTypeBeans.get(position).type_normal_img);
        } else {
            TextView tab_content_tv = tab.getCustomView().findViewById(R.id.vu);
            tab_content_tv.setTextColor(normalTextColor);
            if(showBadge){
                tab.getCustomView().findViewById(R.id.U9).setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Reports whether the type grid is open (true) or closed (false).
     */
    public interface AllTypesShowStatusListener {
        void onStatusChanged(boolean isAllTypesOpen);
    }

    /**
     * Receives the bean for a type chosen either from the grid or from the tab bar.
     */
    public interface TypeChangeListener{
        void onTypeSelected(CustomTablayoutTabTypeBean typeBean);
    }

    /**
     * Static accessors that take the instance as an argument; the adapter and the anonymous
     * listeners below read and write state through them. getTypeBeans returns a raw list, so
     * callers cast its elements.
     */
    public static TextView getTitleView(ExpandableTabLayout outer) {
        return outer.titleView;
    }

    public static CheckBox getExpandCheckBox(ExpandableTabLayout outer) {
        return outer.expandCheckBox;
    }

    public static TabLayout.OnTabSelectedListener getTabSelectedListener(ExpandableTabLayout outer) {
        return outer.tabSelectedListener;
    }

    public static TypeChangeListener getTypeChangeListener(ExpandableTabLayout outer) {
        return outer.typeChangeListener;
    }

    public static TabLayout getTabLayout(ExpandableTabLayout outer) {
        return outer.tabLayout;
    }

    public static ArrayList getTypeBeans(ExpandableTabLayout outer) {
        return outer.typeBeans;
    }

    public static int getNormalTextColor(ExpandableTabLayout outer) {
        return outer.normalTextColor;
    }

    public static int getSelectedTextColor(ExpandableTabLayout outer) {
        return outer.selectedTextColor;
    }

    public static Drawable getNormalBackground(ExpandableTabLayout outer) {
        return outer.normalBackground;
    }

    public static Drawable getSelectedBackground(ExpandableTabLayout outer) {
        return outer.selectedBackground;
    }

    public static int getSelectedItemTextColor(ExpandableTabLayout outer) {
        return outer.selectedItemTextColor;
    }

    public static int getUnselectedItemTextColor(ExpandableTabLayout outer) {
        return outer.unselectedItemTextColor;
    }

    public static ViewPager getViewPager(ExpandableTabLayout outer) {
        return outer.viewPager;
    }

    public static PopupWindow getTypePopup(ExpandableTabLayout outer) {
        return outer.typePopup;
    }

    public static int getSelectedPosition(ExpandableTabLayout outer) {
        return outer.selectedPosition;
    }

    public static void setSelectedPosition(ExpandableTabLayout outer,int position) {
        outer.selectedPosition=position;
    }
    public void setAllTypesShowStatusChangeListener(AllTypesShowStatusListener listener) {
        this.statusChangeListener = listener;
    }

    /**
     * The check box and its separator are always hidden or shown together.
     */
    public void setAllTypeShowButtonVisable(boolean visable) {
        expandCheckBox.setVisibility(visable ? VISIBLE : GONE);
        separatorView.setVisibility(visable ? VISIBLE : GONE);
    }

    public void setOnTabSelectedListener(TabLayout.OnTabSelectedListener listener) {
        this.tabSelectedListener = listener;
    }
    public void setOnTypeChangeListener(TypeChangeListener listener){
        this.typeChangeListener=listener;
    }

    /**
     * Grid adapter for the popup: one text cell per bean, styled by that bean's selected flag,
     * where a click makes that bean the only selected one.
     */
    public class TypeTabAdapter extends BaseListAdapter {

        public LayoutInflater inflater;

        public TypeTabAdapter(Context context, ArrayList<? extends Object> items) {
            super(context, items);
            this.inflater = LayoutInflater.from(context);
        }

        public static ArrayList getItems(TypeTabAdapter outer) {
            return outer.items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Standard holder reuse: a row is inflated only when no recycled view is given, and
            // the holder travels in the view's tag.
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.Q2, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CustomTablayoutTabTypeBean type = (CustomTablayoutTabTypeBean) items.get(position);
            // Only the plain text cell is used; the icon and image views are looked up but left as
            // the layout has them.
            holder.textView.setVisibility(VISIBLE);
            holder.textContainer.setVisibility(GONE);
            holder.textView.setText(type.type_name);
            // Background and text color both follow the flag, using the drawables and item colors
            // from setDefaultValues or XML.
            if (type.selected) {
                holder.textView.setBackgroundDrawable(getSelectedBackground(ExpandableTabLayout.this));
                holder.textView.setTextColor(getSelectedItemTextColor(ExpandableTabLayout.this));
            } else {
                holder.textView.setBackgroundDrawable(getNormalBackground(ExpandableTabLayout.this));
                holder.textView.setTextColor(getUnselectedItemTextColor(ExpandableTabLayout.this));
            }
            // A new listener is attached on every bind, so it captures the current position and
            // bean.
            holder.textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears every flag first so exactly one bean ends up selected, then redraws
                    // the grid.
                    for (Object data : getItems(TypeTabAdapter.this)) {
                        ((CustomTablayoutTabTypeBean) data).selected = false;
                    }
                    type.selected = true;
                    notifyDataSetChanged();
                    // The pager move is skipped when no pager is bound; the click still reports
                    // the type and closes the popup.
                    if(getViewPager(ExpandableTabLayout.this)!=null){
                        getViewPager(ExpandableTabLayout.this).setCurrentItem(position);
                    }
                    if(getTypeChangeListener(ExpandableTabLayout.this)!=null)
                        getTypeChangeListener(ExpandableTabLayout.this).onTypeSelected(type);
                    dismissTypePopup();
                }
            });
            return convertView;
        }

        public class ViewHolder {
            public ImageView iconView, imageView;
            public TextView textView;
            public LinearLayout textContainer;

            public ViewHolder(View itemView) {
                textView = itemView.findViewById(R.id.Hv);
                textContainer = itemView.findViewById(R.id.qw);
                imageView = itemView.findViewById(R.id.pw);
                iconView = itemView.findViewById(R.id.Qu);
            }
        }
    }

    /**
     * Negative height of the popup content, set on the first show and reused by both the show and
     * hide animations; it is 0 until then.
     */
    public int popupOffset;

    /**
     * The first call builds a screen-wide popup holding the type grid, measures its content to
     * derive popupOffset, shows it below anchorView and installs a dismiss listener. Later calls
     * only reshow it and replay the show animation. Any exception is caught and printed, so
     * onCheckedChanged still goes on to hide the tab bar.
     */
    public final void showTypePopup() {
        try {
            if (typePopup == null) {
                final View contentView = LayoutInflater.from(context).inflate(R.layout.M0, null);
                contentView.setBackgroundColor(popupBackgroundColor);
                GridView gridView = contentView.findViewById(R.id.vx);
                gridView.setAdapter(new TypeTabAdapter(context, typeBeans));
                typePopup = new PopupWindow(contentView, DensityUtil.getDisplayMetrics(context).widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
                typePopup.setBackgroundDrawable(new BitmapDrawable());
                typePopup.update();
                typePopup.setTouchable(true);
                // Not focusable, so focus and keys stay with the activity window while the grid is
                // open.
                typePopup.setFocusable(false);
                // Measured before showing; for example, content 300 px tall gives a popupOffset of
                // -300, which is passed to the show animation.
                final int height = DensityUtil.measureHeight(contentView);
                typePopup.showAsDropDown(anchorView);
                popupOffset = -height;
                typePopup.getContentView().startAnimation(AnimationUtils.createShowAnimation(context, popupOffset));
                // Runs after any dismissal. Unchecking the box re-enters onCheckedChanged, whose
                // dismissTypePopup does nothing because the popup is no longer showing, and the
                // status listener is then told the grid is closed.
                typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        getExpandCheckBox(ExpandableTabLayout.this).setChecked(false);
                        getTitleView(ExpandableTabLayout.this).setVisibility(GONE);
                        getTabLayout(ExpandableTabLayout.this).setVisibility(VISIBLE);
                    }
                });
            } else {
                typePopup.showAsDropDown(anchorView);
                typePopup.setFocusable(false);
                typePopup.getContentView().startAnimation(AnimationUtils.createShowAnimation(context, popupOffset));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking shows the grid and swaps the tab bar for the title. Unchecking only starts the
        // dismissal; the tab bar comes back from the popup's dismiss listener.
        if (isChecked) {
            showTypePopup();
            titleView.setVisibility(VISIBLE);
            tabLayout.setVisibility(GONE);
        } else {
            dismissTypePopup();
        }
        if (statusChangeListener != null) {
            statusChangeListener.onStatusChanged(isChecked);
        }
    }

    /**
     * Does nothing unless the popup is showing. The hide animation starts first and the real
     * dismiss is posted 300 ms later so the animation can play; the dismiss listener then resets
     * the check box and views.
     */
    public void dismissTypePopup() {
        if (typePopup != null && typePopup.isShowing()) {
            typePopup.getContentView().startAnimation(AnimationUtils.createHideAnimation(context, popupOffset));
            typePopup.getContentView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getTypePopup(ExpandableTabLayout.this).dismiss();
                }
            }, 300);
        }
    }

    /**
     * Needs a non-empty bean list, since the first bean is marked selected. setupWithViewPager
     * runs before setupTabViews because it rebuilds the tabs from the pager's adapter, and custom
     * views apply only when the resulting tab count equals the bean count.
     */
    public void bindViewPager(ViewPager viewPager, final ArrayList<CustomTablayoutTabTypeBean> tabTypeBeans) {
        this.typeBeans=tabTypeBeans;
        this.viewPager=viewPager;
        if(tabLayout!=null) {
            tabTypeBeans.get(0).selected=true;
            if(this.viewPager!=null)
            tabLayout.setupWithViewPager(viewPager);
            setupTabViews();
            // Replaces any listener previously set through this method; the callbacks below drive
            // the pager and restyling, then forward to the caller's listener.
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Order on selection: move the pager, restyle the tab, forward to the caller,
                    // then report the bean at the tab's position.
                    if(getViewPager(ExpandableTabLayout.this)!=null)
                    getViewPager(ExpandableTabLayout.this).setCurrentItem(tab.getPosition());
                    updateSelectedTabView(tab, getSelectedTextColor(ExpandableTabLayout.this), getTypeBeans(ExpandableTabLayout.this), tab.getPosition());
                    if(getTabSelectedListener(ExpandableTabLayout.this)!=null)
                    getTabSelectedListener(ExpandableTabLayout.this).onTabSelected(tab);
                    if(getTypeChangeListener(ExpandableTabLayout.this)!=null){
                        getTypeChangeListener(ExpandableTabLayout.this).onTypeSelected((CustomTablayoutTabTypeBean) getTypeBeans(ExpandableTabLayout.this).get(tab.getPosition()));
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    updateUnselectedTabView(tab, getNormalTextColor(ExpandableTabLayout.this), getTypeBeans(ExpandableTabLayout.this), tab.getPosition());
                    if(getTabSelectedListener(ExpandableTabLayout.this)!=null)
                    getTabSelectedListener(ExpandableTabLayout.this).onTabUnselected(tab);
                    // Stores the position being left; for example, moving from tab 0 to tab 2
                    // stores 0.
                    setSelectedPosition(ExpandableTabLayout.this,tab.getPosition());
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    updateSelectedTabView(tab, getSelectedTextColor(ExpandableTabLayout.this), getTypeBeans(ExpandableTabLayout.this), tab.getPosition());
                    if(getTabSelectedListener(ExpandableTabLayout.this)!=null)
                    getTabSelectedListener(ExpandableTabLayout.this).onTabReselected(tab);
                    // The type is reported again unless the reselected tab is the one last
                    // unselected. After moving from 0 to 2, reselecting 2 compares 0 with 2 and
                    // reports it; before any switch, reselecting tab 0 compares 0 with 0 and
                    // reports nothing.
                    if(getSelectedPosition(ExpandableTabLayout.this)!=tab.getPosition() && getTypeChangeListener(ExpandableTabLayout.this)!=null){
                        getTypeChangeListener(ExpandableTabLayout.this).onTypeSelected((CustomTablayoutTabTypeBean) getTypeBeans(ExpandableTabLayout.this).get(tab.getPosition()));
                    }
                }
            });
            if(viewPager!=null) {
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {

                        // Keeps the selected flags in step with the pager, so swipes are reflected
                        // when the grid next draws its cells.
                        for (Object data : getTypeBeans(ExpandableTabLayout.this)) {
                            ((CustomTablayoutTabTypeBean) data).selected = false;
                        }
                        ((CustomTablayoutTabTypeBean) getTypeBeans(ExpandableTabLayout.this).get(i)).selected = true;

                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
            }
        }
    }
}
