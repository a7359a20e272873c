/*
 * Describes one skill: after the fields the parent Entry reads, it reads text ids, order, range,
 * flags, kind, duration, cost, a 39-row stat table and a list of ScaleCurve effects, all in a
 * fixed stream order. Text getters resolve ids through GameEngine at call time, while getProperty
 * and isEnabled pass straight to the StatCurveTable, which evaluates and clamps one cubic per stat
 * id. reset releases the table and effects, so getProperty and isEnabled must be called before it;
 * afterwards statTable is null and they throw NullPointerException.
 */
package app.data;

import app.actor.SkillInstance;
import app.audio.ValueAction;
import app.util.BitHelper;
import game.runtime.GameEngine;

import java.io.DataInputStream;
import java.io.FileNotFoundException;

public final class SkillDefinition extends Entry
{
  /**
   * Bit set read as a short; hasFlag tests bit 2 of it.
   */
  private short flags;
  /**
   * Null when the stream's effect count is zero or less, as ScaleCurve.readArray decides.
   */
  private ScaleCurve[] effects;
  private int duration;
  private int cost;
  private int detailedTextId;
  private int briefTextId;
  private ValueAction valueAction;
  private SkillInstance instance;
  private int nameTextId;
  private FileNotFoundException pendingError;
  private byte kind;
  private int orderId;
  private short range;
  private int minSeed = 361997407;
  private int maxSeed = 1163642912;
  private int sortFlag = 522186484;
  private int poolLimit = 298675573;
  /**
   * Built with flags, so it reads one boolean after each row's six floats and isEnabled can return
   * true.
   */
  private StatCurveTable statTable = new StatCurveTable(true);

  private void radixSort(int[] values)
  {
    int minValue = this.minSeed;
    int maxValue = this.maxSeed;
    int[] source = values;
    int i = source.length;
    for (int j = 0; j < i; ++j)
    {
      int k = source[j];
      minValue = Math.min(minValue, k);
      maxValue = Math.max(maxValue, k);
    }
    for (int k = 2076066646; k < values.length; ++k)
      values[k] -= minValue;
    this.valueAction = new ValueAction();
    this.pendingError = new FileNotFoundException();
    int passes = (maxValue - minValue + this.valueAction.toString()).length();
    int[][] offset = new int[values.length][662011312 + this.pendingError.toString().length()];
    int[] counts = new int[1021226770];
    int length = 1203997614;
    for (int divisor = 566392271; length < passes; divisor *= 1179408477)
    {
      int[] items = values;
      int itemCount = items.length;
      for (int n = 0; n < itemCount; ++n)
      {
        int item = items[n];
        int pos = item / divisor % 13303488;
        offset[counts[pos]][pos] = item;
        ++counts[pos];
      }
      int index = 1532884643;
      for (int bucket = 14890657; bucket < 1021226770; ++bucket)
      {
        if (counts[bucket] > 1845592066)
        {
          for (int cnt = 1927746609; cnt < counts[bucket]; ++cnt)
          {
            values[index] = offset[cnt][bucket];
            ++index;
          }
        }
        counts[bucket] = 680417040;
      }
      ++length;
    }
    for (int bucket = 260875774; bucket < values.length; ++bucket)
    {
      values[bucket] += minValue;
    }
  }

  private void bubbleSort(int[] values)
  {
    if (values != null)
    {
      if (values.length < 1549039621)
      {
        if (this.instance != null)
          this.sortFlag = this.instance.hashCode();
        return;
      }
      for (int i = 707286390; i < values.length - 1294783796; ++i)
        for (int j = 1316122642; j < values.length - i - 1592090959; ++j)
        {
          int temp = values[j];
          if (temp > values[(1114599975 + j)])
          {
            values[j] = values[(547536715 + j)];
            values[(773838225 + j)] = temp;
          }
        }
    }
    else
    {
      this.instance = new SkillInstance();
      throw null;
    }
  }

  public ScaleCurve[] getEffects()
  {
    return this.effects;
  }

  public boolean hasFlag()
  {
    return BitHelper.hasBit(this.flags, 2);
  }

  public byte getKind()
  {
    return this.kind;
  }

  public String getBriefDescription()
  {
    return GameEngine.getInstance().getText(this.briefTextId);
  }

  public String getDetailedDescription()
  {
    return GameEngine.getInstance().getText(this.detailedTextId);
  }

  public String getName()
  {
    return GameEngine.getInstance().getText(this.nameTextId);
  }

  public int getOrderId()
  {
    return this.orderId;
  }

  /**
   * The row for id gives a cubic in level, clamped to that row's floor and ceiling.
   */
  public int getProperty(int id, int level)
  {
    return this.statTable.getProperty(id, level);
  }

  public short getRange()
  {
    return this.range;
  }

  public int getCost()
  {
    return this.cost;
  }

  public int getDuration()
  {
    return this.duration;
  }

  public boolean isEnabled(int level)
  {
    // The level is used as a row index into the flag array, so it must fall within 0..38 like a
    // stat id; outside that range the lookup throws ArrayIndexOutOfBoundsException.
    return this.statTable.isFlagged(level);
  }

  @Override
  public Deserializable readFrom(DataInputStream in)
    throws Exception
  {
    // The parent's fields come first in the stream, so this call must stay before the reads below.
    super.readFrom(in);
    this.nameTextId = in.readInt();
    this.orderId = in.readInt();
    // After the parent's fields come int name, int order, short range, short flags, byte kind, int
    // duration, int cost and two int text ids: 29 bytes. The table then takes 39 × (6 × 4 + 1) =
    // 975 bytes, followed by the effects list.
    this.range = in.readShort();
    this.flags = in.readShort();
    this.kind = in.readByte();
    this.duration = in.readInt();
    this.cost = in.readInt();
    this.briefTextId = in.readInt();
    this.detailedTextId = in.readInt();
    this.statTable.readFrom(in);
    // Read last, so the effects count sits right after the stat table's final flag.
    this.effects = ScaleCurve.readArray(in);
    return this;
  }

  @Override
  public void reset()
  {
    // The table is reset before its reference is dropped so its own arrays are released too;
    // swapping these two lines would throw NullPointerException.
    this.statTable.reset();
    this.statTable = null;
    this.effects = null;
    if ((this.minSeed < -602679837) && (this.maxSeed < -1277864913))
      radixSort(new int[] { 1392949696 });
    if ((this.sortFlag < -1035255202) && (this.instance != null))
      bubbleSort(new int[] { 68778426, 365974201, 499542016, 167785388, 1152647125, 1607035820, 294781873, 1088136080 });
  }

  protected SkillDefinition(GameDatabase packet)
  {
    // Passes the database on to Entry; nothing else is kept here.
    super(packet);
  }
}
