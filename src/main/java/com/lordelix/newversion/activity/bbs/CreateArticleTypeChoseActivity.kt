/*
 * Shows a chooser whose two option panels slide up into place, then opens CreateArticleActivity
 * with the picked type and leaves. onCreate binds the views, fills animatedViews in display order
 * and starts the entrance animation. Each option click passes its type constant under the "type"
 * key.
 */
package com.lordelix.newversion.activity.bbs

import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.lordelix.R
import com.lordelix.base.activity.BaseAppCompatActivity
import app.ui.DensityUtil

class CreateArticleTypeChoseActivity : BaseAppCompatActivity() {

    var context: Context? = null
    private lateinit var closeBtn: ImageView
    private lateinit var
    typePicText: LinearLayout
    private lateinit var typeOrder: LinearLayout

    var animatedViews = ArrayList<View>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_article_type_chose)
        app.ui.StatusBarUtil.applyTransparentStatusBar(this)
        closeBtn = findViewById(R.id.closeBtn)
        typePicText = findViewById(R.id.typePicText)
        typeOrder = findViewById(R.id.typeOrder)
        // The order of adding sets each panel's start delay in startEntranceAnimation.
        animatedViews.add(typePicText)
        animatedViews.add(typeOrder)

        startEntranceAnimation()

        closeBtn.setOnClickListener {
            onBackPressed()
        }
        typePicText.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("type", CreateArticleActivity.TYPE_NORMAL)
            jumpActivity(CreateArticleActivity::class.java, bundle, true)
            // Leaves the chooser through the same path as the close button once the editor has
            // been started.
            onBackPressed()
        }
        typeOrder.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("type", CreateArticleActivity.TYPE_ORDER)
            jumpActivity(CreateArticleActivity::class.java, bundle, true)
            onBackPressed()
        }
    }

    fun startEntranceAnimation() {

        val space = DensityUtil.dipToPx(this, 182.0f)
        for ((index,view) in animatedViews.withIndex()) {
            // Given one value, the animator runs from 0 to space, so translationY falls from space
            // (182 dp down) to 0 and the view rises into its laid-out position.
            val animator = ValueAnimator.ofFloat(space.toFloat())
            animator.duration = 300
            animator.addUpdateListener { animation ->
                // 视图隐藏时先让其显示
                if (view.visibility == View.GONE){
                    view.visibility = View.VISIBLE
                }
                view.translationY = space - (animation.animatedValue as Float)
            }
            // Staggers the panels: index 0 starts after 100 ms and index 1 after 200 ms, each
            // lasting 300 ms.
            animator.startDelay = (100 * (index + 1)).toLong()
            animator.start()
        }

    }
}
