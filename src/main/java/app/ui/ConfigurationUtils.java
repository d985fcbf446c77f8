/*
 * Writes the given value straight into the Configuration's colorMode field, changing that object
 * in place.
 */
package app.ui;

import android.content.res.Configuration;

public final class ConfigurationUtils {
    public static void setColorMode(Configuration configuration, int colorMode) {
        configuration.colorMode = colorMode;
    }
}
