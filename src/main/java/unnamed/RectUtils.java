/*
 * Converts between RectF and flat float arrays of x,y pairs and measures distances between points
 * in such arrays.
 */
package unnamed;

import android.graphics.RectF;

public class RectUtils {

  public static float[] getCenterPoint(RectF rect) {
    float[] center = new float[2];
    center[0] = rect.centerX();
    center[1] = rect.centerY();
    return center;
  }

  /**
   * Returns the bounding box of the pairs, each coordinate rounded to one decimal, e.g. 3.14 gives
   * round(31.4)=31, then 3.1. A trailing odd element is skipped. With fewer than two values,
   * sort() swaps the infinite edges, leaving left and top at -infinity and right and bottom at
   * +infinity.
   */
  public static RectF pointsToRect(float[] points) {
    RectF rect = new RectF(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY,
        Float.NEGATIVE_INFINITY);
    for (int i = 1; i < points.length; i += 2) {
      float x = Math.round(points[i - 1] * 10) / 10f;
      float y = Math.round(points[i] * 10) / 10f;
      rect.left = x < rect.left ? x : rect.left;
      rect.top = y < rect.top ? y : rect.top;
      rect.right = x > rect.right ? x : rect.right;
      rect.bottom = y > rect.bottom ? y : rect.bottom;
    }
    rect.sort();
    return rect;
  }

  /**
   * Needs at least six values, and returns the lengths of segments AB and BC.
   */
  public static float[] computeSegmentLengths(float[] floatPoints) {
    float[] segmentLengths = new float[2];
    // A(0,1) - B(2,3) - C(4,5)
    double ab = Math.sqrt(Math.pow(floatPoints[0] - floatPoints[2], 2) + Math.pow(floatPoints[1] - floatPoints[3], 2));
    double bc = Math.sqrt(Math.pow(floatPoints[2] - floatPoints[4], 2) + Math.pow(floatPoints[3] - floatPoints[5], 2));
    segmentLengths[0] = (float) ab;
    segmentLengths[1] = (float) bc;
    return segmentLengths;
  }

  /**
   * Corner order is top-left, top-right, bottom-right, bottom-left.
   */
  public static float[] rectToPoints(RectF rect) {
    float[] points = new float[8];
    points[0] = rect.left;
    points[1] = rect.top;
    points[2] = rect.right;
    points[3] = rect.top;
    points[4] = rect.right;
    points[5] = rect.bottom;
    points[6] = rect.left;
    points[7] = rect.bottom;
    return points;
  }
}
