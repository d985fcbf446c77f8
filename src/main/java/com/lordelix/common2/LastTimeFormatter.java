package com.lordelix.common2;

import com.lordelix.model.brandPrivilege.LastTimeBean;

/**
 * The time left of a brand sale as the brand cards show it: hours split into days and hours,
 * then minutes and seconds, e.g. 50 h 3 m 4 s gives "2天2时3分4秒"; no day part under 24 hours.
 */
public class LastTimeFormatter {

    public static CharSequence formatLastTime(LastTimeBean lastTime) {
        if (lastTime == null) {
            return "";
        }
        int days = lastTime.hour / 24;
        return (days > 0 ? days + "天" : "") + lastTime.hour % 24 + "时" + lastTime.minute + "分"
                + lastTime.second + "秒";
    }
}
