package app.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.model.HotPic;

import java.util.ArrayList;

/**
 * The personal centre's navigation (member_home nav_group): one white block (layout u4) per group,
 * its buttons (u2) four to a line (t5), each an icon over a title with the server's badge count; a
 * tap opens the button's link. The host sets the orientation of the blocks.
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
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (ArrayList<HotPic> group : groups) {
            if (group == null || group.isEmpty()) {
                continue;
            }
            LinearLayout block = (LinearLayout) inflater.inflate(R.layout.u4, this, false);
            LinearLayout line = null;
            for (int i = 0; i < group.size(); i++) {
                if (i % COLUMNS == 0) {
                    line = (LinearLayout) inflater.inflate(R.layout.t5, block, false);
                    block.addView(line);
                }
                line.addView(newButton(inflater.inflate(R.layout.u2, line, false), group.get(i)));
            }
            addView(block);
        }
    }

    private View newButton(View button, final HotPic nav) {
        imageLoader.displayImage((ImageView) button.findViewById(R.id.icon), nav.img);
        ((TextView) button.findViewById(R.id.title)).setText(nav.title);
        // A count of 0 or a non-number hides the badge; above 99 it shows "99+".
        if (!TextUtils.isEmpty(nav.badge_num) && TextUtils.isDigitsOnly(nav.badge_num) && Integer.parseInt(nav.badge_num) > 0) {
            TextView badge = button.findViewById(R.id.badge);
            badge.setText(Integer.parseInt(nav.badge_num) > 99 ? "99+" : nav.badge_num);
            badge.setVisibility(VISIBLE);
        }
        button.setOnClickListener(v -> HotPicJumper.jumpWithDefaults((BaseActivityContext) activity, nav));
        return button;
    }
}
