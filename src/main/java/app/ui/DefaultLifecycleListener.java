/*
 * Calls start on the handle when the lifecycle starts; stopping does nothing.
 */
package app.ui;

import androidx.annotation.NonNull;

public class DefaultLifecycleListener implements LifecycleListener {
    @Override
    public void onStart(@NonNull TaskHandle handle) {
        handle.start();
    }

    @Override
    public void onStop(@NonNull TaskHandle handle) {
    }
}
