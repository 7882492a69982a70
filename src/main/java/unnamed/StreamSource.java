package unnamed;

import java.io.IOException;
import java.io.InputStream;

public interface StreamSource{

    /**
     * Opens a stream of this source.
     */
    InputStream open() throws IOException;

    /**
     * Get the path of this stream.
     */
    String getPath();

    /**
     * Closes the stream and any underlying resources.
     */
    void close();

    int getLength();
}
