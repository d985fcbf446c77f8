package app.ui;

import android.text.TextUtils;

import com.lordelix.newversion.model.ActivityStackInfoBean;

import java.util.ArrayList;

/**
 * Records of open pages (class name and the extras to reopen them with), newest last. A page
 * pushes its record when it opens and removes it when it closes; while
 * useActivityStackManager is set, a closing page reopens the record then on top.
 */
public final class ActivityStackManager {

    public static boolean useActivityStackManager = false;

    private static final ArrayList<ActivityStackInfoBean> stack = new ArrayList<>();

    public static synchronized void push(ActivityStackInfoBean info) {
        if (info != null) {
            stack.add(info);
        }
    }

    /**
     * Removes and returns the newest record, or null when there is none.
     */
    public static synchronized ActivityStackInfoBean popActivityInfo() {
        if (stack.isEmpty()) {
            return null;
        }
        return stack.remove(stack.size() - 1);
    }

    /**
     * The newest record, left in place, or null when there is none.
     */
    public static synchronized ActivityStackInfoBean getTop() {
        if (stack.isEmpty()) {
            return null;
        }
        return stack.get(stack.size() - 1);
    }

    /**
     * Removes the newest record of the named class, if any.
     */
    public static synchronized void removeActivity(String activityClassName) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(stack.get(i).activityClassName, activityClassName)) {
                stack.remove(i);
                return;
            }
        }
    }

    public static synchronized int getStackSize() {
        return stack.size();
    }

    public static synchronized void clear() {
        stack.clear();
    }
}
