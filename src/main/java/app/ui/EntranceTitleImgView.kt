package app.ui

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.lordelix.model.HotPic

/**
 * Home header row of type "2"/"42": a title picture across the top, then the row's pictures side
 * by side as in EntranceTypeOneView. A row without a title picture shows the pictures alone.
 */
class EntranceTitleImgView(context: Context?) : EntranceTypeOneView(context) {
    private val titleView = ImageView(context)
    private var titleImg: String? = null

    init {
        titleView.adjustViewBounds = true
        titleView.scaleType = ImageView.ScaleType.FIT_XY
        titleView.visibility = View.GONE
        addView(titleView, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setDataWithTitle(data: ArrayList<HotPic>?, title: String?) {
        titleImg = title
        titleView.visibility = if (TextUtils.isEmpty(title)) View.GONE else View.VISIBLE
        setData(data)
    }

    override fun loadPics() {
        if (!TextUtils.isEmpty(titleImg)) {
            ImageLoader3().displayImage(titleView, titleImg)
        }
        super.loadPics()
    }
}
