/*
 * Chooses a bitstream reader by probing the first block of the input, then hands all reading and
 * seeking to it. Probing parses a block header, requires bit 2 of its type, peeks up to 8 body
 * bytes and tries the ADTS, MP3 and AMR checks in that order, keeping the first reader that
 * matches. read probes on its own if no reader exists yet and then resets the peek position. On
 * its first pass it creates a single track, ends track declaration and initializes the reader with
 * that track. init must supply the output before read is called.
 */
package unnamed;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.TrackOutput;

import java.io.IOException;

import org.checkerframework.checker.nullness.qual.EnsuresNonNullIf;

/**
 * An extractor that sniffs the header of the stream and hands extraction over to a
 * {@link StreamReader} for the detected bitstream type.
 */
public class ContainerSniffingExtractor implements Extractor {

    /**
     * Each call returns a new, unprobed instance.
     */
    public static final ExtractorsFactory FACTORY =
            () -> new Extractor[] {new ContainerSniffingExtractor()};

    private static final int SNIFF_LENGTH = 8;

    private StreamReader reader;
    private RewardArrivedInfo extractorOutput;
    private boolean outputInitialized;

    /**
     * The three checks share one buffer, so its position is reset to 0 before each check to make
     * every check start from the first peeked byte.
     */
    private static ByteReader rewind(ByteReader buffer) {
        buffer.setPosition(0);
        return buffer;
    }

    @EnsuresNonNullIf(
            expression = {"streamReader"},
            result = true)
    private boolean probeContainer(InputSource input) throws IOException {
        BlockHeader header = new BlockHeader();
        if (!header.populate(input, true) || (header.headerType & 2) != 2) {
            return false;
        }
        // A body shorter than 8 bytes is peeked only up to its own size.
        int length = Math.min(header.bodySize, SNIFF_LENGTH);
        ByteReader buffer = new ByteReader(length);
        input.peekFully(buffer.getData(), 0, length);
        if (AdtsReader.verifyBitstreamType(rewind(buffer))) {
            reader = new AdtsReader();
        } else if (Mp3Reader.verifyBitstreamType(rewind(buffer))) {
            reader = new Mp3Reader();
        } else if (AmrReader.verifyBitstreamType(rewind(buffer))) {
            reader = new AmrReader();
        } else {
            return false;
        }
        return true;
    }

    // Extractor implementation.

    @Override
    public boolean sniff(InputSource input) throws IOException {
        try {
            return probeContainer(input);
        } catch (ParserException e) {
            return false;
        }
    }

    @Override
    public void init(RewardArrivedInfo output) {
        extractorOutput = output;
    }

    @Override
    public int read(InputSource input, PositionHolder seekPosition) throws IOException {
        BundleConverter.checkStateNotNull(extractorOutput);
        if (reader == null) {
            if (!probeContainer(input)) {
                throw ParserException.createForMalformedContainer(
                        "Failed to determine bitstream type", /* cause= */ null);
            }
            // Discards the probing peeks, so the chosen reader starts where peeking began.
            input.resetPeekPosition();
        }
        if (!outputInitialized) {
            TrackOutput trackOutput = extractorOutput.track(0, 1);
            extractorOutput.endTracks();
            reader.init(extractorOutput, trackOutput);
            outputInitialized = true;
        }
        return reader.read(input, seekPosition);
    }

    @Override
    public void seek(long position, long timeUs) {
        if (reader != null) {
            reader.seek(position, timeUs);
        }
    }

    @Override
    public void release() {
        // Do nothing
    }
}
