/*
 * Serializable wrapper around a nullable list of GoodsInOrderItemBean entries, with a fixed
 * serialVersionUID.
 */
package com.lordelix.model.personalCenter

import java.io.Serializable

class OrderDetailGoodsListBean : Serializable {

    var goods: ArrayList<GoodsInOrderItemBean>? = null

    companion object {

        private const val serialVersionUID = 1L
    }
}
