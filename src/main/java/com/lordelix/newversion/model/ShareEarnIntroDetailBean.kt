/*
 * Serializable holder pairing a picture string with a list of content strings.
 */
package com.lordelix.newversion.model

import java.io.Serializable
import java.util.ArrayList

class ShareEarnIntroDetailBean : Serializable {

    var pic: String? = null
    var content: ArrayList<String>? = null

}
