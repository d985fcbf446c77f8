/*
 * Exposes CustomWebViewActivity unchanged under this differently cased class name.
 */
package com.lordelix.newversion.activity

import com.lordelix.activity.CustomWebViewActivity

class CustomWebviewActivity : CustomWebViewActivity()
