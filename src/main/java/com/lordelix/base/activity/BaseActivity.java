/*
 * Base activity that gates pages behind login, routes navigation, and shows a title-bar popup menu
 * and permission prompts. If needLogin is set, onCreate sends a logged-out user to LoginActivity
 * with request code 10022, and only a RESULT_OK for that code reaches userLoginSuccessCallback;
 * otherwise the callback runs at once. The jumpActivity, jumpActivityForResult and doJump helpers
 * build intents and, when login is required, go through isLogin, which starts LoginActivity under
 * code 7871 carrying the intended destination. Back handling consults ActivityStackManager to
 * reopen the page below, and permission requests keep one callback and request code at a time.
 */
package com.lordelix.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.lordelix.R;
import com.lordelix.activity.WelcomeActivity;
import com.lordelix.activity.login.LoginActivity;
import com.lordelix.kt.activity.BindMobileNumberActivity;
import com.lordelix.model.CommonTitleBarMenuItem;
import com.lordelix.model.UserLoginStatusBean;
import com.lordelix.newversion.activity.MainActivity;
import com.lordelix.newversion.model.ActivityStackInfoBean;
import com.lordelix.newversion.model.bbs.AlertMessageBean;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.ActivityStackManager;
import app.ui.AlertDialogHelper;
import app.ui.BaseActivityContext;
import app.ui.DensityUtil;
import app.ui.JumpHandler;
import app.ui.LoginChecker;
import app.ui.MenuPopupAdapter;
import app.ui.PermissionCallback;
import com.lordelix.base.common.PrefsUtil;
import app.ui.ToastUtil;
import app.ui.UserSession;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class BaseActivity extends FragmentActivity implements LoginChecker, JumpHandler, BaseActivityContext, EasyPermissions.PermissionCallbacks{
    public ArrayList<CommonTitleBarMenuItem> titleBarMenuItems;
    public PopupWindow popupWindow;
    /**
     * This is read in onCreate, so a subclass must set it in a field initializer, in a
     * constructor, or before calling super.onCreate for the login gate to apply.
     */
    public boolean needLogin = false;
    /**
     * Created lazily by postRunnable on its first call.
     */
    public Handler handler;

    /**
     * Passed to MenuPopupAdapter each time the title-bar popup is built.
     */
    public HashMap<String,String> params = null;

    /**
     * Only the most recent requestPermissions call is kept; requestCode and requestedPermissions
     * belong to that same call.
     */
    public PermissionCallback permissionCallback;
    public int requestCode;
    public boolean pendingFlag = false;
    private String[] requestedPermissions;

    /**
     * These static accessors let the popup's anonymous touch listener read and clear the field on
     * the enclosing activity.
     */
    public static PopupWindow getPopupWindow(BaseActivity baseActivity) {
        return baseActivity.popupWindow;
    }

    public static void setPopupWindow(BaseActivity baseActivity, PopupWindow popupWindow) {
        baseActivity.popupWindow = popupWindow;
    }


    public void getOverflowMenu() {}

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        if (needLogin)
        {
            // This check looks only at the isLogined flag, while isLogined(Context) also demands a
            // non-empty session key.
            if (UserSession.getLoginStatus() == null || (!UserSession.getLoginStatus().isLogined))
            {
                jumpActivityForResult(LoginActivity.class, 10022, false);
            } else
            {
                userLoginSuccessCallback();
            }
        } else
        {
            userLoginSuccessCallback();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the login started from onCreate (code 10022) leads here; logins started through
        // isLogin use code 7871 and do not trigger the callback.
        if(resultCode==RESULT_OK && requestCode == 10022){
            userLoginSuccessCallback();
        }
    }


    /**
     * 需要登录成功后的回调在该方法中执行
     */
    public void userLoginSuccessCallback() {

    }


    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls see the newest extras rather
        // than those the activity was first launched with.
        setIntent(intent);
    }

    @Override
    public void onBackPressed()
    {
        // When this is the only activity in the task, MainActivity is started so that finishing
        // this one does not leave the app. Otherwise backToMainPage acts as a one-shot flag: it is
        // reset as it is consumed, so only the next back press honours it.
        if (this.isTaskRoot()){
            this.startActivity(new Intent(this, MainActivity.class));
        }else {
            if(PrefsUtil.getBoolean("backToMainPage")){
                PrefsUtil.putBoolean("backToMainPage", false);
                this.startActivity(new Intent(this, MainActivity.class));
            }
        }
        // Every activity except WelcomeActivity removes its own canonical class name from the
        // stack manager; when the manager is enabled, the entry now on top is relaunched by class
        // name.
        if(!(this instanceof WelcomeActivity)){
            String activityClassName =   this.getClass().getCanonicalName();
            ActivityStackManager.removeActivity(activityClassName);
            if(ActivityStackManager.useActivityStackManager){

                ActivityStackInfoBean destStackInfoBean =  ActivityStackManager.getTop();
                if(destStackInfoBean != null){
                    Intent intent = new Intent();
                    intent.setClassName(this,destStackInfoBean.activityClassName);
                    if(destStackInfoBean.params != null){
                        for(String key : destStackInfoBean.params.keySet()){
                            Object object = destStackInfoBean.params.get(key);
                            // String, Integer and Boolean are themselves Serializable, so they are
                            // tested first to keep their typed extras, and values of any other
                            // non-Serializable type are dropped. For example, params {id=5,
                            // title="a"} become an int extra id and a String extra title.
                            if(object instanceof String){
                                intent.putExtra(key,(String)object);
                            }else if(object instanceof Integer){
                                intent.putExtra(key,(int)object);
                            }else if(object instanceof Boolean){
                                intent.putExtra(key,(boolean)object);
                            }else if(object instanceof Serializable){
                                intent.putExtra(key, (Serializable) object);
                            }

                        }
                    }
                    startActivity(intent);
                }


            }
        }


        // The superclass call finishes this activity after any replacement page has been started.
        super.onBackPressed();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            this.onBackPressed();
        }
        // Every item is reported as handled, including items other than home, so the framework
        // does nothing further with them.
        return true;
    }

    /**
     * Returns false and shows a toast when the bundle is null or its url value is null or empty;
     * otherwise it returns true.
     */
    public final boolean validateWebBundle(Bundle bundle)
    {

        if (bundle == null)
        {
            this.show("转跳web页面需要传入bundle数据！");
            return false;
        }

        String url = bundle.getString("url");
        if (TextUtils.isEmpty(url))
        {
            this.show("转跳web页面需要在bundle中设置url参数！");
            return false;
        }

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.a, menu);
        return true;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu)
    {
        if (featureId == Window.FEATURE_ACTION_BAR && menu != null)
        {
            // Reflection calls setOptionalIconsVisible on the MenuBuilder so overflow entries show
            // their icons; any reflective failure is ignored and the menu opens without icons.
            if (menu.getClass().getSimpleName().equals("MenuBuilder"))
            {
                try
                {
                    Method m = menu.getClass().getDeclaredMethod(
                            "setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (Exception e)
                {
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }


    @Override
    public void jumpActivity(Class<? extends Activity> targetActivity, boolean isNeedLogin)
    {
        Intent intent = new Intent(this, targetActivity);
        if(isNeedLogin){
            // Passing the intent lets LoginActivity receive it under the destIntent key.
            if (isLogin(this,intent))
            {
                startActivity(intent);
            }
        }else{
            // Only the no-login path writes the changeTagId preference for MainActivityGroup.
            if(targetActivity.getSimpleName().equals("MainActivityGroup")){
                PrefsUtil.putInt("changeTagId", R.id.pu);
            }
            startActivity(intent);
        }

    }

    @Override
    public void jumpActivity(Class<? extends Activity> targetActivity, boolean isNeedLogin, boolean isSingleInstance)
    {
        Intent intent = new Intent(this, targetActivity);
        if(isNeedLogin){
            // This overload passes null, so the bundle given to LoginActivity carries no
            // destination intent.
            if (isLogin(this, null))
            {
                startActivity(intent);
            }
        }else{
            if(targetActivity.getSimpleName().equals("MainActivityGroup")){
                // For MainActivityGroup, the new-task and clear-task flags replace the whole task
                // with that activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            startActivity(intent);
        }
    }

    @Override
    public void jumpActivity(Class<? extends Activity> targetActivity, Bundle bundle, boolean isNeedLogin){
        Intent intent = new Intent(this, targetActivity);
        intent.putExtras(bundle);
        if(isNeedLogin){
            if (isLogin(this,intent))
            {
                startActivity(intent);
            }
        }else{
            startActivity(intent);
        }
    }

    @Override
    public void jumpActivity(Class<? extends Activity> targetActivity, Bundle bundle, int flag, boolean isNeedLogin){
        Intent intent = new Intent(this, targetActivity);
        intent.putExtras(bundle);
        // setFlags replaces any existing flags rather than adding to them, and here it runs before
        // the login check, so the stored destination keeps the flags.
        intent.setFlags(flag);
        if(isNeedLogin){
            if (isLogin(this,intent))
            {
                startActivity(intent);
            }
        }else{
            startActivity(intent);
        }
    }

    @Override
    public void jumpActivity(Class<? extends Activity> targetActivity, int flag, boolean isNeedLogin){
        Intent intent = new Intent(this, targetActivity);
        if(isNeedLogin){
            if (isLogin(this,intent))
            {
                // Unlike the bundle overload, flags are applied only after the login check passes,
                // so the intent handed to LoginActivity lacks them.
                intent.setFlags(flag);
                startActivity(intent);
            }
        }else{
            intent.setFlags(flag);
            startActivity(intent);
        }
    }

    @Override
    public void jumpActivity(Intent intent){
        startActivity(intent);
    }


    @Override
    public void jumpActivityForResult(Class<? extends Activity> targetActivity, Bundle bundle, int requestCode, boolean isNeedLogin){
        Intent intent = new Intent(this, targetActivity);
        intent.putExtras(bundle);
        if(isNeedLogin){
            if (isLogin(this,intent))
            {
                startActivityForResult(intent, requestCode);
            }
        }else{
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void jumpActivityForResult(Class<? extends Activity> targetActivity, int requestCode, boolean isNeedLogin){
        Intent intent = new Intent(this, targetActivity);
        if(isNeedLogin){
            if (isLogin(this,intent))
            {
                startActivityForResult(intent, requestCode);
            }
        }else{
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void jumpBack(View view){
        onBackPressed();
    }

    @Override
    public void doJump(Intent intent, boolean isNeedLogin){
        if(isNeedLogin){
            if (isLogin(this,intent))
            {
                startActivity(intent);
            }
        }else{
            startActivity(intent);
        }
    }

    @Override
    public void doJumpToMyService(HashMap<String, String> params){
        this.jumpToMyService(params);
    }

    @Override
    public void doSendBroadcast(Intent intent){
        sendBroadcast(intent);
    }

    @Override
    public boolean isLogin(Context context)
    {
        // The context is cast to BaseActivity, so callers must pass an instance of it; a
        // logged-out user is sent to LoginActivity with request code 7871 and false is returned.
        if (!isLogined(context))
        {
            BaseActivity baseActivity = (BaseActivity) context;
            baseActivity.jumpActivityForResult(LoginActivity.class, 7871, false);
            return false;
        }
        return true;
    }


    public boolean isLogin(Context context,Intent intent){
        if (!isLogined(context))
        {
            Bundle bundle = new Bundle();
            bundle.putParcelable("destIntent",intent);
            BaseActivity baseActivity = (BaseActivity) context;
            baseActivity.jumpActivityForResult(LoginActivity.class, bundle, 7871, false);
            return false;
        }
        return true;
    }


    @Override
    public boolean isLogined(Context context)
    {
        UserLoginStatusBean userLoginStatusBean = UserSession.getLoginStatus();

        // Logged in means all three hold: a stored status, a non-empty session key and the
        // isLogined flag.
        return userLoginStatusBean != null && !TextUtils.isEmpty(userLoginStatusBean.sessionKey)
                && userLoginStatusBean.isLogined;
    }


    /**
     * The return type is inferred from the assignment target, so a mismatched view type fails with
     * ClassCastException at the call site.
     */
    @Override
    public final<E extends View> E getView(int id) {
        return findViewById(id);
    }


    public void setTitleBarMenuItems(ArrayList<CommonTitleBarMenuItem> titleBarMenuItems)
    {
        this.titleBarMenuItems = titleBarMenuItems;
    }

    private void showPopupWindow() {
        // Builds the menu view from titleBarMenuItems and params. The window wrapping it is 150 dp
        // wide, wraps its content height, and is focusable through the third constructor argument.
        final View view = new MenuPopupAdapter(this, this, titleBarMenuItems, params);
        // 创建PopupWindow实例
        popupWindow = new PopupWindow(view, DensityUtil.dipToPx(this, 150), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        // 触摸菜单时关闭弹窗
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the menu dismisses and forgets the window; returning false leaves
                // the touch unconsumed, so the tapped item still receives it.
                if (getPopupWindow(BaseActivity.this)!= null && getPopupWindow(BaseActivity.this).isShowing()) {
                	getPopupWindow(BaseActivity.this).dismiss();
                    setPopupWindow(BaseActivity.this,null);
                }
                return false;
            }
        });
    }

    /**
     * 如果菜单已经创建，则先关闭；反之，则创建菜单
     */
    private void togglePopupWindow() {
        // When a window already exists, it is dismissed here and showMenu then shows that same
        // instance again. A new window is built only once the field is null, which the touch
        // listener arranges.
        if (popupWindow != null) {
        	popupWindow.dismiss();
   		} else {
   			showPopupWindow();
        }
    }

    /**
     *  title右侧menu点击事件
     */
    public void showMenu(View v) {
    	togglePopupWindow();
        // The drop-down sits 7 dp below the anchor view, converted to pixels for the screen
        // density.
        popupWindow.showAsDropDown(v,0,DensityUtil.dipToPx(this,7));
    }


    @Override
    public void onMenuItemClicked(int code)
    {
        popupWindow.dismiss();
    }

    @Override
    public void onOnlineServiceMenuItemClicked(){
        popupWindow.dismiss();
        this.jumpToMyService(null);
    }

    @Override
    public void onGoHomeMenuItemClicked(){
        popupWindow.dismiss();
        // The activity stack is cleared and changeTagId is set before MainActivity starts, and
        // both happen before onBackPressed runs its own stack handling.
        ActivityStackManager.clear();
        PrefsUtil.putInt("changeTagId", R.id.pu);
        jumpActivity(MainActivity.class, false);
        this.onBackPressed();
    }

    @Override
    public void doCloseCurrentPage(){
        this.finish();
    }


    @Override
    public void show(String str)
    {
        // Null or empty messages are ignored. A message containing 您尚未登录 (not logged in) also
        // clears the user session and its session key, so later isLogined checks fail.
        if(!TextUtils.isEmpty(str)){
            ToastUtil.showToast(str);
            if(str.indexOf("您尚未登录") >= 0){
                UserSession.clear();
                UserSession.setSessionKey(null);
            }
        }
    }

    @Override
    public void show(int resId)
    {
        this.show(getResources().getString(resId));
    }


    /**
     * 发起申请权限的请求
     * @param requestCode  requestCode,要求唯一，请在callback中判断requestCode做不同的处理
     */
    public void requestPermissions(@NonNull String[] permissions, @NonNull int requestCode, @NonNull String rationale, PermissionCallback callback) {
        // Only one callback and request code are kept; a second request before the first is
        // answered overwrites both, and onPermissionGranted always receives the stored code.
        this.permissionCallback = callback;
        this.requestCode = requestCode;
        this.requestedPermissions = permissions;
        // When every permission is already held, the callback runs at once with no system prompt.
        boolean hasAllPermission = EasyPermissions.hasPermissions(this,permissions);
        if(hasAllPermission){
            //已经有权限
            if(permissionCallback != null){
                permissionCallback.onPermissionGranted(requestCode);
            }
        }else{
            EasyPermissions.requestPermissions(this, rationale, requestCode, permissions);
        }

    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms){
        //申请过来的权限现在已经有了
        if(permissionCallback != null && requestedPermissions != null
                && EasyPermissions.hasPermissions(this, requestedPermissions)){
            permissionCallback.onPermissionGranted(this.requestCode);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms){
        // Any denial opens a dialog that leads to the app's system settings, using request code
        // 10001.
        new AppSettingsDialog.Builder(this)
                .setTitle("权限已经被您拒绝")
                .setRationale("如果不打开权限则星橙app可能有部分功能无法正常使用,点击确定去打开权限")
                .setRequestCode(10001)
                .build()
                .show();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwarding to EasyPermissions is what makes it call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);


    }

    @Override
    public void showBindPhoneDialog(){
       // Requires login, so a logged-out user is sent to LoginActivity first.
       this.jumpActivity(BindMobileNumberActivity.class,true);
    }

    /**
     * Empty here, so subclasses supply the service page; onOnlineServiceMenuItemClicked and
     * doJumpToMyService both reach it through this method.
     */
    @Override
    public void jumpToMyService(HashMap<String, String> params){
    }

    @Override
    public void showAppUpdateReadyDialog(){
    }

    @Override
    public void showCommonAlertDialog(AlertMessageBean alertMessageBean){
        if(alertMessageBean != null){
            AlertDialogHelper.showAlert(this,this.getWindow().getDecorView(),this,alertMessageBean);
        }
    }

    /**
     * 通过Handler投递runnable执行
     */
    @Override
    public void postRunnable(Runnable runnable)
    {
        if (runnable != null)
        {
            // A no-argument Handler binds to the looper of the thread making the first call, so
            // later runnables run on that thread.
            if (handler == null)
            {
                handler = new Handler();
            }
            handler.post(runnable);
        }
    }
}
