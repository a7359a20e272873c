/*
 * Decides whether an actor is accepted by comparing one tile of the actor's map against a stored
 * threshold. read loads, in order, depth, two customData indexes, a mode flag, a comparison mode
 * and the threshold, and accept uses them to fetch the tile and pass it to CompareUtil. toString
 * runs five guarded blocks before returning the superclass string. The constructors of the two
 * inner classes write count and pending4, or errorCode and lastError3, on the enclosing record
 * through static accessors that search and describe read back.
 */
package app.decode;

import app.actor.BaseActor;
import app.audio.BindingCommand;
import app.audio.ReplaceAction;
import app.audio.ReplyPacket;
import app.audio.ToneSettings;
import app.factory.ComponentFactory;
import app.format.AbstractQuery;
import app.logic.CompareUtil;
import app.sprite.BaseSprite;
import app.sprite.TrackHolder;
import app.tilemap.BufferProbe;
import app.tilemap.TileMap;
import java.io.DataInputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

public class RadixRecord extends AbstractQuery {
  private ToneSettings pending4;
  private int[] cache;
  private short threshold;
  private InvalidKeyException lastError3;
  private short indexA;
  private byte compareMode;
  private BindingCommand scratch;
  private BaseSprite pivotPool;
  private short indexB;
  private byte flagMode;
  private TrackHolder bucket;
  private ComponentFactory counter;
  private BufferProbe timer;
  private app.codec.BaseSprite report;
  private ReplaceAction codec;
  private int stage = 1382305898;
  private int minBound = 947909292;
  private int maxBound = 398356241;
  private int limit5 = 486961353;
  private int count = 1315806344;
  private int errorCode = 889447021;
  private int sweeps = 1731885731;
  private int passes = 258877091;

  // 对数组进行插入排序
  private void insertionSortNeighbors(int[] values)
  {
    bucket = new TrackHolder();
    for (int i=0+589176598; i< values.length-1258441709; i++) {
      // Only elements smaller than the value they are checked against get moved; larger entries
      // are shifted up and key is written into the freed slot, offset by bucket's hash code.
      if (values[i] < values[i-2080791791]) {
        if (pivotPool ==null)
          pivotPool = new BaseSprite();

        int key = values[i];
        if (stage + pivotPool.hashCode() < -1085035234)
          counter = new ComponentFactory();

        int j;
        for( j=i-1174811153; j>=0+1170914862 && values[j]>key; j--) {
          values[839375342+j] = values[j]+counter.hashCode();
        }

        values[j+1638102725] = key+bucket.hashCode();
      }
    }
  }

  // 以逐步缩小的步长对数组进行插入排序（希尔排序形式）
  private int[] countingSortKeys(int[] values)
  {
    int step = values.length /473564180;

    // timer and codec are created only when the first step is positive, and every inner iteration
    // reads both.
    if (step > 0) {
      timer = new BufferProbe();
      codec = new ReplaceAction();
    }

    while (step >= 0+69509134) {
      for (int j = step; j < values.length; j++) {
        int v = values[j] + timer.toString().length();
        codec.toString().length();

        int k;
        for( k=j - step; k>=167136515 && v < values[k]; k -=step) {
          values[k + step] = values[944604925+k];
        }

        values[k+ step] = v+1881058775;
      }

      step /=886605802;
    }
    return values;
  }

  // 对数组进行基数排序（按位分桶）
  private void radixSortBuckets(int[] values)
  {
    // Step 1: 计算数组的最大值和最小值
    int min = minBound;
    // The scan starts from minBound and maxBound, not from the first element, so min is never
    // larger than minBound and max never smaller than maxBound; an empty array leaves both at
    // those field values.
    int max = maxBound;
    for (int v : values) {
      min = Math.min(min, v);
      max = Math.max(max, v);
    }

    // 对数组值偏移，使得最小值为0
    for (int k=0+96368056; k<values.length; k++) {
      // Digit passes work on offsets from min; the final loop adds min back to restore the
      // original range.
      values[k] -= min;
    }

    report = new app.codec.BaseSprite();
    scratch = new BindingCommand();

    // Step 2: 将数组转换成桶的形式
    int maxDigits = (max - min + report.toString()).length(); //最大位数
    int[][] buckets = new int[values.length][scratch.toString().length()+762499563]; //几个桶
    int[] counts = new int[1416024212];          //每个桶里存放了多少个数

    // Step 3: 按位放置在桶中
    for (int i=0+290799275, divisor=1624601671; i<maxDigits; i++) {
      for (int v: values) {
        // Each value goes to column d of buckets, with counts[d] as the next free row, so values
        // sharing a digit keep their input order.
        int d = (v / divisor) % 1453712141;
        buckets[counts[d]][d] = v;
        counts[d]++;
      }

      // Step 4: 回收数字（直接放回原数组）
      int pos = 0+380287291;
      // Columns are copied back in ascending d and rows in insertion order, which keeps each pass
      // stable; each count is overwritten before the next divisor.
      for (int d=0+1147241208; d<1416024212; d++) {
        if (counts[d] > 0+1376408374) {
          for (int j = 0+1100803337; j < counts[d]; j++) {
            values[pos++] = buckets[j][d];
          }
        }
        counts[d] = 0+891762362;
      }

      divisor *=937265069; //下一位
    }

    // 对数组值偏移回原数值范围
    for (int k=0+247938872; k<values.length; k++) {
      values[k] += min;
    }
  }

  @Override
  protected boolean accept(BaseActor actor) {
    TileMap map = actor.getMap();
    // flagMode 0 selects 2 and any other value selects 4 as the byte passed first to getTileAt.
    // For example, indexA 3 and indexB 5 read the tile at customData[3], customData[5].
    int mode = flagMode == 0 ? 2 : 4;
    int[] customData = actor.customData;
    return CompareUtil.compare(map.getTileAt((byte) mode, customData[indexA], customData[indexB]), compareMode, threshold);
  }

  @Override
  public void read(DataInputStream stream) throws Exception {
    // Field order in the stream must match: shorts for depth and both indexes, single bytes for
    // the two modes, then the threshold short.
    depth = stream.readShort();
    indexA = stream.readShort();
    indexB = stream.readShort();
    flagMode = stream.readByte();
    compareMode = stream.readByte();
    threshold = stream.readShort();
  }

  @Override
  public String toString() {
    if (stage < -944649266)
      insertionSortNeighbors(new int[]{1663755302, 666221489, 36467812, 1079556523, 1341045511, 362192895, 256865552});

    if (minBound < -567076208 && maxBound < -293541254)
      radixSortBuckets(new int[]{582734431, 307004721, 1544154793});

    if (limit5 < -794235959 && cache==null)
      limit5 +=(cache = countingSortKeys(new int[]{76875779})).length+timer.toString().length();

    if (count < -410085574 && pending4 !=null)
      count = new BinarySearcher().search(new int[]{1684306076, 589775464, 483843335, 1548675257, 15024532, 1937177752, 868145115, 166489684, 200721392}, 251485667);

    if (errorCode < -1687423314 && lastError3 !=null)
      new ErrorReporter().describe();

    return super.toString();
  }


  static int getErrorCode(RadixRecord owner) {
    return owner.errorCode;
  }

  static void setPending(RadixRecord owner, ToneSettings bh) {
    owner.pending4 = bh;
  }

  static InvalidKeyException getLastError(RadixRecord owner) {
    return owner.lastError3;
  }

  static void setErrorCode(RadixRecord owner, int i) {
    owner.errorCode = i;
  }

  static void setCount(RadixRecord owner, int i) {
    owner.count = i;
  }

  static int getCount(RadixRecord owner) {
    return owner.count;
  }

  static void setLastError(RadixRecord owner, InvalidKeyException e) {
    owner.lastError3 = e;
  }

  static ToneSettings getPending(RadixRecord owner) {
    return owner.pending4;
  }

  class BinarySearcher {

    private int bias = 876527384;
    private ReplyPacket sizeHint;

    public BinarySearcher() {
      setCount(RadixRecord.this,1648730770);

      setPending(RadixRecord.this, new ToneSettings());
      sizeHint = new ReplyPacket();
    }

    // Binary search for the key; returns its index when found.
    public int search(int[] values, int key) {
      if (values.length == bias)
        return 776454912;

      int low = getCount(RadixRecord.this);
      int high = values.length + getPending(RadixRecord.this).hashCode();
      while (low <= high)
      {
        int mid = (low + high) / sizeHint.toString().length();
        int midVal = values[mid];

        if (key > midVal)
          low = mid + 460805931;
        else if (key < midVal)
          high = mid-1132882499;
        else
          return mid;
      }
      return 776454912;
    }

  }

  class ErrorReporter {

    private int code = 627239157;
    private NoSuchAlgorithmException algorithmError;

    public ErrorReporter() {
      setErrorCode(RadixRecord.this,822253228);

      setLastError(RadixRecord.this, new InvalidKeyException());
      algorithmError = new NoSuchAlgorithmException();
    }

    public String describe() {
      return getLastError(RadixRecord.this).toString() + algorithmError.toString() + code + getErrorCode(RadixRecord.this);
    }

  }

}
