/*
 * Offers static shortcuts that each create a new ImageRequestBuilder and make exactly one call on
 * it: e with a placeholder resource id, f with a listener, g with options, or b with no argument.
 * The result comes back typed as ImageRequestBuilder, so callers can keep chaining on it.
 */
package app.ui;

import androidx.annotation.NonNull;

public final class ImageRequestBuilder<TranscodeType> extends u84<ImageRequestBuilder<TranscodeType>, TranscodeType> {
    @NonNull
    public static <TranscodeType> ImageRequestBuilder<TranscodeType> withPlaceholder(int placeholderResId) {
        return new ImageRequestBuilder<TranscodeType>().e(placeholderResId);
    }
    @NonNull
    public static <TranscodeType> ImageRequestBuilder<TranscodeType> withListener(@NonNull s84<? super TranscodeType> targetListener) {
        return new ImageRequestBuilder<TranscodeType>().f(targetListener);
    }
    @NonNull
    public static <TranscodeType> ImageRequestBuilder<TranscodeType> withOptions(@NonNull zh4.a options) {
        return new ImageRequestBuilder<TranscodeType>().g(options);
    }
    @NonNull
    public static <TranscodeType> ImageRequestBuilder<TranscodeType> createDefault() {
        return new ImageRequestBuilder<TranscodeType>().b();
    }
}
