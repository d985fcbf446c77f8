package app.ui;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordelix.model.HotPic;

import java.util.ArrayList;

/**
 * The personal centre's navigation (member_home nav_group): one white block per group, its
 * buttons four to a line, each an icon over a title with the server's badge count; a tap opens the
 * button's link. The host sets the orientation of the blocks.
 */
public class NavGroupView extends LinearLayout {

    public static final int COLUMNS = 4;

    public Activity activity;
    public ImageLoader3 imageLoader = new ImageLoader3();

    public NavGroupView(Activity activity, ArrayList<ArrayList<HotPic>> groups) {
        super(activity);
        this.activity = activity;
        if (groups == null) {
            return;
        }
        int gap = DensityUtil.dipToPx(activity, 10);
        for (ArrayList<HotPic> group : groups) {
            if (group == null || group.isEmpty()) {
                continue;
            }
            LinearLayout block = new LinearLayout(activity);
            block.setOrientation(VERTICAL);
            block.setBackgroundColor(Color.WHITE);
            block.setPadding(0, gap, 0, gap);
            LinearLayout line = null;
            for (int i = 0; i < group.size(); i++) {
                if (i % COLUMNS == 0) {
                    line = new LinearLayout(activity);
                    line.setWeightSum(COLUMNS);
                    block.addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                line.addView(newButton(group.get(i)), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.topMargin = gap;
            addView(block, params);
        }
    }

    private LinearLayout newButton(final HotPic nav) {
        LinearLayout button = new LinearLayout(activity);
        button.setOrientation(VERTICAL);
        button.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = DensityUtil.dipToPx(activity, 6);
        button.setPadding(0, padding, 0, padding);
        ImageView icon = new ImageView(activity);
        int size = DensityUtil.dipToPx(activity, 28);
        button.addView(icon, new LayoutParams(size, size));
        imageLoader.displayImage(icon, nav.img);
        TextView title = new TextView(activity);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setTextColor(0xff333333);
        title.setText(nav.title);
        button.addView(title);
        // A count of 0 or a non-number hides the badge; above 99 it shows "99+".
        if (!TextUtils.isEmpty(nav.badge_num) && TextUtils.isDigitsOnly(nav.badge_num) && Integer.parseInt(nav.badge_num) > 0) {
            TextView badge = new TextView(activity);
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            badge.setTextColor(Color.WHITE);
            badge.setBackgroundColor(0xfffb4f4d);
            badge.setText(Integer.parseInt(nav.badge_num) > 99 ? "99+" : nav.badge_num);
            button.addView(badge);
        }
        button.setOnClickListener(v -> HotPicJumper.jumpWithDefaults((BaseActivityContext) activity, nav));
        return button;
    }
}
