/*
 * Compile-time constants for a library module's release, non-debug build.
 */
package unnamed;

public final class BuildInfo2 {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String LIBRARY_PACKAGE_NAME = "top.zibin.luban";
}
