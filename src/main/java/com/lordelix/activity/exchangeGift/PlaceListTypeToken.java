/*
 * Subclassing TypeToken keeps the generic argument, so getType yields ArrayList<PlaceItemBean> for
 * Gson instead of a raw ArrayList.
 */
package com.lordelix.activity.exchangeGift;

import com.lordelix.model.PlaceItemBean;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class PlaceListTypeToken extends TypeToken<ArrayList<PlaceItemBean>> {
	
	private final PlaceListCallback callback;
	
	PlaceListTypeToken(PlaceListCallback callback) {
		super();
		this.callback = callback;
	}
	
}
