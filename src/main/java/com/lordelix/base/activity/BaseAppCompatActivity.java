/*
 * Base activity that other screens extend to share login gating, navigation, a title-bar popup
 * menu, keyboard handling, the app-update install flow and runtime permission handling. Navigation
 * goes through the jumpActivity and jumpActivityForResult overloads; when a login is needed and
 * missing, isLogin starts LoginActivity and passes the intended Intent under "destIntent". An APK
 * install saves its AppUpdateInfoBean as JSON in the "updatingApkInfoBean" preference; if the
 * unknown-sources permission is missing, a settings round trip sets openUnknownResourcePage and
 * onResume then resumes the install from that preference. Permission requests store a single
 * callback and request code, and EasyPermissions reports results to onPermissionsGranted and
 * onPermissionsDenied. Push and analytics calls run only once the "lawDialogPoped" preference is
 * true, and getResources pins the font scale to 1.
 */
package com.lordelix.base.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.lordelix.R;
import com.lordelix.activity.login.LoginActivity;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.kt.activity.BindMobileNumberActivity;
import com.lordelix.model.AppUpdateInfoBean;
import com.lordelix.model.CommonTitleBarMenuItem;
import com.lordelix.model.HotPic;
import com.lordelix.model.PermissionNoticeBean;
import com.lordelix.model.SystemConfigBean;
import com.lordelix.model.UserLoginStatusBean;
import com.lordelix.newversion.activity.MainActivity;
import com.lordelix.newversion.model.ActivityStackInfoBean;
import com.lordelix.newversion.model.bbs.AlertMessageBean;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.AlertDialogHelper;
import app.ui.ApkFileVerifier;
import app.ui.ActivityStackManager;
import app.ui.BaseActivityContext;
import app.ui.ConfigManager;
import app.ui.DensityUtil;
import app.ui.HotPicJumper;
import app.ui.ImageUtils;
import app.ui.JumpHandler;
import app.ui.LoginChecker;
import app.ui.MenuPopupAdapter;
import app.ui.PermissionCallback;
import com.lordelix.base.common.PrefsUtil;
import app.ui.TabTitleResolver;
import app.ui.ToastUtil;
import app.ui.UserSession;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import com.lordelix.base.common.Constant;

public class BaseAppCompatActivity extends AppCompatActivity implements LoginChecker, JumpHandler, BaseActivityContext, EasyPermissions.PermissionCallbacks {
    /**
     * Read only inside onCreate, so a subclass must set it in a field initializer or before
     * calling super.onCreate for the login redirect to happen.
     */
    protected boolean thisPageNeedLogined = false;
    /**
     * Handed to MenuPopupAdapter only when initPopupWindow builds the popup; refreshPopupMenu
     * later updates items and the home flag but not these params.
     */
    private HashMap<String, String> serviceParams = null;
    protected ArrayList<CommonTitleBarMenuItem> menuItems;    //客户自定义的标题栏menu
    /**
     * Built lazily by refreshPopupMenu and reset to null by the menu's touch listener, so the next
     * refresh builds a new popup and adapter from the current fields.
     */
    private PopupWindow popupWindow;
    private MenuPopupAdapter menuPopupAdapter;
    /**
     * Defaults to true and is reset to true by the one-argument setTitleBarMenuItems;
     * showMenu(View, boolean) keeps its value for later plain showMenu calls.
     */
    private boolean showGoHomeMenu = true;
    /**
     * Created on the first postRunnable call; new Handler() binds to the calling thread's Looper,
     * so that first call must come from a thread that has one, normally the main thread.
     */
    private Handler handler = null;
    protected boolean isShowing = false; //页面是否显示在前台
    protected boolean umengStatisticEnable = true;   // 界面是否开启友盟统计
    private boolean openUnknownResourcePage = false; // 是否打开了未知来源设置页面, 返回时在onResume中继续安装
    // 权限请求回调状态
    protected static final int LOCATION_PERMISSION_REQUEST_CODE = 10101;
    /**
     * One shared slot: every request method overwrites both the callback and the code, so when two
     * requests overlap, only the latest callback receives the grant.
     */
    private PermissionCallback permissionRequestCallback;
    private int permissionRequestCode;

    //标题栏options menu的弹出
    public static PopupWindow getPopupWindow(BaseAppCompatActivity instance) {
        // Static accessors let the anonymous touch listener in initPopupWindow read and clear the
        // field through the outer instance.
        return instance.popupWindow;
    }

    public static void setOpenUnknownResourcePage(BaseAppCompatActivity instance, boolean openUnknownResourcePage) {
        instance.openUnknownResourcePage = openUnknownResourcePage;
    }

    public static void setPopupWindow(BaseAppCompatActivity instance, PopupWindow popupWindow) {
        instance.popupWindow = popupWindow;
    }

    // 获取导航栏高度
    public static int getNavigationBarHeight(Context context) {
        int navigationBarHeight = 0;
        Resources resources = context.getResources();
        //获取NavigationBar的高度
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform defines no such dimen, leaving the result 0.
        if (resourceId > 0) {
            navigationBarHeight = resources.getDimensionPixelSize(resourceId);
            //高度小于20dp时按没有导航栏处理
            if (navigationBarHeight < DensityUtil.dipToPx(context, 20F)) {
                // Any height smaller than the pixel value DensityUtil gives for 20F counts as no
                // navigation bar, so thin bars also report 0.
                navigationBarHeight = 0;
            }
        }
        return navigationBarHeight;
    }

    /**
     * Each branch replaces the whole system UI visibility value, so flags set earlier by other
     * code are cleared; dark=true asks for dark status-bar icons on a light background.
     */
    public static void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        if (dark) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * activity状态栏设置颜色
     *
     * @param activity  当前展示的页面
     * @param statusRes 要展示的颜色资源
     */
    public static void setStatusBarColor(android.app.Activity activity, int statusRes) {
        Window window = activity.getWindow();
        // 清除透明状态栏,使调色后的状态栏颜色正常展示
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 设置状态栏颜色要先设置FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // statusRes is a color resource id, not an ARGB value; a raw color int passed here fails
        // the resource lookup.
        window.setStatusBarColor(activity.getResources().getColor(statusRes));
    }

    /**
     * The adapter serves as the popup's content view, 150dp wide with wrap-content height; the
     * last PopupWindow argument makes the popup focusable so it takes key and touch focus while
     * shown.
     */
    private void initPopupWindow() {
        menuPopupAdapter = new MenuPopupAdapter(this, this, menuItems, serviceParams, showGoHomeMenu);
        popupWindow = new PopupWindow(menuPopupAdapter, DensityUtil.dipToPx(this, 150F), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(colorDrawable);
        // Any touch on the menu view dismisses the popup and drops the reference; returning false
        // lets the touch still reach the menu's own views.
        menuPopupAdapter.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getPopupWindow(BaseAppCompatActivity.this) != null && getPopupWindow(BaseAppCompatActivity.this).isShowing()) {
                    getPopupWindow(BaseAppCompatActivity.this).dismiss();// 关闭popwindow
                    setPopupWindow(BaseAppCompatActivity.this, null);
                }
                return false;
            }
        });
    }

    // 登录页面成功返回后回调子类
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10022, which onCreate uses for its login redirect, is handled here;
        // login redirects started by isLogin use 7871 and do not reach this switch.
        if (resultCode == Activity.RESULT_OK) {
            // 刷新界面
            switch (requestCode) {
                case 10022:
                    userLoginSuccessCallback();
                    break;
            }
        }
    }

    /**
     * Hook for subclasses. onCreate calls it directly when no login is needed or one exists, and
     * onActivityResult calls it after a 10022 login returns RESULT_OK. Because the direct call
     * happens inside super.onCreate, it runs before any subclass code that follows that call, such
     * as setContentView.
     */
    public void userLoginSuccessCallback() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN the keyboard is hidden when the touch falls outside the focused EditText,
        // and the event then goes through normal dispatch; other actions are dispatched to the
        // window first and fall back to onTouchEvent, as the platform does.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here because isShouldHideInput returns false for a null view.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // Runs whenever a hide is requested, whether or not the keyboard was actually
                    // visible.
                    onSoftInputHidden();
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 键盘隐藏后回调, 子类按需覆盖
     */
    protected void onSoftInputHidden() {

    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies strictly outside
     * its window rectangle. Example: an EditText at (0,200) sized 1080x120 spans x 0..1080 and y
     * 200..320, so a touch at y=400 returns true. Because the comparisons are strict, a touch
     * exactly on an edge counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    //隐藏软键盘
    public void hideSoftKeyboard() {
        // Does nothing when no view has focus.
        View v = getCurrentFocus();
        if (v != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // With HIDE_NOT_ALWAYS the platform keeps a keyboard open if it was shown with
            // SHOW_FORCED, as showSoftInputFromWindow does; the touch handler above uses flag 0,
            // which also hides a forced keyboard.
            manager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //打开软键盘
    public void showSoftInputFromWindow(EditText editText) {
        // showSoftInput takes effect only when editText is attached and focused, so callers should
        // request focus first.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Back handling for every page except MainActivity. A task-root page first starts MainActivity
     * so that back does not leave the app. The page then removes its class name from
     * ActivityStackManager, and if the manager is in use it relaunches the popped saved page with
     * its params. super runs last.
     */
    @Override
    public void onBackPressed() {
        //如果当前activity是任务栈中唯一的页面,返回到主页
        if (isTaskRoot() && !(this instanceof MainActivity)) {
            startActivity(new Intent(this, MainActivity.class));
        }
        if (!(this instanceof MainActivity)) {
            ActivityStackManager.removeActivity(this.getClass().getCanonicalName());
            if (ActivityStackManager.useActivityStackManager) {
                // 弹出栈顶元素,并打开
                ActivityStackInfoBean activityStackInfoBean = ActivityStackManager.popActivityInfo();
                // 能弹出上一页面, 就弹出
                if (activityStackInfoBean != null) {
                    Intent intent = new Intent();
                    // setClassName with this context resolves the saved class name inside this
                    // app's package.
                    intent.setClassName(this, activityStackInfoBean.activityClassName);
                    HashMap<String, Object> params = activityStackInfoBean.params;
                    if (params != null) {
                        for (String key : params.keySet()) {
                            Object value = activityStackInfoBean.params.get(key);
                            // String, Integer and Boolean are all Serializable, so they are tested
                            // first to get typed extras; values of any other non-Serializable type
                            // are skipped.
                            if (value instanceof String) {
                                intent.putExtra(key, (String) value);
                            } else if (value instanceof Integer) {
                                intent.putExtra(key, ((Integer) value).intValue());
                            } else if (value instanceof Boolean) {
                                intent.putExtra(key, ((Boolean) value).booleanValue());
                            } else if (value instanceof Serializable) {
                                intent.putExtra(key, (Serializable) value);
                            }
                        }
                    }
                    startActivity(intent);
                }
            }
        }
        // Runs after the launches above, so a new page is already starting while this one is being
        // finished.
        super.onBackPressed();
    }

    /**
     * 关闭当前页面
     */
    @Override
    public void doCloseCurrentPage() {
        finish();
    }

    @Override
    public void doJump(Intent intent, boolean needLogin) {
        // When login is required and missing, isLogin starts LoginActivity with this intent as
        // "destIntent" and returns false, so the target is not started here.
        if (needLogin) {
            if (this.isLogin(BaseAppCompatActivity.this, intent)) {
                startActivity(intent);
            }
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void doJumpToMyService(HashMap<String, String> params) {
        jumpToMyService(params);
    }

    @Override
    public void doSendBroadcast(Intent intent) {
        sendBroadcast(intent);
    }

    @Override
    public final <E extends View> E getView(int id) {
        // The result is cast to whatever type the caller expects, so asking for the wrong view
        // type fails with a ClassCastException at the call site.
        return findViewById(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate; the same preference flag also gates the analytics calls in
        // onResume and onPause.
        if (PrefsUtil.getBoolean("lawDialogPoped")) {
            PushAgent.getInstance(this).onAppStart();
        }

        super.onCreate(savedInstanceState);
        // This check reads the status bean's isLogined field, whereas isLogined(Context) checks
        // for a non-empty sessionKey.
        if (thisPageNeedLogined && (UserSession.getLoginStatus() == null || !UserSession.getLoginStatus().isLogined)) {
            // The login result comes back to onActivityResult with code 10022, which then calls
            // userLoginSuccessCallback.
            jumpActivityForResult(LoginActivity.class, 10022, false);
        } else {
            userLoginSuccessCallback();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Every subclass gets R.menu.a unless it overrides this method; returning true lets the
        // menu show.
        getMenuInflater().inflate(R.menu.a, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is consumed by returning true, and only the home/up item triggers
        // onBackPressed, so subclasses must handle their own items before delegating here.
        if (item.getItemId() != android.R.id.home) {
            return true;
        }
        onBackPressed();
        return true;
    }

    public void showMenu(View v) {
        refreshPopupMenu();
        // Shown 7dp below the anchor, using whatever showGoHomeMenu and menuItems currently hold.
        popupWindow.showAsDropDown(v, 0, DensityUtil.dipToPx(this, 7F));
    }

    public void getOverflowMenu() {
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // For the action bar's menu, when its class simple name is MenuBuilder, the non-public
        // setOptionalIconsVisible(true) is called through reflection so overflow items show their
        // icons; any failure is ignored and super runs either way.
        if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (Exception ignored) {
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    public final void installApk(AppUpdateInfoBean updateInfoBean) {
        // The try count is incremented and saved before the install is attempted, so it also
        // counts attempts that stop at the permission step. installPendingApk and
        // showAppUpdateReadyDialog parse this saved value back with Gson, so the bean's toString
        // must produce JSON.
        updateInfoBean.installTryTimes += 1; // 安装次数+1
        // 重新保存安装信息
        PrefsUtil.putString("updatingApkInfoBean", updateInfoBean.toString());
        try {
            String filePath = updateInfoBean.filePath;
            File file = new File(filePath);
            // 添加intent 准备安装
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            final int version = Build.VERSION.SDK_INT;
            // The authority must match a FileProvider declared as "<package>.fileprovider"; a file
            // outside its configured paths makes getUriForFile throw, which the catch below
            // prints.
            Uri contentUri = FileProvider.getUriForFile(BaseAppCompatActivity.this, getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            // android 8.0 允许安装包需要单独处理
            if (version >= Build.VERSION_CODES.O && !getPackageManager().canRequestPackageInstalls()) {
                // On API 26+ without install permission, the install stops here and resumes only
                // through requestInstallPermission, onResume and installPendingApk. Example:
                // installTryTimes 0 becomes 1 and is saved; the user returns from settings;
                // installPendingApk reloads the bean and installApk raises it to 2.
                requestInstallPermission();
            } else {
                // When no installed app handles the package-archive intent, nothing is started and
                // no message is shown.
                if (getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                    startActivityForResult(intent, 2981);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            // Errors are caught as well as exceptions, so neither propagates out of the install
            // attempt.
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also set in onStart; show() drops messages while this flag is false.
        isShowing = true;
        if (PrefsUtil.getBoolean("lawDialogPoped") && umengStatisticEnable) {
            MobclickAgent.onPageStart(this.getClass().getSimpleName());
            MobclickAgent.onResume(this);
        }

        // 从未知来源设置页面返回后继续安装
        if (openUnknownResourcePage) {
            // The flag is cleared before installing, so a later onResume, for example after the
            // installer closes, does not start the install again. installApk shows the permission
            // dialog again if the user still has not granted it.
            openUnknownResourcePage = false;
            installPendingApk();
        }
    }

    /**
     * 安装挂起的 Apk
     */
    public final void installPendingApk() {
        // A missing or empty preference means nothing is pending and nothing happens; Gson parse
        // errors are not caught here and propagate to the caller.
        String apkLoadingInfoBean = PrefsUtil.getString("updatingApkInfoBean", null);
        if (!TextUtils.isEmpty(apkLoadingInfoBean)) {
            Gson gson = new Gson();
            AppUpdateInfoBean updateInfoBean = gson.fromJson(apkLoadingInfoBean, AppUpdateInfoBean.class);
            if (updateInfoBean != null) {
                installApk(updateInfoBean);
            }
        }
    }

    /**
     * 页面可见, 允许显示提示
     */
    @Override
    protected void onStart() {
        super.onStart();
        // isShowing is set in onStart and onResume and cleared in onPause; show() checks it.
        isShowing = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on every pause, so show() drops toasts while another page or dialog activity is
        // in front; onPageEnd uses the same simple-name key as onPageStart.
        isShowing = false;
        if (PrefsUtil.getBoolean("lawDialogPoped") && umengStatisticEnable) {
            MobclickAgent.onPageEnd(this.getClass().getSimpleName());
            MobclickAgent.onPause(this);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus gain, for example after a dialog closes, not only on first display.
        if (hasFocus) {
            TabTitleResolver.clearTabTitle(BaseAppCompatActivity.this);
        }
    }

    /**
     * EasyPermissions calls this with only the granted subset, and may call onPermissionsDenied
     * for the rest of the same request, so the stored callback can run even when some permissions
     * were denied. READ_MEDIA_IMAGES is checked first, so when both image permissions are granted
     * the full-access toast wins. The stored permissionRequestCode is reported rather than the
     * requestCode argument, and results for LOCATION_PERMISSION_REQUEST_CODE never reach the
     * stored callback.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Android 14部分照片模式提示处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (perms.contains(android.Manifest.permission.READ_MEDIA_IMAGES)) {
                showToast("已获得完整图片访问权限");
            }
            else if (perms.contains(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)) {
                showToast("已获得部分图片访问权限，可在设置中修改");
            }
        }

        DialogHelper.dismissCurrentDialog();
        if (requestCode != BaseAppCompatActivity.LOCATION_PERMISSION_REQUEST_CODE) {
            if (permissionRequestCallback != null) {
                permissionRequestCallback.onPermissionGranted(permissionRequestCode);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        DialogHelper.dismissCurrentDialog();
        // The template's two "&&" markers are both replaced with the permission name; unknown
        // request codes keep the default text built with the empty name. Example: code 20010
        // inserts 【相机】 in both places.
        String permissionName = "";
        String permissionNotice = "如果不开启&&权限示例商城app无法正常使用,点击确定去打开&&权限".replaceAll("&&", permissionName);
        switch (requestCode) {
            case 20010:
                permissionName = "【相机】";
                permissionNotice = "如果不开启&&权限示例商城app无法正常使用,点击确定去打开&&权限".replaceAll("&&", permissionName);
                break;
            case 20011:
                permissionName = "【照片】";
                permissionNotice = "如果不开启&&权限示例商城app无法正常使用,点击确定去打开&&权限".replaceAll("&&", permissionName);
                break;
            case 20012:
                permissionName = "【存储】";
                permissionNotice = "如果不开启&&权限示例商城app无法正常使用,点击确定去打开&&权限".replaceAll("&&", permissionName);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // On API 33+ the storage code is shown under the photos-and-videos label,
                    // overwriting the text built just above.
                    permissionName = "【照片和视频】";
                    permissionNotice = "如果不开启&&权限示例商城app无法正常使用,点击确定去打开&&权限".replaceAll("&&", permissionName);
                }
                break;
            case 20013:
                permissionName = "【通知】";
                permissionNotice = "如果不开启&&权限示例商城app无法正常使用,点击确定去打开&&权限".replaceAll("&&", permissionName);
                break;
            case 20014:
                permissionName = "【视频】";
                permissionNotice = "如果不开启&&权限示例商城app无法正常使用,点击确定去打开&&权限".replaceAll("&&", permissionName);
                break;
            case 20015:
                permissionName = "【安装程序】";
                permissionNotice = "如果不开启&&权限示例商城app无法正常使用,点击确定去打开&&权限".replaceAll("&&", permissionName);
                break;
            case 20017:
                permissionName = "【照片访问】";
                permissionNotice = "如果不开启&&权限示例商城app无法正常使用,点击确定去打开&&权限".replaceAll("&&", permissionName);
                break;

        }
        // Shown for every denial, including first-time ones; the settings screen it opens returns
        // to onActivityResult with this same request code.
        new AppSettingsDialog.Builder(BaseAppCompatActivity.this)
                .setTitle("请求权限")
                .setRationale(permissionNotice)
                .setRequestCode(requestCode)
                .build()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to EasyPermissions, which splits them into onPermissionsGranted and
        // onPermissionsDenied calls on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 固定字体缩放比例为1, 不随系统字体大小变化
     */
    @Override
    public Resources getResources() {
        // updateConfiguration changes the shared Resources object in place, so after the first
        // correction later calls see fontScale 1 and skip the update. Example: with a system font
        // scale of 1.3, the first call copies the configuration, sets 1, and applies it; text
        // sizes then ignore the system setting.
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();    //获取设置对象
        if (configuration.fontScale != 1) {
            Configuration newConfig = new Configuration(configuration);
            newConfig.fontScale = 1;                                      //字体缩放还原为1
            resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        }
        return resources;
    }

    // 标题栏:点击返回按钮事件
    @Override
    public void jumpBack(View v) {
        // The title-bar back button follows the same path as the system back key, including the
        // stack-manager relaunch.
        onBackPressed();
    }

    //TitleBar:点击菜单栏按钮弹出菜单时调用
    public void showMenu(View v, boolean showGoHomeMenu) {
        // Stored before refreshing, so both updateMenuItems and a fresh initPopupWindow use the
        // new value.
        this.showGoHomeMenu = showGoHomeMenu;

        refreshPopupMenu();
        popupWindow.showAsDropDown(v, 0, DensityUtil.dipToPx(this, 7F));
    }

    /**
     * An existing popup is dismissed and updated with the current items and home flag; when none
     * exists, a new one is built, which is the only time serviceParams is read.
     */
    public final void refreshPopupMenu() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            menuPopupAdapter.updateMenuItems(menuItems, showGoHomeMenu);
        } else {
            initPopupWindow();
        }
    }

    @Override
    public void onOnlineServiceMenuItemClicked() {
        popupWindow.dismiss();
        // Passes null rather than the stored serviceParams.
        jumpToMyService(null);
    }

    @Override
    public void onMenuItemClicked(int position) {
        popupWindow.dismiss();
    }

    @Override
    public void onGoHomeMenuItemClicked() {
        popupWindow.dismiss();
        // Clears the stack manager before onBackPressed below, which otherwise consults it to
        // relaunch a saved page.
        ActivityStackManager.clear();
        // 跳转到首页
        PrefsUtil.putInt("changeTagId", R.id.pu);
        jumpActivity(MainActivity.class, false);

        // Closes this page through onBackPressed after MainActivity has been started, so the usual
        // back bookkeeping runs.
        onBackPressed();
    }

    public void setOnlineServiceParams(HashMap<String, String> serviceParams) {
        // Affects only a popup built after this call; an existing popup keeps the params it was
        // built with.
        this.serviceParams = serviceParams;
    }

    public void setTitleBarMenuItems(ArrayList<CommonTitleBarMenuItem> menuItems) {
        // Takes effect on the next refreshPopupMenu, that is, the next showMenu.
        this.menuItems = menuItems;
        showGoHomeMenu = true;
    }

    public void setTitleBarMenuItems(ArrayList<CommonTitleBarMenuItem> menuItems, Boolean showGoHomeMenu) {
        this.menuItems = menuItems;
        // The Boolean is unboxed here, so passing null throws a NullPointerException.
        this.showGoHomeMenu = showGoHomeMenu;
    }

    @Override
    public void jumpToMyService(HashMap<String, String> params) {
        //跳转到客服
        SystemConfigBean systemConfigBean = ConfigManager.getSystemConfig();
        // The config is dereferenced directly, so it must already be loaded; link_type must be
        // non-null as well, because equals is called on it.
        HotPic hotPic = systemConfigBean.customer_service_action;
        if (hotPic != null) {
            if (hotPic.link_type.equals("customer_service_weixin")) {
                String servicePlatCode = Constant.WEIXIN_APP_ID;
                IWXAPI msgApi = WXAPIFactory.createWXAPI(this, servicePlatCode);
                boolean isWXAppInstalled = msgApi.isWXAppInstalled();
                if (isWXAppInstalled) {
                    //判断微信版本是否支持打开客服
                    boolean isSupported = msgApi.getWXAppSupportAPI() >= 671090490;
                    // When the installed client's API level is below the threshold, nothing
                    // happens and no message is shown.
                    if (isSupported) {
                        WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                        req.corpId = "YOUR_CORP_ID";
                        req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";
                        msgApi.sendReq(req);
                    }
                } else {
                    ToastUtil.showToast("请您先安装微信");
                }
            } else {
                // Every other link type is handed to HotPicJumper with its default handling.
                HotPicJumper.jumpWithDefaults(this, hotPic);
            }
        }

    }

    public final void showToast(final String str){
        // Unlike show(String), this ignores isShowing and never touches the session.
        ToastUtil.showToast(str);
    }

    @Override
    public void dismissDialogs() {
        DialogHelper.dismissCurrentDialog();
    }

    /**
     * 显示Toast文本信息
     *
     * @param msgID 需要显示的文本内容对应的资源id
     */
    @Override
    public void show(int msgID) {
        show(getResources().getString(msgID));
    }

    /**
     * 显示Toast文本信息
     *
     * @param msg 需要显示的文本内容
     */
    @Override
    public void show(String msg) {
        // Messages are dropped when empty or when the page is not in front. Any message containing
        // 您尚未登录 also clears the session key, so isLogined returns false from then on and the next
        // login-gated jump redirects to LoginActivity.
        if (!TextUtils.isEmpty(msg) && this.isShowing) {
            ToastUtil.showToast(msg);
            if (msg.indexOf("您尚未登录") >= 0) {
                //清除本地登录状态
                UserSession.setSessionKey(null);
            }
        }
    }

    /**
     * 显示更新稍后安装提示对话框
     */
    public final void showInstallReadyDialog() {
        // The action callback reinstalls from the saved preference through installPendingApk, not
        // from a bean held in memory.
        DialogHelper.showTripleButtonDialog(
                this,
                "新版本应用程序的安装包已经为您准备好了，快安装吧！",
                "放弃安装",
                "立即安装",
                null,
                new DialogHelper.ActionCallback() {
                    @Override
                    public void run() {
                        resumePendingInstall(BaseAppCompatActivity.this);
                    }
                });

    }

    public static void resumePendingInstall(BaseAppCompatActivity instance) {
        instance.installPendingApk();
    }


    // 显示未知来源设置页面
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void requestInstallPermission() {
        // ACTION_MANAGE_UNKNOWN_APP_SOURCES exists only from API 26, hence @RequiresApi. The
        // "package:" URI opens the setting for this app only. The flag is set before the settings
        // screen starts so that onResume resumes the install on return; request code 1973 itself
        // is not handled in onActivityResult.
        DialogHelper.showTripleButtonDialog(this, "请授予示例商城app安装应用程序的权限，拒绝将无法安装更新程序", "拒绝", "去授权", null, new DialogHelper.ActionCallback() {
            @Override
            public void run() {
                setOpenUnknownResourcePage(BaseAppCompatActivity.this, true);
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + BaseAppCompatActivity.this.getPackageName()));
                BaseAppCompatActivity.this.startActivityForResult(intent, 1973);
            }
        });
    }

    // 跳转到指定界面, 需要登录时未登录则先进入 LoginActivity
    @Override
    public void jumpActivity(Class<? extends Activity> cls, boolean needLogin) {
        // When login is needed, this intent travels to LoginActivity as "destIntent". Otherwise, a
        // class whose simple name is MainActivityGroup also gets the changeTagId preference
        // written.
        Intent intent = new Intent(BaseAppCompatActivity.this, cls);
        if (needLogin) {
            if (this.isLogin(BaseAppCompatActivity.this, intent)) {
                startActivity(intent);
            }
        } else {
            String simpleName = cls.getSimpleName();
            if (simpleName.equals("MainActivityGroup")) {
                PrefsUtil.putInt("changeTagId", R.id.pu);
            }
            startActivity(intent);
        }
    }

    @Override
    public void jumpActivity(Class<? extends Activity> cls, boolean needLogin, boolean unused) {
        Intent intent = new Intent(BaseAppCompatActivity.this, cls);
        if (needLogin) {
            if (this.isLogin(BaseAppCompatActivity.this, null)) {
                startActivity(intent);
            }
        } else {
            if (cls.getSimpleName().equals("MainActivity")) {
                // Only the simple name MainActivity gets CLEAR_TASK, which needs NEW_TASK to work.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            startActivity(intent);
        }
    }

    @Override
    public void jumpActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void postRunnable(Runnable r) {
        // A null runnable is ignored; runnables run later on the handler's looper, after the
        // current message finishes.
        if (r != null) {
            if (handler == null) {
                handler = new Handler();
            }
            handler.post(r);
        }
    }


    // 未登录时跳转到登录页面
    @Override
    public boolean isLogin(Context context) {
        // context must be a BaseAppCompatActivity, or the cast throws; the login screen is started
        // from that context with code 7871 and no destination intent.
        if (!this.isLogined(context)) {
            ((BaseAppCompatActivity) context).jumpActivityForResult(LoginActivity.class, 7871, false);
            return false;
        }
        return true;
    }

    /**
     * The target intent is stored as a Parcelable under "destIntent" and may be null; the login
     * screen starts from the given context with code 7871.
     */
    public boolean isLogin(Context context, Intent intent) {
        if (!this.isLogined(context)) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("destIntent", intent);
            ((BaseAppCompatActivity) context).jumpActivityForResult(LoginActivity.class, bundle, 7871, false);
            return false;
        }
        return true;
    }

    @Override
    public boolean isLogined(Context context) {
        // The context argument is not used; the check is a non-null status with a non-empty
        // sessionKey, which show() can clear.
        UserLoginStatusBean userLoginStatusBean = UserSession.getLoginStatus();
        return (userLoginStatusBean != null && !TextUtils.isEmpty(userLoginStatusBean.sessionKey));
    }

    @Override
    public void jumpActivityForResult(Class<? extends Activity> cls, final int requestCode, boolean needLogin) {
        Intent intent = new Intent(BaseAppCompatActivity.this, cls);
        if (needLogin) {
            // When login is missing, the redirect replaces the request: the caller's requestCode
            // is not used, and the result arrives under 7871 instead.
            if (this.isLogin(BaseAppCompatActivity.this, intent)) {
                startActivityForResult(intent, requestCode);
            }
        } else {
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void jumpActivityForResult(Class<? extends Activity> cls, Bundle bundle, final int requestCode, boolean needLogin) {
        Intent intent = new Intent(BaseAppCompatActivity.this, cls);
        intent.putExtras(bundle);
        if (needLogin) {
            if (this.isLogin(BaseAppCompatActivity.this, intent)) {
                startActivityForResult(intent, requestCode);
            }
        } else {
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void jumpActivity(Class<? extends Activity> cls, Bundle bundle, boolean needLogin) {
        Intent intent = new Intent(BaseAppCompatActivity.this, cls);
        intent.putExtras(bundle);
        if (needLogin) {
            if (this.isLogin(BaseAppCompatActivity.this, intent)) {
                startActivity(intent);
            }
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void jumpActivity(Class<? extends Activity> cls, Bundle bundle, int flags, boolean needLogin) {
        Intent intent = new Intent(BaseAppCompatActivity.this, cls);
        intent.putExtras(bundle);
        // setFlags replaces every flag on the intent, including any set earlier.
        intent.setFlags(flags);
        if (needLogin) {
            if (this.isLogin(BaseAppCompatActivity.this, intent)) {
                startActivity(intent);
            }
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void jumpActivity(Class<? extends Activity> cls, int flags, boolean needLogin) {
        Intent intent = new Intent(BaseAppCompatActivity.this, cls);
        if (needLogin) {
            if (this.isLogin(BaseAppCompatActivity.this, intent)) {
                // Flags are applied only after the login check, so an intent saved as "destIntent"
                // carries none, unlike the Bundle-and-flags overload, which sets them first.
                intent.setFlags(flags);
                startActivity(intent);
            }
        } else {
            intent.setFlags(flags);
            startActivity(intent);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    // 在满足条件后弹出更新提示对话框
    @Override
    public void showAppUpdateReadyDialog() {
        // Gson returns null for a null string, so a missing preference shows nothing.
        String apkLoadingInfoBean = PrefsUtil.getString("updatingApkInfoBean", null);
        Gson gson = new Gson();
        AppUpdateInfoBean updateInfoBean = gson.fromJson(apkLoadingInfoBean, AppUpdateInfoBean.class);
        // The dialog appears only when status is "readyToInstall" and the file on disk still
        // passes ApkFileVerifier's MD5 check against the saved value.
        if (updateInfoBean != null && !TextUtils.isEmpty(updateInfoBean.downloadStatus) && updateInfoBean.downloadStatus.equals("readyToInstall")) {
            // 本地仍存在安装程序, 校验通过,则弹出安装提示, 否则隐藏
            if (ApkFileVerifier.verifyMd5(updateInfoBean.filePath, updateInfoBean.md5)) {
                showInstallReadyDialog();
            }
        }
    }

    //绑定手机号的页面
    @Override
    public void showBindPhoneDialog() {
        // When login is missing, the bind page is delivered to LoginActivity as "destIntent"
        // rather than opened directly.
        jumpActivity(BindMobileNumberActivity.class, true);
    }

    /**
     * 弹出通用提示对话框
     *
     * @param alertMessageBean 对话框内容
     */
    @Override
    public void showCommonAlertDialog(AlertMessageBean alertMessageBean) {
        if (alertMessageBean != null) {
            // The decor view is passed as the anchor, and this activity fills both the activity
            // and callback roles.
            AlertDialogHelper.showAlert(this, this.getWindow().getDecorView(), this, alertMessageBean);
        }
    }

    public void openImagePicker(Activity activity) {
        // Request code 1 is used on the given activity, so its onActivityResult, not necessarily
        // this one's, receives the picked image.
        ImageUtils.startPickImage(activity, 1);
    }

    /**
     * 请求写入权限
     *
     * @param requestCode  请求码
     * @param rationale    权限说明
     * @param callback     权限请求回调
     */
    public void requestWriteExternalStoragePermission(@NonNull int requestCode, @NonNull String rationale, PermissionCallback callback) {
        // The rationale is not shown here. Below API 29, hasWriteExternalStoragePermission is
        // false, so only the R.string.e4 toast appears and the callback never runs; from API 29
        // the callback runs immediately.
        permissionRequestCallback = callback;
        permissionRequestCode = requestCode;

        if (hasWriteExternalStoragePermission()) {
            if (callback != null) {
                callback.onPermissionGranted(requestCode);
            }
        } else {
            ToastUtil.showToast(getString(R.string.e4));
        }
    }

    /**
     * 请求通知栏权限
     *
     * @param requestCode  请求码
     * @param rationale    权限说明
     * @param callback     权限请求回调
     */
    public void requestNotificationPermission(@NonNull int requestCode, @NonNull String rationale, PermissionCallback callback) {
        // When the permission is already held, the callback runs synchronously. Otherwise, on API
        // 33+ EasyPermissions asks the user, and the result arrives through onPermissionsGranted
        // with the stored code, or through onPermissionsDenied, where 20013 is labeled 【通知】.
        permissionRequestCallback = callback;
        permissionRequestCode = requestCode;

        if (hasNotificationPermission()) {
            if (callback != null) {
                callback.onPermissionGranted(requestCode);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                EasyPermissions.requestPermissions(this, rationale, requestCode, Manifest.permission.POST_NOTIFICATIONS);
            } else {
                if (callback != null) {
                    callback.onPermissionGranted(requestCode);
                }
            }
        }
    }

    /**
     * 显示通知权限使用说明弹窗
     */
    public void showNotificationPermissionDialog() {
        SystemConfigBean systemConfigBean = ConfigManager.getSystemConfig();

        // Server-provided text is used only when the config, its permission notice and the
        // notification entry are all present; otherwise the built-in text below is used.
        boolean hasServerNotificationConfig = (systemConfigBean != null && systemConfigBean.android_permission_notice != null && systemConfigBean.android_permission_notice.notification != null);

        if (hasServerNotificationConfig) {
            PermissionNoticeBean.PermissionIntroBean permissionIntroBean = systemConfigBean.android_permission_notice.notification;
            DialogHelper.showPermissionDialog(permissionIntroBean.title,
                    permissionIntroBean.content,
                    this,
                    new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {}
                    });
        } else {
            String permissionTitle = "通知权限使用说明";
            String permissionContent = "为了及时向您推送商品优惠信息、活动通知和优惠券提醒，需要开启通知权限";
            DialogHelper.showPermissionDialog(permissionTitle,
                    permissionContent,
                    this,
                    new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {}
                    });
        }

        // The request is issued right after the dialog call returns, not from the dialog's
        // callback, whose body is empty; onPermissionsGranted later dismisses the current dialog
        // through DialogHelper.
        requestNotificationPermission(20013,
                "需要通知权限来推送优惠信息",
                new PermissionCallback() {
                    @Override
                    public void onPermissionGranted(int requestCode) {
                        ToastUtil.showToast("通知权限已开启");
                    }
                });
    }

    public boolean hasWriteExternalStoragePermission() {
        // A pure API-level check with no runtime query: true from API 29 (Q) on, false below it.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * 判断是否具有通知栏权限
     */
    public boolean hasNotificationPermission() {
        // Below API 33 notifications need no runtime grant, so this reports true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return EasyPermissions.hasPermissions(this, Manifest.permission.POST_NOTIFICATIONS);
        }

        return true;
    }

    /**
     * 请求指定权限列表
     *
     * @param permissions  权限列表
     * @param requestCode  请求码
     * @param rationale    权限说明
     * @param callback     权限请求回调
     */
    public void requestPermissions(@NonNull String[] permissions, @NonNull int requestCode, @NonNull String rationale, PermissionCallback callback) {
        // Overloads Activity.requestPermissions with a different signature. When every permission
        // is already held, the stored callback runs synchronously; otherwise the result comes
        // later through onPermissionsGranted or onPermissionsDenied.
        permissionRequestCallback = callback;
        permissionRequestCode = requestCode;

        if (!EasyPermissions.hasPermissions(this, permissions)) {
            EasyPermissions.requestPermissions(this, rationale, requestCode, permissions);
        } else {
            if (permissionRequestCallback != null) {
                permissionRequestCallback.onPermissionGranted(requestCode);
            }
        }
    }

    /**
     * 判断是否有Android 14部分照片访问权限
     */
    public boolean hasPartialImagePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Android 14部分照片模式：有 READ_MEDIA_VISUAL_USER_SELECTED 但没有 READ_MEDIA_IMAGES 说明是部分权限
            boolean hasVisualUserSelected = EasyPermissions.hasPermissions(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
            boolean hasFullImagesPermission = EasyPermissions.hasPermissions(this, Manifest.permission.READ_MEDIA_IMAGES);
            // Example: a user who chose only some photos on Android 14 has the user-selected
            // permission but not READ_MEDIA_IMAGES, so this returns true; below API 34 it is
            // always false.
            return hasVisualUserSelected && !hasFullImagesPermission;
        }
        return false;
    }
}
