package app.ui

import com.lordelix.model.TaoLiJinGoodsBean

/**
 * Requests the bean's click URL once Taobao login completes; a refreshed login clears the cookie
 * first.
 */
class TaoBaoLoginCallback(
    private val header: HotPicHeaderView,
    private val bean: TaoLiJinGoodsBean
) : LoginCallback {
    override fun onLoginRefreshed() {
        SharedPrefs.putString("taobaoOrderListPageCookie", "")
        header.requestClickUrl(bean)
    }

    override fun onLoggedIn() {
        header.requestClickUrl(bean)
    }
}
