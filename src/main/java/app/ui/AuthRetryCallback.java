/*
 * Second action of the TaobaoAuthCallback dialog: it reopens Taobao login and chains an
 * AuthSuccessCallback that leads back to this owner.
 */
package app.ui;

import com.lordelix.base.util.DialogHelper;
import com.lordelix.common.LordelixApplication;

public class AuthRetryCallback implements DialogHelper.ActionCallback {
    public final TaobaoAuthCallback owner;

    public AuthRetryCallback(TaobaoAuthCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        LordelixApplication.showTaobaoLogin(new AuthSuccessCallback(this));
    }
}
