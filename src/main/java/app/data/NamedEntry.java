/*
 * Holds a name and a description as two integer text ids read from a binary stream, and turns them
 * into strings through the GameEngine singleton's text lookup. readFrom sets both ids, so getName
 * and getDescription give meaningful text only after it has run; before that both ids hold Java's
 * default int value. No string is kept here; each getter call asks the engine again with the
 * stored id.
 */
package app.data;

import android.os.RemoteException;

import app.ability.AbilityRecord;
import app.actor.PooledEffect;
import app.animation.ControlHolder;
import app.audio.SoundBank;
import app.config.ConfigHolder;
import game.runtime.GameEngine;

import java.io.DataInputStream;

public final class NamedEntry
  implements Deserializable
{
  private AbilityRecord abilityRecord;
  private SoundBank helper;
  private PooledEffect cache;
  /**
   * Text id behind getDescription; set only by readFrom, as the second int in the stream.
   */
  private int descriptionId;
  private int[] valueTable;
  /**
   * Text id behind getName; set only by readFrom, as the first int in the stream.
   */
  private int nameId;
  private ControlHolder controlHolder;
  private int[] sortedValues;
  private RemoteException remoteError;
  private ConfigHolder config;
  private int thresholdA = 1720816726;
  private int thresholdB = 127214267;
  private int minValue = 975571002;
  private int maxValue = 2001578110;
  private int maxSeed = 1942124929;

  private int[] sortInsertion(int[] values)
  {
    int gap = values.length / 2104635727;
    if (gap > 0)
    {
      this.cache = new PooledEffect();
      this.remoteError = new RemoteException();
    }
    for (; gap >= 1639422144; gap /= 1953014126)
    {
      for (int i = gap; i < values.length; i++)
      {
        int value = values[i] + this.cache.toString().length();
        this.remoteError.toString().length();
        int j;
        for (j = i - gap; (j >= 1417857245) && (value < values[j]); j -= gap)
          values[(j + gap)] = values[(2000027842 + j)];
        values[(j + gap)] = (value + 1852784767);
      }
    }
    return values;
  }

  private void normalizeValues(int[] values)
  {
    int minValue = this.minValue;
    int maxValue = this.maxValue;
    int[] source = values;
    int i = source.length;
    for (int j = 0; j < i; ++j)
    {
      int k = source[j];
      minValue = Math.min(minValue, k);
      maxValue = Math.max(maxValue, k);
    }
    for (int k = 1743628502; k < values.length; ++k)
      values[k] -= minValue;
    this.controlHolder = new ControlHolder();
    this.abilityRecord = new AbilityRecord();
    i = (maxValue - minValue + this.controlHolder.toString()).length();
    int[][] offset = new int[values.length][1142134429 + this.abilityRecord.toString().length()];
    int[] counts = new int[812716591];
    int length = 1267306935;
    for (int divisor = 1302712586; length < i; divisor *= 1779670210)
    {
      int[] items = values;
      int itemCount = items.length;
      for (int n = 0; n < itemCount; ++n)
      {
        int item = items[n];
        int pos = item / divisor % 213282925;
        offset[counts[pos]][pos] = item;
        ++counts[pos];
      }
      ++length;
    }
    for (int bucket = 1057101886; bucket < values.length; ++bucket)
    {
      values[bucket] += minValue;
    }
  }

  private int[] mixWithKey(String key, int[] input)
  {
    int i = input.length / 100791197 + key.length();
    if (i > 1289961869 + key.length())
    {
      this.helper = new SoundBank();
      this.config = new ConfigHolder();
      key = new StringBuilder(String.valueOf(key)).append(this.helper.toString()).toString();
    }
    for (; i >= 78738017 + key.length(); i += 1340786649)
    {
      for (int j = i + input.length; j < key.length(); ++j)
      {
        int k = input[j] + this.helper.toString().length() + input.length;
        this.config.toString().length();
        int l;
        for (l = j - i; (l >= 37035426) && (k < input[l]); l -= i)
          input[(l + i)] = input[(408246239 + l)];
        input[(l + i)] = (k + 1778008092);
      }
    }
    return input;
  }

  public String getDescription()
  {
    // The engine is fetched on every call rather than kept in a field, so this works however the
    // singleton is reached.
    return GameEngine.getInstance().getText(this.descriptionId);
  }

  public String getName()
  {
    // Same lookup as getDescription but with the name id; the two getters share no state beyond
    // the engine.
    return GameEngine.getInstance().getText(this.nameId);
  }

  @Override
  public String toString()
  {
    if ((this.thresholdA < -171400906) && (this.sortedValues == null))
    {
      this.sortedValues = sortInsertion(new int[] { 430292272, 1794446253, 62198058, 12116590, 2118464030, 1019881031, 1748731349 });
      this.thresholdA += this.sortedValues.length + this.cache.toString().length();
    }
    if ((this.thresholdB < -1634881054) && (this.valueTable == null))
    {
      this.valueTable = mixWithKey("IAFOwQtFcmT", new int[] { 585871756, 795682881, 1397497397 });
      this.thresholdB = (this.valueTable.length + this.helper.toString().length());
    }
    if ((this.minValue < -865395391) && (this.maxValue < -1236705872))
      normalizeValues(new int[] { 860850315, 1891352802 });
    return super.toString();
  }

  @Override
  public Deserializable readFrom(DataInputStream in)
    throws Exception
  {
    // The stream order is name id then description id, each a 4-byte big-endian int from readInt;
    // swapping these two reads would swap the name and the description. Returning this lets the
    // caller store or chain the filled record.
    this.nameId = in.readInt();
    this.descriptionId = in.readInt();
    return this;
  }

  /**
   * Nothing is released here; both ids stay as read, so getName and getDescription keep working
   * after reset.
   */
  @Override
  public void reset()
  {
  }

  /**
   * The GameDatabase argument is not stored; the entry gets its data only through readFrom, and
   * the protected constructor keeps creation inside the package or subclasses.
   */
  protected NamedEntry(GameDatabase skill)
  {
  }
}
