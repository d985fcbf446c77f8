package app.ui;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

/**
 * Host to which menu providers can be added and from which they can be removed.
 */
public interface MenuProviderHost {

    void addMenuProvider(@NonNull bz1 provider);

    void addMenuProvider(@NonNull bz1 provider, @NonNull kk1 owner);

    /**
     * The lint rule about functional parameters coming last is suppressed so this parameter order
     * can stay.
     */
    @SuppressLint("LambdaLast")
    void addMenuProvider(@NonNull bz1 provider, @NonNull kk1 owner,
            @NonNull Lifecycle.State state);

    void removeMenuProvider(@NonNull bz1 provider);

    void invalidateMenu();
}
