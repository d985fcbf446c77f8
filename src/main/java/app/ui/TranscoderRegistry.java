/*
 * Maps pairs of data class and resource class to result transformers. Entries are kept in
 * registration order and searched front to back under the instance lock. When the requested
 * resource type is already a supertype of the data type, both lookups short-circuit to the
 * identity transcoder or the resource class alone.
 */
package app.ui;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class TranscoderRegistry {

    public final List<TranscoderEntry<?, ?>> entries = new ArrayList<>();

    @NonNull
    public synchronized <Z, R> ResultTransformer<Z, R> getTranscoder(
            @NonNull Class<Z> dataClass, @NonNull Class<R> resourceClass) {
        // No conversion is needed when the data is already an instance of the resource type, for
        // example String data with a CharSequence resource.
        if (resourceClass.isAssignableFrom(dataClass)) {
            @SuppressWarnings("unchecked")
            ResultTransformer<Z, R> result = (ResultTransformer<Z, R>) IdentityTranscoder.get();
            return result;
        }
        // The first registered match wins, so an earlier, broader entry hides any later one for
        // the same request.
        for (TranscoderEntry<?, ?> entry : entries) {
            if (entry.matches(dataClass, resourceClass)) {
                @SuppressWarnings("unchecked")
                ResultTransformer<Z, R> result = (ResultTransformer<Z, R>) entry.transcoder;
                return result;
            }
        }
        throw new IllegalArgumentException("No transcoder registered to transcode from " + dataClass + " to " + resourceClass);
    }

    @NonNull
    public synchronized <Z, R> List<Class<R>> getTranscodeClasses(@NonNull Class<Z> dataClass, @NonNull Class<R> resourceClass) {
        List<Class<R>> transcodeClasses = new ArrayList<>();
        // This mirrors getTranscoder, so the two methods agree on the identity case.
        if (resourceClass.isAssignableFrom(dataClass)) {
            transcodeClasses.add(resourceClass);
            return transcodeClasses;
        }
        for (TranscoderEntry<?, ?> entry : entries) {
            // Each resource class appears once, in the order its first matching entry was
            // registered.
            if (entry.matches(dataClass, resourceClass) && !transcodeClasses.contains(entry.resourceClass)) {
                @SuppressWarnings("unchecked")
                Class<R> castResourceClass = (Class<R>) entry.resourceClass;
                transcodeClasses.add(castResourceClass);
            }
        }

        return transcodeClasses;
    }

    public synchronized <Z, R> void register(
            @NonNull Class<Z> dataClass, @NonNull Class<R> resourceClass,
            @NonNull ResultTransformer<Z, R> transcoder) {
        // Entries are only appended; registering the same pair twice keeps both, and the earlier
        // one stays the one used.
        entries.add(new TranscoderEntry<>(dataClass, resourceClass, transcoder));
    }

    public static final class TranscoderEntry<Z, R> {
        public final Class<Z> dataClass;
        public final Class<R> resourceClass;
        public final ResultTransformer<Z, R> transcoder;

        public TranscoderEntry(@NonNull Class<Z> dataClass, @NonNull Class<R> resourceClass, @NonNull ResultTransformer<Z, R> transcoder) {
            this.dataClass = dataClass;
            this.resourceClass = resourceClass;
            this.transcoder = transcoder;
        }

        public boolean matches(@NonNull Class<?> dataClass, @NonNull Class<?> resourceClass) {
            // The entry's data class must be a supertype of the requested one, and its resource
            // class a subtype of the requested one. For example, an (Object, String) entry matches
            // (Integer, CharSequence).
            return this.dataClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(this.resourceClass);
        }
    }
}
