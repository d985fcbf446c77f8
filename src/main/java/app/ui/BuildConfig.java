package app.ui;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "cn.addapp.pickers.wheelpicker";
    public static final String BUILD_TYPE = "release";

    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 103;
    public static final String VERSION_NAME = "1.0.3";
}
