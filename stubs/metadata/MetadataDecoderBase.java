package metadata;

import androidx.media3.common.Metadata;

import java.nio.ByteBuffer;

/**
 * Stand-in for Media3's metadata decoder base (an AAR-only library).
 */
public abstract class MetadataDecoderBase {

  protected abstract Metadata decode(MetadataBuffer inputBuffer, ByteBuffer buffer);
}
