package app.ui;

import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import com.lordelix.base.common.PrefsUtil;
import com.lordelix.newversion.model.CustomTablayoutTabTypeBean;

import java.util.ArrayList;

/**
 * A tab type of a rebate channel to be shown next: a link to a type (super_type, ump_type) saves
 * it, and the channel's pager turns to it once its tabs exist.
 */
public class TabTypeRecorder {

    private static final String KEY_PREFIX = "selectedTabType_";

    /**
     * Saves the type id the channel shows next.
     */
    public static void saveSelectedType(String typeId, ConfigManager.RebateSource source) {
        PrefsUtil.putString(KEY_PREFIX + source.name(), typeId);
    }

    /**
     * Turns the channel's pager to the saved type, whose page is its place among the channel's
     * tab types (ConfigManager.getTabTypes), and forgets it, so later visits keep the user's own
     * choice. Nothing happens when no type is saved or the channel has no such tab.
     */
    public static void selectSavedType(ViewPager viewPager, ConfigManager.RebateSource source) {
        String typeId = PrefsUtil.getString(KEY_PREFIX + source.name());
        if (TextUtils.isEmpty(typeId) || viewPager == null) {
            return;
        }
        ArrayList<CustomTablayoutTabTypeBean> tabTypes = ConfigManager.getTabTypes(source);
        if (tabTypes == null) {
            return;
        }
        for (int i = 0; i < tabTypes.size(); i++) {
            if (typeId.equals(tabTypes.get(i).type_id)) {
                if (viewPager.getAdapter() != null && i < viewPager.getAdapter().getCount()) {
                    viewPager.setCurrentItem(i, false);
                    PrefsUtil.remove(KEY_PREFIX + source.name());
                }
                return;
            }
        }
    }
}
