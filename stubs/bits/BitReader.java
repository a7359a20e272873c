package bits;

import java.nio.charset.Charset;

/**
 * Stand-in for Media3's bit reader (an AAR-only library): reads big-endian bit fields from a byte array.
 */
public final class BitReader {

  private final byte[] data;
  private final int limit;
  private int bitPosition;

  public BitReader(byte[] data, int limit) {
    this.data = data;
    this.limit = limit;
  }

  public int readBits(int count) {
    int value = 0;
    for (int i = 0; i < count; i++, bitPosition++) {
      value = (value << 1) | ((data[bitPosition >> 3] >> (7 - (bitPosition & 7))) & 1);
    }
    return value;
  }

  public void skipBits(int count) {
    bitPosition += count;
  }

  public void skipBytes(int count) {
    bitPosition += count * 8;
  }

  /** The position in whole bytes. */
  public int getPosition() {
    return bitPosition >> 3;
  }

  /** Sets the position in bits. */
  public void setPosition(int bits) {
    bitPosition = Math.min(bits, limit * 8);
  }

  public String readString(int length, Charset charset) {
    String text = new String(data, getPosition(), length, charset);
    skipBytes(length);
    return text;
  }
}
