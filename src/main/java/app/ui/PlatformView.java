/*
 * Adds no behaviour to ViewBase; its constructor just passes the context up.
 */
package app.ui;

import android.content.Context;

public class PlatformView extends ViewBase {

    public PlatformView(Context context) {
        super(context);
    }
}
