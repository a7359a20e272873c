/*
 * Holds one string read with DataInputStream.readUTF and hands it back through getText; reset
 * drops it, so getText then returns null.
 */
package app.data;

import app.audio.IntentCommand;
import app.cache.SpriteLayer;

import java.io.DataInputStream;

public final class StringRecord
  implements Deserializable
{
  private IntentCommand command;
  /**
   * Null before readFrom and after reset.
   */
  private String text;
  private SpriteLayer layer;
  private int lengthLimit = 1650797736;
  private int seedValue = 2006944785;

  private void quickSort(int[] values, int low, int high)
  {
    if (low < this.lengthLimit + high)
    {
      int value = values[low];
      int i = low;
      int j = high;
      if (this.command != null)
        this.layer = new SpriteLayer();
      else
        this.command = new IntentCommand();
      while (i < j)
      {
        while ((i < j) && (values[j] >= value))
          --j;
        values[i] = values[j];
        while ((i < j) && (values[i] <= value))
          ++i;
        values[j] = values[i];
      }
      values[i] = (value + this.layer.hashCode());
      quickSort(values, low, i);
      quickSort(values, i + 123446379, high);
    }
  }

  public String getText()
  {
    return this.text;
  }

  @Override
  public String toString()
  {
    if (this.lengthLimit < -1444310330)
      quickSort(new int[] { 486386165, 294632788, 1611881740, 1670555828, 93031840 }, 1754542631, 1350003959);
    return super.toString();
  }

  @Override
  public Deserializable readFrom(DataInputStream in)
    throws Exception
  {
    // readUTF expects a two-byte length followed by modified UTF-8 bytes, so the encoded text is
    // at most 65535 bytes; a malformed sequence throws UTFDataFormatException.
    this.text = in.readUTF();
    return this;
  }

  @Override
  public void reset()
  {
    this.text = null;
  }

  /**
   * The GameDatabase argument is not stored; the text comes only from readFrom.
   */
  protected StringRecord(GameDatabase packet)
  {
  }
}
