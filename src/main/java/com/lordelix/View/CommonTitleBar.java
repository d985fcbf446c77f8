/*
 * Builds a title bar by inflating one of three layouts chosen by mode, binding its child views
 * into public fields, and hiding each slot whose image id or text is unset. The mode and resource
 * fields come from XML attributes in one constructor, or from the argument and defaults in the
 * other, and both must be set before initLayout reads them. The left, right and third slots send
 * clicks to titleBarListener, which by default calls onBackPressed on an Activity context. In
 * MODE_CUSTOM_BACKGROUND the right slot instead toggles a popup built by MenuPopupAdapter, which
 * dims the window and calls back through the JumpHandler methods. Each setter assumes the current
 * mode bound the view it touches.
 */
package com.lordelix.View;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.model.CommonTitleBarMenuItem;
import com.lordelix.newversion.activity.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.DensityUtil;
import app.ui.GoHomeListener;
import app.ui.JumpHandler;
import app.ui.LoginChecker;
import app.ui.MenuItemClickListener;
import app.ui.MenuPopupAdapter;
import app.ui.TitleBarListener;

/**
 * 通用标题栏
 * 支持四种模式
 * 1.左侧返回。图标或文字+中间标题+右侧按钮
 * 2.左侧返回。图标+中间标题+右侧文字
 * 3.左侧返回。图标+第三个按钮+右侧按钮
 * 4.同模式1，点击右侧按钮弹出菜单
 */
public class CommonTitleBar extends RelativeLayout implements PopupWindow.OnDismissListener, JumpHandler {

    /**
     * 标题栏模式
     */
    public static final int MODE_BASIC = 1;
    /**
     * These constants match the integer mode attribute read in setCustomAttributes and the cases
     * of initLayout's switch; a value outside 1 to 4 matches no case and inflates no layout.
     */
    public static final int MODE_WITH_TEXT = 2;
    public static final int MODE_THREE_ICON = 3;
    public static final int MODE_CUSTOM_BACKGROUND = 4;
    /**
     * Kept for resource and color lookups and for the casts to Activity and LoginChecker made on
     * click and menu callbacks.
     */
    public Context context;
    public LayoutInflater inflater;

    public ImageView leftImage;            //左侧返回按钮
    public ImageView rightImage;           //右侧按钮
    public ImageView thirdImage;           //第三个按钮
    public TextView leftTitleView;             //左侧标题
    public TextView midTitleView;             //中间标题
    public TextView rightTitleView;            //右侧标题
    public TextView rightBtnTextView;          //最右侧按钮文字
    /**
     * A value of 0 hides the left image; in the basic layout it also shows leftTitleView in its
     * place.
     */
    public int leftImageResId;             //左侧返回按钮的图片id
    /**
     * A value of 0 hides the third image in MODE_THREE_ICON.
     */
    public int thirdImageResId = 0;        //第三个按钮的图片id
    /**
     * A value of 0 hides the right image in every layout that has one.
     */
    public int rightImageResId = 0;        //右侧按钮的图片id
    public String leftTitle;               //左侧标题
    public String midTitle;
    public String rightTitle;               //右侧标题
    public int textColor;                  //字体颜色
    public RelativeLayout leftLayout;          //左侧按钮的布局
    public RelativeLayout rightLayout;         //右侧布局
    public RelativeLayout thirdLayout;         //第三个按钮的布局
    public RelativeLayout rightTextLayout;     //最右侧按钮

    /**
     * This is read only during initLayout and setRightTextBtnOnClickListener, so changing it later
     * does not rebuild the layout.
     */
    public int mode;
    public RelativeLayout rootLayout;        //根布局

    public ListView listView;            //菜单列表
    public View placeholderView;
    public PopupWindow popupWindow;      //右上角按钮点击后显示的弹出窗
    public MenuAdapter menuAdapter;       //菜单列表适配器

    /**
     * Shared by MenuAdapter and by each new MenuPopupAdapter, so the popup shows whatever list is
     * referenced at the time it opens.
     */
    public ArrayList<CommonTitleBarMenuItem> menuItems = new ArrayList<>();        //菜单项列表

    /**
     * Set only in MODE_CUSTOM_BACKGROUND; when true, a right-slot click toggles the popup instead
     * of calling onRightClick.
     */
    public boolean showPopupMenu = false;                //是否显示弹出菜单

    /**
     * initLayout replaces this with a back-press default, so a listener given through
     * setTitleBarListener only sticks when set after construction.
     */
    public TitleBarListener titleBarListener;                //标题栏事件监听器
    public GoHomeListener goHomeListener;
    public MenuItemClickListener menuItemClickListener;        // 菜单项点击后的监听回调

    /**
     * Stays null unless setServiceParams is called; it is passed to the popup adapter and to
     * jumpToMyService.
     */
    public HashMap<String, String> serviceParams = null;
    /**
     * 从xml中使用该控件
     */
    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Attributes are read before initLayout because the layout switch and the visibility
        // checks depend on mode and on the resource ids and titles.
        setCustomAttributes(attrs);
        initLayout();
    }

    /**
     * 从Java代码中使用该控件
     */
    public CommonTitleBar(Context context, int mode) {
        super(context);

        this.mode = mode;
        this.context = context;

        inflater = LayoutInflater.from(context);

        // Gives the bar full width and a 48 dp height, converted to pixels for the current screen
        // density.
        setDefaultLayoutParams();
        // Only the left image id gets a default here; the titles stay null, so initLayout hides
        // the middle and right text.
        setDefaults();
        initLayout();

    }

    private void setCustomAttributes(AttributeSet attrs) {
        // Missing image attributes default to 0, which makes initLayout hide those images; missing
        // strings come back null and are treated as empty.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.cf);
        mode = a.getInteger(R.styleable.cn, MODE_BASIC);
        leftImageResId = a.getResourceId(R.styleable.cg, R.mipmap.K7);
        thirdImageResId = a.getResourceId(R.styleable.ci, 0);
        rightImageResId = a.getResourceId(R.styleable.ck, 0);
        leftTitle = a.getString(R.styleable.ch);
        midTitle = a.getString(R.styleable.cj);
        rightTitle = a.getString(R.styleable.cl);
        textColor = a.getColor(R.styleable.cm, context.getResources().getColor(R.color.cd));

        // The TypedArray must be recycled once all values are copied out, since it is pooled by
        // the framework.
        a.recycle();
    }

    public final void setDefaults() {
        leftImageResId = R.mipmap.K7;
    }

    public final void setDefaultLayoutParams() {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(context, 48));
        setLayoutParams(lp);
    }

    public final void initLayout() {


        // The default left action sends a back press only when the context is an Activity; the
        // right and third actions do nothing until a listener is set.
        titleBarListener = new TitleBarListener() {
            @Override
            public void onLeftClick() {

                if (contextOf(CommonTitleBar.this) instanceof Activity) {
                    ((Activity) contextOf(CommonTitleBar.this)).onBackPressed();
                }

            }

            @Override
            public void onRightClick() {

            }

            @Override
            public void onThirdClick() {

            }

        };

        // 四种模式
        switch (mode) {
            // The basic and custom-background modes share one layout and the binding in
            // setTitleView.
            case MODE_BASIC:
                View basicView = LayoutInflater.from(context).inflate(R.layout.D1, null);
                rootLayout = (RelativeLayout) basicView.findViewById(R.id.dl);
                setTitleView(basicView);
                break;

            // This layout binds leftImage, midTitleView and rightTitleView but not rightImage,
            // leftTitleView or rightTextLayout, so setters that use those views need another mode.
            case MODE_WITH_TEXT:
                View twoWordsView = LayoutInflater.from(context).inflate(R.layout.F1, null);
                rootLayout = (RelativeLayout) twoWordsView.findViewById(R.id.dl);

                leftImage = (ImageView) twoWordsView.findViewById(R.id.Zb);
                midTitleView = (TextView) twoWordsView.findViewById(R.id.Ge);
                rightTitleView = (TextView) twoWordsView.findViewById(R.id.Lp);
                leftLayout = (RelativeLayout) twoWordsView.findViewById(R.id.Yv);
                rightLayout = (RelativeLayout) twoWordsView.findViewById(R.id.jw);


                if (leftImageResId != 0) {
                    leftImage.setImageResource(leftImageResId);
                } else {
                    leftImage.setVisibility(GONE);
                }

                if (!TextUtils.isEmpty(midTitle)) {
                    midTitleView.setText(midTitle);
                } else {
                    midTitleView.setVisibility(GONE);
                }

                if (!TextUtils.isEmpty(rightTitle)) {
                    rightTitleView.setText(rightTitle);
                } else {
                    rightTitleView.setVisibility(GONE);
                }


                addView(twoWordsView);
                break;

            // This layout binds three images and no title views, so every title setter needs
            // another mode.
            case MODE_THREE_ICON:
                View threeIconView = LayoutInflater.from(context).inflate(R.layout.E1, null);
                rootLayout = (RelativeLayout) threeIconView.findViewById(R.id.dl);
                leftImage = (ImageView) threeIconView.findViewById(R.id.Zb);
                thirdImage = (ImageView) threeIconView.findViewById(R.id.Fe);
                rightImage = (ImageView) threeIconView.findViewById(R.id.np);
                leftLayout = (RelativeLayout) threeIconView.findViewById(R.id.Yv);
                rightLayout = (RelativeLayout) threeIconView.findViewById(R.id.jw);
                thirdLayout = (RelativeLayout) threeIconView.findViewById(R.id.Ae);

                if (leftImageResId != 0) {
                    leftImage.setImageResource(leftImageResId);
                } else {
                    leftImage.setVisibility(GONE);
                }

                if (thirdImageResId != 0) {
                    thirdImage.setImageResource(thirdImageResId);
                } else {
                    thirdImage.setVisibility(GONE);
                }

                if (rightImageResId != 0) {
                    rightImage.setImageResource(rightImageResId);
                } else {
                    rightImage.setVisibility(GONE);
                }

                addView(threeIconView);
                break;
            case MODE_CUSTOM_BACKGROUND:
                // This is the only mode that routes right-slot clicks to the popup menu.
                showPopupMenu = true;
                View customBackgroundView = LayoutInflater.from(context).inflate(R.layout.D1, null);
                rootLayout = (RelativeLayout) customBackgroundView.findViewById(R.id.dl);
                setTitleView(customBackgroundView);
                break;
        }
        // findViewById returns null when a layout lacks an id, so each slot gets a listener only
        // if it was found; thirdLayout is bound only in MODE_THREE_ICON.
        if (leftLayout != null) {
            leftLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is looked up at click time, so a later setTitleBarListener
                    // takes effect, and a null listener turns the click into a no-op.
                    if (titleBarListenerOf(CommonTitleBar.this) != null) {
                        titleBarListenerOf(CommonTitleBar.this).onLeftClick();
                    }
                }
            });
        }

        if (rightLayout != null) {
            rightLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is read on each click, so a popup-mode bar never reaches
                    // onRightClick.
                    if (isShowPopupMenu(CommonTitleBar.this)) {
                        togglePopupMenuOf(CommonTitleBar.this);
                    } else {
                        if (titleBarListenerOf(CommonTitleBar.this) != null) {
                            titleBarListenerOf(CommonTitleBar.this).onRightClick();
                        }
                    }
                }
            });
        }

        if (thirdLayout != null) {
            thirdLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (titleBarListenerOf(CommonTitleBar.this) != null) {
                        titleBarListenerOf(CommonTitleBar.this).onThirdClick();
                    }

                }
            });
        }

        // 设置默认背景
        rootLayout.setBackgroundResource(R.drawable.A6);
    }

    /**
     * 设置左侧和右侧图片
     */
    public void setLeftAndRightImages(int leftResId, int rightResId) {
        // This needs rightImage, which MODE_WITH_TEXT does not bind.
        leftImage.setVisibility(VISIBLE);
        rightImage.setVisibility(VISIBLE);
        leftImage.setImageResource(leftResId);
        rightImage.setImageResource(rightResId);
    }

    /**
     * Only MODE_THREE_ICON binds thirdImage.
     */
    public void setThreeImages(int leftResId, int rightResId, int thirdResId) {
        leftImage.setVisibility(VISIBLE);
        rightImage.setVisibility(VISIBLE);
        thirdImage.setVisibility(VISIBLE);
        leftImage.setImageResource(leftResId);
        rightImage.setImageResource(rightResId);
        thirdImage.setImageResource(thirdResId);
    }

    /**
     * 设置标题文字及右侧文字
     */
    public void setMiddleAndRightTitle(String midTitle, String rightTitle) {
        // Only MODE_WITH_TEXT binds rightTitleView.
        midTitleView.setVisibility(VISIBLE);
        rightTitleView.setVisibility(VISIBLE);
        midTitleView.setText(midTitle);
        rightTitleView.setText(rightTitle);
    }

    // 菜单项列表的适配器
    public class MenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts menuItems at call time, so the adapter follows the list that setMenuItems
            // installed.
            return menuItems.size();
        }

        @Override
        public Object getItem(int i) {
            return menuItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Positions double as ids, because the items have no id of their own.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // Recycled rows keep their MenuViewHolder in the view tag, so the three lookups run
            // only when a row is first inflated.
            MenuViewHolder holder;
            if (convertView == null) {
                holder = new MenuViewHolder();
                convertView = inflaterOf(CommonTitleBar.this).inflate(R.layout.U1, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.Pk);
                holder.titleText = (TextView) convertView.findViewById(R.id.Hv);
                holder.divider = (TextView) convertView.findViewById(R.id.z0);

                convertView.setTag(holder);

            } else {
                holder = (MenuViewHolder) convertView.getTag();
            }

            // Icon and title are bound on every call, because a recycled row still shows the
            // previous item's data.
            CommonTitleBarMenuItem item = menuItems.get(i);
            holder.icon.setImageResource(item.picId);
            holder.titleText.setText(item.title);

            // 最后一个分割线隐藏
            if (i >= menuItems.size() - 1) {
                // With three items, only position 2 hides its divider; the else branch re-shows
                // the divider on a recycled row that was last before.
                holder.divider.setVisibility(GONE);
            } else {
                holder.divider.setVisibility(VISIBLE);
            }
            return convertView;
        }

        public class MenuViewHolder {
            public ImageView icon;
            public TextView titleText;
            public TextView divider;
        }
    }

    /**
     * 设置背景透明度
     */
    public void setBackgroundDim(float alpha) {
        // Requires the context to be an Activity, otherwise the cast throws. Only the window
        // alpha changes between calls (0.5f on show, 1f on dismiss).
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(params);
    }

    private void setTitleView(View view) {
        // These ids belong to the basic layout, which differs from the other two in the ids used
        // for the left and right images.
        leftImage = (ImageView) view.findViewById(R.id.Zv);
        rightImage = (ImageView) view.findViewById(R.id.Np);
        leftTitleView = (TextView) view.findViewById(R.id.Bc);
        midTitleView = (TextView) view.findViewById(R.id.k2);
        leftLayout = (RelativeLayout) view.findViewById(R.id.Yv);
        rightLayout = (RelativeLayout) view.findViewById(R.id.jw);

        // The left image and the left text never both show. A nonzero id shows the image and hides
        // the text; 0 hides the image and shows the text, which stays blank when leftTitle is
        // empty.
        if (leftImageResId != 0) {
            leftImage.setImageResource(leftImageResId);
            leftTitleView.setVisibility(GONE);
        } else {
            leftImage.setVisibility(GONE);
            leftTitleView.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(leftTitle)) {
                leftTitleView.setText(leftTitle);
            }
        }

        if (rightImageResId != 0) {
            rightImage.setImageResource(rightImageResId);
        } else {
            rightImage.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(midTitle)) {
            midTitleView.setText(midTitle);
        } else {
            midTitleView.setVisibility(GONE);
        }

        // rightTextLayout and rightBtnTextView are bound only here, so setRightBtnText and its
        // related setters work only in the basic and custom-background modes.
        rightTextLayout = (RelativeLayout) view.findViewById(R.id.op);
        rightBtnTextView = (TextView) view.findViewById(R.id.Yo);

        // The inflated tree is added only after every child is configured.
        addView(view);
    }

    /**
     * 左侧标题
     */
    public void setLeftTitle(String text) {
        // leftTitleView exists only in the basic and custom-background modes.
        leftTitleView.setVisibility(VISIBLE);
        leftTitleView.setText(text);
    }

    /**
     * 右侧标题
     */
    public void setRightTitle(String text) {
        // Forces the view visible, since initLayout hid it when no right title was given.
        rightTitleView.setVisibility(VISIBLE);
        rightTitleView.setText(text);
    }

    public void setRightBtnText(String text) {
        rightBtnTextView.setText(text);
    }

    /**
     * 中间标题
     */
    public void setMiddleTitle(String text) {
        midTitleView.setVisibility(VISIBLE);
        midTitleView.setText(text);
    }

    /**
     * This takes a color resource id, not a color value, and resolves it through the context's
     * resources.
     */
    public void setMiddleTitleTextColor(int colorResId) {
        midTitleView.setTextColor(context.getResources().getColor(colorResId));
    }

    public void setLeftImage(int imgResid) {
        leftImage.setVisibility(VISIBLE);
        leftImage.setImageResource(imgResid);
    }


    /**
     * This expects VISIBLE, INVISIBLE or GONE.
     */
    public void setLeftImageVisibility(int visibility) {
        leftImage.setVisibility(visibility);

    }

    public void setRightImage(int imgResid) {
        rightImage.setVisibility(VISIBLE);
        rightImage.setImageResource(imgResid);
    }

    public void setRightImageVisibility(int visibility) {
        rightImage.setVisibility(visibility);
    }

    public void setRightTextBtnVisability(int visability) {
        rightTextLayout.setVisibility(visability);
    }


    /**
     * 设置菜单项的列表数据
     */
    public void setMenuItems(ArrayList<CommonTitleBarMenuItem> menuItems) {
        // The reference is stored as given, so the popup reads this list, including any later
        // changes to it, each time it opens.
        this.menuItems = menuItems;
    }


    public void setLeftTextColor(int colorResId) {
        leftTitleView.setTextColor(context.getResources().getColor(colorResId));
    }

    public void setTitleTextColor(int colorResId) {
        midTitleView.setTextColor(context.getResources().getColor(colorResId));
    }

    public void setRightTextColor(int colorResId) {
        rightTitleView.setTextColor(context.getResources().getColor(colorResId));
    }

    public void setTitleBarListener(TitleBarListener listener) {
        // This replaces the default back-press behaviour entirely; passing null makes the left,
        // right and third clicks do nothing.
        titleBarListener = listener;
    }

    public void setGoHomeMenuItemClickListener(GoHomeListener listener) {
        goHomeListener = listener;
    }

    public void setTitleBarMenuItemClickListener(MenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    public void showRightTitle() {

        rightTitleView.setVisibility(VISIBLE);

    }

    public void hideRightTitle() {
        rightTitleView.setVisibility(GONE);
    }

    public void setRightTextBtnOnClickListener(OnClickListener listener) {
        // In MODE_BASIC this replaces the right-slot listener set in initLayout, so onRightClick
        // stops firing. Other modes attach it to rightTextLayout, which only the custom-background
        // layout binds.
        if (mode == MODE_BASIC) {
            rightLayout.setOnClickListener(listener);
        } else {
            rightTextLayout.setOnClickListener(listener);
        }

    }

    public void setBGColor(int colorId) {
        // This overrides the default background resource that initLayout applied to rootLayout.
        rootLayout.setBackgroundColor(context.getResources().getColor(colorId));
    }

    public void setRightBtnTextColor(int colorId) {
        rightBtnTextView.setTextColor(getResources().getColor(colorId));
    }

    public void setBGPic(int resId) {
        rootLayout.setBackgroundResource(resId);
    }

    public void hideLeftImage() {
        leftImage.setVisibility(GONE);
    }


    /**
     * These static accessors are how the anonymous listeners and the inner adapter reach the bar's
     * fields.
     */
    public static Context contextOf(CommonTitleBar commonTitleBar) {
        return commonTitleBar.context;
    }

    public static LayoutInflater inflaterOf(CommonTitleBar commonTitleBar) {
        return commonTitleBar.inflater;
    }

    public static boolean isShowPopupMenu(CommonTitleBar commonTitleBar) {
        return commonTitleBar.showPopupMenu;
    }

    public static ArrayList menuItemsOf(
            CommonTitleBar commonTitleBar) {
        return commonTitleBar.menuItems;
    }

    public static TitleBarListener titleBarListenerOf(
            CommonTitleBar commonTitleBar) {
        return commonTitleBar.titleBarListener;
    }

    public static PopupWindow popupWindowOf(
            CommonTitleBar commonTitleBar) {
        return commonTitleBar.popupWindow;
    }

    public static void togglePopupMenuOf(
            CommonTitleBar commonTitleBar) {
        commonTitleBar.togglePopupMenu();
    }

    /**
     * 切换弹出窗口的显示状态（显示、隐藏）
     */
    public final void togglePopupMenu() {
        // A second toggle while the popup is shown only dismisses it; dismissal calls onDismiss,
        // which restores the window alpha.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }

        // A new adapter and popup are built on each open, with the current menuItems and
        // serviceParams.
        MenuPopupAdapter popupView = new MenuPopupAdapter(context, this, menuItems, serviceParams);
        // Width is fixed at 150 dp and height wraps the menu content.
        popupWindow = new PopupWindow(popupView, DensityUtil.dipToPx(context, 150), LayoutParams.WRAP_CONTENT);
        popupWindow.update();
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setTouchable(true);
        // Outside touch together with focusable lets a tap outside the popup close it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // The popup opens anchored below the right slot.
        popupWindow.showAsDropDown(rightLayout);
        //设置背景灰色
        this.setBackgroundDim(0.5f);
        popupWindow.setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // An outside touch is consumed here after dismissing the popup, so it does not
                // also reach the views underneath.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindowOf(CommonTitleBar.this).dismiss();
                    return true;
                }
                return false;
            }
        });

        // The bar is its own dismiss listener, so every way of closing the popup undims the
        // window.
        popupWindow.setOnDismissListener(this);
    }

    @Override
    public void onDismiss() {//恢复背景的色段
        this.setBackgroundDim(1f);
    }

    public void setServiceParams(HashMap<String, String> serviceParams) {
        this.serviceParams = serviceParams;
    }

    @Override
    public void onOnlineServiceMenuItemClicked() {
        // This runs from a popup item, so popupWindow exists; the context must implement
        // LoginChecker.
        popupWindow.dismiss();
        ((LoginChecker) context).jumpToMyService(serviceParams);
    }

    @Override
    public void onGoHomeMenuItemClicked() {
        // The home listener is notified before the jump, so it runs while this screen is still
        // current.
        popupWindow.dismiss();
        if (goHomeListener != null) {
            goHomeListener.onGoHome();
        }
        //先返回到首页
        ((LoginChecker) context).jumpActivity(MainActivity.class, false);
    }

    @Override
    public void onMenuItemClicked(int position) {
        // Without a listener the click only closes the popup.
        popupWindow.dismiss();
        if (menuItemClickListener != null) {
            menuItemClickListener.onMenuItemClicked(position);
        }
    }

    public TextView getMidTitle() {
        return midTitleView;
    }
}
