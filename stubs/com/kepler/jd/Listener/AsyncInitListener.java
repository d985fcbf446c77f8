// Stand-in for the JD Kepler SDK start-up callback (com.kepler.jd.Listener.AsyncInitListener).
package com.kepler.jd.Listener;

/**
 * Outcome of starting the Kepler SDK.
 */
public interface AsyncInitListener {
    void onSuccess();

    void onFailure();
}
