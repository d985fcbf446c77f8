/*
 * Runs the app's home page. initData2 binds the views, registers a receiver for sign-in,
 * unread-count and new-version broadcasts, ties the collapsing app bar to the search bar layout,
 * and posts the first loadFirstPage. The load_index reply goes through parseFirstPageData, which
 * rebuilds the modules in topAdFrame, the search-word ticker, the unread badge and the category
 * pager. The reply is also cached under "firstPageJson" as the fallback when a request fails. The
 * update flow keeps its progress as JSON under "updatingApkInfoBean": checkPendingApkUpdate
 * decides the next step, downloadApk and installApk act and write back, and reinstallPending
 * carries an install across a visit to the permission settings.
 */
package com.lordelix.kt.fragment

import android.app.AlertDialog
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentManager

import cc.ibooker.ztextviewlib.AutoVerticalScrollTextView

import com.lordelix.R
import com.lordelix.View.CustomSwipeToRefreshLayout
import com.lordelix.View.DragFloatActionButton
import com.lordelix.activity.search.GoodsSearchInFirstPageActivity
import com.lordelix.activity.siteMessage.MessagesActivity
import com.lordelix.base.activity.BaseAppCompatActivity
import com.lordelix.base.activity.NetBaseAppCompatActivity
import com.lordelix.base.common.BaseApplication
import com.lordelix.base.common.Constant
import com.lordelix.base.fragment.BaseFragment
import com.lordelix.base.fragment.BaseLazyLoadFragment
import com.lordelix.base.util.AppUtils
import com.lordelix.base.util.DialogHelper
import com.lordelix.base.util.DebugLog
import com.lordelix.base.view.BaseViewPager
import com.lordelix.common.LordelixApplication
import com.lordelix.kt.activity.TaoLiJinMainActivity
import com.lordelix.model.AppUpdateInfoBean
import com.lordelix.model.CommonTitleBarMenuItem
import com.lordelix.model.FirstPageNetDataBean
import com.lordelix.model.HotPic
import com.lordelix.model.SystemConfigBean
import com.lordelix.model.VersionUpdateUIBean
import com.lordelix.newversion.activity.MainActivity
import com.lordelix.newversion.activity.NewSearchActivity
import com.lordelix.newversion.activity.personalcenter.HelpCenterActivity
import com.lordelix.newversion.activity.signEveryDay.SignInEveryDayMainActivity
import com.lordelix.newversion.fragment.FirstPageRecommendGoodsListFragment
import com.lordelix.newversion.model.firstpage.FirstPageNavButtonBean
import com.lordelix.service.ReportCheckIntentService
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson

import java.io.File
import java.io.FileFilter
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.Random

import net.lucode.hackware.magicindicator.MagicIndicator

import app.ui.BannerView
import app.ui.BaseActivityContext
import app.ui.ApkFileVerifier
import app.ui.AutoScrollTicker
import app.ui.ClipboardHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import app.ui.CacheCleaner
import app.ui.ConfigManager
import app.ui.DensityUtil
import app.ui.DownloadCallback
import app.ui.EntranceTitleImgView
import app.ui.EntranceTypeOneView
import app.ui.EntranceTypeThreeView
import app.ui.EnvLoginStatusHelper
import app.ui.Exposable
import app.ui.HotPicHeaderView
import app.ui.HotPicJumper
import app.ui.HotPicLayout
import app.ui.HttpHelper
import app.ui.ImageLoader3
import net.lucode.hackware.magicindicator.ViewPagerHelper
import app.ui.LoginChecker
import app.ui.NavDashboardView2
import app.ui.OnTimeBuyView
import app.ui.RequestCallback
import com.lordelix.base.common.PrefsUtil
import com.lordelix.base.adapter.BaseFragmentAdapter
import app.ui.ToastUtil
import app.ui.UserSession
import app.ui.VersionUpdateDialog
import com.lordelix.kt.fragment.CategoryTabAdapter
import com.lordelix.kt.fragment.HideNoticeTimer

import com.lordelix.base.common.AppConfig
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
/**
 * The host activity must be a MainActivity, a LoginChecker and a BaseActivityContext, and a
 * NetBaseAppCompatActivity for the header click, because the code casts it to each of these; a
 * host missing one fails with ClassCastException on that path. The class is also the click
 * listener for the nav dashboard.
 */
@Suppress("DEPRECATION")
class FirstPageMainFragment : BaseLazyLoadFragment(), NavDashboardView2.OnNavClickListener {

    /**
     * Order matters here. initViews must run first because every lateinit view used below is
     * assigned there, and it in turn reads mRootView from createView. The receiver, offset
     * listener and first load are set up only after the views exist, and initialized is set at the
     * end.
     */
    override fun initData2() {
        initViews()

        // Day key in yyyy-MM-dd form, taken once when the page is set up. onNavClick stores it as
        // the click time for the super and ump buttons, so it does not change if the page stays
        // open past midnight.
        val calendar = Calendar.getInstance()
        val date = Date(calendar.getTimeInMillis())
        currentDateString = SimpleDateFormat("yyyy-MM-dd").format(date)

        // RECEIVER_NOT_EXPORTED lets only this app's own broadcasts reach the receiver; onDestroy
        // unregisters it.
        reportReceiver = ReportCheckResultReceiver()
        val filter = IntentFilter().apply {
            addAction("com.lordelix.action.ACTION_NOT_CHECK_TODAY")
            addAction("com.lordelix.action.ACTION_CHECKED_TODAY")
            addAction("com.lordelix.action.ACTION_SOBORT_UNREAD_MSG_COUNT_CHANGE")
            addAction("com.lordelix.action.ACTION_HAS_NEW_VERSION")
            addAction("com.lordelix.action.")
        }
        requireActivity().registerReceiver(
            reportReceiver,
            filter,
            Context.RECEIVER_NOT_EXPORTED
        )

        // A manual pull reloads with reportCheck true, so a successful reload starts the sign-in
        // check again for a logged-in user; requestFinish stops the spinner.
        swipeView.setOnRefreshListener { loadFirstPage(true) }

        menus = ArrayList<CommonTitleBarMenuItem>().apply {
            add(CommonTitleBarMenuItem(R.mipmap.d3, resources.getString(R.string.n6)))
            add(CommonTitleBarMenuItem(R.mipmap.a3, resources.getString(R.string.O4)))
            add(CommonTitleBarMenuItem(R.mipmap.e3, resources.getString(R.string.x7)))
        }

        viewPager.setCanScroll(true)

        // These LayoutParams objects are read once and then changed on every offset callback.
        // Handing the same instance back to setLayoutParams is what applies the new margins.
        val topSmallBgLp = topSmallBgPic.layoutParams as RelativeLayout.LayoutParams
        val titleTvLp = titleTextView.layoutParams as RelativeLayout.LayoutParams
        val inputFrameLp = inputFrame.layoutParams as RelativeLayout.LayoutParams
        var inputContentLP = inputContentFrame.layoutParams as LinearLayout.LayoutParams

        // verticalOffset is 0 when the app bar is fully expanded and grows more negative as it
        // collapses. Pull-to-refresh is enabled only at 0, so a downward drag on a partly
        // collapsed page expands the bar instead of refreshing. The go-to-top button shows
        // whenever the bar is not fully expanded.
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            val canDo = verticalOffset == 0
            if (canDo) {
                swipeView.setEnabled(true)
                goTopBtn.setVisibility(View.GONE)
            } else {
                swipeView.setEnabled(false)
                goTopBtn.setVisibility(View.VISIBLE)
            }

            // New top modules may have scrolled into view, so visible images are loaded only when
            // the offset has really changed; scrollOffset holds the last offset seen, for this
            // check.
            if (scrollOffset != verticalOffset) {
                loadVisiblePics()
            }
            scrollOffset = verticalOffset

            // The background moves at twice the scroll speed: at offset -20 px its top margin is
            // -40 px. The title moves one to one from its 30 dp resting position, giving -20 px +
            // 30 dp.
            val topMargin = verticalOffset * 2
            topSmallBgLp.topMargin = topMargin
            titleTvLp.topMargin = verticalOffset + DensityUtil.dipToPx(activity, 30f)
            topSmallBgPic.setLayoutParams(topSmallBgLp)

            // Phase one covers the first 10 dp of scrolling. The search frame stays 50 dp from the
            // top while its content narrows. Example at offset -6 px: left margin 30 px, right
            // margin 60 px, top and bottom margins 3 px each.
            if (verticalOffset > -DensityUtil.dipToPx(activity, 10f)) {
                inputFrameLp.topMargin = DensityUtil.dipToPx(activity, 50f)
                inputFrame.setLayoutParams(inputFrameLp)

                inputContentLP.leftMargin = 5 * -verticalOffset
                inputContentLP.rightMargin = 2 * inputContentLP.leftMargin
                inputContentLP.topMargin = -verticalOffset / 2
                inputContentLP.bottomMargin = inputContentLP.topMargin
                inputContentFrame.setLayoutParams(inputContentLP)
            } else {
                // Phase two: the search frame rides up from 40 dp and is clamped at 0. Example at
                // density 2, where 40 dp is 80 px: offset -100 gives -20, clamped to 0, so the bar
                // sticks to the top with its pinned background. Offset -50 gives 30 px and a
                // transparent background. The content margins stay at 50/50/5/5 dp.
                var searchTopMargin = verticalOffset + DensityUtil.dipToPx(activity, 40f)
                if (searchTopMargin <= 0) {
                    searchTopMargin = 0
                }
                inputFrameLp.topMargin = searchTopMargin
                inputFrame.setLayoutParams(inputFrameLp)

                if (searchTopMargin <= 0) {
                    // 搜索栏悬浮于顶端时的背景
                    inputFrame.setBackgroundResource(R.drawable.y6)
                } else {
                    inputFrame.setBackgroundResource(android.R.color.transparent)
                }

                inputContentLP.leftMargin = DensityUtil.dipToPx(activity, 50f)
                inputContentLP.rightMargin = DensityUtil.dipToPx(activity, 50f)
                inputContentLP.topMargin = DensityUtil.dipToPx(activity, 5f)
                inputContentLP.bottomMargin = DensityUtil.dipToPx(activity, 5f)
                inputContentFrame.setLayoutParams(inputContentLP)
            }
        })

        // Posted so that the first request starts after the refresh layout is attached.
        // reportCheck true lets a successful load start the daily sign-in check.
        swipeView.post { loadFirstPage(true) }
        loadNoticeBar()

        // From here on refreshOnResume does its work. The host is then cast to MainActivity for
        // its version check, so this fragment can only run inside that activity.
        initialized = true

        (activity as MainActivity).checkVersionUpdate()
    }

    /**
     * The inflater is asserted non-null. initViews searches the mRootView set here, so this must
     * run before initData2.
     */
    override fun createView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mRootView = inflater!!.inflate(R.layout.Y0, container, false)
        return mRootView
    }

    /**
     * Stops what initData2 and parseFirstPageData started: banner rolling, the broadcast receiver,
     * the limited-time timer, header state and the search ticker. unregisterReceiver throws
     * IllegalArgumentException for a receiver that was never registered, for example when the lazy
     * initData2 never ran, and the empty catch absorbs that.
     */
    override fun onDestroy() {
        super.onDestroy()
        bannerView?.stopRolling()
        try {
            requireActivity().unregisterReceiver(reportReceiver)
        } catch (ignored: Exception) {
        }
        superLimitView?.cancelTimer()
        headerView?.reset()

        // 停止搜索词的自动滚动
        autoScroller?.let { _ ->
            autoScroller?.stop()
        }
    }

    /**
     * Keeps userVisible in step with the pager's visibility hint. The receiver reads it through
     * isUserVisible to decide whether a new-version broadcast may open update dialogs.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        userVisible = isVisibleToUser
    }

    /** 导航按钮点击分发 */
    override fun onNavClick(nav: FirstPageNavButtonBean, navRedDot: TextView, navMsgNumber: TextView) {
        // Dispatches on the button's link type. The super and ump entries store today's key in
        // prefs and clear their count badge before jumping. The tmall coupon entry turns on the
        // jump-to-search alert first. Sign-in keeps the red-dot view for the receiver and opens
        // the sign-in page. Every other type jumps with defaults.
        when (nav.hotPic.link_type) {
            "super_index" -> {
                PrefsUtil.putString("superRebateClickTime", currentDateString)
                nav.msgNumber = ""
                navMsgNumber.setVisibility(View.GONE)
                HotPicJumper.jumpWithDefaults(activity as BaseActivityContext, nav.hotPic)
            }
            "ump_index" -> {
                PrefsUtil.putString("ninePointNineClickTime", currentDateString)
                nav.msgNumber = ""
                navMsgNumber.setVisibility(View.GONE)
                HotPicJumper.jumpWithDefaults(activity as BaseActivityContext, nav.hotPic)
            }
            "tmall_coupon_index" -> {
                nav.hotPic.showJumpToSearchAlertDialog = true
                HotPicJumper.jumpWithDefaults(activity as BaseActivityContext, nav.hotPic)
            }
            "sign_everyday" -> {
                // Saved so that ReportCheckResultReceiver can show or hide this dot later. Until
                // the first sign-in click the lateinit stays unset, and the receiver checks
                // isInitialized before using it.
                signRedDot = navRedDot
                // 携带签到页广告
                val bundle = Bundle()
                // netData cannot be null here. topAdFrame is cleared at the start of each parse,
                // and the nav view is added only after netData is set from the same non-null bean.
                // Only the first sign-in ad is passed on.
                if (netData!!.baodao_ads != null && netData!!.baodao_ads.size > 0) {
                    bundle.putSerializable("signInAD", netData!!.baodao_ads.get(0))
                }
                (activity as LoginChecker).jumpActivity(SignInEveryDayMainActivity::class.java, bundle, true)
            }
            else -> HotPicJumper.jumpWithDefaults(activity as BaseActivityContext, nav.hotPic)
        }
    }

    /**
     * 作用: 显示日志文件的操作选项对话框
     * 
     * @param file 日志文件对象
     */
    private fun showLogFileDialog(file: File) {
        // Each option's index in the array is the value of which in the click handler, so
        // reordering the array also means reordering the when branches.
        val fileName = file.getName()
        val fileSizeKB = file.length() / 1024
        val lastModified =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(file.lastModified()))

        val options = arrayOf<CharSequence?>(
            "📤 分享到微信好友",
            "🔗 分享到微信朋友圈",
            "📋 复制文件路径",
            "ℹ️ 查看文件信息"
        )

        val builder = AlertDialog.Builder(activity)
        builder.setTitle("📄 " + fileName)
        builder.setItems(options, DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
            when (which) {
                0 -> shareLogFile(file, false)
                1 -> shareLogFile(file, true)
                2 -> copyLogPathToClipboard(file)
                3 -> showLogFileInfo(file)
            }
        })
        builder.setNegativeButton("取消", null)
        builder.show()
    }

    /**
     * 功能：显示多环境登录状态信息
     * 
     */
    private fun showEnvLoginStatus() {
        // If the status helper or the dialog builder throws, the user sees a toast with the
        // exception message; the exception does not propagate.
        try {
            val status = EnvLoginStatusHelper.getStatusText()

            val builder = AlertDialog.Builder(activity)
            builder.setTitle("🔐 多环境登录状态")
            builder.setMessage(status)
            builder.setPositiveButton("复制到剪贴板") { dialog: DialogInterface?, which: Int ->
                ClipboardHelper.copyText(status)
                ToastUtil.showToast("登录状态信息已复制到剪贴板")
            }
            builder.setNegativeButton("关闭", null)
            builder.show()
        } catch (e: Exception) {
            ToastUtil.showToast("获取登录状态失败: " + e.message)
        }
    }

    /**
     * As in the other menus, the item's position selects the action, so the array and the when
     * branches must stay in the same order.
     */
    private fun showTestMenu() {
        val menuItems =
            arrayOf<CharSequence?>(
                "📁 清理日志文件",
                "📋 查看日志文件列表",
                "🔄 切换服务器环境",
                "🔐 多环境登录状态",
                "📋 复制友盟Token",
                "🔑 复制第三方Token",
                "💬 打开公众号小程序"
            )

        val builder = AlertDialog.Builder(activity)
        builder.setTitle("🔧 测试功能菜单")
        builder.setItems(menuItems, DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
            when (which) {
                0 -> clearLogFiles()
                1 -> showLogFileList()
                2 -> showServerEnvDialog()
                3 -> showEnvLoginStatus()
                4 -> copyAllianceToken()
                5 -> copyFactoryToken()
                6 -> openFollowMiniProgram()
            }
        })
        builder.setNegativeButton("取消", null)
        builder.show()
    }

    /**
     * The positive action opens this app's unknown-sources settings page. It does so only on
     * Android 8.0 (API 26) and later, and only when installs are not already allowed; on older
     * versions the button does nothing.
     */
    private fun showUnknownSourceDialog() {
        DialogHelper.showTripleButtonDialog(
            requireActivity(),
            "您拒绝允许示例app安装更新报的权限，请去授权",
            "拒绝",
            "去授权",
            null,
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val canRequest = requireActivity().getPackageManager()
                        .canRequestPackageInstalls()
                    if (!canRequest) {
                        //请求安装未知应用来源的权限
                        val intent = Intent(
                            Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                            Uri.parse("package:" + requireActivity().getPackageName())
                        )
                        startActivityForResult(intent, 1973)
                    }
                }
            }
        )
    }

    @Synchronized
    private fun checkPendingApkUpdate() {
        val updatingApkInfoJson = PrefsUtil.getString(
            "updatingApkInfoBean",
            null
        )

        val versionUpdateBean = PrefsUtil.getObject(
            "versionUpdateBean"
        ) as VersionUpdateUIBean?

        if (TextUtils.isEmpty(updatingApkInfoJson)) {
            // 没有正在进行的安装包更新，直接显示更新框
            if (versionUpdateBean != null && versionUpdateBean.picLoaded) {
                // With no download in progress, the update dialog appears only when the cached
                // bean reports its picture as loaded and the application-wide shown flag is still
                // clear. The flag is set after showDialog returns. A RuntimeException while
                // showing is swallowed, and the flag stays clear.
                try {
                    if (!LordelixApplication.versionUpdateDialogShown) {
                        val dialog = VersionUpdateDialog(requireActivity(), versionUpdateBean)
                        dialog.showDialog()
                        LordelixApplication.versionUpdateDialogShown = true
                    }
                } catch (ignored: RuntimeException) {
                }
            }
        } else {
            // The stored bean must round-trip: it is written with toString and read back here with
            // Gson. AppUpdateInfoBean.toString therefore has to produce JSON that Gson accepts.
            val apkUpdateInfoBean = Gson().fromJson(
                updatingApkInfoJson,
                AppUpdateInfoBean::class.java
            )
            // Brings the stored bean up to date with the latest server info before deciding. A
            // non-empty md5 that differs replaces the stored one. Each update or force_update
            // button with a URL overwrites apkUrl, so the last such button wins.
            if (versionUpdateBean != null) {
                if (!TextUtils.isEmpty(versionUpdateBean.md5)
                    && versionUpdateBean.md5 != apkUpdateInfoBean.md5
                ) {
                    apkUpdateInfoBean.md5 = versionUpdateBean.md5
                    PrefsUtil.putString(
                        "updatingApkInfoBean",
                        apkUpdateInfoBean.toString()
                    )
                }
                if (versionUpdateBean.notice_buttons != null) {
                    for (versionUpdateButtonBean in versionUpdateBean.notice_buttons) {
                        val buttonAction = versionUpdateButtonBean.action
                        if (!TextUtils.isEmpty(buttonAction.link_type)
                            && (("update" == buttonAction.link_type) || ("force_update" == buttonAction.link_type))
                            && !TextUtils.isEmpty(buttonAction.url)
                        ) {
                            apkUpdateInfoBean.apkUrl = buttonAction.url
                            PrefsUtil.putString(
                                "updatingApkInfoBean",
                                apkUpdateInfoBean.toString()
                            )
                        }
                    }
                }
            }

            // installTryTimes counts attempts. Values 0 through 4 pass, which allows five
            // attempts; from 5 on, the user is sent to the download page instead. Each installApk
            // call adds one, and so does each failed md5 check on a ready file.
            if (apkUpdateInfoBean.installTryTimes <= 4) {
                if (TextUtils.isEmpty(apkUpdateInfoBean.downloadStatus)
                    || (apkUpdateInfoBean.downloadStatus != "readyToInstall")
                ) {
                    // The download is not yet ready. With checkStatus true, downloadApk asks
                    // DownloadManager about the existing download before deciding whether to start
                    // a new one.
                    downloadApk(apkUpdateInfoBean, true)
                } else if (ApkFileVerifier.checkMd5(
                        apkUpdateInfoBean.filePath,
                        apkUpdateInfoBean.md5
                    )
                ) {
                    // The download is ready and the file on disk matches the md5, so the user is
                    // asked to install.
                    showInstallReadyDialog()
                } else {
                    // The file was marked ready but no longer matches. downloadApk saves the new
                    // download id and path on this same bean object; the count is then raised and
                    // saved again, so the final stored JSON carries both changes.
                    downloadApk(apkUpdateInfoBean, false)
                    apkUpdateInfoBean.installTryTimes++
                    PrefsUtil.putString(
                        "updatingApkInfoBean",
                        apkUpdateInfoBean.toString()
                    )
                }
            } else {
                // Out of attempts: the dialog's positive action opens downloadH5Url in a browser
                // through openUrl.
                val downUrl = apkUpdateInfoBean.downloadH5Url
                DialogHelper.showTripleButtonDialog(
                    requireActivity(),
                    "示例app更新失败了，去官网下载更新吧！",
                    "取消",
                    "去官网更新",
                    null,
                    { openUrl(downUrl!!) }
                )
            }
        }
    }

    /**
     * Opens the URL with ACTION_VIEW. A parse error or a missing handler, such as
     * ActivityNotFoundException, is only printed.
     */
    private fun openUrl(url: String) {
        try {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * reinstallPending is set before leaving for the settings screen. When the fragment resumes,
     * refreshOnResume calls installPendingApk once and clears the flag. The settings action exists
     * only from Android 8.0 on, which is why the method carries the API annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    fun showInstallPermissionDialog(title: String) {
        DialogHelper.showTripleButtonDialog(
            requireActivity(),
            title,
            "拒绝",
            "去授权",
            null,
            {
                reinstallPending = true
                //请求安装未知应用来源的权限
                val intent = Intent(
                    Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                    Uri.parse("package:" + requireActivity().getPackageName())
                )
                startActivityForResult(intent, 1973)
            }
        )
    }

    /**
     * Sends the same load_index request and parameters as loadFirstPage but only refreshes the
     * message badge. The badge shows msg_count plus the app's unread count, capped at 99+. For
     * example, 95 + 7 = 102 shows as 99+, and a total of 0 hides the badge.
     */
    private fun loadIndexCount() {
        val map = HashMap<String, String>()
        map["device_type"] = "app"
        map["super_start_time"] = PrefsUtil.getLong("superTime").toString()
        map["ump_start_time"] = PrefsUtil.getLong("nineTime").toString()
        HttpHelper.post(activity, Constant.getPublicServiceUrl() + "load_index", object : RequestCallback() {
            override fun successCallBack(json: String) {
                val firstPageNetDataBean = Gson().fromJson(
                    json,
                    FirstPageNetDataBean::class.java
                )

                if (UserSession.getLoginStatus() != null && UserSession.getLoginStatus().isLogined &&
                    UserSession.getUserVars() != null && !TextUtils.isEmpty(UserSession.getUserVars().userid)
                ) {
                }

                // 获取未读消息数
                unreadCount = LordelixApplication.getInstance().getUnreadCount()
                // totalMsgCount becomes the new baseline that the receiver adjusts by differences
                // in the unread count.
                totalMsgCount = firstPageNetDataBean!!.msg_count
                totalMsgCount += unreadCount

                if (totalMsgCount > 0) {
                    unreadBadge!!.setVisibility(View.VISIBLE)
                    if (totalMsgCount > 99) {
                        unreadBadge!!.setText("99+")
                    } else {
                        unreadBadge!!.setText(totalMsgCount.toString())
                    }
                } else {
                    unreadBadge!!.setVisibility(View.GONE)
                }
            }
        }, map)
    }

    /**
     * 清理日志文件
     */
    private fun clearLogFiles() {
        // Works in the app-specific external logs directory. The toast counts only files whose
        // delete succeeded, and a directory that exists but cannot be listed produces no toast at
        // all.
        try {
            val logDir: File? = activity?.getExternalFilesDir("logs")
            if (logDir != null && logDir.exists()) {
                val logFiles = logDir.listFiles()
                if (logFiles != null) {
                    var deletedCount: Int = 0
                    for (file: File in logFiles) {
                        // Clearing deletes every file whose name starts with "lordelix_log",
                        // whatever its extension. The list view shows only ".txt" files.
                        if (file.isFile() && file.getName().startsWith("lordelix_log")) {
                            if (file.delete()) {
                                deletedCount++
                            }
                        }
                    }
                    ToastUtil.showToast("已清理 " + deletedCount + " 个日志文件")
                }
            } else {
                ToastUtil.showToast("日志目录不存在")
            }
        } catch (e: Exception) {
            ToastUtil.showToast("清理失败: " + e.message)
        }
    }

    /**
     * Puts the absolute path on the clipboard as plain text under a fixed label.
     */
    private fun copyLogPathToClipboard(file: File) {
        try {
            val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            val clip = ClipData.newPlainText("日志文件路径", file.getAbsolutePath())
            clipboard?.setPrimaryClip(clip)
            ToastUtil.showToast("文件路径已复制到剪贴板")
        } catch (e: Exception) {
            ToastUtil.showToast("复制路径失败: " + e.message)
        }
    }

    /**
     * Copies the third-party token from BaseApplication together with its type, in the form
     * [token] TYPE=type. An empty token produces only a toast.
     */
    private fun copyFactoryToken() {
        val factoryToken = BaseApplication.thirdPartToken
        val tokenType = BaseApplication.thirdPartTokenType
        if (!TextUtils.isEmpty(factoryToken)) {
            ClipboardHelper.copyText("厂商Token:[" + factoryToken + "] TYPE=" + tokenType)
            ToastUtil.showToast("厂商Token已复制到剪贴板")
        } else {
            ToastUtil.showToast("未能获取到厂商Token")
        }
    }

    /**
     * Follows the same pattern as copyFactoryToken, for BaseApplication.deviceToken.
     */
    private fun copyAllianceToken() {
        val token = BaseApplication.deviceToken
        if (!TextUtils.isEmpty(token)) {
            ClipboardHelper.copyText("友盟Token:[" + token + "]")
            ToastUtil.showToast("友盟Token已复制到剪贴板")
        } else {
            ToastUtil.showToast("未能获取到友盟Token")
        }
    }

    /**
     * installTryTimes is raised and saved before anything else, so every call counts toward the
     * five-attempt limit. That includes calls that stop for a missing permission or find no
     * installer. The APK is exposed through the FileProvider authority packageName +
     * ".fileprovider", which must match the provider the app declares, and the intent grants read
     * access to it.
     */
    private fun installApk(apkInfoBean: AppUpdateInfoBean) {
        apkInfoBean.installTryTimes++
        PrefsUtil.putString(
            "updatingApkInfoBean",
            apkInfoBean.toString()
        )
        try {
            val destinationFile: File = File(apkInfoBean.filePath)

            val intent = Intent(Intent.ACTION_VIEW)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            val sdkInt = Build.VERSION.SDK_INT
            val apkUri: Uri = FileProvider.getUriForFile(
                requireContext(),
                requireActivity().getPackageName() + ".fileprovider",
                destinationFile
            )
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive")


            //1. 是否已经拥有安装应用权限。android 8.0才有该安装权限的问题
            if (sdkInt >= Build.VERSION_CODES.O) {
                // From Android 8.0 on, the app needs permission to install unknown apps. Without
                // it, the user is sent to the permission dialog and this call ends; the install is
                // retried from refreshOnResume if the user chooses to grant it.
                val hasInstallPermission = requireActivity().getPackageManager()
                    .canRequestPackageInstalls()
                if (!hasInstallPermission) {
                    showInstallPermissionDialog("请授予示例app安装应用程序的权限，拒绝将无法安装更新程序")
                    return
                }
            }

            //2.之前授权成功，接下来判断能否隐式启动
            if (requireActivity().getPackageManager()
                    .queryIntentActivities(intent, 0).size > 0
            ) {
                // The installer is launched only when some activity resolves the intent, which
                // avoids ActivityNotFoundException. Both Exception and Error are caught and
                // printed.
                startActivityForResult(intent, 2981)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: Error) {
            e.printStackTrace()
        }
    }

    fun isUserVisible(): Boolean {
        return userVisible
    }

    /**
     * Looks up every view from mRootView, so createView must have run. The search box, the search
     * icon and the ticker click in parseFirstPageData share the same routing. When the config's
     * is_search_new is "1", NewSearchActivity opens with from=app_index_android; otherwise
     * GoodsSearchInFirstPageActivity opens with from=main. A change to one of these three should
     * be made to all of them.
     */
    private fun initViews() {
        swipeView = mRootView.findViewById(R.id.ku)
        unreadBadge = mRootView.findViewById(R.id.gf)
        titleLeftBtn = mRootView.findViewById(R.id.Xv)
        titleRightBtn = mRootView.findViewById(R.id.iw)
        pageContainer = mRootView.findViewById(R.id.t2)
        titleTextView = mRootView.findViewById(R.id.nw)
        topSmallBgPic = mRootView.findViewById(R.id.Gw)
        inputFrame = mRootView.findViewById(R.id.ra)
        inputContentFrame = mRootView.findViewById(R.id.pa)
        appBarLayout = mRootView.findViewById(R.id.cj)

        topAdFrame = mRootView.findViewById(R.id.yw)
        tagFrameTitle = mRootView.findViewById(R.id.Du)

        magicIndicator = mRootView.findViewById(R.id.Wd)
        viewPager = mRootView.findViewById(R.id.ky)
        reloadFrame = mRootView.findViewById(R.id.so)
        reloadTitle = mRootView.findViewById(R.id.qo)
        reloadContent = mRootView.findViewById(R.id.ro)
        loadingProgressBar = mRootView.findViewById(R.id.xd)
        notice = mRootView.findViewById(R.id.wi)
        noticeFrame = mRootView.findViewById(R.id.Bi)
        messageFrame = mRootView.findViewById(R.id.we)
        messageText = mRootView.findViewById(R.id.ef)
        redPackage = mRootView.findViewById(R.id.Yn)
        signInImg = mRootView.findViewById(R.id.gt)
        autoVerticalScrollTextView = mRootView.findViewById(R.id.cx)
        newGuideBtnFrame = mRootView.findViewById(R.id.yh)
        goTopBtn = mRootView.findViewById(R.id.i7)
        indicatorFrame = mRootView.findViewById(R.id.V9)

        signInImg.setImageResource(R.mipmap.J0)
        // The floating guide button stays hidden once markHasClicked has stored
        // HomePageGuideBtnClicked.
        newGuideBtnFrame.setVisibility(
            if (PrefsUtil.getBoolean("HomePageGuideBtnClicked")) View.GONE else View.VISIBLE
        )
        titleRightBtn.setOnClickListener {
            (activity as LoginChecker).jumpActivity(
                SignInEveryDayMainActivity::class.java,
                true
            )
        }
        titleLeftBtn.setOnClickListener {
            (activity as LoginChecker).jumpActivity(
                MessagesActivity::class.java,
                true
            )
        }

        signInImg.setOnClickListener {
            (activity as LoginChecker).jumpActivity(
                SignInEveryDayMainActivity::class.java,
                true
            )
        }

        // Returning false leaves the long press unconsumed, so it has no action of its own.
        signInImg.setOnLongClickListener { false }

        inputContentFrame.setOnClickListener {
            val bundle = Bundle()

            // This first from=main is overwritten in both branches below.
            bundle.putString("from", "main")
            // 检查是否启用新的搜索页面
            val systemConfig = ConfigManager.getSystemConfig()
            if (systemConfig != null && !TextUtils.isEmpty(systemConfig.is_search_new) &&
                systemConfig.is_search_new == "1"
            ) {
                // 启用新的搜索页面
                bundle.putString("from", "app_index_android")
                (activity as LoginChecker).jumpActivity(NewSearchActivity::class.java, bundle, false)
            } else {
                // 使用原有的搜索页面
                bundle.putString("from", "main")
                (activity as LoginChecker).jumpActivity(
                    GoodsSearchInFirstPageActivity::class.java,
                    bundle,
                    false
                )
            }
        }

        // 搜索框图标点击也跳转到搜索页面
        val searchIcon = mRootView.findViewById<View>(R.id.Bw)
        searchIcon.setOnClickListener {
            val bundle = Bundle()

            bundle.putString("from", "main")
            // 检查是否启用新的搜索页面
            val systemConfig = ConfigManager.getSystemConfig()
            if (systemConfig != null && !TextUtils.isEmpty(systemConfig.is_search_new) &&
                systemConfig.is_search_new == "1"
            ) {
                // 启用新的搜索页面
                bundle.putString("from", "app_index_android")
                (activity as LoginChecker).jumpActivity(NewSearchActivity::class.java, bundle, false)
            } else {
                // 使用原有的搜索页面
                bundle.putString("from", "main")
                (activity as LoginChecker).jumpActivity(
                    GoodsSearchInFirstPageActivity::class.java,
                    bundle,
                    false
                )
            }
        }

        val close = mRootView.findViewById<View>(R.id.O1)
        close.setOnClickListener {
            LordelixApplication.noticeBarClosed = true
            // 当用户点击了不再提示，俺们就将其设置为true
            messageFrame.setVisibility(View.GONE)
        }

        // Clicking the bar itself also marks it as closed before opening the messages page.
        messageFrame.setOnClickListener {
            LordelixApplication.noticeBarClosed = true
            // 当用户点击了不再提示，俺们就将其设置为true
            messageFrame.setVisibility(View.GONE)
            (activity as LoginChecker).jumpActivity(
                MessagesActivity::class.java,
                true
            )
        }

        val markHasClicked = mRootView.findViewById<View>(R.id.N1)
        // Dismisses the guide button and saves that choice, so the next initViews hides it from
        // the start.
        markHasClicked.setOnClickListener {
            newGuideBtnFrame.setVisibility(View.GONE)
            PrefsUtil.putBoolean("HomePageGuideBtnClicked", true)
        }

        val questionBtn = mRootView.findViewById<View>(R.id.xh)
        questionBtn.setOnClickListener {
            (activity as LoginChecker).jumpActivity(
                HelpCenterActivity::class.java,
                false
            )
        }
        // Needs the category pager to exist: recFragments is non-null only after
        // parseFirstPageData has built it, and the current page must be a
        // FirstPageRecommendGoodsListFragment. Expanding the app bar brings the offset back to 0,
        // and the offset listener then re-enables refresh and hides this button.
        goTopBtn.setOnClickListener {
            (recFragments!!.get(viewPager.getCurrentItem()) as FirstPageRecommendGoodsListFragment).scrollToTop()
            appBarLayout.setExpanded(true)
        }
    }

    /**
     * Re-reads the stored download bean and hands it to installApk; if nothing is stored, it does
     * nothing.
     */
    private fun installPendingApk() {
        val apkLoadingInfoBeanString = PrefsUtil.getString(
            "updatingApkInfoBean",
            null
        )
        if (!TextUtils.isEmpty(apkLoadingInfoBeanString)) {
            val apkUpdateInfoBean = Gson().fromJson(
                apkLoadingInfoBeanString,
                AppUpdateInfoBean::class.java
            )
            if (activity is BaseAppCompatActivity) {
                val baseActivity = activity as BaseAppCompatActivity
            }
            installApk(apkUpdateInfoBean!!)
        }
    }

    /**
     * pic.img是一个URL，取其文件名与缓存目录拼接，就是本地缓存文件的绝对路径
     */
    private fun isFullScreenCached(pic: HotPic): Boolean {
        // Example: an img ending in /ads/a.jpg maps to imageDir + a.jpg. With no slash,
        // lastIndexOf returns -1, the substring starts at 0, and the whole string is used as the
        // name.
        val file: File = File(
            AppConfig.imageDir + pic.img.substring(pic.img.lastIndexOf("/") + 1)
        )
        return file.exists()
    }

    /**
     * Fetches the home payload. On failure, the cached JSON is parsed if one exists, and the
     * reload frame appears only when fromCache is false afterwards; loadDataFromLocal sets
     * fromCache only when a cache exists. On success, fromCache is cleared before parsing so
     * full-screen ads are kept, and the raw JSON replaces the cache. requestFinish ends the
     * refresh spinner in both cases.
     */
    private fun loadFirstPage(reportCheck: Boolean) {
        val map = HashMap<String, String>()
        map["device_type"] = "app"
        map["super_start_time"] = PrefsUtil.getLong("superTime").toString()
        map["ump_start_time"] = PrefsUtil.getLong("nineTime").toString()
        HttpHelper.post(activity, Constant.getPublicServiceUrl() + "load_index", object : RequestCallback() {
            override fun requestFailure(errorString: String) {
                loadDataFromLocal()
                if (!fromCache) {
                    // 请求失败显示刷新提示
                    showReloadFrame()
                }
            }

            override fun requestFinish() {
                super.requestFinish()
                if (swipeView.isRefreshing()) {
                    swipeView.setRefreshing(false)
                }
            }

            override fun successCallBack(json: String) {
                // 请求成功，解析并加载数据
                fromCache = false
                parseFirstPageData(json)

                // 缓存首页数据
                PrefsUtil.putString(
                    "firstPageJson",
                    json
                )

                // Only logged-in users are checked, and only when reportCheck is true. Reloads
                // started by the receiver pass false, so they do not start the service again.
                if (getActivity() != null) {
                    // 只有用户处于登录状态才有可能需要进行今天是否登录的默默的上报
                    if ((activity as LoginChecker).isLogined(getActivity()) && reportCheck) {
                        ReportCheckIntentService.start(getContext())
                    }
                }

                // The server's new_message goes to the host's common alert dialog half a second
                // later, using the activity captured at this point.
                val newMessage = netData!!.new_message
                val activity = getActivity()
                if (activity != null) {
                    swipeView.postDelayed(
                        {
                            (activity as LoginChecker).showCommonAlertDialog(
                                newMessage
                            )
                        },
                        500
                    )
                }
            }
        }, map)
    }

    /**
     * Falls back to the cached payload; if there is no cache, only the loading frame is shown.
     */
    private fun loadDataFromLocal() {
        val dataString = PrefsUtil.getString(
            "firstPageJson"
        )
        if (!TextUtils.isEmpty(dataString)) {
            fromCache = true
            parseFirstPageData(dataString!!)
        } else {
            showLoadingFrame()
        }
    }

    /**
     * Loads images only for top modules that are on screen. Exposable children that have not
     * loaded yet and have a non-empty global visible rect load now and are counted. Once
     * loadedPicCount reaches topAdCount, the scan is skipped. Example: with three counted modules
     * and one visible, one loads, leaving 1 < 3, so later scrolls keep scanning.
     */
    private fun loadVisiblePics() {
        if (loadedPicCount < topAdCount) {
            val count = topAdFrame.getChildCount()
            for (i in 0..<count) {
                val child = topAdFrame.getChildAt(i)
                if (child is Exposable) {
                    if (!child.isPicsLoaded()) {
                        if (child.getGlobalVisibleRect(Rect())) {
                            child.loadPics()
                            loadedPicCount++
                        }
                    }
                }
            }
        }
    }

    /**
     * Hides the bar first, then asks user_push for a notice. A response with a non-empty title is
     * shown and starts a 10-second HideNoticeTimer. An existing timer is cancelled and restarted,
     * so each reload gives the notice a fresh 10 seconds. Any other response leaves the bar
     * hidden.
     */
    private fun loadNoticeBar() {
        noticeFrame.setVisibility(View.GONE)
        HttpHelper.post(activity, Constant.getPublicServiceUrl() + "user_push", object : RequestCallback() {
            override fun successCallBack(json: String) {
                val hotPic = Gson().fromJson(
                    json,
                    HotPic::class.java
                )


                if (hotPic == null || hotPic.title == null || hotPic.title.length == 0) {
                    // 数据有问题，不展示
                } else {
                    if (noticeTimer == null) {
                        noticeTimer = HideNoticeTimer(this@FirstPageMainFragment)
                        noticeTimer!!.start()
                    } else {
                        noticeTimer!!.cancel()
                        noticeTimer!!.start()
                    }
                    notice.setText(hotPic.title)
                    noticeFrame.setVisibility(View.VISIBLE)
                    noticeFrame.setOnClickListener(View.OnClickListener { v: View? ->
                        // 没有跳转类型时不处理点击
                        if (hotPic.link_type == null || hotPic.link_type.length == 0) {
                            return@OnClickListener
                        }

                        HotPicJumper.jumpWithDefaults(activity as BaseActivityContext, hotPic)
                    })
                }
            }
        }, null)
    }

    /**
     * Builds an open_miniprogram HotPic by hand and passes it to the application's mini program
     * opener; any exception ends in a toast.
     */
    private fun openFollowMiniProgram() {
        try {
            // 创建关注页小程序HotPic对象
            val followHotPic = HotPic()
            followHotPic.link_type = "open_miniprogram"
            followHotPic.user_name = "YOUR_MINI_PROGRAM_ID" // 小程序原始ID
            followHotPic.path = "/pages/single/follow?gh_uid=5" // 关注页路径
            followHotPic.title = "请先安装微信后再操作" // 未安装微信时的提示信息

            // 调用小程序打开方法
            LordelixApplication.openWeixinMiniProgram(followHotPic, null)
        } catch (e: Exception) {
            ToastUtil.showToast("打开失败: " + e.message)
        }
    }

    /**
     * The last day the ad was shown is stored under a key suffixed with Constant.getProductType
     * and compared with today's yyyy-MM-dd string, so each product type has its own daily limit. A
     * missing or undecodable file gives a null drawable, and nothing happens. fullScreenShowing
     * stays true from show until the close button or an image click dismisses the dialog.
     */
    private fun showFullScreenAd(pic: HotPic) {
        try {
            // 读取已缓存到本地的全屏广告图片
            val drawable: Drawable? = Drawable.createFromPath(
                AppConfig.imageDir + pic.img.substring(pic.img.lastIndexOf("/") + 1)
            )
            if (drawable != null) {
                val lastShowTime = PrefsUtil.getString(
                    "fullScreenAdLastShowTime" + Constant.getProductType()
                )

                val todayTime = Calendar.getInstance()
                todayTime.setTime(Date())
                val calendarToday = SimpleDateFormat("yyyy-MM-dd").format(todayTime.getTime())

                if (lastShowTime != calendarToday) {
                    // 每天只展示一次，标记全屏广告正在显示
                    fullScreenShowing = true

                    val view = LayoutInflater.from(activity).inflate(R.layout.F0, null)
                    val contentView = view as RelativeLayout
                    val dialog = AlertDialog.Builder(activity, R.style.w).create()
                    dialog.show()
                    val window = dialog.getWindow()!!
                    window.setContentView(contentView)

                    val close = contentView.findViewById<View>(R.id.M1)
                    close.setOnClickListener {
                        fullScreenShowing = false
                        dialog.dismiss()
                    }

                    val imageView = contentView.findViewById<ImageView>(R.id.Pk)
                    imageView.setImageDrawable(drawable)
                    imageView.postDelayed({ imageView.setImageDrawable(drawable) }, 500)
                    imageView.setOnClickListener(View.OnClickListener { v: View? ->
                        HotPicJumper.jumpWithDefaults(activity as BaseActivityContext, pic)
                        fullScreenShowing = false
                        dialog.dismiss()
                    })
                    // The day is recorded right after the dialog opens, so a later resume on the
                    // same day skips the ad even if it was closed immediately.
                    PrefsUtil.putString(
                        "fullScreenAdLastShowTime" + Constant.getProductType(),
                        calendarToday
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * With checkStatus true, the stored downloadManagerId is queried. FAILED, or SUCCESSFUL with a
     * bad md5, means download again. SUCCESSFUL with a good md5 marks the bean readyToInstall,
     * saves it and re-enters checkPendingApkUpdate, which now takes the install-dialog branch.
     * Pending, running or paused downloads, or an id with no row, leave everything as it is. With
     * checkStatus false, a fresh download starts unconditionally.
     */
    private fun downloadApk(apkInfoBean: AppUpdateInfoBean, checkStatus: Boolean) {
        val downloadManager = requireActivity()
            .getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val id = apkInfoBean.downloadManagerId

        // 用户之前可能在下载更新包的过程中，也可能从后台成功下载了。
        // 如果是后者的话，需要校验md5，并且在校验失败会从后者转变为前者，需要重新设置进度框。
        var needToDownLoad = false
        if (checkStatus) {
            val query = DownloadManager.Query()
            query.setFilterById(id)
            // The query is filtered to the stored id, and only its first row is read.
            val cursor = downloadManager.query(query)
            if (cursor != null && cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                val columnReason = cursor.getColumnIndex(DownloadManager.COLUMN_REASON)
                val status = cursor.getInt(columnIndex)
                val reason = cursor.getInt(columnReason)
                when (status) {
                    DownloadManager.STATUS_FAILED -> needToDownLoad = true
                    DownloadManager.STATUS_SUCCESSFUL ->                         //检查md5
                        if (!ApkFileVerifier.checkMd5(
                                apkInfoBean.filePath,
                                apkInfoBean.md5
                            )
                        ) {
                            needToDownLoad = true
                        } else {
                            apkInfoBean.downloadStatus = "readyToInstall"
                            PrefsUtil.putString(
                                "updatingApkInfoBean",
                                apkInfoBean.toString()
                            )

                            checkPendingApkUpdate()
                        }
                }
            }
        } else {
            needToDownLoad = true
        }

        if (needToDownLoad) {
            // Removes earlier copies before downloading. Saved names are a random number, an
            // underscore and the URL's last segment, so any file whose name contains that segment
            // is deleted. Example: a URL ending in /app.apk with random 4821 saves as
            // 4821_app.apk, and an older 977_app.apk is removed first.
            val apkDir = File(AppUtils.getApkDownloadDir())
            if (apkDir.isDirectory()) {
                val files = apkDir.listFiles()
                if (files != null) {
                    for (f: File in files) {
                        if (f.isFile() &&
                            f.getName().contains(
                                apkInfoBean.apkUrl.substring(
                                    apkInfoBean.apkUrl.lastIndexOf("/") + 1
                                )
                            )
                        ) {
                            f.delete()
                        }
                    }
                }
            }

            // nextInt(99999) yields 0 to 99998, which becomes the name prefix.
            val randomInt = Random().nextInt(99999)
            val filename = randomInt.toString() + "_" + apkInfoBean.apkUrl.substring(
                apkInfoBean.apkUrl.lastIndexOf("/") + 1
            )
            val request = DownloadManager.Request(Uri.parse(apkInfoBean.apkUrl))
            // The request saves into the public lordelix directory, while filePath is built from
            // AppUtils.getApkDownloadDir. The two must name the same place for the md5 check and
            // the install to find the file.
            request.setDestinationInExternalPublicDir("lordelix", filename)
            request.setTitle("示例app最新版本安装包")
            request.setDescription("正在为您下载示例app更新包")
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION)
            //设置类型为.APK         "application/vnd.android.package-archive"
            request.setMimeType("application/vnd.android.package-archive")
            // The enqueue id and the path are saved so that a later call with checkStatus true can
            // query this download.
            apkInfoBean.downloadManagerId = downloadManager.enqueue(request)
            apkInfoBean.filePath = (AppUtils.getApkDownloadDir() + filename)
            PrefsUtil.putString(
                "updatingApkInfoBean",
                apkInfoBean.toString()
            )
        }
    }

    /**
     * Does its work only after initData2 has finished. First, an install interrupted by the
     * permission trip is retried. Then the notice bar reloads, and the full-screen ad is shown if
     * its file is cached and no ad dialog is open; showFullScreenAd still applies its daily limit.
     * Last, the badge is refreshed.
     */
    fun refreshOnResume() {
        if (initialized == true) {
            if (reinstallPending) {
                installPendingApk()
                // The flag is cleared after the call, so one trip to the settings screen yields
                // one retry.
                reinstallPending = false
            }

            loadNoticeBar()
            if (fullScreenAd != null) {
                if (isFullScreenCached(fullScreenAd!!) && !fullScreenShowing) {
                    showFullScreenAd(fullScreenAd!!)
                }
            }

            loadIndexCount()
        }
    }

    /**
     * 解析首页数据并构建首页各模块
     */
    private fun parseFirstPageData(json: String) {
        // Clearing first keeps repeated loads from stacking module views; everything added below
        // is rebuilt from this payload. The same JSON is read twice: once as a SystemConfigBean
        // merged into the app config, and once as the page bean.
        topAdFrame.removeAllViews()
        val data = Gson().fromJson(
            json,
            SystemConfigBean::class.java
        )
        if (data != null) {
            LordelixApplication.mergeSystemConfig(data)
        }

        // 主页数据
        val firstPageData = Gson().fromJson(json, FirstPageNetDataBean::class.java)
        // netData is replaced on every parse, cached or fresh, and the badge and sign-in ad code
        // read it afterwards.
        netData = firstPageData

        if (firstPageData != null) {
            if (fromCache) {
                // 读取的是本地缓存时不展示全屏广告
                firstPageData.full_screen_ads = null
            }

            // The ticker list starts with the base word, which is the config's search_base_words
            // when non-empty and the built-in default otherwise, followed by each hot word.
            // Example: base B and hot list [x, y] give [B, x, y], advancing one entry every 3000
            // ms.
            val searchTermsList = ArrayList<CharSequence?>()

            // 第一个滚动词，优先使用服务器配置的search_base_words
            var firstKeyword = "大额优惠券，比价购物，点此搜索" // 默认值
            val systemConfig = ConfigManager.getSystemConfig()
            if ((systemConfig != null) &&
                (systemConfig.search_base_words != null) &&
                (systemConfig.search_base_words.length > 0)
            ) {
                // 使用服务器配置的search_base_words
                firstKeyword = systemConfig.search_base_words
            }
            searchTermsList.add(firstKeyword)

            // 添加热门搜索词
            if (firstPageData.search_hot_list != null && !firstPageData.search_hot_list.isEmpty()) {
                for (word: String in firstPageData.search_hot_list) {
                    searchTermsList.add(word)
                }
            }

            // 停止之前的自动滚动（如果存在）
            if (autoScroller != null) {
                autoScroller?.stop()
            }

            // 创建新的自动滚动Ticker
            autoScroller = AutoScrollTicker(autoVerticalScrollTextView, searchTermsList)
            autoScroller?.setIntervalMillis(3000)
            autoScroller?.setTickerTextColor(resources.getColor(R.color.l))
            autoScroller?.setTickerTextSize(12f)
            autoScroller?.setOnMyClickListener { _, _ ->
                val bundle = Bundle()

                bundle.putString("from", "main")
                // 检查是否启用新的搜索页面
                val currentConfig = ConfigManager.getSystemConfig()
                if (currentConfig != null && !TextUtils.isEmpty(currentConfig.is_search_new) &&
                    currentConfig.is_search_new == "1"
                ) {
                    // 启用新的搜索页面
                    bundle.putString(
                        "from",
                        "app_index_android"
                    )
                    (activity as LoginChecker).jumpActivity(
                        NewSearchActivity::class.java,
                        bundle,
                        false
                    )
                } else {
                    // 使用原有的搜索页面
                    bundle.putString("from", "main")
                    (activity as LoginChecker).jumpActivity(
                        GoodsSearchInFirstPageActivity::class.java,
                        bundle,
                        false
                    )
                }
            }

            // 启动自动滚动
            autoScroller?.start()

            // 顶部背景图与背景色
            if (firstPageData.bg_info != null) {
                DebugLog.info(BaseLazyLoadFragment.TAG, Gson().toJson(firstPageData.bg_info))
                if ((firstPageData.bg_info.img != null) && (firstPageData.bg_info.img.length != 0)) {
                    imageLoader.displayImage(topSmallBgPic, firstPageData.bg_info.img)
                }
                if ((firstPageData.bg_info.color != null) && (firstPageData.bg_info.color.length != 0)) {
                    // Color.parseColor accepts #RRGGBB, #AARRGGBB or a small set of color names.
                    val color = Color.parseColor(firstPageData.bg_info.color)
                    pageContainer.setBackgroundColor(color)
                }
            }

            // Any successful parse, cached or fresh, hides the reload frame.
            reloadFrame.setVisibility(View.GONE)

            val redEnvelopeList = firstPageData.red_envelope
            if (redEnvelopeList != null) {
                // Only the first red envelope is used, both for the image and as the jump target.
                if (redEnvelopeList.size > 0) {
                    redPackage.setVisibility(View.VISIBLE)
                    if (!TextUtils.isEmpty(redEnvelopeList.get(0).img)) {
                        imageLoader.displayImage(redPackage, redEnvelopeList.get(0).img)
                    }
                    redPackage.setOnClickListener(View.OnClickListener { v: View? ->
                        HotPicJumper.jumpWithDefaults(
                            activity as BaseActivityContext,
                            redEnvelopeList.get(0)
                        )
                    })
                }
            }

            // 获取未读消息数
            unreadCount = LordelixApplication.getInstance().getUnreadCount()
            // Uses the same sum as loadIndexCount; totalMsgCount and unreadCount then form the
            // baseline that the receiver adjusts.
            totalMsgCount = netData!!.msg_count + unreadCount

            if (totalMsgCount > 0) {
                if (unreadBadge != null) {
                    unreadBadge!!.setVisibility(View.VISIBLE)
                }
                if (totalMsgCount > 99) {
                    unreadBadge!!.setText("99+")
                } else {
                    unreadBadge!!.setText(totalMsgCount.toString())
                }
            } else {
                unreadBadge?.setVisibility(View.GONE)
            }

            // Modules are added in a fixed order, which is also their top-to-bottom order: nav
            // buttons, banner, limited-time view, entrance rows, then the header. Nothing is built
            // without an attached activity.
            if (getActivity() != null) {
                // 导航按钮区域
                firstPageData.nav_list?.let { navList ->
                    val navBeans = FirstPageNavButtonBean.convert(
                        navList, showSignRedDot,
                        firstPageData.ump_count, firstPageData.super_count
                    )
                    // showSignRedDot (set by the receiver) and the ump and super counts are copied
                    // into the nav beans, so only a reload updates them. This fragment receives
                    // the button clicks.
                    val navView = NavDashboardView2(activity)
                    navDashboard = navView
                    navView.bindData(NavDashboardView2.NavDashboardData(navBeans), this@FirstPageMainFragment)
                    topAdFrame.addView(navView)
                }

                if ((firstPageData.slide_ad_row != null) && (firstPageData.slide_ad_row.size > 0)) {
                    val banner = BannerView(activity)
                    bannerView = banner
                    banner.setData(firstPageData.slide_ad_row)
                    topAdFrame.addView(banner)
                }

                // Only the first full-screen ad is used. If its file is cached, it is shown now.
                // Otherwise the image is downloaded to the path isFullScreenCached checks, and
                // onSuccess checks that path again before showing it; a failed download is
                // ignored. Cached payloads reach this point with the list already set to null.
                if ((firstPageData.full_screen_ads != null) && (firstPageData.full_screen_ads.size > 0)) {
                    fullScreenAd = firstPageData.full_screen_ads.get(0)
                    if (fullScreenAd != null) {
                        if (isFullScreenCached(fullScreenAd!!)) {
                            showFullScreenAd(fullScreenAd!!)
                        } else {
                            val fileName = AppConfig.imageDir +
                                    fullScreenAd!!.img.substring(
                                        fullScreenAd!!.img.lastIndexOf("/") + 1
                                    )

                            ApkFileVerifier.download(
                                fullScreenAd!!.img,
                                fileName,
                                object : DownloadCallback() {
                                    override fun onStart() {
                                    }

                                    override fun onSuccess(path: String?) {
                                        if (isFullScreenCached(fullScreenAd!!)) {
                                            showFullScreenAd(fullScreenAd!!)
                                        }
                                    }

                                    override fun onFailure(msg: String?) {
                                    }
                                }
                            )
                        }
                    }
                }

                // The limited-time view and each entrance row add to topAdCount, the number
                // loadVisiblePics waits for; the nav, banner and header views are not counted.
                if (firstPageData.super_limit != null) {
                    val onTimeBuyView = OnTimeBuyView(activity)
                    superLimitView = onTimeBuyView
                    onTimeBuyView.setData(firstPageData.super_limit)
                    topAdFrame.addView(onTimeBuyView)
                    topAdCount++
                }

                // The row type picks the view: types 1, 3 and 4 each have their own view class,
                // and types 2 and 42 share the titled view. Rows with a null or unknown type are
                // skipped.
                for (mobileEntranceImgsRow in firstPageData.list) {
                    if (mobileEntranceImgsRow.type != null) {
                        when (mobileEntranceImgsRow.type) {
                            "1" -> {
                                val typeOneView = EntranceTypeOneView(activity)
                                typeOneView.setData(mobileEntranceImgsRow.item)
                                topAdFrame.addView(typeOneView)
                                topAdCount++
                            }

                            "2", "42" -> {
                                val titleImgView = EntranceTitleImgView(activity)
                                titleImgView.setDataWithTitle(
                                    mobileEntranceImgsRow.item,
                                    mobileEntranceImgsRow.title_img
                                )
                                topAdFrame.addView(titleImgView)
                                topAdCount++
                            }

                            "3" -> {
                                val typeThreeView = EntranceTypeThreeView(activity)
                                typeThreeView.setData(mobileEntranceImgsRow.item)
                                topAdFrame.addView(typeThreeView)
                                topAdCount++
                            }

                            "4" -> {
                                val hotPicLayout = HotPicLayout(activity)
                                hotPicLayout.setData(mobileEntranceImgsRow.item)
                                topAdFrame.addView(hotPicLayout)
                                topAdCount++
                            }
                        }
                    }
                }

                // Delayed so that the new children have been laid out before their visible rect is
                // checked.
                topAdFrame.postDelayed(Runnable { this.loadVisiblePics() }, 500)

                // The header is built only when all three lists are present. Its click listener
                // tells its children apart by id: h8 opens TaoLiJinMainActivity, and i8 builds a
                // bare super_index HotPic and jumps with it.
                if (firstPageData.slide_ad_line_lengthways != null &&
                    firstPageData.through_position_super != null &&
                    firstPageData.through_position_taolijin != null
                ) {
                    val header = HotPicHeaderView(activity)
                    headerView = header
                    header.bindData(
                        firstPageData.slide_ad_line_lengthways,
                        firstPageData.through_position_taolijin,
                        firstPageData.through_position_super,
                        View.OnClickListener { v: View? ->
                            if (v!!.getId() == R.id.h8) {
                                (getActivity() as NetBaseAppCompatActivity).jumpActivity(
                                    TaoLiJinMainActivity::class.java,
                                    true
                                )
                            } else if (v.getId() == R.id.i8) {
                                val superRebateHotPic = HotPic()
                                superRebateHotPic.link_type = "super_index"
                                HotPicJumper.jumpWithDefaults(
                                    activity as BaseActivityContext,
                                    superRebateHotPic
                                )
                            }
                        }
                    )
                    topAdFrame.addView(header)
                }

                // 分类列表
                if (firstPageData.rec_title != null) {
                    tagFrameTitle.setText(firstPageData.rec_title)
                }

                // The category pager is built once. The first payload with categories creates one
                // list fragment per category, each given its category id, on the child
                // FragmentManager, and binds the tab strip to the pager. Later payloads only call
                // refresh on the existing fragments, so a changed category list is not reflected
                // while this fragment instance lives.
                if (firstPageData.rec_goods_cate != null) {
                    if (recFragments == null) {
                        pageFragmentManager = childFragmentManager
                        recFragments = ArrayList<BaseFragment>()
                        for (i in firstPageData.rec_goods_cate.indices) {
                            val recGoodsListFragment = FirstPageRecommendGoodsListFragment()
                            val arguments = Bundle()
                            arguments.putString("id", firstPageData.rec_goods_cate.get(i).id)
                            recGoodsListFragment.setArguments(arguments)
                            recFragments?.add(recGoodsListFragment)
                        }

                        pagerAdapter = BaseFragmentAdapter(
                            pageFragmentManager,
                            recFragments
                        )
                        viewPager.setAdapter(pagerAdapter)
                        val commonNavigator =
                            CommonNavigator(activity)
                        commonNavigator.setAdapter(
                            CategoryTabAdapter(
                                firstPageData.rec_goods_cate, this@FirstPageMainFragment
                            )
                        )

                        if (firstPageData.rec_goods_cate.size < 2) {
                            // 只有一个Tab的时候，不显示角标导航
                            indicatorFrame.setVisibility(View.GONE)
                        }
                        // The navigator is set first, then bound, so page changes in the pager
                        // drive the tab styling.
                        magicIndicator.setNavigator(commonNavigator)
                        ViewPagerHelper.bind(magicIndicator, viewPager)
                    } else {
                        for (f: BaseFragment in recFragments!!) {
                            (f as FirstPageRecommendGoodsListFragment).refresh()
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the same flag that setUserVisibleHint maintains.
     */
    fun setUserVisibleFlag(isUserVisible: Boolean) {
        this.userVisible = isUserVisible
    }

    /**
     * 作用: 分享日志文件到微信好友或朋友圈
     * 
     * @param file 日志文件
     * @param toTimeline true:分享到朋友圈, false:分享给好友
     */
    private fun shareLogFile(file: File, toTimeline: Boolean) {
        // Targets the chat app's share screens directly with an explicit ComponentName: the
        // timeline screen when toTimeline is true, the friend screen otherwise. The file goes as
        // EXTRA_STREAM through the app's FileProvider. If no activity resolves the explicit
        // intent, a toast is shown instead of the chooser.
        try {
            val shareIntent = Intent()
            if (toTimeline) {
                val componentMoment = ComponentName(
                    "com.tencent.mm",
                    "com.tencent.mm.ui.tools.ShareToTimeLineUI"
                )
                shareIntent.setComponent(componentMoment)
            } else {
                val componentFriend = ComponentName(
                    "com.tencent.mm",
                    "com.tencent.mm.ui.tools.ShareImgUI"
                )
                shareIntent.setComponent(componentFriend)
            }

            shareIntent.setAction(Intent.ACTION_SEND)
            shareIntent.setType("text/plain")

            val fileUri: Uri? = FileProvider.getUriForFile(
                requireContext(), requireContext().getPackageName() + ".fileprovider",
                file
            )
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri)
            shareIntent.putExtra(Intent.EXTRA_TEXT, "示例app日志文件: " + file.getName())
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            val resInfo =
                requireContext().getPackageManager().queryIntentActivities(shareIntent, 0)
            if (!resInfo.isEmpty()) {
                startActivity(Intent.createChooser(shareIntent, "分享日志文件"))
            } else {
                ToastUtil.showToast("未安装微信或微信版本不支持文件分享")
            }
        } catch (e: Exception) {
            ToastUtil.showToast("分享失败: " + e.message)
        }
    }

    /**
     * Confirming re-reads the stored bean and starts installApk.
     */
    private fun showInstallReadyDialog() {
        DialogHelper.showTripleButtonDialog(
            requireActivity(),
            "新版本应用程序的安装包已经为您准备好了，快安装吧！",
            "放弃安装",
            "立即安装",
            null,
            { installPendingApk() }
        )
    }

    /**
     * 作用: 显示服务器环境选择弹窗
     */
    private fun showServerEnvDialog() {
        // The chosen position maps to the stored environment value: 0 to product, 1 to test, 2 to
        // 928w. After saving it, the code clears the session key, the user vars and the caches,
        // tells the main page to finish by broadcast, and kills the process one second later, so
        // the next launch starts in the chosen environment.
        val envArray =
            arrayOf<CharSequence>(
                "主站",
                "主站test",
                "928w"
            )

        val builder = AlertDialog.Builder(activity)
        builder.setTitle("🔄 选择服务器环境")
        builder.setItems(envArray, DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
            var selectedEnv: String = ""
            when (which) {
                0 -> selectedEnv = "product"
                1 -> selectedEnv = "test"
                2 -> selectedEnv = "928w"
            }

            // 设置配置值
            PrefsUtil.putString("ENVIROMENT_LORDELIX", selectedEnv)

            UserSession.setSessionKey(null)
            UserSession.saveUserVars(null)
            CacheCleaner.clear()

            val finishPageIntent = Intent("com.lordelix.action.ACTION_FINISH_MAIN_PAGE")
            val context = getActivity()
            context?.sendBroadcast(finishPageIntent)

            // 弹出提示并重启app
            ToastUtil.showToast("切换环境完成，应用将重启")
            Handler().postDelayed(
                Runnable { android.os.Process.killProcess(android.os.Process.myPid()) },
                1000
            )
        })
        builder.setNegativeButton("取消", null)
        builder.show()
    }

    /**
     * Both states share reloadFrame: this one shows the retry content and hides the spinner, and
     * showLoadingFrame does the reverse.
     */
    private fun showReloadFrame() {
        reloadFrame.setVisibility(View.VISIBLE)
        reloadContent.setVisibility(View.VISIBLE)
        loadingProgressBar.setVisibility(View.GONE)
    }

    private fun showLoadingFrame() {
        reloadFrame.setVisibility(View.VISIBLE)
        reloadContent.setVisibility(View.GONE)
        loadingProgressBar.setVisibility(View.VISIBLE)
    }

    /**
     * 作用: 显示日志文件详细信息对话框
     * 
     * @param file 日志文件对象
     */
    private fun showLogFileInfo(file: File) {
        try {
            val fileName = file.getName()
            val fileSize = file.length()
            val fileSizeKB = fileSize / 1024
            val fileSizeMB = fileSizeKB / 1024

            val lastModified =
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(file.lastModified()))
            val filePath = file.getAbsolutePath()

            // Sizes use integer division, and a unit is chosen only when its value exceeds 1.
            // Examples: 3,500,000 bytes is 3417 KB and 3 MB, shown as 3MB. 1,500,000 bytes is 1464
            // KB and 1 MB; 1 is not above 1, so it shows as 1464KB. 1,500 bytes gives 1 KB, so it
            // shows as 1500B.
            val sizeText: String
            if (fileSizeMB > 1) {
                sizeText = fileSizeMB.toString() + "MB"
            } else if (fileSizeKB > 1) {
                sizeText = fileSizeKB.toString() + "KB"
            } else {
                sizeText = fileSize.toString() + "B"
            }

            // trimIndent strips the shared indentation, leaving one label per line with blank
            // lines in between.
            val fileInfo =
                """
                        文件名: ${fileName}
                        
                        文件大小: ${sizeText}
                        
                        修改时间: ${lastModified}
                        
                        文件路径: ${filePath}
                        """.trimIndent()

            val builder = AlertDialog.Builder(activity)
            builder.setTitle("📄 文件信息")
            builder.setMessage(fileInfo)
            builder.setPositiveButton("复制路径", DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
                copyLogPathToClipboard(file)
            })
            builder.setNegativeButton("关闭", null)
            builder.show()
        } catch (e: Exception) {
            ToastUtil.showToast("获取文件信息失败: " + e.message)
        }
    }

    /**
     * 作用: 显示日志文件列表，支持点击查看、复制路径和分享功能
     */
    private fun showLogFileList() {
        // Entries are sorted newest first, and each label shows whole kilobytes, so files under
        // 1024 bytes show as 0KB. The clicked position indexes sortedFiles, the same list the
        // labels were built from.
        try {
            // 获取日志文件目录
            val logDir: File? = activity?.getExternalFilesDir("logs")
            if (logDir == null || !logDir.exists()) {
                ToastUtil.showToast("日志目录不存在")
                return
            }

            // 仅保留以 "lordelix_log" 开头、以 ".txt" 结尾的文件
            val logFiles: Array<File>? =
                logDir.listFiles(FileFilter { f: File ->
                    f.isFile() &&
                            f.getName().startsWith("lordelix_log") &&
                            f.getName().endsWith(".txt")
                })

            if (logFiles == null || logFiles.size == 0) {
                ToastUtil.showToast("没有找到日志文件")
                return
            }

            // 按修改时间排序（最新的在前）
            val sortedFiles: List<File> = logFiles.sortedByDescending { it.lastModified() }

            // 创建文件列表项目
            val items = arrayOfNulls<CharSequence?>(sortedFiles.size)
            for (i in sortedFiles.indices) {
                val file = sortedFiles.get(i)
                val fileSize = file.length() / 1024
                val modifiedTime =
                    SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(Date(file.lastModified()))
                items[i] = file.getName() + " (" + fileSize + "KB, " + modifiedTime + ")"
            }

            // 显示文件列表对话框
            val builder = AlertDialog.Builder(activity)
            builder.setTitle("📋 日志文件列表 (" + sortedFiles.size + "个)")
            builder.setItems(items, DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
                run {
                    val selectedFile = sortedFiles.get(which)
                    showLogFileDialog(selectedFile)
                }
            })
            builder.setNegativeButton("取消", null)
            builder.show()
        } catch (e: Exception) {
            ToastUtil.showToast("获取日志文件列表失败: " + e.message)
        }
    }

    // 从安装权限设置页返回后需要重新安装的标识
    private var reinstallPending = false
    /**
     * Set at the end of initData2; until then, refreshOnResume ignores calls.
     */
    private var initialized = false
    /**
     * Kept so that onDestroy can stop the banner and reset the header; each parse replaces these
     * with the newest instances.
     */
    private var bannerView: BannerView? = null
    private var headerView: HotPicHeaderView? = null
    private var navDashboard: NavDashboardView2? = null
    private lateinit var signRedDot: TextView

    private val imageLoader: ImageLoader3 = ImageLoader3()
    /**
     * The last parsed page bean, from the network or the cache; null until the first parse.
     */
    private var netData: FirstPageNetDataBean? = null
    /**
     * Null until the category pager is first built; once it is non-null, later parses only refresh
     * its fragments.
     */
    private var recFragments: ArrayList<BaseFragment>? = null
    /**
     * True while the shown data came from the prefs cache; parseFirstPageData then drops the
     * full-screen ads.
     */
    private var fromCache = false
    private lateinit var currentDateString: String
    private lateinit var menus: ArrayList<CommonTitleBarMenuItem>
    /**
     * Set by the receiver from the daily sign-in broadcasts and read when the nav beans are built.
     */
    private var showSignRedDot = false

    private lateinit var tagFrameTitle: TextView
    private lateinit var mRootView: View
    private var reportReceiver: ReportCheckResultReceiver? = null

    private lateinit var swipeView: CustomSwipeToRefreshLayout
    private var unreadBadge: TextView? = null

    /**
     * Starts true, so a new-version broadcast can open update dialogs before any visibility hint
     * arrives.
     */
    private var userVisible = true
    /**
     * The last app bar offset, used to skip image loading when the offset repeats.
     */
    private var scrollOffset = 0

    // region 控件们
    private lateinit var reloadContent: LinearLayout
    private lateinit var reloadFrame: RelativeLayout
    private lateinit var reloadTitle: TextView
    private lateinit var loadingProgressBar: ProgressBar
    private lateinit var titleLeftBtn: RelativeLayout
    private lateinit var titleRightBtn: RelativeLayout
    private lateinit var pageContainer: RelativeLayout
    lateinit var viewPager: BaseViewPager
    private lateinit var titleTextView: TextView
    private lateinit var inputFrame: LinearLayout
    private lateinit var redPackage: ImageView
    lateinit var noticeFrame: LinearLayout
    private lateinit var autoVerticalScrollTextView: AutoVerticalScrollTextView
    private var autoScroller: AutoScrollTicker? = null // 搜索词轮播控制器，保存引用以便于停止
    private lateinit var inputContentFrame: LinearLayout
    private lateinit var magicIndicator: MagicIndicator
    private lateinit var signInImg: ImageView
    private lateinit var topSmallBgPic: ImageView
    private lateinit var appBarLayout: com.google.android.material.appbar.AppBarLayout
    private lateinit var topAdFrame: LinearLayout
    private lateinit var messageFrame: LinearLayout
    private lateinit var notice: TextView
    private lateinit var messageText: TextView
    private lateinit var pagerAdapter: BaseFragmentAdapter
    private lateinit var goTopBtn: ImageView
    /**
     * A single timer is reused; loadNoticeBar cancels and restarts it.
     */
    private var noticeTimer: CountDownTimer? = null
    private lateinit var newGuideBtnFrame: DragFloatActionButton
    private lateinit var indicatorFrame: LinearLayout

    /** 推荐商品分类页的 Fragment 管理器 */
    private lateinit var pageFragmentManager: FragmentManager
    // endregion

    private var unreadCount = 0
    private var totalMsgCount = 0

    // 限时购模块
    private var superLimitView: OnTimeBuyView? = null

    // 需要加载的所有图片的数量
    private var topAdCount = 0

    // 当前已加载图片的数量
    private var loadedPicCount = 0

    // 全屏广告
    private var fullScreenAd: HotPic? = null

    /**
     * True while the full-screen ad dialog is open; refreshOnResume does not open another one
     * meanwhile.
     */
    private var fullScreenShowing = false

    /**
     * 签到与消息数广播接收器：收到“未签到”时点亮签到红点、
     * 收到“已签到”时熄灭，收到消息数变化时刷新角标。
     */
    inner class ReportCheckResultReceiver : BroadcastReceiver() {
        /**
         * Reacts to four actions. The two sign-in results update showSignRedDot, the not-signed
         * case only for logged-in users, and reload with reportCheck false so the nav buttons are
         * rebuilt without restarting the check. A new version runs the update flow only while the
         * page is visible, then reloads. An unread change adjusts the badge by the difference: a
         * total of 10 with old unread 3 and new unread 5 becomes 12. Exceptions are swallowed.
         */
        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (intent.getAction() == "com.lordelix.action.ACTION_NOT_CHECK_TODAY") {
                    // 这里表示后台上报返回结果是今天用户还没有签到
                    if ((activity as LoginChecker).isLogined(activity)) {
                        showSignRedDot = true
                        // signRedDot is assigned only after the sign-in nav button has been
                        // clicked. Before that, the reload below shows the dot from showSignRedDot.
                        if (this@FirstPageMainFragment::signRedDot.isInitialized) {
                            signRedDot.setVisibility(View.VISIBLE)
                        }
                    }
                    loadFirstPage(false)
                } else if (intent.getAction() == "com.lordelix.action.ACTION_CHECKED_TODAY") {
                    // 这里表示后台上报返回的结果显示用户已经签到
                    showSignRedDot = false
                    if (this@FirstPageMainFragment::signRedDot.isInitialized) {
                        signRedDot.setVisibility(View.GONE)
                    }
                    loadFirstPage(false)
                } else if ("com.lordelix.action.ACTION_HAS_NEW_VERSION" == intent.getAction()) {
                    if (isUserVisible()) {
                        checkPendingApkUpdate()
                    }
                    loadFirstPage(false)
                } else if (intent.getAction() == "com.lordelix.action.ACTION_SOBORT_UNREAD_MSG_COUNT_CHANGE") {
                    val newUnreadCount = LordelixApplication.getInstance().getUnreadCount()
                    totalMsgCount += newUnreadCount - unreadCount
                    unreadCount = newUnreadCount

                    if (totalMsgCount > 0) {
                        unreadBadge!!.setVisibility(View.VISIBLE)
                        if (totalMsgCount > 99) {
                            unreadBadge!!.setText("99+")
                        } else {
                            unreadBadge!!.setText(totalMsgCount.toString())
                        }
                    } else {
                        unreadBadge!!.setVisibility(View.GONE)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }
}


// Hides the notice frame once the ten seconds are over
class HideNoticeTimer(private val fragment: FirstPageMainFragment) : CountDownTimer(10000L, 1000L) {
    /**
     * Reads the fragment's public noticeFrame; the timer is created only in loadNoticeBar, after
     * initViews has bound that view.
     */
    override fun onFinish() {
        fragment.noticeFrame.visibility = View.GONE
    }

    /**
     * The one-second ticks are ignored; only the end of the countdown matters.
     */
    override fun onTick(millisUntilFinished: Long) {}
}

class FileModifiedComparator : Comparator<File> {
    /**
     * Comparing o2 to o1 reverses the natural order, so newer files sort first.
     */
    override fun compare(o1: File, o2: File): Int {
        return (o2.lastModified().compareTo(o1.lastModified()))
    }
}

/**
 * Supplies one tab per category to the tab strip, with no line indicator because getIndicator
 * returns null. A tab click moves the pager, and the ViewPagerHelper binding feeds page changes
 * back so that the listener restyles the selected and deselected titles.
 */
internal class CategoryTabAdapter(
        var categories: ArrayList<FirstPageNetDataBean.CategoryBean>,
         private val fragment: FirstPageMainFragment
) : CommonNavigatorAdapter() {
    override fun getCount(): Int {
        return categories.size
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val titleView = CommonPagerTitleView(fragment.activity)
        titleView.setContentView(R.layout.N0)
        val title = titleView.findViewById<TextView>(R.id.Pf)
        title.text = categories[index].name
        titleView.setOnPagerTitleChangeListener(TitleStyleListener(title, context))
        titleView.setOnClickListener { fragment.viewPager.currentItem = index }
        return titleView
    }

    /**
     * A selected title gets the y1 background and white text; a deselected title gets a
     * transparent background and color l. Both keep 10 dp of horizontal padding, and the enter and
     * leave callbacks do nothing.
     */
    internal class TitleStyleListener(var title: TextView, var context: Context) : CommonPagerTitleView.OnPagerTitleChangeListener {
        override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {}
        override fun onDeselected(index: Int, totalCount: Int) {
            title.setBackgroundResource(android.R.color.transparent)
            title.setTextColor(context.resources.getColor(R.color.l))
            title.setPadding(DensityUtil.dipToPx(context, 10f), 0, DensityUtil.dipToPx(context, 10f), 0)
        }

        override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {}
        override fun onSelected(index: Int, totalCount: Int) {
            title.setBackgroundResource(R.drawable.y1)
            title.setTextColor(context.resources.getColor(android.R.color.white))
            title.setPadding(DensityUtil.dipToPx(context, 10f), 0, DensityUtil.dipToPx(context, 10f), 0)
        }
    }

    override fun getIndicator(context: Context): IPagerIndicator? {
        return null
    }

}
