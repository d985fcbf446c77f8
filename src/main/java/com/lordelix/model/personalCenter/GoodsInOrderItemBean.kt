/*
 * Holds one goods entry of an order as nullable string fields and is Serializable; toString joins
 * six of them as name=value pairs separated by colons, omitting goods_channel, shop_id and
 * sharebtn, and prints "null" for unset fields.
 */
package com.lordelix.model.personalCenter

import java.io.Serializable

class GoodsInOrderItemBean : Serializable {
    var goods_channel: String? = null
    var goods_id: String? = null
    var shop_id: String? = null
    var shop_name: String? = null
    var goods_img: String? = null
    var goods_name: String? = null
    var goods_url: String? = null
    var click_url: String? = null
    var sharebtn: String? = null

    override fun toString(): String {
        return "goods_id=" + goods_id + ":" +
                "shop_name=" + shop_name + ":" +
                "goods_img=" + goods_img + ":" +
                "goods_name=" + goods_name + ":" +
                "goods_url=" + goods_url + ":" +
                "click_url=" + click_url
    }

}
