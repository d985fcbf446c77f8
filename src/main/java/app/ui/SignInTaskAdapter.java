/*
 * Keeps the page's Callback and registers one inline delegate that claims SignInTaskItem rows. The
 * delegate binds each SignInEveryDayTaskBean into an ImageRowView, putting the button text in the
 * value slot so that it acts as the task's button.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.lordelix.model.SignInEveryDayTaskBean;

import java.util.List;

/**
 * The daily tasks of the sign-in page: icon, title, bonus and notes, and the task's button, which
 * opens the task's link while the task is not finished.
 */
public class SignInTaskAdapter extends CodeRowAdapter<Pair<ItemType, Object>> {

    /**
     * The sign-in page, which loads its data (score, tasks) again.
     */
    public interface Callback {
        void refresh();
    }

    public Callback callback;

    public SignInTaskAdapter(final Activity activity, List<Pair<ItemType, Object>> dataList, Callback callback) {
        super(activity, dataList);
        this.callback = callback;
        final ImageLoader3 imageLoader = new ImageLoader3();
        addItemDelegate(new CodeRowDelegate<Pair<ItemType, Object>>() {
            @Override
            public View createItemView(Context context, ViewGroup parent) {
                return new ImageRowView(context, 40);
            }

            @Override
            public boolean isForViewType(Pair<ItemType, Object> item, int position) {
                return item.first == ItemType.SignInTaskItem;
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, Pair<ItemType, Object> item, int position) {
                final SignInEveryDayTaskBean task = (SignInEveryDayTaskBean) item.second;
                ImageRowView row = (ImageRowView) holder.itemView;
                row.setTexts(task.title, task.bonus_desc, task.notes, task.button_text, null);
                imageLoader.displayImage(row.imageView, task.img);
                // Only an is_finish of exactly "1" counts as finished. A "0", a null or any other
                // value leaves the task open.
                boolean finished = "1".equals(task.is_finish);
                // Finished and open tasks get different button colours. The colour is set on every
                // bind, so a recycled row never keeps the colour of the other state.
                row.valueView.setTextColor(finished ? 0xff999999 : 0xfffb4f4d);
                // For finished tasks and tasks without a button_action, the listener is cleared to
                // null, so a recycled row loses a tap handler left from an earlier task.
                row.valueView.setOnClickListener(finished || task.button_action == null ? null
                        : v -> HotPicJumper.jumpWithDefaults((BaseActivityContext) activity, task.button_action));
            }
        });
    }
}
