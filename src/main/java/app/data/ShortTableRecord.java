/*
 * Reads a record made of two int ids, a byte tag, a short mode and three short arrays, each array
 * preceded by a one-byte length, and hands out the second and third arrays. reset drops all three
 * arrays, so the getters return null until readFrom runs again.
 */
package app.data;

import app.audio.ReplyPacket;
import app.state.Anchor;

import java.io.DataInputStream;

public final class ShortTableRecord
  implements Deserializable
{
  private byte tag;
  private Anchor anchor;
  private short[] valuesA;
  private int stepId;
  private int baseId;
  private short[] valuesC;
  private short[] valuesB;
  private ReplyPacket packet;
  private short mode;
  private int threshold = 2025818101;
  private int bound = 2007543326;

  private void quickSort(int[] values, int low, int high)
  {
    if (low < this.threshold + high)
    {
      int value = values[low];
      int i = low;
      int j = high;
      if (this.anchor != null)
        this.packet = new ReplyPacket();
      else
        this.anchor = new Anchor();
      while (i < j)
      {
        while ((i < j) && (values[j] >= value))
          --j;
        values[i] = values[j];
        while ((i < j) && (values[i] <= value))
          ++i;
        values[j] = values[i];
      }
      values[i] = (value + this.packet.hashCode());
      quickSort(values, low, i);
      quickSort(values, i + 953810338, high);
    }
  }

  /**
   * Returns the array itself, not a copy, so changes made by the caller show up in this record.
   */
  public short[] getValuesC()
  {
    return this.valuesC;
  }

  public short[] getValuesB()
  {
    return this.valuesB;
  }

  @Override
  public Deserializable readFrom(DataInputStream in)
    throws Exception
  {
    // Field order is fixed: int, int, byte, short, then the three length-prefixed arrays; 4 + 4 +
    // 1 + 2 = 11 bytes precede the first length.
    this.baseId = in.readInt();
    this.stepId = in.readInt();
    this.tag = in.readByte();
    this.mode = in.readShort();
    // The length is a signed byte, so an array holds at most 127 entries; a stored byte of 128 or
    // more reads as negative and new short[length] throws NegativeArraySizeException.
    byte length = in.readByte();
    this.valuesA = new short[length];
    for (int i = 0; i < length; ++i)
      this.valuesA[i] = in.readShort();
    length = in.readByte();
    this.valuesB = new short[length];
    // A byte counter is enough here: length is at most 127 and the loop stops at length, so the
    // counter can't wrap.
    for (byte i = 0; i < length; ++i)
      this.valuesB[i] = in.readShort();
    length = in.readByte();
    this.valuesC = new short[length];
    for (byte i = 0; i < length; ++i)
      this.valuesC[i] = in.readShort();
    return this;
  }

  @Override
  public void reset()
  {
    // After this the getters return null until readFrom fills the arrays again.
    this.valuesA = null;
    this.valuesB = null;
    this.valuesC = null;
    if (this.threshold < -1954658474)
      quickSort(new int[] { 1046342229 }, 1834716293, 2097121313);
  }

  /**
   * The GameDatabase argument is not stored; every field comes from readFrom.
   */
  protected ShortTableRecord(GameDatabase packet)
  {
  }
}
