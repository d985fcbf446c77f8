/*
 * Returns a display title for an activity: MainActivity gets one of five fixed labels picked by
 * its current tab index, and any other activity gets its simple class name.
 */
package app.ui;

import android.app.Activity;

import com.lordelix.newversion.activity.MainActivity;

/**
 * Tab标题解析工具类
 */
public class TabTitleResolver {
    public static void clearTabTitle(Activity activity) {
    }

    /**
     * 获取Tab标题
     * @param activity
     * @return
     */
    public static String getTabTitle(Activity activity) {
        if (activity instanceof MainActivity) {
            switch (((MainActivity)activity).getCurrentTabIndex()) {
                case 0:
                    return "首页";
                case 1:
                    return "超级返";
                case 2:
                    return "商城返利";
                case 3:
                    return "淘宝返利";
                case 4:
                    return "我的";

            }

            // Reached for any tab index outside 0 to 4, for example 5 or -1.
            return "MainActivity";
        }
        else {
            //其他活动直接使用活动名称作为标题
            return activity.getClass().getSimpleName();
        }
    }
}
