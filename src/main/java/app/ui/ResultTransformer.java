/*
 * Declares a generic transform from a Resource of Z to a possibly null Resource of R, given
 * RequestOptions.
 */
package app.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ResultTransformer<Z, R> {
    @Nullable
    Resource<R> transform(@NonNull Resource<Z> toTransform, @NonNull RequestOptions options);
}
