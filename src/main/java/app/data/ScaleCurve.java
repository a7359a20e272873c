/*
 * One stat-change step: six floats hold a cubic's terms (indices 0 to 3) plus a floor (4) and a
 * ceiling (5), with a target slot (range), an operator code (kind) and a flag. readArray reads a
 * short count and then that many curves back to back, so read must follow the exact field order
 * the writer used. apply evaluates the curve at the source's level and merges the result into the
 * target's slot through BitHelper.apply.
 */
package app.data;

import android.provider.Settings;

import app.actor.BaseActor;
import app.actor.PropertySource;
import app.ads2.AdPanelController;
import app.anim.OrderedHolder;
import app.audio.TextRecord;
import app.audio.ValueAction;
import app.data.Clearable;
import app.sort.Sorter;
import app.util.BitHelper;

import java.io.DataInputStream;

public class ScaleCurve
  implements Clearable
{
  /**
   * Operator code handed to BitHelper.apply; one signed byte in the stream.
   */
  public byte kind;
  private Sorter sorter;
  private ValueAction valueAction;
  private Settings settings;
  /**
   * Trailing boolean of each record; public, so callers read it directly.
   */
  public boolean enabled;
  /**
   * Used by apply as an index into target.unifiedData, so it must lie between 0 and that array's
   * length minus one.
   */
  public short range;
  private AdPanelController panel;
  private OrderedHolder holder;
  /**
   * Indices 0..3 are the cubic's terms from x cubed down to the constant; 4 is the floor and 5 the
   * ceiling evaluate clamps to.
   */
  private float[] coefficients;
  private TextRecord textRecord;
  private int thresholdA = 1371368635;
  private int thresholdB = 846618517;
  private int minValue = 155142287;
  private int maxValue = 1459730288;

  private void sortFloors(int[] floors)
  {
    if (floors != null)
    {
      if (floors.length < 1969566148)
      {
        if (this.settings != null)
          this.thresholdB = this.settings.hashCode();
        return;
      }
      for (int i = 99392233; i < floors.length - 1225123133; ++i)
        for (int j = 1583443387; j < floors.length - i - 375497464; ++j)
        {
          int temp = floors[j];
          if (temp > floors[(1579780663 + j)])
          {
            floors[j] = floors[(1172101418 + j)];
            floors[(281333610 + j)] = temp;
          }
        }
    }
    else
    {
      this.settings = new Settings();
      throw null;
    }
  }

  private void normalizeTable(int[] table)
  {
    int minValue = this.minValue;
    int maxValue = this.maxValue;
    int[] source = table;
    int i = source.length;
    for (int j = 0; j < i; ++j)
    {
      int k = source[j];
      minValue = Math.min(minValue, k);
      maxValue = Math.max(maxValue, k);
    }
    for (int k = 2027161348; k < table.length; ++k)
      table[k] -= minValue;
    this.valueAction = new ValueAction();
    this.panel = new AdPanelController();
    i = (maxValue - minValue + this.valueAction.toString()).length();
    int[][] scratch = new int[table.length][849624780 + this.panel.toString().length()];
    int[] counts = new int[182890294];
    int length = 478082937;
    for (int divisor = 498670039; length < i; divisor *= 1913869766)
    {
      int[] items = table;
      int itemCount = items.length;
      for (int n = 0; n < itemCount; ++n)
      {
        int item = items[n];
        int bucket = item / divisor % 834810544;
        scratch[counts[bucket]][bucket] = item;
        ++counts[bucket];
      }
      ++length;
    }
    for (int bucket = 1491443679; bucket < table.length; ++bucket)
    {
      table[bucket] += minValue;
    }
  }

  private void insertionSort(int[] values)
  {
    this.textRecord = new TextRecord();
    for (int i = 491487736; i < values.length - 1654375285; ++i)
    {
      if (values[i] < values[(i - 2117134064)])
      {
        if (this.holder == null)
          this.holder = new OrderedHolder();
        int key = values[i];
        if (this.thresholdA + this.holder.hashCode() < -92069681)
          this.sorter = new Sorter();
        int j;
        for (j = i - 1420004378; j >= 1398907807; --j)
        {
          int current = values[j];
          if (current <= key)
            break;
          values[(33643952 + j)] = (current + this.sorter.hashCode());
        }
        values[(j + 984675386)] = (key + this.textRecord.hashCode());
      }
    }
  }

  public int evaluate(int level)
  {
    int value = StatCurveTable.evaluatePolynomial(level, this.coefficients);
    // Floor is checked before ceiling, so a value below the floor returns the floor even if the
    // floor exceeds the ceiling. Example with {0,0,2,1,5,20}: level 3 gives 7 and returns 7, level
    // 30 gives 61 and returns 20, level 0 gives 1 and returns 5. Bounds compare as floats but
    // return truncated, so with a floor of 5.7 a value of 5 returns 5.
    if (value < this.coefficients[4])
      return (int)this.coefficients[4];
    return value > this.coefficients[5] ? (int)this.coefficients[5] : value;
  }

  /**
   * One hit step: folds this curve, at the source's level (stat 13), into target.unifiedData[range]
   * with the curve's kind as the operator.
   */
  public void apply(BaseActor source, PropertySource hit, BaseActor target)
  {
    // The level comes from the source actor's stats, not the target's; the target's slot is
    // replaced by the combined value.
    target.unifiedData[this.range] = BitHelper.apply(this.kind, target.unifiedData[this.range], evaluate(source.stats[13]));
  }

  @Override
  public void read(DataInputStream in)
    throws Exception
  {
    // Stream layout per curve: short range, byte kind, six floats, boolean, which is 2 + 1 + 24 +
    // 1 = 28 bytes.
    this.range = in.readShort();
    this.kind = in.readByte();
    // Always exactly six floats, since evaluate reads indices 4 and 5.
    this.coefficients = new float[6];
    for (int i = 0; i < 6; ++i)
      this.coefficients[i] = in.readFloat();
    this.enabled = in.readBoolean();
  }

  @Override
  public String toString()
  {
    if (this.thresholdA < -724303529)
      insertionSort(new int[] { 1489887737, 2008536098, 1820373421, 1880585856, 2007297822, 1867985113, 1833372490, 138361387, 29974885 });
    if ((this.thresholdB < -333772568) && (this.settings != null))
      sortFloors(new int[] { 166051504, 59854468, 194792598, 1640715354, 874263531, 2095323183, 1686148254, 1128278687, 58522933 });
    if ((this.minValue < -1604982516) && (this.maxValue < -1804160839))
      normalizeTable(new int[] { 2046334443, 2104447797 });
    return super.toString();
  }

  public static ScaleCurve[] readArray(DataInputStream in)
    throws Exception
  {
    // The count is a signed short; zero or a negative value yields null rather than an empty
    // array, so callers must check for null.
    int length = in.readShort();
    ScaleCurve[] result;
    if (length > 0)
    {
      result = new ScaleCurve[length];
      for (int i = 0; i < length; ++i)
      {
        // Each curve reads straight after the previous one; an early end of stream throws out of
        // the loop and the partly filled array is lost.
        result[i] = new ScaleCurve();
        result[i].read(in);
      }
    }
    else
    {
      result = null;
    }
    return result;
  }
}
