/*
 * Holds compile-time constants for this artifact: package name, build type, a debug switch that is
 * off, and version code and name.
 */
package unnamed;

/**
 * Build-time constants describing the current artifact.
 */
public final class BuildInfo {

    public static final String PACKAGE_NAME = "com.talratra.guang.adsource.kuaishousource";

    public static final String BUILD_TYPE = "release";

    public static final boolean DEBUG = false;

    public static final int VERSION_CODE = 30930;

    public static final String VERSION_NAME = "3.9.3.0";
}
