/*
 * Lets the user pick an order screenshot from the gallery, preview it and upload it as an appeal
 * for the order passed in the intent. onCreate reads the order id, an optional existing image URL
 * and a modify flag, then shows either the empty panel or the existing image with a re-pick
 * button. A picked image comes back through onPhotoUriReceived or onPhotoFilePathReceived, is
 * compressed and saved to cache, and showPreview turns the bottom button into a submit button.
 * submitAppeal uploads the file at AppConfig.tempImageFile, not the bitmap in memory, and on
 * status "1" broadcasts the order id and closes the screen.
 */
package com.lordelix.newversion.activity.personalcenter

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.lordelix.R
import com.lordelix.View.CommonTitleBar
import com.lordelix.activity.personalCenter.PersonalOrderActivity
import com.lordelix.base.activity.PhotoCaptureActivity
import com.lordelix.base.common.Constant
import com.lordelix.model.CommonTitleBarMenuItem
import com.lordelix.newversion.model.presonalcenter.AppealPostResultBean
import com.google.gson.Gson
import app.ui.HttpHelper
import app.ui.ImageLoader3
import app.ui.ImageUtils
import app.ui.StatusBarUtil
import app.ui.ApiCallback
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

import com.lordelix.base.common.AppConfig
/**
 * 提交申诉截图
 */
class AppealPostActivity : PhotoCaptureActivity() {

    /**
     * Read from the "id" extra; submitAppeal dereferences it with !!, so a submit without that
     * extra throws.
     */
    private var orderId: String? = null    //订单ID
    /**
     * When non-empty, onCreate shows this image, loaded over the network, as the screenshot
     * already on file.
     */
    private var imagePath: String? = null //提交错误截图
    private lateinit var netPicUtil: ImageLoader3    //加载网络图片
    /**
     * When true, onCreate hides the mark icon and the re-post tip.
     */
    private var isModify: Boolean = false     //是修改上传

    lateinit var titleBar: CommonTitleBar
    lateinit var scrollView: ScrollView
    /**
     * The three status panels are switched together: status1 is hidden once any image is shown,
     * status2 shows a newly picked image and status3 shows an existing remote image.
     */
    lateinit var status1: LinearLayout
    lateinit var status2: LinearLayout
    lateinit var status3: LinearLayout
    lateinit var chosePicBtn: TextView
    lateinit var rechosePicBtn: TextView
    lateinit var pic1: ImageView
    lateinit var pic2: ImageView
    lateinit var bottomBtn: TextView
    lateinit var markIcon: ImageView
    lateinit var rePostTip: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.p)
        StatusBarUtil.applyTransparentStatusBar(this)

        titleBar = findViewById(R.id.Lv)
        scrollView = findViewById(R.id.Pq)
        status1 = findViewById(R.id.Et)
        status2 = findViewById(R.id.Ft)
        status3 = findViewById(R.id.Gt)
        rePostTip = findViewById(R.id.Rm)
        chosePicBtn = findViewById(R.id.x1)
        rechosePicBtn = findViewById(R.id.Sn)
        pic1 = findViewById(R.id.Qk)
        pic2 = findViewById(R.id.Sk)
        bottomBtn = findViewById(R.id.t0)
        markIcon = findViewById(R.id.me)
        orderId = intent.getStringExtra("id")
        imagePath = intent.getStringExtra("img")
        isModify = intent.getBooleanExtra("isModify", false)

        titleBar.setMiddleTitleTextColor(R.color.l)
        titleBar.setMiddleTitle("提交订单截图")
        titleBar.setBGColor(android.R.color.white)
        titleBar.setLeftAndRightImages(R.mipmap.Q7, R.mipmap.R7)
        val items = ArrayList<CommonTitleBarMenuItem>()
        items.add(CommonTitleBarMenuItem(R.mipmap.a3, resources.getString(R.string.O4)))
        titleBar.menuItems = items
        // The single menu item sits at position 0 and opens the full order list.
        titleBar.setTitleBarMenuItemClickListener { position ->
            if (position == 0) {//全部订单
                jumpActivity(PersonalOrderActivity::class.java, true)
            }
        }

        netPicUtil = ImageLoader3()

        // An existing image puts the screen in re-pick mode: the bottom button offers to choose
        // again instead of submitting.
        if (!TextUtils.isEmpty(imagePath)) {
            show("img = $imagePath")
            status1.visibility = View.GONE
            status3.visibility = View.VISIBLE

            // The button text doubles as screen state, because the click handler below branches on
            // it.
            bottomBtn.text = "重新选择图片"
            bottomBtn.visibility = View.VISIBLE

            pic2.visibility = View.GONE
            netPicUtil.displayImage(pic1, imagePath)
            scrollView.setBackgroundResource(android.R.color.white)
        }

        if (isModify) {
            markIcon.visibility = View.GONE
            rePostTip.visibility = View.GONE
        }

        chosePicBtn.setOnClickListener { openGalleryPicker() }

        rechosePicBtn.setOnClickListener { openGalleryPicker() }

        // Branches on the exact button literals, so they must match the strings set here and in
        // showPreview; any other text makes the click do nothing.
        bottomBtn.setOnClickListener {
            val btnTxt = bottomBtn.text
            if (btnTxt == "确认提交") {
                submitAppeal()
            } else if (btnTxt == "重新选择图片") {
                openGalleryPicker()
            }
        }

        findViewById<View>(R.id.T4).setOnClickListener {//拍摄小窍门
            jumpActivity(AppealExamplePicsActivity::class.java, true)
        }

    }


    /**
     * Shared by both image callbacks: it shows the new bitmap in pic1 and switches to the status2
     * panel with a submit button.
     */
    private fun showPreview(bitmap: Bitmap) {
        //压缩添加到缓存目录
        ImageUtils.saveBitmapToCache(bitmap, this@AppealPostActivity)
        pic1.setImageBitmap(bitmap)
        pic2.visibility = View.GONE

        status1.visibility = View.GONE
        status2.visibility = View.VISIBLE
        status3.visibility = View.GONE

        bottomBtn.text = "确认提交"
        bottomBtn.visibility = View.VISIBLE
        scrollView.setBackgroundResource(android.R.color.white)

    }

    private fun submitAppeal() {
        val params = HashMap<String, String>()
        // Uploads whatever file is at this path, so the upload depends on the image having been
        // written there.
        val file = File(AppConfig.tempImageFile)
        params.put("oid", orderId!!)

        val files = ArrayList<File>()
        files.add(file)
        // The loading dialog is created in requestStart and cancelled in every end path, each time
        // after checking that it is showing.
        HttpHelper.uploadFiles(this@AppealPostActivity, Constant.getMemberServiceUrl() + "appeal_post", object : ApiCallback {
            override fun requestOffLine() {
                show(R.string.i5)
                if (mAlertDialog != null && mAlertDialog.isShowing) {
                    mAlertDialog.cancel()
                }
            }

            override fun requestFailure(result: String?) {
                show("操作失败")
                if (mAlertDialog != null && mAlertDialog.isShowing) {
                    mAlertDialog.cancel()
                }
            }

            override fun successCallBack(result: String?) {
                if (mAlertDialog != null && mAlertDialog.isShowing) {
                    mAlertDialog.cancel()
                }

                val bean = Gson().fromJson(result, AppealPostResultBean::class.java)
                if (!TextUtils.isEmpty(bean.info)) {
                    show(bean.info)
                }
                // Only status "1" counts as success; bean.data is sent as "oid" so listeners can
                // refresh that order's appeal state.
                if (bean.status == "1") {//成功
                    val intent = Intent("com.lordelix.action.ACTION_UPDATE_APPEAL_STATUS")
                    intent.putExtra("oid", bean.data)
                    sendBroadcast(intent)
                    // Leaves the screen after a successful upload; on any other status only the
                    // server message is shown.
                    onBackPressed()
                }

            }

            override fun requestFinish() {
                if (mAlertDialog != null && mAlertDialog.isShowing) {
                    mAlertDialog.cancel()
                }
            }

            override fun requestStart() {
                createDialog()
                mAlertDialog.show()
            }


            override fun requestProgress(count: Long, max: Long) {

            }
        }, files, params)
    }


    /**
     * Reads the image through the content resolver, so content URIs work as well as file URIs.
     */
    override fun onPhotoUriReceived(photoUrl: Uri) {
        val photoFilePath = photoUrl.path
        try {
            val parcelFileDescriptor = contentResolver.openFileDescriptor(photoUrl, "r")!!
            val fileDescriptor = parcelFileDescriptor.fileDescriptor
            val image: Bitmap? = BitmapFactory.decodeFileDescriptor(fileDescriptor)
            parcelFileDescriptor.close()
            // An image that cannot be decoded is dropped silently, and the current screen state
            // stays as it was.
            if (image == null) {
                return
            }

            var bm = ImageUtils.compressImage(image, 2048)

            ImageUtils.saveBitmapToCache(bm, this@AppealPostActivity)
            showPreview(bm)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun openGalleryPicker() {
        // Does nothing when isLogin returns false.
        if (!isLogin(this)) {
            return
        }

        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(intent, 33250)
    }


    /**
     * Receives a plain file path; a failed decode returns before anything is compressed or saved.
     */
    override fun onPhotoFilePathReceived(photoFilePath: String) {
        val opt = BitmapFactory.Options()
        val bitmap = BitmapFactory.decodeFile(photoFilePath, opt) ?: return

        val bm = ImageUtils.compressImage(bitmap, 2048)
        //压缩添加到缓存目录
        ImageUtils.saveBitmapToCache(bm, this@AppealPostActivity)

        showPreview(bm)
    }


}
