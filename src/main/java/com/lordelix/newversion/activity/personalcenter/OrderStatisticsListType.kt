/*
 * Captures ArrayList<TextDoubleValueBean> as a Gson type so the order statistics JSON array parses
 * into typed rows.
 */
package com.lordelix.newversion.activity.personalcenter

import com.lordelix.newversion.model.presonalcenter.TextDoubleValueBean
import com.google.gson.reflect.TypeToken

class OrderStatisticsListType : TypeToken<java.util.ArrayList<TextDoubleValueBean>>()
