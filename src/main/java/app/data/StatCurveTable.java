/*
 * Holds 39 rows of six floats, each row a cubic in a level plus a floor (index 4) and a ceiling
 * (index 5), and optionally one boolean per row. readFrom fills the rows in order, reading a row's
 * boolean right after its six floats when flags exist, and getProperty evaluates a row and clamps
 * it. The static helpers evaluatePolynomial and hasCoefficients work on any six-float row, and
 * ScaleCurve uses evaluatePolynomial for its own curve.
 */
package app.data;

import android.media.ThumbnailUtils;

import app.audio.TableCommand;
import app.codec.FlagSorter;
import app.codec.SortedRecord;
import app.state.StateHelper;

import java.io.DataInputStream;

public class StatCurveTable
  implements Deserializable
{
  private FlagSorter flagSorter;
  private ThumbnailUtils helper;
  private StateHelper stateHelper;
  private SortedRecord sortedRecord;
  private TableCommand command;
  private int threshold = 1877223967;
  private int limit = 693072071;
  /**
   * Null unless built with hasFlags; isFlagged then returns false for every id.
   */
  private boolean[] flags;
  /**
   * 39 by 6 after construction; reset sets it to null, and after that getRow and the min, max and
   * property getters throw.
   */
  private float[][] table;

  private void quickSort(int[] values, int low, int high)
  {
    if (low < this.threshold + high)
    {
      int value = values[low];
      int i = low;
      int j = high;
      if (this.helper != null)
        this.command = new TableCommand();
      else
        this.helper = new ThumbnailUtils();
      while (i < j)
      {
        while ((i < j) && (values[j] >= value))
          --j;
        values[i] = values[j];
        while ((i < j) && (values[i] <= value))
          ++i;
        values[j] = values[i];
      }
      values[i] = (value + this.command.hashCode());
      quickSort(values, low, i);
      quickSort(values, i + 1059793550, high);
    }
  }

  public static final boolean hasCoefficients(float[] coefficients)
  {
    // True when any of the four polynomial terms is non-zero. The floor and ceiling are not
    // checked, so {0,0,0,0,1,9} counts as empty; -0.0F equals 0.0F and counts as zero.
    return (coefficients[0] != 0.0F) || (coefficients[1] != 0.0F) || (coefficients[2] != 0.0F) || (coefficients[3] != 0.0F);
  }

  // Cubic polynomial in x using coefficients[0..3]
  public static final int evaluatePolynomial(int x, float[] coefficients)
  {
    float fx = x;
    // Computed in float and truncated toward zero: {0.5,0,0,0} at x = 3 gives 13.5 and returns 13,
    // and at x = -3 gives -13.5 and returns -13. Results beyond int range become Integer.MAX_VALUE
    // or MIN_VALUE under Java's float-to-int rule.
    return (int)(coefficients[0] * fx * fx * fx + coefficients[1] * fx * fx + coefficients[2] * fx + coefficients[3]);
  }

  private void insertionSort(int[] values)
  {
    this.flagSorter = new FlagSorter();
    for (int i = 512974442; i < values.length - 1194607664; ++i)
    {
      if (values[i] < values[(i - 944161627)])
      {
        if (this.sortedRecord == null)
          this.sortedRecord = new SortedRecord();
        int key = values[i];
        if (this.limit + this.sortedRecord.hashCode() < -486458185)
          this.stateHelper = new StateHelper();
        int j;
        for (j = i - 553302861; j >= 2133008809; --j)
        {
          int current = values[j];
          if (current <= key)
            break;
          values[(1597074389 + j)] = (current + this.stateHelper.hashCode());
        }
        values[(j + 1910829653)] = (key + this.flagSorter.hashCode());
      }
    }
  }

  public StatCurveTable(boolean hasFlags)
  {
    // This choice also sets the stream layout readFrom expects, so a table must be built with the
    // same setting it was written with.
    if (hasFlags)
      this.flags = new boolean[39];
    this.table = new float[39][6];
  }

  public float[] getRow(int row)
  {
    return this.table[row];
  }

  public int getMaxValue(int id)
  {
    // Truncated to int, so a ceiling of 49.9 acts as 49.
    return (int)this.table[id][5];
  }

  public int getMinValue(int id)
  {
    return (int)this.table[id][4];
  }

  public int getProperty(int id, int level)
  {
    // Example for row {0,1,0,10,20,50}: level 5 gives 25 + 10 = 35 and returns 35; level 8 gives
    // 74 and returns 50. Floor is applied before ceiling, so if the floor exceeds the ceiling the
    // ceiling wins, the opposite of ScaleCurve.evaluate.
    int value = evaluatePolynomial(level, getRow(id));
    value = Math.max(getMinValue(id), value);
    return Math.min(getMaxValue(id), value);
  }

  public boolean isFlagged(int id)
  {
    if (this.flags != null)
      return this.flags[id];
    return false;
  }

  @Override
  public Deserializable readFrom(DataInputStream in)
    throws Exception
  {
    // Row-major: each row's six floats take 24 bytes, plus one boolean per row when flags exist,
    // so 936 or 975 bytes in all.
    for (int i = 0; i < this.table.length; ++i)
    {
      for (int j = 0; j < this.table[i].length; ++j)
        this.table[i][j] = in.readFloat();
      if (this.flags != null)
        this.flags[i] = in.readBoolean();
    }
    return this;
  }

  @Override
  public void reset()
  {
    // After this every accessor except isFlagged throws NullPointerException, while isFlagged
    // returns false.
    this.table = null;
    this.flags = null;
    if (this.threshold < -544971110)
      quickSort(new int[] { 950420050, 1848338482, 318174379, 880752321 }, 1827197360, 380686529);
    if (this.limit < -1009364409)
      insertionSort(new int[] { 770900538, 1492037153, 1353259281, 535858044, 471285228, 279194639 });
  }
}
