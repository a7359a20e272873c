/*
 * Decodes a DVB application information section into Metadata. decode checks the table id byte,
 * then parseAppInfo walks the section's application loop and reads each application's descriptors.
 * It keeps one AppInfoTable per application that has both a URL and a name descriptor. It returns
 * null for other table ids or when no application qualifies.
 */
package media.dvb;

import metadata.MetadataBuffer;
import metadata.MetadataDecoderBase;

import androidx.annotation.Nullable;
import androidx.media3.common.Metadata;
import androidx.media3.extractor.metadata.dvbsi.AppInfoTable;

import charset.CharsetRegistry;

import bits.BitReader;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class DvbAppInfoDecoder extends MetadataDecoderBase {

  @Override
  @Nullable
  protected Metadata decode(MetadataBuffer inputBuffer, ByteBuffer buffer) {
    // Only sections whose first byte is 116 are parsed; any other table id gives null without
    // reading further.
    return (buffer.get() == 116) ? parseAppInfo(new BitReader(buffer.array(), buffer.limit())) : null;
  }

  @Nullable
  private static Metadata parseAppInfo(BitReader reader) {
    reader.skipBits(12);
    int sectionLength = reader.readBits(12);
    // getPosition counts bytes, while setPosition below takes bits, hence the *8. The last 4 bytes
    // of the section are excluded, so a sectionLength of 100 read at byte 3 ends the loop at byte
    // 99.
    int endPosition = reader.getPosition() + sectionLength - 4;
    reader.skipBits(44);
    // Skips the common descriptor loop by its 12-bit length, then skips the 16 bits of the
    // application loop length; endPosition bounds that loop instead.
    reader.skipBytes(reader.readBits(12));
    reader.skipBits(16);
    ArrayList<AppInfoTable> appInfoTables = new ArrayList<>();
    while (reader.getPosition() < endPosition) {
      reader.skipBits(48);
      int applicationControlCode = reader.readBits(8);
      reader.skipBits(4);
      int applicationDescriptorsLoopLength = reader.readBits(12);
      int descriptorStartPosition = reader.getPosition();
      int descriptorEndPosition = descriptorStartPosition + applicationDescriptorsLoopLength;
      String baseUrl = null;
      String applicationName = null;
      while (reader.getPosition() < descriptorEndPosition) {
        int descriptorTag = reader.readBits(8);
        int descriptorLength = reader.readBits(8);
        int nextDescriptorPosition = reader.getPosition() + descriptorLength;
        if (descriptorTag == 2) {
          int protocolId = reader.readBits(16);
          reader.skipBits(8);
          if (protocolId == 3) {
            // A descriptor may list several URLs; each one overwrites baseUrl, so the last one
            // wins.
            while (reader.getPosition() < nextDescriptorPosition) {
              int urlLength = reader.readBits(8);
              baseUrl = reader.readString(urlLength, CharsetRegistry.DEFAULT);
              // Skipping remaining data related to the URL.
              int urlExtensionCount = reader.readBits(8);
              for (int i = 0; i < urlExtensionCount; i++) {
                int urlExtensionLength = reader.readBits(8);
                reader.skipBytes(urlExtensionLength);
              }
            }
          }
        } else if (descriptorTag == 0x15) {
          applicationName = reader.readString(descriptorLength, CharsetRegistry.DEFAULT);
        }
        // Jumping to the declared end skips unhandled tags and any bytes that a handled tag left
        // unread.
        reader.setPosition(nextDescriptorPosition * 8);
      }
      reader.setPosition(descriptorEndPosition * 8);
      // Only entries with both a base URL and a name become an AppInfoTable.
      if (baseUrl != null && applicationName != null) {
        appInfoTables.add(new AppInfoTable(applicationControlCode, baseUrl + applicationName));
      }
    }
    return appInfoTables.isEmpty() ? null : new Metadata(appInfoTables);
  }
}
