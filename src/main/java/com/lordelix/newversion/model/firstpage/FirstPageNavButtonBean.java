/*
 * Wraps each HotPic as a navigation button and decides from its link_type whether the button
 * carries a message count or a red dot. convert is the only place these two fields are filled.
 * toString renders the whole bean, nested HotPic included, as JSON through Gson.
 */
package com.lordelix.newversion.model.firstpage;

import android.text.TextUtils;

import com.lordelix.model.HotPic;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

public class FirstPageNavButtonBean implements Serializable {

    /**
     * Fixed version id, so serialized instances stay readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    public String title;
    public HotPic hotPic;
    public String msgNumber;
    public boolean showRedDot;


    /**
     * convert the hotpic list to firstpagenavbuttonbeanlist.
     * fill the messageNumber and the showRedDot(true or false)
     */
    public static ArrayList<FirstPageNavButtonBean> convert(ArrayList<HotPic> data,
                                                            boolean showEveryDaySignRedDot,
                                                            String umpMessageNumber,
                                                            String riddleMessageNumber
                                                            ) {
        // A null list returns null, not an empty list, while an empty list returns an empty
        // result.
        if (data != null) {
            ArrayList<FirstPageNavButtonBean> result = new ArrayList<>();
            // One button per HotPic in the same order; a null element throws at the title read.
            for (HotPic tempHotPic : data) {
                FirstPageNavButtonBean tempFirstPageNavButtonBean = new FirstPageNavButtonBean();
                tempFirstPageNavButtonBean.hotPic = tempHotPic;
                tempFirstPageNavButtonBean.title = tempHotPic.title;

                // if need to show riddle message
                if (!TextUtils.isEmpty(tempHotPic.link_type) &&
                        tempHotPic.link_type.equals("super_index") &&
                        !TextUtils.isEmpty(riddleMessageNumber) &&
                        TextUtils.isDigitsOnly(riddleMessageNumber)) {
                    // Only digit strings are shown: with link_type super_index, "5" becomes
                    // msgNumber, while "5+" leaves it null.
                    tempFirstPageNavButtonBean.msgNumber = riddleMessageNumber;
                }
                // if need to show ump message
                if (!TextUtils.isEmpty(tempHotPic.link_type) &&
                        tempHotPic.link_type.equals("ump_index") &&
                        !TextUtils.isEmpty(umpMessageNumber) &&
                        TextUtils.isDigitsOnly(umpMessageNumber)
                        ) {
                    // Same rule for ump_index; link_type equals at most one literal, so the two
                    // branches never both set msgNumber.
                    tempFirstPageNavButtonBean.msgNumber = umpMessageNumber;
                }

                // if show everyday sign red dot
                if (!TextUtils.isEmpty(tempHotPic.link_type) &&
                        tempHotPic.link_type.equals("sign_everyday") == true &&
                        showEveryDaySignRedDot == true) {
                    // showRedDot stays false unless link_type is sign_everyday and the caller
                    // passed true.
                    tempFirstPageNavButtonBean.showRedDot = true;
                }

                result.add(tempFirstPageNavButtonBean);
            }
            return result;
        }
        return null;
    }

    @Override
    public String toString() {
        // Gson skips static fields by default, so serialVersionUID never appears in the output.
        Gson gson = new Gson();
        return gson.toJson(this);
    }

}
