/*
 * Reads one 16-bit index from a stream and keeps it shifted down by one, so a stored 1 comes back
 * from getIndex as 0 and a stored 0 as -1.
 */
package app.data;

import app.audio.DecodingPacket;
import app.audio.TintEffect;

import java.io.DataInputStream;

public class OffsetRecord
  implements Deserializable
{
  private DecodingPacket packet;
  private TintEffect effect;
  /**
   * Holds the stream value minus one, already in zero-based form for getIndex.
   */
  private short rawIndex;
  private int threshold = 1909561847;

  private void quickSort(int[] values, int low, int high)
  {
    if (low < this.threshold + high)
    {
      int value = values[low];
      int i = low;
      int j = high;
      if (this.packet != null)
        this.effect = new TintEffect();
      else
        this.packet = new DecodingPacket();
      while (i < j)
      {
        while ((i < j) && (values[j] >= value))
          --j;
        values[i] = values[j];
        while ((i < j) && (values[i] <= value))
          ++i;
        values[j] = values[i];
      }
      values[i] = (value + this.effect.hashCode());
      quickSort(values, low, i);
      quickSort(values, i + 192126334, high);
    }
  }

  public short getIndex()
  {
    return this.rawIndex;
  }

  @Override
  public String toString()
  {
    if (this.threshold < -1076989823)
      quickSort(new int[] { 579615863, 1737812179, 1257532827, 65031098 }, 1540348237, 1860946198);
    return super.toString();
  }

  @Override
  public Deserializable readFrom(DataInputStream in)
    throws Exception
  {
    // The subtraction runs in int and the cast back to short wraps: a stored -32768 gives -32769,
    // which becomes 32767.
    this.rawIndex = (short)(in.readShort() - 1);
    return this;
  }

  @Override
  public void reset()
  {
  }

  /**
   * The GameDatabase argument is ignored; the index comes only from readFrom.
   */
  public OffsetRecord(GameDatabase packet)
  {
  }
}
