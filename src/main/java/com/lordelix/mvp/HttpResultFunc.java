/*
 * Turns a response envelope into its data for an RxJava map step: status 0 or null data throws
 * ApiException with info when it is non-empty, else with code 0 or 100; otherwise info is copied
 * onto data.toastInfo.
 */
package com.lordelix.mvp;

import android.text.TextUtils;

import com.lordelix.mvp.models.BaseModel;
import com.lordelix.mvp.models.HttpResultBaseBean;
import com.lordelix.mvp.network.ApiException;

import rx.functions.Func1;

public class HttpResultFunc<T extends BaseModel> implements Func1<HttpResultBaseBean<T>, T> {

	@Override
	public T call(HttpResultBaseBean<T> t) {
		if (t.status == 0) {
			if(!TextUtils.isEmpty(t.info)){
				throw new ApiException(t.info);
			}else {
				throw new ApiException(0);
			}
		}
		if (t.data == null) {
			if(!TextUtils.isEmpty(t.info)){
				throw new ApiException(t.info);
			}else {
				throw new ApiException(100);
			}
		}
		t.data.toastInfo = t.info; //将提示信息带出
		return t.data;
	}
}
