// Stand-in for the JD Kepler SDK open-app callback (com.kepler.jd.Listener.OpenAppAction).
package com.kepler.jd.Listener;

/**
 * Progress of opening a JD page in the JD app. The app acts on status 0 and 8 (opened in the JD
 * app), 2, 3 and 4 (not opened: it shows the page in its own web view) and -1100 (network error).
 */
public interface OpenAppAction {
    void onStatus(int status, String url);
}
