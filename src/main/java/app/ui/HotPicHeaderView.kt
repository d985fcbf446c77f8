/*
 * Builds a header with an image banner of HotPic items on one side and two promotion cards on the
 * other. Each card shows up to two goods with an image and a price. init inflates the layout once,
 * sizes its parts with DensityUtil and caches every child view. bindData then fills those views
 * and attaches click handlers, and it can be called again with new data. The taolijin path runs
 * from onBeanClick through an optional Taobao login (TaoBaoLoginCallback) into requestClickUrl,
 * which posts the goods id and opens the returned link. The context is cast to Activity,
 * BaseActivityContext and LoginChecker, so it must implement all three or the casts throw
 * ClassCastException.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.lordelix.R
import com.lordelix.base.common.Constant
import com.lordelix.base.util.DialogHelper
import com.lordelix.base.widget.RoundLayout
import com.lordelix.common.LordelixApplication
import com.lordelix.model.HotPic
import com.lordelix.model.TaoLiJinGoodsBean
import com.lordelix.model.ThroughPositionBean
import com.lordelix.model.superRebate.PanicBuyingGoodsInListBean
import com.stx.xhb.xbanner.XBanner
import com.stx.xhb.xbanner.transformers.Transformer

import com.lordelix.base.common.PrefsUtil
/**
 * Exposable is satisfied trivially: loadPics does nothing and isPicsLoaded always reports true,
 * because images are only loaded inside bindData.
 */
class HotPicHeaderView(context: Context?) : RelativeLayout(context), Exposable {

    private val bannerContainer: RoundLayout
    private lateinit var banner: XBanner

    private lateinit var leftPanel: LinearLayout

    private val upperCard: RoundLayout   // R.id.h8
    private val lowerCard: RoundLayout   // R.id.i8

    private val leftTopItem: LinearLayout // R.id.Zc
    private val leftBottomItem: LinearLayout // R.id.ed
    private val rightTopItem: LinearLayout // R.id.fd
    private val rightBottomItem: LinearLayout // R.id.gd

    private val cardOne: RoundLayout // R.id.Rk
    private val cardTwo: RoundLayout // R.id.Tk
    private val cardThree: RoundLayout // R.id.Vk
    private val cardFour: RoundLayout // R.id.Xk

    private val leftBackground: ImageView // R.id.dm
    private val rightBackground: ImageView // R.id.dn
    private val leftTitle: ImageView // R.id.fw
    private val rightTitle: ImageView // R.id.gw
    private val leftFirstPrice: TextView // R.id.Hl
    private val leftSecondPrice: TextView // R.id.Il
    private val rightFirstPrice: TextView // R.id.Jl
    private val rightSecondPrice: TextView // R.id.Kl
    private val leftFirstImage: ImageView // R.id.Qk
    private val leftSecondImage: ImageView // R.id.Sk
    private val rightFirstImage: ImageView // R.id.Uk
    private val rightSecondImage: ImageView // R.id.Wk

    /**
     * Last values passed to bindData. They are stored here but not read again in this class.
     */
    private var hotPics: ArrayList<HotPic>? = null
    private var leftPosition: ThroughPositionBean? = null
    private var rightPosition: ThroughPositionBean? = null

    override fun loadPics() {
    }

    override fun isPicsLoaded(): Boolean {
        return true
    }

    private val imageLoader = ImageLoader3()

    init {
        // The layout is inflated without a parent and added at the end of init with addView. The
        // casts to LinearLayout.LayoutParams below hold only if these children sit inside
        // LinearLayouts in R.layout.D4.
        val view = LayoutInflater.from(context).inflate(R.layout.D4, null, false)
        bannerContainer = view.findViewById(R.id.gq)
        var params = bannerContainer.layoutParams as LinearLayout.LayoutParams
        // Every size here goes through scaleByScreenWidth with 375 as the second argument. The
        // banner is given 173 by 262, and the left panel is also given 262, so both columns get
        // the same height.
        params.width = DensityUtil.scaleByScreenWidth(context, 375, 173)
        params.height = DensityUtil.scaleByScreenWidth(context, 375, 262)
        bannerContainer.layoutParams = params

        banner = view.findViewById(R.id.F)
        // Banner items must be HotPic objects, as set in bindData. Any other model type fails this
        // cast.
        banner.loadImage { _, model, view, _ ->
            val hotPic = model as HotPic
            imageLoader.displayImage(view as ImageView, hotPic.img)
        }
        banner.setOnPageChangeListener(EmptyPageChangeListener())
        // A banner tap opens the tapped HotPic through HotPicJumper, using the host context as a
        // BaseActivityContext.
        banner.setOnItemClickListener { _, model, _, _ ->
            val hotPic = model as HotPic
            HotPicJumper.jumpWithDefaults(context as BaseActivityContext, hotPic)
        }

        bannerContainer.setRoundLayoutRadius(RadiusUtil.defaultRadius())

        leftPanel = view.findViewById(R.id.j8)
        params = leftPanel.layoutParams as LinearLayout.LayoutParams
        params.height = DensityUtil.scaleByScreenWidth(context, 375, 262)
        params.leftMargin = DensityUtil.dipToPx(context, 6f)
        leftPanel.layoutParams = params

        // Both cards use 126 for their height. The lower card adds a 6dp top margin as a gap
        // between them.
        upperCard = view.findViewById<RoundLayout>(R.id.h8).also {
            val param = it.layoutParams as LinearLayout.LayoutParams
            param.height = DensityUtil.scaleByScreenWidth(context, 375, 126)
            it.layoutParams = param
        }

        lowerCard = view.findViewById<RoundLayout>(R.id.i8).also {
            val param = it.layoutParams as LinearLayout.LayoutParams
            param.height = DensityUtil.scaleByScreenWidth(context, 375, 126)
            param.topMargin = DensityUtil.dipToPx(context, 6f)
            it.layoutParams = param
        }

        leftTopItem = view.findViewById(R.id.Zc)
        leftBottomItem = view.findViewById(R.id.ed)
        rightTopItem = view.findViewById(R.id.fd)
        rightBottomItem = view.findViewById(R.id.gd)

        // All four goods cards get the same default corner radius as the banner container.
        cardOne = view.findViewById<RoundLayout>(R.id.Rk).also {
            it.setRoundLayoutRadius(RadiusUtil.defaultRadius())
        }
        cardTwo = view.findViewById<RoundLayout>(R.id.Tk).also {
            it.setRoundLayoutRadius(RadiusUtil.defaultRadius())
        }
        cardThree = view.findViewById<RoundLayout>(R.id.Vk).also {
            it.setRoundLayoutRadius(RadiusUtil.defaultRadius())
        }
        cardFour = view.findViewById<RoundLayout>(R.id.Xk).also {
            it.setRoundLayoutRadius(RadiusUtil.defaultRadius())
        }
        leftBackground = view.findViewById(R.id.dm)
        rightBackground = view.findViewById(R.id.dn)
        leftTitle = view.findViewById(R.id.fw)
        rightTitle = view.findViewById(R.id.gw)
        leftFirstPrice = view.findViewById(R.id.Hl)
        leftSecondPrice = view.findViewById(R.id.Il)
        rightFirstPrice = view.findViewById(R.id.Jl)
        rightSecondPrice = view.findViewById(R.id.Kl)
        leftFirstImage = view.findViewById(R.id.Qk)
        leftSecondImage = view.findViewById(R.id.Sk)
        rightFirstImage = view.findViewById(R.id.Uk)
        rightSecondImage = view.findViewById(R.id.Wk)
        addView(view)
    }

    /**
     * Copies only id, img, title, exchange_tip, price_hand_mobile and btn_action. Other fields,
     * including type (which onBeanClick and openBean read), are not copied from the source bean.
     */
    fun convertToTaoLiJin(bean: PanicBuyingGoodsInListBean): TaoLiJinGoodsBean {
        return TaoLiJinGoodsBean().apply {
            id = bean.id
            img = bean.img
            title = bean.title
            exchange_tip = bean.exchange_tip
            price_hand_mobile = bean.price_hand_mobile
            btn_action = bean.btn_action
        }
    }

    /**
     * Posts the bean id to the member service. The reply body is treated as a URL-encoded link.
     */
    fun requestClickUrl(bean: TaoLiJinGoodsBean) {
        val map = HashMap<String, String>()
        map.put("id", bean.id)
        HttpHelper.post(context, Constant.getMemberServiceUrl() + "get_taolijin_click_url", object :
            RequestCallback() {
            // A failed request only shows the result text as a toast; no jump happens.
            override fun requestFailure(result: String?) {
                super.requestFailure(result)
                ToastUtil.showToast(result)
            }

            override fun successCallBack(result: String?) {
                super.successCallBack(result)
                // The money-refresh broadcast is sent before the jump, so listeners learn of the
                // click even if the opened page takes the foreground.
                context.sendBroadcast(Intent("com.mctower.action.ACTION_TAOLIJIN_REFRESH_MONEY"))
                val hotPic = HotPic()
                // The decoded reply is wrapped in a HotPic of link_type "web", so HotPicJumper
                // opens it as a web page.
                hotPic.link_type = "web"
                hotPic.url = UrlEncoder.decode(result)
                HotPicJumper.jumpWithDefaults(
                    context as BaseActivityContext,
                    hotPic
                )
            }
        }, map)
    }

    fun onBeanClick(bean: TaoLiJinGoodsBean) {
        // Shows the taolijin dialog with two actions: the first fetches the click URL, and the
        // second opens the goods through openBean.
        DialogHelper.showTaoLiJinDialog(context as Activity?, bean, {
            if (!TextUtils.isEmpty(bean.type) && bean.type == "taobao") {
                // For Taobao goods the request waits on the Taobao login flow. When the app user
                // is not logged in, nothing happens. TaoBaoLoginCallback calls requestClickUrl
                // afterwards.
                if ((context as LoginChecker).isLogin(context)) {
                    LordelixApplication.ensureTaobaoLogin(TaoBaoLoginCallback(this, bean))
                }
            } else {
                // Any other type, including an empty one, requests the click URL at once.
                requestClickUrl(bean)
            }
        }, {
            openBean(bean)
        })

    }

    fun openBean(bean: TaoLiJinGoodsBean) {
        // 点击淘宝商品没有登录，不打开详情页
        if (!TextUtils.isEmpty(bean.type) && bean.type == "taobao") {
            if ((context as LoginChecker).isLogin(context)) {
                LordelixApplication.ensureTaobaoLogin(object : LoginCallback {
                    override fun onLoginSuccess() {
                        // Only a successful Taobao login clears the stored order-list cookie. A
                        // skipped login jumps without touching it.
                        PrefsUtil.putString("taobaoOrderListPageCookie", "")
                        HotPicJumper.jumpWithDefaults(
                            context as BaseActivityContext,
                            bean.btn_action
                        )
                    }

                    override fun onLoginSkipped() {
                        HotPicJumper.jumpWithDefaults(
                            context as BaseActivityContext,
                            bean.btn_action
                        )
                    }
                })
            }
        } else {
            // Non-Taobao goods open their btn_action directly, with no login check.
            HotPicJumper.jumpWithDefaults(context as BaseActivityContext, bean.btn_action)
        }
    }

    fun bindData(
        hotPics: ArrayList<HotPic>?,
        leftPosition: ThroughPositionBean?,
        rightPosition: ThroughPositionBean?,
        listener: OnClickListener?
    ) {
        // Both cards forward taps to the caller's listener. With a null listener they still take
        // clicks but do nothing.
        upperCard.setOnClickListener { listener?.onClick(it) }
        lowerCard.setOnClickListener { listener?.onClick(it) }
        this.hotPics = hotPics
        this.leftPosition = leftPosition
        this.rightPosition = rightPosition

        // A null hotPics leaves the banner showing whatever it was last given.
        if (hotPics != null) {
            // Autoplay runs only when there are at least two pictures. For example, a single
            // HotPic stays still, while three rotate with the alpha transformer.
            banner.setAutoPlayAble(hotPics.size > 1)
            banner.setBannerData(hotPics)
            banner.setPageTransformer(Transformer.Alpha)
        }

        // A null position leaves that half's images, prices and listeners as they were from the
        // last bind.
        leftPosition?.let {
            imageLoader.displayImage(leftBackground, it.background)
            imageLoader.displayImage(leftTitle, it.title)

            it.datas?.let { datas ->
                datas.getOrNull(0)?.let { top ->
                    imageLoader.displayImage(leftFirstImage, top.img)
                    // Slot 0 of datas fills the top item. An empty or null datas leaves the top
                    // item unchanged.
                    leftFirstPrice.setText(top.hand_price)
                    // "taolijin" items keep their current listener
                    if (it.type == "super") {
                        leftTopItem.setOnClickListener(
                            SuperRebateDelegate.JumpClickFactory().createClickListener(
                                context as LoginChecker,
                                top,
                                false
                            )
                        )
                    } else if (it.type != "taolijin") {
                        leftTopItem.setOnClickListener(null)
                    }
                }

                // With only one entry, for example datas of size 1, the bottom item keeps the
                // image, price and listener from the previous bind.
                if (datas.size > 1) {
                    datas.getOrNull(1)?.let { bottom ->
                        imageLoader.displayImage(leftSecondImage, bottom.img)
                        leftSecondPrice.setText(bottom.hand_price)
                        if (it.type == "super") {
                            leftBottomItem.setOnClickListener(
                                SuperRebateDelegate.JumpClickFactory().createClickListener(
                                    context as LoginChecker,
                                    bottom,
                                    false
                                )
                            )
                        } else if (it.type != "taolijin") {
                            leftBottomItem.setOnClickListener(null)
                        }
                    }
                }
            }
        }

        // The right card follows the same rules as the left: slot 0 fills the top item, slot 1 the
        // bottom, and the type decides the listener.
        rightPosition?.let {
            imageLoader.displayImage(rightBackground, it.background)
            imageLoader.displayImage(rightTitle, it.title)
            it.datas?.let { datas ->
                datas.getOrNull(0)?.let { top ->
                    imageLoader.displayImage(rightFirstImage, top.img)
                    rightFirstPrice.setText(top.hand_price)
                    if (it.type == "super") {
                        rightTopItem.setOnClickListener(
                            SuperRebateDelegate.JumpClickFactory().createClickListener(
                                context as LoginChecker,
                                top,
                                false
                            )
                        )
                    } else if (it.type != "taolijin") {
                        rightTopItem.setOnClickListener(null)
                    }
                }

                // As on the left, the bottom item changes only when a second entry exists.
                if (datas.size > 1) {
                    datas.getOrNull(1)?.let { bottom ->
                        imageLoader.displayImage(rightSecondImage, bottom.img)
                        rightSecondPrice.setText(bottom.hand_price)
                        if (it.type == "super") {
                            rightBottomItem.setOnClickListener(
                                SuperRebateDelegate.JumpClickFactory().createClickListener(
                                    context as LoginChecker,
                                    bottom,
                                    false
                                )
                            )
                        } else if (it.type != "taolijin") {
                            rightBottomItem.setOnClickListener(null)
                        }
                    }
                }
            }
        }
    }

    fun reset() {
    }
}
