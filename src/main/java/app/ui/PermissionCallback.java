package app.ui;

/**
 * Told when a permission request made through the base screens is granted.
 */
public interface PermissionCallback {

    void onPermissionGranted(int requestCode);
}
