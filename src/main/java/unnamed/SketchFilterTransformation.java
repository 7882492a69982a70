/*
 * Glide transformation that runs GPUImage's sketch filter; its equality, hash code and disk cache
 * key depend only on the class and a fixed ID, so all instances share cached results.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.wasabeef.glide.transformations.gpu.GPUFilterTransformation;

/**
 * An image transformation that applies a sketch filter using GPUImage.
 */
public class SketchFilterTransformation extends GPUFilterTransformation {

  private static final int VERSION = 1;
  /**
   * The ID ends with VERSION, so raising VERSION changes the disk cache key and stops old cached
   * outputs from being reused.
   */
  private static final String ID =
      "jp.wasabeef.glide.transformations.gpu.SketchFilterTransformation."+ VERSION;

  public SketchFilterTransformation() {
    super(new GPUImageSketchFilter());
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof SketchFilterTransformation;
  }

  @Override
  public int hashCode() {
    // The hash is a constant, which fits equals treating all instances as equal.
    return -1790215191;
  }

  @Override
  public String toString() {
    return "SketchFilterTransformation()";
  }

  @Override public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    messageDigest.update(ID.getBytes(CHARSET));
  }
}
