/*
 * Finishes the retry path: after a successful Taobao login it clears the order-list cookie
 * preference and opens the share editor for the original bean; denial does nothing.
 */
package app.ui;

import com.lordelix.base.common.PrefsUtil;

public class AuthSuccessCallback implements AuthCallback {
    public final AuthRetryCallback owner;

    public AuthSuccessCallback(AuthRetryCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onAuthorized() {
        PrefsUtil.putString("taobaoOrderListPageCookie", "");
        // Walks the chain retry callback → TaobaoAuthCallback to reach the delegate and bean
        // captured when the share tap happened.
        owner.owner.delegate.openShareEditor(owner.owner.bean);
    }

    @Override
    public void onAuthDenied() {
    }
}
