/*
 * Turns one binary table section into Metadata holding an AppInfoTable entry for each application
 * that carries both a name and a URL base. decodeMetadata checks the leading table id byte, then
 * hands the buffer's array to a SectionBitReader. parseAppInfoSection walks that reader through
 * fixed-width header fields, an outer loop over application entries and an inner loop over each
 * entry's descriptors. Byte limits computed from length fields bound every loop and are used to
 * realign the reader after each descriptor and entry.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.dvbsi.AppInfoTable;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes Application Information Table metadata from DVB streams.
 */
public final class ApplicationInfoTableDecoder extends BufferMetadataDecoder {

  /**
   * A descriptor with this tag starts with a 16-bit code; the name entries inside are read only
   * when that code matches the next constant.
   */
  private static final int APPLICATION_DESCRIPTOR_TAG = 0x02;
  private static final int APPLICATION_NAME_DESCRIPTOR_TAG = 0x03;
  /**
   * The whole body of a descriptor with this tag is read as the URL base.
   */
  private static final int URL_BASE_DESCRIPTOR_TAG = 0x15;
  public static final int APPLICATION_INFO_TABLE_ID = 0x74;

  @Nullable
  private static Metadata parseAppInfoSection(SectionBitReader sectionData) {
    sectionData.skipBits(12);
    // Byte limit of the application loop: the 12-bit length plus the current byte position, minus
    // 4, so the last 4 bytes are never parsed as entries. Example: at byte 3 with length 40, the
    // limit is 39.
    int subTableLimit = sectionData.readBits(12) + sectionData.getBytePosition() - 4;

    sectionData.skipBits(44);
    int commonDescriptorsLength = sectionData.readBits(12);
    // The common descriptors are skipped whole; only per-application descriptors are parsed.
    sectionData.skipBytes(commonDescriptorsLength);
    sectionData.skipBits(16);
    List<AppInfoTable> tableSections = new ArrayList<>();
    while (sectionData.getBytePosition() < subTableLimit) {
      sectionData.skipBits(48);
      int applicationId = sectionData.readBits(8);
      sectionData.skipBits(4);
      int applicationDescriptorsLength = sectionData.readBits(12);
      int applicationDescriptorsLimit = sectionData.getBytePosition() + applicationDescriptorsLength;
      // Reset for each entry so a name or URL from an earlier application is never reused.
      String applicationName = null;
      String urlBase = null;
      while (sectionData.getBytePosition() < applicationDescriptorsLimit) {
        int descriptorTag = sectionData.readBits(8);
        int descriptorLength = sectionData.readBits(8);
        int nextDescriptorIndex = sectionData.getBytePosition() + descriptorLength;
        if (descriptorTag == APPLICATION_DESCRIPTOR_TAG) {
          int profileCode = sectionData.readBits(16);
          sectionData.skipBits(8);
          if (profileCode == APPLICATION_NAME_DESCRIPTOR_TAG) {
            // Each pass overwrites applicationName, so the last name entry in the descriptor wins.
            while (sectionData.getBytePosition() < nextDescriptorIndex) {
              int appNameLength = sectionData.readBits(8);
              applicationName = sectionData.readBytesAsString(appNameLength, TextCharsets.DESCRIPTOR_CHARSET);
              // Each label is prefixed with its length in bytes.
              int transportProtocolLabelCount = sectionData.readBits(8);
              for (int labelIndex = 0; labelIndex < transportProtocolLabelCount; labelIndex++) {
                int transportProtocolLabelLength = sectionData.readBits(8);
                sectionData.skipBytes(transportProtocolLabelLength);
              }
            }
          }
        } else if (descriptorTag == URL_BASE_DESCRIPTOR_TAG) {
          urlBase = sectionData.readBytesAsString(descriptorLength, TextCharsets.DESCRIPTOR_CHARSET);
        }
        // Positions are in bits, hence the factor 8; jumping to the computed end realigns the
        // reader whether the body was read fully, partly or not at all.
        sectionData.setPosition(nextDescriptorIndex * 8);
      }
      // Same realignment at entry level, so a descriptor that runs short or long cannot shift the
      // next entry.
      sectionData.setPosition(applicationDescriptorsLimit * 8);
      if (applicationName == null || urlBase == null) {
        continue; // Don't add incomplete AIT metadata.
      }
      tableSections.add(
          new AppInfoTable(
              applicationId,
              urlBase.length() == 0 ? new String(applicationName) : applicationName.concat
              (urlBase)));
    }
    // Null rather than empty Metadata when no entry was complete.
    return tableSections.isEmpty() ? null : new Metadata(tableSections);
  }

  @Nullable
  @Override
  public Metadata decodeMetadata(SectionHeader sectionHeader, ByteBuffer buffer) {
    // The first byte of the ByteBuffer must equal the table id; any other value yields no
    // metadata.
    if (buffer.get() != APPLICATION_INFO_TABLE_ID) {
      return null;
    }
    // The reader gets the backing array and the limit, not the buffer's current position.
    // ByteBuffer.array() throws if the buffer has no accessible array.
    return parseAppInfoSection(new SectionBitReader(buffer.array(), buffer.limit()));
  }
}
