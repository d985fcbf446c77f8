/*
 * Builds a shareable product poster and sends it to WeChat, the clipboard or the gallery. Product
 * data arrives either as a serialized bean in the launching intent or from a POST request chosen
 * by the "type" extra. bindBean fills the text views, the QR code and up to four thumbnails, and
 * tapping a thumbnail swaps the large picture. Before a WeChat share, imageFrame is rendered to a
 * PNG in the app's share_temp folder and its path is kept in picPath. That path then goes to
 * ShareHelper or to an explicit ACTION_SEND intent, depending on the bean's weixin_share_type.
 * Files older than seven days are pruned on each save, and the last saved file is deleted in
 * onDestroy.
 */
package com.lordelix.kt.activity

import android.app.AlertDialog
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import com.lordelix.R
import com.lordelix.View.CommonTitleBar
import com.lordelix.activity.personalCenter.PersonalOrderActivity
import com.lordelix.base.activity.SNSAppCompatActivity
import com.lordelix.base.common.Constant
import com.lordelix.base.model.SNSBean
import com.lordelix.model.CommonTitleBarMenuItem
import com.lordelix.newversion.model.ShareEarnDetailBean
import com.google.gson.Gson
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import app.ui.DensityUtil
import app.ui.HttpHelper
import app.ui.ImageLoader3
import app.ui.ImageUtils
import app.ui.NetRequestCallback
import app.ui.ShareHelper
import app.ui.StatusBarUtil
import app.ui.ToastUtil
import app.ui.ClipboardHelper
import java.io.File
import java.io.FileOutputStream

/**
 * 分享赚吧报
 */
class ShareInfoEidtActivity : SNSAppCompatActivity() {
    /**
     * Both saveToPrivateDir and ImageUtils.saveViewToGallery capture this view, so whatever is
     * laid out inside it at tap time becomes the poster.
     */
    lateinit var imageFrame: RelativeLayout //要截图的区域

    lateinit var titleBar: CommonTitleBar

    lateinit var intro: TextView
    lateinit var willEarnMoney: TextView
    lateinit var noticeFrame: RelativeLayout
    lateinit var notice: TextView
    lateinit var pic: ImageView

    lateinit var pic1Frame: RelativeLayout
    lateinit var pic2Frame: RelativeLayout
    lateinit var pic3Frame: RelativeLayout
    lateinit var pic4Frame: RelativeLayout

    lateinit var pic1: ImageView
    lateinit var pic2: ImageView
    lateinit var pic3: ImageView
    lateinit var pic4: ImageView

    lateinit var selectPic1: ImageView
    lateinit var selectPic2: ImageView
    lateinit var selectPic3: ImageView
    lateinit var selectPic4: ImageView


    lateinit var name: TextView
    lateinit var price: TextView
    lateinit var coupon: TextView
    lateinit var handPrice: TextView

    lateinit var codePic: ImageView

    /**
     * loadData also replaces this with the parsed response. The click handlers read share_param
     * and weixin_share_type from it at tap time, so it stays null until data arrives.
     */
    var bean: ShareEarnDetailBean? = null  //从前一个页面传过来的对象，前一个页面已经有了，就不请求此页面的接口

    var id: String? = null
    var type: String? = null
    var clickUrl: String? = null
    /**
     * Sent only for type "common", and only when it is non-empty.
     */
    var couponCode: String? = null  //优惠券下单链接中的coupon参数

    /**
     * picFrames and picViews are filled in the same order in onCreate, so index i of each list
     * refers to the same thumbnail slot; bindBean relies on this pairing.
     */
    val picFrames = ArrayList<RelativeLayout>()
    val picViews = ArrayList<ImageView>()
    val imageLoader = ImageLoader3()

    /**
     * Set by bindBean only when share_imgs is non-empty. The thumbnail handlers check its size
     * before indexing, so a tap before data loads only moves the selection marker.
     */
    var shareImages: ArrayList<String>? = null //分享图片list

    //分享方式  pic=图片   text=文本
    var shareType: String? = null

    /**
     * 清理当前会话保存的图片
     */
    private fun clearTempImages() {
        try {
            // Deletes only the file recorded by the last saveToPrivateDir call, and only when its
            // parent path contains share_temp; a null or empty picPath does nothing.
            picPath?.let { path ->
                if (path.isNotEmpty()) {
                    val file = File(path)
                    if (file.exists()) {
                        // 只清理share_temp目录中的图片
                        val parentDir = file.parent
                        if (parentDir?.contains("share_temp") == true) {
                            file.delete()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // 清理失败时忽略
        }
    }

    /**
     * 清理临时文件夹中的旧图片（保留最近7天的图片）
     */
    private fun deleteOldImages(tempDir: File) {
        try {
            val currentTime = System.currentTimeMillis()
            // 7*24*60*60 is computed as Int (604800), and multiplying by 1000L turns it into Long
            // 604,800,000 ms, so there is no Int overflow.
            val sevenDaysAgo = currentTime - 7 * 24 * 60 * 60 * 1000L // 7天前的时间戳

            // listFiles returns null when the folder cannot be listed, and the safe call then
            // skips pruning; the isFile check leaves subfolders alone.
            tempDir.listFiles()?.forEach { file ->
                if (file.isFile && file.lastModified() < sevenDaysAgo) {
                    file.delete()
                }
            }
        } catch (e: Exception) {
            // 清理失败时忽略
        }
    }

    /**
     * Each thumbnail handler calls this before marking its own slot, so only the tapped slot's
     * marker is left selected.
     */
    private fun clearPicSelection() {
        selectPic1.isSelected = false
        selectPic2.isSelected = false
        selectPic3.isSelected = false
        selectPic4.isSelected = false
    }

    //保存到相册
    private fun saveToGallery(showToast: Boolean) {
        //设置分享图的名称
        val shareImageName: String = "分享赚海报-" + System.currentTimeMillis() + ".png"

        // ImageUtils reports the result as a Boolean; the success toast is optional, while a
        // failure always shows a message.
        val result = ImageUtils.saveViewToGallery(this, imageFrame, shareImageName)
        if (result) {
            if (showToast) ToastUtil.showToast("保存成功")
        } else {
            show("保存图片失败")
        }
    }

    /**
     * Absolute path of the most recent PNG written by saveToPrivateDir. The WeChat handlers read
     * it right after saving, and clearTempImages deletes it on destroy.
     */
    private var picPath: String? = null

    private fun saveToPrivateDir(showToast: Boolean) {
        try {
            // 直接使用应用专属文件夹，不依赖相册权限
            val tempDir = File(getExternalFilesDir("share_temp"), "")
            if (!tempDir.exists()) {
                tempDir.mkdirs()
            }

            // 清理旧图片（保留最近7天的图片）
            deleteOldImages(tempDir)

            //设置分享图的名称
            val shareImageName: String = "分享赚海报-" + System.currentTimeMillis() + ".png"
            // The millisecond timestamp in the name makes every save a new file, which is why
            // older ones are pruned by age rather than overwritten.
            val imageFile = File(tempDir.absolutePath, shareImageName)

            // 使用DrawingCache保存View为图片
            imageFrame.isDrawingCacheEnabled = true
            // Building the drawing cache renders imageFrame at its current laid-out size; the
            // bitmap that drawingCache returns is what gets compressed.
            imageFrame.buildDrawingCache()
            val bitmap = imageFrame.drawingCache

            val fileOutputStream = FileOutputStream(imageFile)
            // PNG is lossless, so the quality argument 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
            fileOutputStream.flush()
            fileOutputStream.close()
            // Turning the cache off again releases the cached bitmap the view was holding.
            imageFrame.isDrawingCacheEnabled = false

            // Assigned only after the stream is closed; an exception anywhere above jumps to the
            // catch and skips this assignment.
            picPath = imageFile.absolutePath
            if (showToast) ToastUtil.showToast("保存成功")

        } catch (e: Exception) {
            show("保存图片失败")
        }
    }

    /**
     * Both WeChat handlers use this single entry point, and it always writes to the private
     * folder, never to the gallery.
     */
    private fun saveImage(showToast: Boolean) {
        //保存到应用私有目录，不依赖相册权限
        saveToPrivateDir(showToast)
    }

    /**
     * Its four share fields are set to the literal "empty" in onCreate before it is passed to
     * setShareData.
     */
    val shareBean = SNSBean()

    /**
     * Panel of share targets. The picture-share button shows it, and it is hidden after a WeChat
     * target, the save button or the close view is tapped.
     */
    private lateinit var shareDashboard: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.E)

        StatusBarUtil.applyTransparentStatusBar(this)

        titleBar = findViewById(R.id.Lv)

        intro = findViewById(R.id.Ka)
        willEarnMoney = findViewById(R.id.Iy)
        noticeFrame = findViewById(R.id.Bi)
        notice = findViewById(R.id.wi)
        pic = findViewById(R.id.Pk)

        pic1Frame = findViewById(R.id.Rk)
        pic2Frame = findViewById(R.id.Tk)
        pic3Frame = findViewById(R.id.Vk)
        pic4Frame = findViewById(R.id.Xk)

        pic1 = findViewById(R.id.Qk)
        pic2 = findViewById(R.id.Sk)
        pic3 = findViewById(R.id.Uk)
        pic4 = findViewById(R.id.Wk)

        selectPic1 = findViewById(R.id.Ar)
        selectPic2 = findViewById(R.id.Br)
        selectPic3 = findViewById(R.id.Cr)
        selectPic4 = findViewById(R.id.Dr)

        name = findViewById(R.id.Pf)
        price = findViewById(R.id.Gl)
        coupon = findViewById(R.id.V2)
        handPrice = findViewById(R.id.o8)

        codePic = findViewById(R.id.R1)

        shareTextBtn = findViewById(R.id.xs)
        sharePicBtn = findViewById(R.id.ss)

        imageFrame = findViewById(R.id.w9)

        shareDashboard = findViewById(R.id.hs)

        //bean用于 前一个页面直接将数据传过来
        bean = intent.getSerializableExtra("bean") as? ShareEarnDetailBean
        id = intent.getStringExtra("id")
        type = intent.getStringExtra("type")
        clickUrl = intent.getStringExtra("click_url")
        couponCode = intent.getStringExtra("coupon")

        // The page can work from any one of bean, id or click_url. With all three missing it shows
        // a message, goes back and returns before the menu, sizing and listeners are set up.
        if (bean == null && id == null && clickUrl == null) {
            show("参数丢失")
            onBackPressed()
            return
        }

        val menuItems = ArrayList<CommonTitleBarMenuItem>()
        menuItems.add(CommonTitleBarMenuItem(R.mipmap.a3, resources.getString(R.string.O4)))
        titleBar.setMenuItems(menuItems)

        // Only the first menu item, index 0, is handled; it opens PersonalOrderActivity.
        titleBar.setTitleBarMenuItemClickListener { position ->
            if (position == 0) { //订单
                this@ShareInfoEidtActivity.jumpActivity(
                    PersonalOrderActivity::class.java,
                    true
                )
            }
        }
        // Four equal squares fit the screen width minus 40dp, with integer division truncating.
        // For example, a 1080 px screen at density 3 gives (1080 - 120) / 4 = 240 px per side.
        val imageSize = (DensityUtil.getDisplayMetrics(this).widthPixels - DensityUtil.dipToPx(this, 40f)) / 4
        // This cast assumes the thumbnail frames sit in a LinearLayout; any other parent type
        // makes it throw ClassCastException.
        var layoutParam = pic1Frame.layoutParams as LinearLayout.LayoutParams
        layoutParam.width = imageSize
        layoutParam.height = imageSize
        pic1Frame.layoutParams = layoutParam
        layoutParam = pic2Frame.layoutParams as LinearLayout.LayoutParams
        layoutParam.width = imageSize
        layoutParam.height = imageSize
        pic2Frame.layoutParams = layoutParam
        layoutParam = pic3Frame.layoutParams as LinearLayout.LayoutParams
        layoutParam.width = imageSize
        layoutParam.height = imageSize
        pic3Frame.layoutParams = layoutParam
        layoutParam = pic4Frame.layoutParams as LinearLayout.LayoutParams
        layoutParam.width = imageSize
        layoutParam.height = imageSize
        pic4Frame.layoutParams = layoutParam

        picFrames.add(pic1Frame)
        picFrames.add(pic2Frame)
        picFrames.add(pic3Frame)
        picFrames.add(pic4Frame)

        picViews.add(pic1)
        picViews.add(pic2)
        picViews.add(pic3)
        picViews.add(pic4)


        // The first slot starts selected, matching the large picture that bindBean fills from
        // image 0.
        selectPic1.isSelected = true

        layoutParam = shareTextBtn.layoutParams as LinearLayout.LayoutParams
        // Each of the two share buttons takes half the screen width, for example 540 px on a 1080
        // px screen.
        layoutParam.width = DensityUtil.getDisplayMetrics(this).widthPixels / 2
        shareTextBtn.layoutParams = layoutParam

        layoutParam = sharePicBtn.layoutParams as LinearLayout.LayoutParams
        layoutParam.width = DensityUtil.getDisplayMetrics(this).widthPixels / 2
        sharePicBtn.layoutParams = layoutParam

        // A bean passed in by the caller means no request is made.
        if (bean != null) {
            bindBean(bean)
        } else {
            loadData()
        }

        shareBean.shareUrl = "empty"
        shareBean.shareTitle = "empty"
        shareBean.shareContent = "empty"
        shareBean.sharePicUrl = "empty"
        setShareData(shareBean)

        // The handlers read bean when tapped, so they also see a bean that loadData sets later.
        setClickListener()
    }

    /**
     * Only the file in picPath is removed here; older saves are left for deleteOldImages on a
     * later save.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Activity销毁时清理当前会话的图片
        clearTempImages()
    }

    private fun setClickListener() {
        findViewById<View>(R.id.Ma).setOnClickListener {
            this@ShareInfoEidtActivity.jumpActivity(ShearEarnIntroDetailActivity::class.java, false)
        }

        // The four thumbnail handlers follow one pattern: reset all markers, mark their own, and
        // show image i in the large view only if shareImages has more than i entries.
        pic1Frame.setOnClickListener {
            clearPicSelection()
            selectPic1.isSelected = true

            shareImages?.let {
                if (it.size > 0) {
                    imageLoader.displayImage(pic, it[0])
                }
            }
        }

        pic2Frame.setOnClickListener {
            clearPicSelection()
            selectPic2.isSelected = true
            shareImages?.let {
                if (it.size > 1) {
                    imageLoader.displayImage(pic, it[1])
                }
            }
        }
        pic3Frame.setOnClickListener {
            clearPicSelection()
            selectPic3.isSelected = true
            shareImages?.let {
                if (it.size > 2) {
                    imageLoader.displayImage(pic, it[2])
                }
            }
        }
        pic4Frame.setOnClickListener {
            clearPicSelection()
            selectPic4.isSelected = true
            shareImages?.let {
                if (it.size > 3) {
                    imageLoader.displayImage(pic, it[3])
                }
            }
        }

        shareTextBtn.setOnClickListener {
            //替换标签，将Html转成文本
            val content = bean?.share_param?.replace("<br />", "\n", true)?.replace("<br/>", "\n", true)
            // Both break-tag spellings are matched case-insensitively and turned into newlines;
            // other HTML tags are copied as-is, and a null bean or share_param gives null content.
            ClipboardHelper.copyText(content)
            showQrDialog()
        }

        sharePicBtn.setOnClickListener {
            // Within this class shareType is only ever assigned "pic", which makes shareByMedia
            // send the image.
            shareType = "pic"
            shareDashboard.visibility = View.VISIBLE
        }

        //微信好友
        findViewById<View>(R.id.Fy).setOnClickListener {
            //先保存合成后的图片
            saveImage(false)
            // saveImage reports failure only through a message, so an empty picPath is the check
            // here.
            if (TextUtils.isEmpty(picPath)) {
                show("保存图片资源失败")
                return@setOnClickListener
            }
            // A weixin_share_type of "file" uses the explicit intent, while any other value or a
            // missing one goes through ShareHelper.
            if (bean != null && !bean?.weixin_share_type.isNullOrEmpty()) {
                if (bean?.weixin_share_type == "file") {
                    shareViaWeChatIntent(picPath!!, intro.text.toString(), SHARE_MEDIA.WEIXIN)
                } else {
                    shareByMedia(SHARE_MEDIA.WEIXIN, picPath!!, intro.text.toString())
                }
            } else {
                //未指定微信分享方式时，使用默认分享方式
                shareByMedia(SHARE_MEDIA.WEIXIN, picPath!!, intro.text.toString())
            }
            // The panel is closed whichever path was taken.
            shareDashboard.visibility = View.GONE
        }

        //微信朋友圈
        findViewById<View>(R.id.Gy).setOnClickListener {
            //先保存合成后的图片
            saveImage(false)
            if (TextUtils.isEmpty(picPath)) {
                show("保存图片资源失败")
                return@setOnClickListener
            }
            // Same choice as the friend handler, but with WEIXIN_CIRCLE, which the intent path
            // maps to the timeline screen.
            if (bean != null && !bean?.weixin_share_type.isNullOrEmpty()) {
                if (bean?.weixin_share_type == "file") {
                    shareViaWeChatIntent(picPath!!, intro.text.toString(), SHARE_MEDIA.WEIXIN_CIRCLE)
                } else {
                    shareByMedia(SHARE_MEDIA.WEIXIN_CIRCLE, picPath!!, intro.text.toString())
                }
            } else {
                //未指定微信分享方式时，使用默认分享方式
                shareByMedia(SHARE_MEDIA.WEIXIN_CIRCLE, picPath!!, intro.text.toString())
            }
            shareDashboard.visibility = View.GONE
        }

        //保存图片
        findViewById<View>(R.id.Hq).setOnClickListener {
            // This writes straight to the gallery through ImageUtils with its own toasts; it
            // leaves picPath and the share_temp folder untouched.
            ImageUtils.saveViewToGallery(this@ShareInfoEidtActivity, imageFrame, "分享赚海报-" + System.currentTimeMillis() + ".png", "保存成功", "保存图片失败")
            shareDashboard.visibility = View.GONE
        }

        findViewById<View>(R.id.M1).setOnClickListener {
            // Closes the panel without sharing.
            shareDashboard.visibility = View.GONE
        }

    }

    private lateinit var sharePicBtn: TextView //分享图片
    private lateinit var shareTextBtn: TextView //分享文本

    /**
     * share_param is forced with !!, so the bean must carry it or this throws.
     */
    private fun bindBean(bean: ShareEarnDetailBean?) {
        if (bean != null) {
            intro.text = Html.fromHtml(bean.share_param!!)
            willEarnMoney.text = bean.member_rebate
            //如果有额外奖励
            if (!TextUtils.isEmpty(bean.member_rebate_extra_bonus) && (bean.member_rebate_extra_bonus != "0")) {
                // For example, member_rebate "5.00" with a bonus of "1.20" shows "5.00 + ￥1.20";
                // an empty bonus or "0" leaves just "5.00".
                willEarnMoney.text = bean.member_rebate + " + ￥" + bean.member_rebate_extra_bonus
            }
            if (bean.notice != null) {
                notice.text = Html.fromHtml(bean.notice)
            }
            // The notice row is hidden for a null or empty notice; a null notice also leaves the
            // previous text in place.
            noticeFrame.visibility = if (!bean.notice.isNullOrEmpty()) View.VISIBLE else View.GONE
            name.text = bean.title
            price.text = bean.price_original
            handPrice.text = bean.hand_price_new
            // The coupon view is hidden when there is no coupon price, and it is never made
            // visible again here.
            if (!TextUtils.isEmpty(bean.coupon_price_new)) {
                coupon.text = bean.coupon_price_new
            } else {
                coupon.visibility = View.GONE
            }

            // A separate loader handles only the QR code; the images below go through
            // this.imageLoader.
            ImageLoader3().displayImage(codePic, bean.QRcode)

            selectPic1.isSelected = true

            // At most picFrames.size images, four, get slots. With six URLs only the first four
            // are shown, though all six stay in shareImages; with two URLs, slots 0 and 1 are made
            // visible.
            bean.share_imgs?.let {
                if (it.size > 0) {
                    this.shareImages = it
                    for (i in 0 until minOf(it.size, picFrames.size)) {
                        if (i == 0) { //显示第1张大图
                            this.imageLoader.displayImage(pic, it[i])
                        }
                        picFrames[i].visibility = View.VISIBLE
                        this.imageLoader.displayImage(picViews[i], it[i])
                    }
                }
            }
        }
    }


    /**
     * 根据 不同的 media 分享渠道做分享
     */
    private fun shareByMedia(media: SHARE_MEDIA, picPath: String, text: String) {
        // Only shareType "text" sends the intro text; any other value, null included, sends the
        // image at picPath.
        if (shareType == "text") {
            ShareHelper.share(this, media, this, null, intro.text.toString())
        } else {
            ShareHelper.share(this, media, this, picPath, null)
        }
    }

    /**
     * 通过微信内的分享渠道，分享到微信
     */
    private fun shareViaWeChatIntent(
        picPath: String, text: String,
        media: SHARE_MEDIA //SHARE_MEDIA.WEIXIN   SHARE_MEDIA.WEIXIN_CIRCLE
    ) {
        // Installation is checked for WEIXIN for both targets, since both go to the same client
        // package.
        val api = UMShareAPI.get(this)
        if (api.isInstall(this, SHARE_MEDIA.WEIXIN)) {
            val intent = Intent()

            // The friend-share screen is the default. Only WEIXIN_CIRCLE switches to the timeline
            // screen, so any other media value falls back to the friend screen.
            var componentName =
                ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")

            if (media == SHARE_MEDIA.WEIXIN) {
                componentName = ComponentName(
                    "com.tencent.mm",
                    "com.tencent.mm.ui.tools.ShareImgUI"
                )
            } else if (media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                componentName = ComponentName(
                    "com.tencent.mm",
                    "com.tencent.mm.ui.tools.ShareToTimeLineUI"
                )
            }

            intent.component = componentName
            intent.action = Intent.ACTION_SEND
            // Text extras are used only for an empty path. A non-empty path that is not an
            // existing file yields an image-type intent with no stream.
            if (!TextUtils.isEmpty(picPath)) {
                intent.type = "image/*"

                val file = File(picPath)
                if (file.isFile && file.exists()) {
                    // FileProvider turns the file into a content URI under the authority
                    // packageName + ".fileprovider". The provider must be declared with that
                    // authority and its paths must cover share_temp, or getUriForFile throws
                    // IllegalArgumentException.
                    val uri: Uri = FileProvider.getUriForFile(
                        this,
                        packageName + ".fileprovider",
                        file
                    )
                    intent.putExtra(Intent.EXTRA_STREAM, uri)
                }
            } else {
                intent.putExtra(Intent.EXTRA_TEXT, text)
                intent.putExtra("Kdescription", text)
            }
            // NEW_TASK lets the explicit target start in its own task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // The chooser wraps the explicit intent, so the named WeChat screen is the target
            // offered.
            startActivity(Intent.createChooser(intent, "Share"))
        } else {
            ToastUtil.showToast("您需要安装微信客户端")
        }
    }

    /**
     * 弹出对话框
     */
    private fun showQrDialog() {
        // The dialog has no buttons and closes through cancellation. The window's background is
        // made transparent, and after show its content is replaced by the inflated layout.
        val dialog = AlertDialog.Builder(this).create()
        val dialogView = LayoutInflater.from(this).inflate(
            R.layout.k3, null
        ) as RelativeLayout

        dialog.setCancelable(true)
        val window = dialog.window!!
        window.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()
        dialog.window!!.setContentView(dialogView)
    }

    /**
     * 获取详情
     */
    private fun loadData() {
        // The endpoint suffix is chosen by type. Only "common" sends click_url and the optional
        // coupon; every other type sends id, with null sent as "". An unknown or null type uses
        // the super endpoint; for example type "ump" with id "123" posts id=123 to
        // share_channel_detail_ump.
        var url: String = Constant.getMemberServiceUrl()
        val params = HashMap<String, String>()

        when (type) {
            "common" -> {
                url = Constant.getMemberServiceUrl() + "share_channel_detail"
                params.put("click_url", clickUrl ?: "")
                if (!TextUtils.isEmpty(couponCode)) {
                    params.put("coupon", couponCode!!)
                }
            }
            "seckill" -> {
                url = Constant.getMemberServiceUrl() + "share_channel_detail_seckill"
                params.put("id", id ?: "")
            }
            "taobao" -> {
                url = Constant.getMemberServiceUrl() + "share_channel_detail_taobao_search"
                params.put("id", id ?: "")
            }
            "ump" -> {
                url = Constant.getMemberServiceUrl() + "share_channel_detail_ump"
                params.put("id", id ?: "")
            }
            "collection" -> {
                url = Constant.getMemberServiceUrl() + "share_channel_detail_favorite"
                params.put("id", id ?: "")
            }
            else -> { //else表示taobao super区域
                url = Constant.getMemberServiceUrl() + "share_channel_detail_super"
                params.put("id", id ?: "")
            }
        }

        HttpHelper.post(this, url,
            object : NetRequestCallback(this) {
                override fun successCallBack(result: String?) {
                    super.successCallBack(result)
                    // The parsed response replaces bean, so later text shares and WeChat handlers
                    // read this one.
                    bean = Gson().fromJson(result, ShareEarnDetailBean::class.java)
                    bindBean(bean)
                }
            }, params)
    }


}
