/*
 * Passed by TaobaoAuthCallback as the first action of its authorization dialog; running it does
 * nothing.
 */
package app.ui;

import com.lordelix.base.util.DialogHelper;

public class AuthCancelCallback implements DialogHelper.ActionCallback {
    public final TaobaoAuthCallback owner;

    public AuthCancelCallback(TaobaoAuthCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    }
}
