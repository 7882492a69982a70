package unnamed;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.extractor.flv.TagPayloadReader;

/**
 * Parses AVC video tags from FLV containers.
 */

public final class FlvAvcPayloadReader extends TagPayloadReader {
    private static final int AVC_PACKET_TYPE_AVC_NALU = 1;
    private static final int AVC_PACKET_TYPE_SEQUENCE_HEADER = 0;
    private static final int AVC_CODEC_ID = 7;
    private static final int VIDEO_FRAME_KEYFRAME = 1;
    private static final int VIDEO_FRAME_VIDEO_INFO = 5;

    private final ParsableByteArray nalStartCode;
    private final ParsableByteArray nalLengthBuffer;

    private int nalUnitLengthFieldLength;
    private boolean hasOutputFormat;
    private int frameType;
    private boolean keyFrameWritten;

    public FlvAvcPayloadReader(TrackOutput output) {
        super(output);
        nalStartCode = new ParsableByteArray(VideoTagConstants.NAL_START_CODE);
        nalLengthBuffer = new ParsableByteArray(4);
    }

    @Override
    public void seek() {
        keyFrameWritten = false;
    }

    @Override
    public boolean parseHeader(ParsableByteArray data) throws UnsupportedFormatException {
        int header = data.readUnsignedByte();
        int frameType = (header >> 4) & 0x0F;
        int videoCodecId = header & 0x0F;
        if (videoCodecId != AVC_CODEC_ID) {
            throw new UnsupportedFormatException("Video format not supported: " + videoCodecId);
        }
        this.frameType = frameType;
        return frameType != VIDEO_FRAME_VIDEO_INFO;
    }

    @Override
    public boolean parsePayload(ParsableByteArray data, long timeUs) throws ParserException {
        int packetType = data.readUnsignedByte();
        int compositionTimeMs = data.readInt24();
        timeUs += compositionTimeMs * 1000L;
        if (packetType == AVC_PACKET_TYPE_SEQUENCE_HEADER && !hasOutputFormat) {
            // Parse the sequence parameter set to find the pixel width and height.
            ParsableByteArray videoSequence = new ParsableByteArray(new byte[data.bytesLeft()]);
            data.readBytes(videoSequence.getData(), 0, data.bytesLeft());
            AvcConfig avcConfig = AvcConfig.parse(videoSequence);
            nalUnitLengthFieldLength = avcConfig.nalUnitLengthFieldLength;
            // Construct and output the format.
            TrackFormat format = new TrackFormat.FormatBuilder()
                    .setSampleMimeType("video/avc")
                    .setWidth(avcConfig.width)
                    .setHeight(avcConfig.height)
                    .setPixelWidthHeightRatio(avcConfig.pixelWidthAspectRatio)
                    .setInitializationData(avcConfig.initializationData)
                    .setBitrate(avcConfig.bitrate)
                    .build();
            output.format(format);
            hasOutputFormat = true;
            return false;
        } else if (packetType == AVC_PACKET_TYPE_AVC_NALU && hasOutputFormat) {
            boolean isKeyframe = frameType == VIDEO_FRAME_KEYFRAME;
            if (!keyFrameWritten && !isKeyframe) {
                return false;
            }
            // Zero the top three bytes of the array that we'll use to parse nal unit lengths, in case
            // they're only 1 or 2 bytes long.
            byte[] nalLengthData = nalLengthBuffer.getData();
            nalLengthData[0] = 0;
            nalLengthData[1] = 0;
            nalLengthData[2] = 0;
            int nalUnitPrefixLength = 4 - nalUnitLengthFieldLength;
            // NAL units are length delimited, but the decoder requires start code delimited units.
            // Loop until we've written the sample to the track output, replacing length delimiters with
            // start codes as we encounter them.
            int bytesWritten = 0;
            while (data.bytesLeft() > 0) {
                // Read the NAL length so that we know where we find the next one.
                data.readBytes(nalLengthBuffer.getData(), nalUnitPrefixLength, nalUnitLengthFieldLength);
                nalLengthBuffer.setPosition(0);
                int bytesToWrite = nalLengthBuffer.readUnsignedInt();
                // Write a start code for the current NAL unit.
                nalStartCode.setPosition(0);
                output.sampleData(nalStartCode, 4);
                bytesWritten += 4;
                // Write the payload of the NAL unit.
                output.sampleData(data, bytesToWrite);
                bytesWritten += bytesToWrite;
            }
            output.sampleMetadata(timeUs, isKeyframe ? 1 : 0, bytesWritten,
                    0, null);
            keyFrameWritten = true;
            return true;
        } else {
            return false;
        }
    }

}
