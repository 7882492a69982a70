/*
 * Holds a 4x4 float matrix, set to identity on construction.
 */
package unnamed;

public class MatrixHolder {
    public MatrixHolder() {
        android.opengl.Matrix.setIdentityM(matrix = new float[16], 0);
    }

    public float[] matrix;
}
