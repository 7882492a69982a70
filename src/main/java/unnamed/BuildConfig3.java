/*
 * Build-time constants for a release build: debug off, the application id, and the version code
 * and name.
 */
package unnamed;

public final class BuildConfig3 {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.talratra.guang.support";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 31003;
  public static final String VERSION_NAME = "3.10.0.3";
}
