/*
 * Wraps another manifest parser and, when stream keys are supplied, narrows the parsed result to
 * those keys through its filter method. The wrapped parser does all reading of the stream; this
 * class only decides whether to filter what it returns.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.offline.StreamKey;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public final class FilteringParser<T extends FilterableManifest<T>> implements ParsingTask.ParserSource<T> {
  private final ParsingTask.ParserSource<? extends T> parser;
  @Nullable private final List<StreamKey> streamKeys;

  public FilteringParser(ParsingTask.ParserSource<? extends T> parser, @Nullable List<StreamKey> streamKeys) {
    this.parser = parser;
    this.streamKeys = streamKeys;
  }

  @Override
  public T parse(Uri uri, InputStream inputStream) throws IOException {
    T mediaPlaylist = parser.parse(uri, inputStream);
    // Null and empty key lists both mean keep everything, so the wrapped parser's result is
    // returned unchanged; otherwise the filtered copy is cast back to T.
    return streamKeys == null || streamKeys.isEmpty()
        ? mediaPlaylist
        : (T) mediaPlaylist.filter(streamKeys);
  }
}
