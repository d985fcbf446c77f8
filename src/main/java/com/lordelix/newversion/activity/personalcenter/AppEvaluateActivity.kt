/*
 * Lets the user choose a photo, preview it, upload it and submit the uploaded picture name as an
 * app review, with a shortcut to this app's market listing. onCreate wires the clicks and starts
 * loadData, whose config fills the tip text and decides whether the intro button is visible. A
 * picked photo arrives through the PhotoCaptureActivity callbacks, which set picPath and show the
 * preview. Submitting needs a non-empty picPath: uploadPic sends the file through ImageUploader,
 * then submitPicture posts the first returned name and closes the screen on success. picPath is
 * the state that picking, deleting and submitting share.
 */
package com.lordelix.newversion.activity.personalcenter

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lordelix.R
import com.lordelix.base.activity.PhotoCaptureActivity
import com.lordelix.base.common.Constant
import com.lordelix.model.HotPic
import com.lordelix.newversion.model.TaskConfigBean
import com.google.gson.Gson
import java.io.File
import app.ui.HotPicJumper
import app.ui.HttpHelper
import app.ui.ImageUploader
import app.ui.NetRequestCallback
import app.ui.ImageUtils
import app.ui.StatusBarUtil
import app.ui.ToastUtil

class AppEvaluateActivity : PhotoCaptureActivity() {

    /**
     * Local path of the chosen photo; null means nothing is chosen, which onSubmitClick checks and
     * onDeleteClick restores.
     */
    private var picPath: String? = null

    private lateinit var tipText: TextView
    private lateinit var introButton: TextView
    private lateinit var picView: ImageView
    private lateinit var deleteButton: ImageView

    /**
     * Set only after the task_config request succeeds; until then onIntroClick does nothing and
     * the tip text keeps its layout value.
     */
    private var taskConfig: TaskConfigBean? = null

    override fun onPhotoUriReceived(photoUrl: Uri) {
        // The Uri is turned into a path because both decodeFile and the upload need a file path; a
        // null or empty result makes showSelectedPic show a failure toast instead of a preview.
        picPath = ImageUtils.getImagePathFromUri(this, photoUrl)
        showSelectedPic()
    }

    override fun onPhotoFilePathReceived(photoFilePath: String) {
        picPath = photoFilePath
        showSelectedPic()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.l)
        StatusBarUtil.applyTransparentStatusBar(this)

        tipText = findViewById(R.id.xv)
        introButton = findViewById(R.id.Ma)
        picView = findViewById(R.id.Pk)
        deleteButton = findViewById(R.id.k4)


        findViewById<View>(R.id.dg).setOnClickListener { onBackClick(it) }
        // The picture doubles as the picker button. The chosen photo returns through
        // onPhotoUriReceived or onPhotoFilePathReceived.
        picView.setOnClickListener { onPickPhotoClick(it) }
        findViewById<View>(R.id.vj).setOnClickListener { onMarketClick(it) }
        findViewById<View>(R.id.Vt).setOnClickListener { onSubmitClick(it) }
        deleteButton.setOnClickListener { onDeleteClick(it) }
        introButton.setOnClickListener { onIntroClick(it) }

        // The request is asynchronous, so the screen is usable before the config arrives.
        loadData()
    }

    fun onBackClick(v: View?) {
        onBackPressed()
    }

    fun onPickPhotoClick(v: View?) {
        onAvatarClick()
    }

    fun onMarketClick(v: View?) {
        try {
            // The market scheme with this app's own package name opens the store page of this app.
            val uri = Uri.parse("market://details?id=$packageName")
            val marketIntent = Intent(Intent.ACTION_VIEW, uri)
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(marketIntent)
        } catch (e: Exception) {
            ToastUtil.showToast("请您手动前往下载示例商城app的应用市场搜索\"示例商城\"进行评价！")
        }
    }

    fun onSubmitClick(v: View?) {
        if (!picPath.isNullOrEmpty()) {
            uploadPic()
        } else {
            ToastUtil.showToast("请先选择评论图片")
        }
    }

    fun onDeleteClick(v: View?) {
        picPath = null
        // Returns the view to the placeholder and hides the delete button, the same state as
        // before any pick.
        picView.setImageResource(R.drawable.D5)
        deleteButton.visibility = View.GONE
    }

    fun onIntroClick(v: View?) {
        // Opens the intro page only once the config is loaded and its URL is non-empty, the same
        // condition bindTaskConfig uses to show the button.
        taskConfig?.takeIf { !TextUtils.isEmpty(it.app_evaluate_intro_url) }?.let {
            HotPicJumper.jumpWithDefaults(this, HotPic().apply {
                link_type = "web"
                url = it.app_evaluate_intro_url
            })
        }
    }

    fun showSelectedPic() {
        if (!picPath.isNullOrEmpty()) {
            // BitmapFactory.decodeFile returns null for a file it cannot decode, which leaves the
            // picture view empty while the delete button still appears.
            picView.setImageBitmap(BitmapFactory.decodeFile(picPath))
            deleteButton.visibility = View.VISIBLE
        } else {
            ToastUtil.showToast("选择图片失败，请重新选择图片")
        }
    }

    fun bindTaskConfig() {
        taskConfig?.let { bean ->
            tipText.text = bean.appraise_tips
            introButton.visibility = if (TextUtils.isEmpty(bean.app_evaluate_intro_url)) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }

    fun uploadPic() {
        // onSubmitClick calls this only after checking that picPath is non-empty, so the !! holds
        // on that path.
        val file = File(picPath!!)
        val files = ArrayList<File>()
        files.add(file)

        ImageUploader.upload(this, files, object : ImageUploader.UploadCallback {
            override fun onStart() {
                showLoadingDialog()
            }

            // Only the first returned name is submitted; a null list, an empty list and an empty
            // name each give a toast differing only in its trailing punctuation, so the three
            // cases can be told apart.
            override fun onSuccess(list: java.util.ArrayList<String>?) {
                dismmisLoadingDialog()
                if (list != null) {
                    if (list.isNotEmpty()) {
                        val picName = list[0]
                        if (!TextUtils.isEmpty(picName)) {
                            submitPicture(picName)
                        } else {
                            ToastUtil.showToast("上传图片失败..")
                        }
                    } else {
                        ToastUtil.showToast("上传图片失败.")
                    }
                } else {
                    ToastUtil.showToast("上传图片失败！")
                }
            }

            override fun onNetworkError() {
                ToastUtil.showToast("请连接网络再试")
                dismmisLoadingDialog()
            }

            override fun onFailure(message: String?) {
                ToastUtil.showToast("上传图片失败")
                dismmisLoadingDialog()
            }

            override fun onFinish() {
                dismmisLoadingDialog()
            }
        })
    }

    fun submitPicture(picUrl: String) {
        val params = HashMap<String, String>()
        params["pic"] = picUrl
        // The uploaded name goes in the pic field; on success the screen closes, and other
        // outcomes are left to NetRequestCallback.
        HttpHelper.post(this, Constant.getMemberServiceUrl() + "submit_appraise", object : NetRequestCallback(this){
            override fun successCallBack(result: String) {
                super.successCallBack(result)
                onBackPressed()
            }
        }, params)
    }

    fun loadData() {
        HttpHelper.post(this, Constant.getPublicServiceUrl() + "task_config", object : NetRequestCallback(this){
            override fun successCallBack(response: String?) {
                super.successCallBack(response)
                // Gson maps the whole response body onto TaskConfigBean before the views are
                // bound.
                taskConfig = Gson().fromJson(response, TaskConfigBean::class.java)
                bindTaskConfig()
            }
        }, null)
    }
}
