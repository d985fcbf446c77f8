/*
 * Turns the personal-info reply into a PersonalInfoBean, stores it on the activity and switches
 * between the content and reload views. A parsed bean shows the scroll content, hides the reload
 * layout and binds the data. A failed request does the reverse and leaves the reload layout
 * visible.
 */
package com.lordelix.activity;

import android.view.View;

import com.lordelix.base.api.JsonCallback;
import com.lordelix.base.listener.DialogView;
import com.lordelix.base.util.DebugLog;
import com.lordelix.model.personalCenter.PersonalInfoBean;
import com.google.gson.Gson;

class PersonalInfoCallback extends JsonCallback
{
    final PersonalCenterActivity activity;

    PersonalInfoCallback(PersonalCenterActivity activity,DialogView view)
    {
        super(view);
        this.activity = activity;
    }


    @Override
    public void successCallBack(String json)
    {
        DebugLog.error(PersonalCenterActivity.TAG,"JSON=" + json);
        Gson gson=new Gson();
        activity.personalInfo=gson.fromJson(json,PersonalInfoBean.class);

        // When parsing gives null, neither view changes, so whatever was shown before stays.
        if(activity.personalInfo!=null)
        {
            activity.contentScroll.setVisibility(View.VISIBLE);
            activity.reloadLayout.setVisibility(View.GONE);

            activity.bindPersonalInfo(activity.personalInfo);
        }
    }

    @Override
    public void requestFailure(String content)  {

         activity. contentScroll.setVisibility(View.GONE);
         activity. reloadLayout.setVisibility(View.VISIBLE);

    }
}
