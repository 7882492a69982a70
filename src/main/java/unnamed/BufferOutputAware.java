package unnamed;

public interface BufferOutputAware {
    void setOutputBuffer(OutputBuffer buffer);
}
