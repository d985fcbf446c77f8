/*
 * Screen where a member edits a postal address: a postcode, a street address and a province, city
 * and district chosen through cascading pickers. onCreate inflates the layout and lets content
 * draw under a transparent status bar. loadData then fetches the member record with its province
 * list, and bindMemberInfo copies both into the form. Picking a province or city fetches the next
 * level through loadSubRegions, which preselects the first entry and reopens the next picker, so
 * selection walks province, city, district in order. Five text fields share one TextWatcher that
 * keeps submitEnabled and the button style in step, and submitAddress posts the ids and text, then
 * closes the screen.
 */
package com.lordelix.activity.personalCenter;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.model.PlaceItemBean;
import com.lordelix.model.personalCenter.MemberInfoBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import app.ui.DensityUtil;
import app.ui.HttpHelper;
import app.ui.JsonCallback;
import app.ui.StatusBarUtil;

/**
 * 我的地址
 */
public class AddressActivity extends NetBaseAppCompatActivity implements TextWatcher {

    public CommonTitleBar titleBar;

    public EditText postcodeEdit, addressEdit;

    public LinearLayout provinceLayout, cityLayout, districtLayout;

    public TextView provinceText, cityText, districtText, submitButton;

    /**
     * Set by loadData from the member_edit response and null until that call succeeds, so
     * bindMemberInfo must not run before it.
     */
    public MemberInfoBean memberInfo;  //会员中心数据

    /**
     * Province options taken from memberInfo.province_list; the province row ignores clicks while
     * this is null.
     */
    public ArrayList<PlaceItemBean> provinceList;  //存放省份

    /**
     * Replaced every time a province is picked and read by the city picker.
     */
    public ArrayList<PlaceItemBean> cityList;  //存放城市

    /**
     * Replaced every time a city is picked and read by the district picker.
     */
    public ArrayList<PlaceItemBean> districtList; //存放区县

    /**
     * Ids of the chosen regions, taken from the part before the colon in a picked item. provinceId
     * and cityId also serve as the pid when fetching the next level, and all three are posted on
     * submit.
     */
    public String provinceId, cityId, districtId;  //行政区域

    /**
     * Gate read by the submit click. bindMemberInfo sets it when all five stored values are
     * present, and onTextChanged recomputes it on every edit.
     */
    public boolean submitEnabled = false;

    public static String TAG = "AddressActivity";
    
    // 调试模式标志位（默认关闭）和跟踪模式标志位（默认开启）
    public static final boolean DEBUG_ENABLED = false;
    /**
     * Both are compile-time constants, so the DEBUG_ENABLED log branches never run while
     * TRACE_ENABLED keeps every trace helper active.
     */
    public static final boolean TRACE_ENABLED = true;
    
    /**
     * 修复状态栏遮挡：启用 LAYOUT_FULLSCREEN 时，
     * 若 TitleBar 顶部 padding 小于状态栏高度，则补足为状态栏高度
     */
    public final void adjustTitleBarPadding() {
        try {
            View decorView = getWindow().getDecorView();
            if (decorView == null) return;

            // 启用 layout fullscreen 标志时，内容会延伸到状态栏下方
            boolean isLayoutFullscreen = (decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;

            // Acts only when the layout-fullscreen flag is set, which onCreate does, because only
            // then is content drawn under the status bar.
            if (isLayoutFullscreen && titleBar != null) {
                // 获取状态栏高度
                int statusBarHeight = StatusBarUtil.getStatusBarHeight();
                
                // A status bar height of zero or less leaves the padding untouched.
                if (statusBarHeight > 0) {
                    int currentTopPadding = titleBar.getPaddingTop();
                    int currentLeftPadding = titleBar.getPaddingLeft();
                    int currentRightPadding = titleBar.getPaddingRight();
                    int currentBottomPadding = titleBar.getPaddingBottom();

                    // 仅当当前 padding 小于状态栏高度时才添加
                    if (currentTopPadding < statusBarHeight) {
                        // The top padding is raised to the status bar height, not added to. With
                        // 0px padding and a 72px status bar it becomes 72px, while 80px stays
                        // 80px. The other three sides are passed back unchanged.
                        int newTopPadding = statusBarHeight;
                        titleBar.setPadding(currentLeftPadding, newTopPadding, currentRightPadding, currentBottomPadding);
                        
                        if (DEBUG_ENABLED) {
                            Log.i(TAG, "修复状态栏遮挡: 为TitleBar添加了 " + newTopPadding + "px 的顶部padding");
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is swallowed so a failure here does not propagate to the caller; it is
            // logged only in debug mode.
            if (DEBUG_ENABLED) {
                Log.e(TAG, "修复状态栏遮挡异常: " + e.getMessage());
            }
        }
    }
    
    /**
     * TRACE: 记录根布局、TitleBar 及主内容区域的布局信息
     */
    public final void logLayoutInfo(String point) {
        // Each trace helper returns at once when TRACE_ENABLED is off.
        if (!TRACE_ENABLED) return;
        
        try {
            // android.R.id.content is the frame that holds the inflated layout, so its size,
            // padding and fitsSystemWindows are logged first.
            View rootView = findViewById(android.R.id.content);
            if (rootView == null) {
                Log.w(TAG, "[" + point + "] rootView is null");
                return;
            }
            
            Log.i(TAG, "[" + point + "] " +
                    "根布局 - width: " + rootView.getWidth() + 
                    ", height: " + rootView.getHeight() + 
                    ", padding: (" + rootView.getPaddingLeft() + ", " + 
                    rootView.getPaddingTop() + ", " + 
                    rootView.getPaddingRight() + ", " + 
                    rootView.getPaddingBottom() + ")" +
                    ", fitsSystemWindows: " + rootView.getFitsSystemWindows());
            
            // 记录TitleBar状态
            if (titleBar != null) {
                Log.i(TAG, "[" + point + "] " +
                        "TitleBar - width: " + titleBar.getWidth() + 
                        ", height: " + titleBar.getHeight() + 
                        ", top: " + titleBar.getTop() + 
                        ", left: " + titleBar.getLeft() +
                        ", visibility: " + titleBar.getVisibility());
            }
            
            // 记录省份布局 (@id/om) 的父容器，即主内容区域
            View provinceView = findViewById(R.id.om);
            // The parent of the province row is logged as the main content area. It is skipped
            // when the row or its parent is missing.
            if (provinceView != null && provinceView.getParent() != null) {
                View parent = (View) provinceView.getParent();
                Log.i(TAG, "[" + point + "] " +
                        "主内容区域 - width: " + parent.getWidth() + 
                        ", height: " + parent.getHeight() + 
                        ", top: " + parent.getTop() + 
                        ", left: " + parent.getLeft() +
                        ", fitsSystemWindows: " + parent.getFitsSystemWindows());
            }

        } catch (Exception e) {
            // Failures are logged rather than thrown, so tracing does not interrupt onCreate or
            // focus handling.
            Log.e(TAG, "[" + point + "] 记录布局信息异常: " + e.getMessage());
        }
    }

    /**
     * TRACE: 记录 Window 和 Status Bar 状态
     */
    public final void logWindowState(String point) {
        if (!TRACE_ENABLED) return;

        try {
            Window window = getWindow();
            if (window == null) {
                Log.w(TAG, "[" + point + "] window is null");
                return;
            }
            
            // 获取窗口布局参数
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // A null decor view is recorded as visibility -1, which prints as ffffffff in the hex
            // field; the flag breakdown below is skipped in that case.
            View decorView = window.getDecorView();
            
            // 获取当前系统UI可见性标志
            int systemUiVisibility = decorView != null ? decorView.getSystemUiVisibility() : -1;
            
            // 获取状态栏高度
            int statusBarHeight = StatusBarUtil.getStatusBarHeight();
            
            // 获取屏幕尺寸
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            int screenHeight = metrics.heightPixels;
            
            // 获取contentView的top位置
            int contentTop = 0;
            int contentHeight = 0;
            // Content top and height stay 0 when the content frame is missing.
            View rootView = findViewById(android.R.id.content);
            if (rootView != null) {
                contentTop = rootView.getTop();
                contentHeight = rootView.getHeight();
            }

            // One log line per trace point keeps all values for that moment together.
            StringBuilder info = new StringBuilder();
            info.append("[").append(point).append("] ")
                .append("Android版本: ").append(Build.VERSION.SDK_INT)
                .append(", 设备型号: ").append(Build.MODEL)
                .append(", 制造商: ").append(Build.MANUFACTURER)
                .append(", 屏幕尺寸: ").append(screenWidth).append("x").append(screenHeight)
                .append(", 状态栏高度: ").append(statusBarHeight).append("px")
                .append(", 系统UI可见性: 0x").append(Integer.toHexString(systemUiVisibility))
                .append(", 内容区域top: ").append(contentTop)
                .append(", 内容区域高度: ").append(contentHeight)
                .append(", ");
                
            if (layoutParams != null) {
                info.append("窗口flags: 0x").append(Integer.toHexString(layoutParams.flags))
                    .append(", ")
                    .append("窗口类型: ").append(layoutParams.type)
                    .append(", ");
            }
            
            // 分别判断使用FLAG常量
            if (decorView != null) {
                // Each flag is tested by masking the visibility bits, so a combined value is shown
                // as separate booleans.
                boolean hasFullscreen = (systemUiVisibility & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0;
                boolean hasLayoutFullscreen = (systemUiVisibility & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
                boolean hasLayoutStable = (systemUiVisibility & View.SYSTEM_UI_FLAG_LAYOUT_STABLE) != 0;
                boolean hasHideNavigation = (systemUiVisibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0;
                
                info.append("FLAG_FULLSCREEN: ").append(hasFullscreen)
                    .append(", ")
                    .append("FLAG_LAYOUT_FULLSCREEN: ").append(hasLayoutFullscreen)
                    .append(", ")
                    .append("FLAG_LAYOUT_STABLE: ").append(hasLayoutStable)
                    .append(", ")
                    .append("FLAG_HIDE_NAVIGATION: ").append(hasHideNavigation);
            }
            
            Log.i(TAG, info.toString());
        } catch (Exception e) {
            Log.e(TAG, "[" + point + "] 记录窗口状态异常: " + e.getMessage());
        }
    }

    /**
     * Static pass-through wrappers over the instance methods and fields follow. They add no
     * checks, and the anonymous listeners and callbacks below use them to reach this activity's
     * state.
     */
    public static void callBindMemberInfo(AddressActivity activity) {
        activity.bindMemberInfo();
    }

    public static void callShowDistrictPicker(AddressActivity activity) {
        activity.showDistrictPicker();
    }

    public static void callShowCityPicker(AddressActivity activity) {
        activity.showCityPicker();
    }

    public static void callShowProvincePicker(AddressActivity activity) {
        activity.showProvincePicker();
    }

    public static LinearLayout getDistrictLayout(AddressActivity activity) {
        return activity.districtLayout;
    }

    /**
     * The list accessors return raw ArrayList, so readers cast elements back to PlaceItemBean.
     */
    public static ArrayList getDistrictList(AddressActivity activity) {
        return activity.districtList;
    }

    public static TextView getDistrictText(AddressActivity activity) {
        return activity.districtText;
    }

    public static boolean isSubmitEnabled(AddressActivity activity) {
        return activity.submitEnabled;
    }

    public static LinearLayout getCityLayout(AddressActivity activity) {
        return activity.cityLayout;
    }

    public static ArrayList getCityList(AddressActivity activity) {
        return activity.cityList;
    }

    public static TextView getCityText(AddressActivity activity) {
        return activity.cityText;
    }

    public static MemberInfoBean getMemberInfo(AddressActivity activity) {
        return activity.memberInfo;
    }

    public static ArrayList getProvinceList(AddressActivity activity) {
        return activity.provinceList;
    }

    public static TextView getProvinceText(AddressActivity activity) {
        return activity.provinceText;
    }

    public static void setDistrictId(AddressActivity activity, String districtId) {
        activity.districtId = districtId;
    }

    public static void setDistrictList(AddressActivity activity, ArrayList districtList) {
        activity.districtList = districtList;
    }

    public static void setCityId(AddressActivity activity, String cityId) {
        activity.cityId = cityId;
    }

    public static void setCityList(AddressActivity activity, ArrayList cityList) {
        activity.cityList = cityList;
    }

    public static void setMemberInfo(AddressActivity activity, MemberInfoBean memberInfo) {
        activity.memberInfo = memberInfo;
    }

    public static void setProvinceId(AddressActivity activity, String provinceId) {
        activity.provinceId = provinceId;
    }

    public static void setProvinceList(AddressActivity activity, ArrayList provinceList) {
        activity.provinceList = provinceList;
    }

    /**
     * Level 1 loads cities for provinceId, and level 2 loads districts for cityId.
     */
    public static void triggerLoadSubRegions(AddressActivity activity, int level) {
        activity.loadSubRegions(level);
    }

    /**
     * Each row opens its picker only once the level above has a value: province needs the loaded
     * list, city needs province text, and district needs both province and city text.
     */
    public void bindClickListeners() {
        provinceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks made before loadData has delivered the province list are ignored.
                if (getProvinceList(AddressActivity.this) == null) {
                    return;
                }
                callShowProvincePicker(AddressActivity.this);
            }
        });

        cityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The displayed text is checked, not the id, so a province restored by
                // bindMemberInfo already unlocks the city row.
                if (TextUtils.isEmpty(getProvinceText(AddressActivity.this).getText().toString().trim())) {
                    return;
                }
                callShowCityPicker(AddressActivity.this);
            }
        });

        districtLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 省、市均已选择后才可选择区县
                if (TextUtils.isEmpty(getProvinceText(AddressActivity.this).getText().toString().trim()) ||
                        TextUtils.isEmpty(getCityText(AddressActivity.this).getText().toString().trim())) {
                    return;
                }
                callShowDistrictPicker(AddressActivity.this);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A submit click is ignored until all five fields are filled.
                if (!isSubmitEnabled(AddressActivity.this)) {
                    return;
                }
                submitAddress();
            }
        });
    }

    /**
     * 绑定会员中心相关本地数据并控制提交按钮的可用状态
     */
    public final void bindMemberInfo() {
        // Every line here dereferences memberInfo, which loadData checks for null before calling
        // this.
        postcodeEdit.setText(memberInfo.postcode);
        addressEdit.setText(memberInfo.address);

        provinceId = memberInfo.addr_province_id;
        cityId = memberInfo.addr_city_id;
        districtId = memberInfo.addr_district_id;
        // Setting these texts fires the TextWatcher, so onTextChanged also re-evaluates the button
        // while binding.
        provinceText.setText(memberInfo.addr_province);
        // City and district rows are hidden when the stored name is empty, so a member without a
        // saved city starts with only the province row visible.
        cityLayout.setVisibility(TextUtils.isEmpty(memberInfo.addr_city) ? View.GONE : View.VISIBLE);
        cityText.setText(memberInfo.addr_city);
        districtLayout.setVisibility(TextUtils.isEmpty(memberInfo.addr_district) ? View.GONE : View.VISIBLE);
        districtText.setText(memberInfo.addr_district);

        // 判断提交按钮是否可用
        if (!TextUtils.isEmpty(memberInfo.addr_province_id) &&
                !TextUtils.isEmpty(memberInfo.addr_city_id) &&
                !TextUtils.isEmpty(memberInfo.addr_district_id) &&
                !TextUtils.isEmpty(memberInfo.address) &&
                !TextUtils.isEmpty(memberInfo.postcode)) {
            // This branch only ever enables; when any stored value is missing, submitEnabled keeps
            // its earlier value.
            submitEnabled = true;
            // 按钮设为有效
            submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.cb));
            // setBackgroundDrawable replaces the view's padding with the drawable's own, so the
            // 10dp padding on every side is set again afterwards.
            submitButton.setPadding(DensityUtil.dipToPx(this, 10.0F), DensityUtil.dipToPx(this, 10.0F),
                    DensityUtil.dipToPx(this, 10.0F), DensityUtil.dipToPx(this, 10.0F));
        }
    }

    /**
     * The three show methods differ only in prompt string, level and list; the level selects the
     * callback branch in showRegionPicker.
     */
    public final void showDistrictPicker() {
        String districtTips = getResources().getString(R.string.D9);
        int level = 3;
        showRegionPicker(level, districtTips, districtList);
    }

    public final void showCityPicker() {
        String cityTips = getResources().getString(R.string.E9);
        int level = 2;
        showRegionPicker(level, cityTips, cityList);
    }

    public final void showProvincePicker() {
        String provinceTips = getResources().getString(R.string.F9);
        int level = 1;
        showRegionPicker(level, provinceTips, provinceList);
    }

    /**
     * 显示地区选择器
     *
     * @param level    层级 1-省份，2-城市，3-区县
     * @param tips 选择提示
     * @param list     源数据
     */
    public final void showRegionPicker(final int level, final String tips, ArrayList<PlaceItemBean> list) {
        // Each branch expects the picked item as id, colon, name: arr[0] becomes the id and arr[1]
        // the shown text. Levels 1 and 2 also reveal the next row and fetch its options, level 3
        // is the last step, and any other level shows nothing.
        if (level == 1) {
            DialogHelper.showPlatformPicker(tips, list, this, new DialogHelper.StringCallback() {
                @Override
                public void onSelect(String item) {
                    String[] arr = item.split(":");
                    getProvinceText(AddressActivity.this).setText(arr[1]);
                    setProvinceId(AddressActivity.this, arr[0]);
                    getCityLayout(AddressActivity.this).setVisibility(View.VISIBLE);
                    // loadSubRegions reads the id stored just above, so the id must be set before
                    // this call.
                    triggerLoadSubRegions(AddressActivity.this, level);
                }
            });
        } else if (level == 2) {
            DialogHelper.showPlatformPicker(tips, list, this, new DialogHelper.StringCallback() {
                @Override
                public void onSelect(String item) {
                    String[] arr = item.split(":");
                    getCityText(AddressActivity.this).setText(arr[1]);
                    setCityId(AddressActivity.this, arr[0]);
                    getDistrictLayout(AddressActivity.this).setVisibility(View.VISIBLE);
                    triggerLoadSubRegions(AddressActivity.this, level);
                }
            });
        } else if (level == 3) {
            DialogHelper.showPlatformPicker(tips, list, this, new DialogHelper.StringCallback() {
                @Override
                public void onSelect(String item) {
                    String[] arr = item.split(":");
                    getDistrictText(AddressActivity.this).setText(arr[1]);
                    setDistrictId(AddressActivity.this, arr[0]);
                }
            });
        }
    }

    /**
     * 根据上级区域的id获取下级区域
     *
     * @param level 1-按省份加载城市，2-按城市加载区县
     */
    public final void loadSubRegions(final int level) {
        // 获取下级区域信息的接口参数
        // pid:上级地区ID
        HashMap<String, String> regionData = new HashMap<String, String>();
        // Levels other than 1 and 2 send no pid at all.
        if (level == 1) {
            regionData.put("pid", provinceId);
        } else if (level == 2) {
            regionData.put("pid", cityId);
        }
        // The response body is parsed as a bare JSON array of PlaceItemBean, one entry per
        // sub-region with id and title.
        HttpHelper.post(this, Constant.getMemberServiceUrl() + "get_sub_network", new JsonCallback(this) {
            @Override
            public void successCallBack(String response) {
                Type resultType = new TypeToken<ArrayList<PlaceItemBean>>() {
                }.getType();
                ArrayList<PlaceItemBean> placeItemBeanList = new Gson().fromJson(response, resultType);
                // A null parse result, such as from an empty body, changes nothing.
                if (placeItemBeanList != null) {
                    if (level == 1) {
                        // 存储市
                        setCityList(AddressActivity.this, placeItemBeanList);
                        // 更换省份后清空原区县
                        getDistrictText(AddressActivity.this).setText("");
                        // Clearing the district text fires the watcher, so submit stays disabled
                        // until a new district is chosen.
                        setDistrictId(AddressActivity.this, null);
                        getDistrictLayout(AddressActivity.this).setVisibility(View.GONE);
                        // When the list has entries, the first city is preselected so the
                        // form holds a complete value even if the picker is dismissed, and then
                        // the city picker is reopened on the new list.
                        if (!placeItemBeanList.isEmpty()) {
                            getCityText(AddressActivity.this).setText(((PlaceItemBean) getCityList(AddressActivity.this).get(0)).title);
                            setCityId(AddressActivity.this, ((PlaceItemBean) getCityList(AddressActivity.this).get(0)).id);
                            callShowCityPicker(AddressActivity.this);
                        }
                    } else if (level == 2) {
                        // 存储县区
                        setDistrictList(AddressActivity.this, placeItemBeanList);
                        // As for cities, the first district is preselected before the picker
                        // reopens. An empty list leaves the district text and id as they were, and
                        // city values are not touched because the city itself did not change.
                        if (!placeItemBeanList.isEmpty()) {
                            getDistrictText(AddressActivity.this).setText(((PlaceItemBean) getDistrictList(AddressActivity.this).get(0)).title);
                            setDistrictId(AddressActivity.this, ((PlaceItemBean) getDistrictList(AddressActivity.this).get(0)).id);
                            callShowDistrictPicker(AddressActivity.this);
                        }
                    }
                }
            }
        }, regionData);
    }

    /**
     * 加载会员中心数据
     */
    public void loadData() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The member_edit response carries both the member's saved address and the top-level
        // province_list used by the first picker.
        params.put("pid", "0");
        // 获得会员中心数据
        HttpHelper.post(this, Constant.getMemberServiceUrl() + "member_edit", new JsonCallback(this) {
            @Override
            public void requestFailure(String msg) {
                super.requestFailure(msg);
            }

            @Override
            public void successCallBack(String response) {
                if (DEBUG_ENABLED) Log.i(TAG, "JSON=" + response);
                // A null parse result skips binding, so the form stays empty and the province row
                // ignores clicks.
                setMemberInfo(AddressActivity.this, new Gson().fromJson(response, MemberInfoBean.class));
                // 存储省份数据、绑定数据
                if (getMemberInfo(AddressActivity.this) != null) {
                    setProvinceList(AddressActivity.this, getMemberInfo(AddressActivity.this).province_list);
                    callBindMemberInfo(AddressActivity.this);
                }
            }
        }, params);
    }

    /**
     * 提交我的地址
     */
    public void submitAddress() {
        // Ids come from the pickers or bindMemberInfo. Address and postcode are trimmed to match
        // the emptiness check in onTextChanged, and v2 is always sent as 1.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("addr_province_id", provinceId);
        params.put("addr_city_id", cityId);
        params.put("addr_district_id", districtId);
        params.put("address", addressEdit.getText().toString().trim());
        params.put("postcode", postcodeEdit.getText().toString().trim());
        params.put("v2", "1");
        HttpHelper.post(this, Constant.getMemberServiceUrl() + "member_edit_submit", new JsonCallback(this) {
            @Override
            public void successCallBack(String response) {
                // The screen closes only from successCallBack, so a failed submit leaves the form
                // open for another try.
                AddressActivity.this.finish();
            }
        }, params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // 记录初始状态
        logWindowState("onCreate_before_setContentView");
        
        setContentView(R.layout.i);
        
        // 记录setContentView后的状态
        logWindowState("onCreate_before_transparentStatusBar");
        
        // The transparent status bar is applied after setContentView, and the new system UI flags
        // are ORed onto the existing ones so earlier flags are kept.
        StatusBarUtil.applyTransparentStatusBar(this);
        
        // 内容延伸到状态栏下方并保持稳定布局
        View content = getWindow().getDecorView();
        content.setSystemUiVisibility(content.getSystemUiVisibility() |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        
        logWindowState("onCreate_after_transparentStatusBar");

        // Views are looked up after setContentView; every listener and bind method below assumes
        // these references are non-null.
        titleBar = (CommonTitleBar) findViewById(R.id.Lv);
        provinceLayout = (LinearLayout) findViewById(R.id.om);
        cityLayout = (LinearLayout) findViewById(R.id.A1);
        districtLayout = (LinearLayout) findViewById(R.id.cn);

        provinceText = (TextView) findViewById(R.id.pm);
        cityText = (TextView) findViewById(R.id.B1);
        districtText = (TextView) findViewById(R.id.co);
        submitButton = (TextView) findViewById(R.id.Fq);
        addressEdit = (EditText) findViewById(R.id.t4);
        postcodeEdit = (EditText) findViewById(R.id.yl);

        titleBar.setMiddleTitle("我的地址");
        
        logLayoutInfo("onCreate_after_findViews");

        // The member data request starts before listeners and watchers are attached, and its
        // callback fills the form through bindMemberInfo.
        loadData();

        bindClickListeners();

        // All five inputs share this activity as their TextWatcher, so any typed edit or picker
        // selection re-runs the enablement check.
        addressEdit.addTextChangedListener(this);
        postcodeEdit.addTextChangedListener(this);
        provinceText.addTextChangedListener(this);
        cityText.addTextChangedListener(this);
        districtText.addTextChangedListener(this);
    }

    /**
     * Only onTextChanged does work; this and afterTextChanged are required by TextWatcher and left
     * empty.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Submit is enabled only when every field is non-empty after trimming. For example, a
        // postcode of three spaces counts as empty and disables submit.
        if (!TextUtils.isEmpty(addressEdit.getText().toString().trim()) &&
                !TextUtils.isEmpty(postcodeEdit.getText().toString().trim()) &&
                !TextUtils.isEmpty(provinceText.getText().toString().trim()) &&
                !TextUtils.isEmpty(cityText.getText().toString().trim()) &&
                !TextUtils.isEmpty(districtText.getText().toString().trim())) {
            submitEnabled = true;
            // 变更提交按钮为有效
            submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.cb));
            submitButton.setPadding(DensityUtil.dipToPx(this, 10.0F), DensityUtil.dipToPx(this, 10.0F),
                    DensityUtil.dipToPx(this, 10.0F), DensityUtil.dipToPx(this, 10.0F));
        } else {
            // Any missing field switches the button back to the disabled background, again
            // followed by the 10dp padding.
            submitEnabled = false;
            // 按钮恢复无效态
            submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bq));
            submitButton.setPadding(DensityUtil.dipToPx(this, 10.0F), DensityUtil.dipToPx(this, 10.0F),
                    DensityUtil.dipToPx(this, 10.0F), DensityUtil.dipToPx(this, 10.0F));
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus gain, not just the first, so returning to the screen logs the window
        // and layout again.
        if (hasFocus) {
            // TRACE: 窗口获得焦点后记录最终布局
            logWindowState("onWindowFocusChanged_hasFocus");
            logLayoutInfo("onWindowFocusChanged_hasFocus");
        }
    }
}
