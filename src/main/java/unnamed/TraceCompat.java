/*
 * Wraps android.os.Trace sections so callers need no version check; on API levels below 18 both
 * calls do nothing. The Trace calls sit in @RequiresApi(18) helpers that are reached only after
 * the SDK_INT check.
 */
package unnamed;

import android.os.Build;
import android.os.Trace;

import androidx.annotation.RequiresApi;

public final class TraceCompat {
  @RequiresApi(18)
  private static void beginSectionApi18(String name) {
    Trace.beginSection(name);
  }

  @RequiresApi(18)
  private static void endSectionApi18() {
    Trace.endSection();
  }

  public static void beginSection(String name) {
    if (Build.VERSION.SDK_INT >= 18)
      beginSectionApi18(name);
  }

  public static void endSection() {
    if (Build.VERSION.SDK_INT >= 18)
      endSectionApi18();
  }

  private TraceCompat() {
  } // Prevent instantiation.
}
