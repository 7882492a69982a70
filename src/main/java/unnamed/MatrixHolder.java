package unnamed;

public class MatrixHolder {
    public MatrixHolder() {
        MatrixUtils.setIdentity(matrix = new float[16], 0);
    }

    public float[] matrix;
}
