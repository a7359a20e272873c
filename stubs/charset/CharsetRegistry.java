package charset;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for Media3's charset constants (an AAR-only library): the default text charset of DVB tables.
 */
public final class CharsetRegistry {

  public static final Charset DEFAULT = StandardCharsets.US_ASCII;

  private CharsetRegistry() {}
}
