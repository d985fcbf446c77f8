/*
 * Parses a JSON place list from the server and stores it on the gift-exchange activity as either
 * its city list or its district list, chosen by the type given at construction.
 */
package com.lordelix.activity.exchangeGift;

import com.lordelix.base.api.JsonCallback;
import com.lordelix.base.listener.DialogView;
import com.lordelix.model.PlaceItemBean;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

class PlaceListCallback extends JsonCallback {
	
	private final ToExchangeGiftActivity activity;
	private final int listType;

	PlaceListCallback(ToExchangeGiftActivity activity, DialogView dialogView, int listType) {
		super(dialogView);
		this.activity = activity;
		this.listType = listType;
	}

	@Override
	public void successCallBack(String result)  {
        // The local Type shadows the listType field, so the branches below read this.listType;
        // values other than 1 and 2 leave the activity untouched.
        Type listType = new PlaceListTypeToken(this).getType();
        ArrayList<PlaceItemBean> list = new Gson().fromJson(result, listType);
        if(list!=null){
        	if(this.listType==1){
        		activity.cityList = list;
        		// An empty list still replaces the stored list but leaves the shown name and id as
        		// they were.
        		if(!list.isEmpty()){
        		activity.	cityView.setText(activity.	cityList.get(0).	title);
        		activity.	cityId = activity.	cityList.get(0).	id;
        		}
        	}else if(this.listType==2){
        		activity.	districtList = list;
        		if(!list.isEmpty()){
        		activity.	districtView.setText(activity.	districtList.get(0).	title);
        		activity.	districtId = activity.	districtList.get(0).	id;
        		}
        	}
        }

	}

}
