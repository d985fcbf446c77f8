package app.ui;

import android.content.res.Configuration;
import android.os.LocaleList;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

/**
 * Helper for reading the locales of a {@link Configuration}.
 */
public final class ConfigurationLocales {
    /**
     * Returns the locales of the given {@link Configuration}, wrapped in a {@link cn1}.
     *
     * @param config config to get from
     */
    @NonNull
    public static cn1 fromConfiguration(@NonNull Configuration config) {
        return cn1.n(Api24Impl.getLocales(config));
    }

    /**
     * Configuration.getLocales exists only from API 24, and fromConfiguration does no version
     * check of its own.
     */
    @RequiresApi(24)
    public static class Api24Impl {
        /**
         * DoNotInline keeps the API 24 call inside this method instead of letting it be inlined
         * into its callers.
         */
        @DoNotInline
        public static LocaleList getLocales(Configuration configuration) {
            return configuration.getLocales();
        }
    }
}
