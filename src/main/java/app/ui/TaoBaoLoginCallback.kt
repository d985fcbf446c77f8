/*
 * Resumes the header's taolijin click after the Taobao login ends. Success first clears the stored
 * order-list cookie, and either outcome then requests the click URL.
 */
package app.ui

import com.lordelix.model.TaoLiJinGoodsBean

import com.lordelix.base.common.PrefsUtil
class TaoBaoLoginCallback(
    private val header: HotPicHeaderView,
    private val bean: TaoLiJinGoodsBean
) : LoginCallback {
    override fun onLoginSuccess() {
        PrefsUtil.putString("taobaoOrderListPageCookie", "")
        header.requestClickUrl(bean)
    }

    override fun onLoginSkipped() {
        header.requestClickUrl(bean)
    }
}
