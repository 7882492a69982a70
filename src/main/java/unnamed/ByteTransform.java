package unnamed;

public interface ByteTransform {
    byte[] transform(byte[] data);
}
