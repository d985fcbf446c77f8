// Stand-in for the Meiqia customer-service SDK callback (com.meiqia.core.callback.OnClientInfoCallback),
// the answer to setting the visitor's details.
package com.meiqia.core.callback;

/**
 * Whether the visitor's details were stored with the customer-service account.
 */
public interface OnClientInfoCallback {
    void onSuccess();

    void onFailure(int code, String message);
}
