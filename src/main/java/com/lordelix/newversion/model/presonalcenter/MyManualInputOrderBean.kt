/*
 * Serializable record of one manually entered order with its shop, status text, filter texts and
 * add time; toString renders the whole object as JSON through a new Gson instance.
 */
package com.lordelix.newversion.model.presonalcenter

import com.google.gson.Gson

import java.io.Serializable
import java.util.ArrayList

class MyManualInputOrderBean : Serializable {

    var id: String? = null
    var img: String? = null
    var shop_id: String? = null  // 店铺ID
    var shop_name: String? = null  // 店铺名字
    var status_dis: String? = null  // 状态描述
    var status: String? = null
    var filter_text : ArrayList<String>? = null
    var add_time: String? = null
    override fun toString(): String {
        return Gson().toJson(this)
    }

}
