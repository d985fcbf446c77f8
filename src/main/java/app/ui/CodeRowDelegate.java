package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row kind whose view is built in code rather than inflated from a layout; a CodeRowAdapter
 * asks it for the view. Used by the member-centre lists whose row layouts the app no longer has.
 */
public abstract class CodeRowDelegate<T> implements ItemDelegate<T> {

    /**
     * No layout resource: the adapter calls createItemView instead.
     */
    @Override
    public int getItemLayoutId() {
        return 0;
    }

    public abstract View createItemView(Context context, ViewGroup parent);
}
