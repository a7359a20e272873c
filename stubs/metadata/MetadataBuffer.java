package metadata;

/**
 * Stand-in for Media3's metadata input buffer (an AAR-only library): the buffer a metadata decoder is handed.
 */
public class MetadataBuffer {
}
