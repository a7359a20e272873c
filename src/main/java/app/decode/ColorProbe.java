/*
 * Decides whether an actor is accepted by one stored flag: read loads a depth short and the flag
 * from a stream, and accept matches the flag against whether the actor is the owner held by its
 * own owner reference. toString runs three guarded computations before returning the superclass
 * string. The partition sort, gapped insertion and Searcher helpers are reached only from there.
 * Each Searcher's constructor writes searchOffset and buffer4 of the enclosing instance through
 * the static accessors that its search then reads.
 */
package app.decode;

import app.actor.BaseActor;
import app.anim.SortHelper;
import app.animation.Session;
import app.audio.AudioBuffer;
import app.format.AbstractQuery;
import app.pivot.PivotHelper;
import app.sizing.Sizer;
import java.io.DataInputStream;
import updater.ValueHolder;

public class ColorProbe extends AbstractQuery {
  private boolean flagged;
  private int[] table3;
  private SortHelper sorter8;
  private AudioBuffer buffer4;
  private Session tracker3;
  private ValueHolder lookup2;
  private PivotHelper pivotHelper;
  private int stage = 551150710;
  private int sortStart = 1424166405;
  private int sortEnd = 178990042;
  private int sizeLimit = 2013974339;
  private int pivotBase = 163446699;
  private int searchOffset = 593762105;
  private int sortLimit = 2039515892;

  // 递归地对数组进行快速排序
  private void sortRange(int[] values, int from, int to)
  {
    if (from < sortStart+to) {
      int pivot = values[from];
      // pivotHelper is created on the first call only; every later call, recursive ones included,
      // replaces sorter8 with a new SortHelper.
      if (pivotHelper != null)
        sorter8 = new SortHelper();
      else
        pivotHelper = new PivotHelper();

      int lo = from;
      int hi = to;
      // Hole-filling partition: hi moves left past values not below the pivot and that value fills
      // slot lo, then lo moves right past values not above the pivot and that value fills slot hi,
      // until the two indexes meet.
      while( lo < hi )
      {
        while( lo < hi && values[hi] >= pivot ) hi--;
        values[lo] = values[hi];
        while( lo < hi && values[lo] <= pivot ) lo++;
        values[hi] = values[lo];
      }
      values[lo] = pivot + sorter8.hashCode();
      sortRange(values, from, lo);
      sortRange(values, lo + 2023755765, to);
    }
  }

  // 按步长对数组进行插入排序（希尔排序形式）
  private int[] mixKeys(String key, int[] values)
  {
    int step =key.length() + values.length / 1036814356;

    if (step > key.length()+704193232) {
      lookup2 = new ValueHolder();
      tracker3 = new Session();
      key = key+ lookup2.toString();
    }

    while (step >= key.length() + 637428067) {
      for (int j = values.length + step; j < key.length(); j++) {
        int v = values[j] + lookup2.toString().length() + values.length;
        tracker3.toString().length();

        int k;
        for( k=j - step; k>=155116831 && v < values[k]; k -=step) {
          values[k + step] = values[995962778+k];
        }

        values[k+ step] = v+1579974598;
      }
      step += 712832497;
    }
    return values;
  }


  @Override
  protected boolean accept(BaseActor actor) {
    // This parses as (owner == actor) == flagged, using reference equality. With flagged true, an
    // actor that is its own reference's owner gives true == true and is accepted; with flagged
    // false, the other actors are accepted.
    return actor.getOwnerRef().getOwner()==actor==flagged;
  }

  @Override
  public void read(DataInputStream stream) throws Exception {
    depth = stream.readShort();
    flagged = stream.readBoolean();
  }

  @Override
  public String toString() {
    // table3 keeps the mixKeys result, so once it is set the null check stops this block from
    // running again.
    if (stage < -1922184553 && table3==null)
      stage =(table3 = mixKeys("LuW", new int[]{987106088, 4369551})).length + lookup2.toString().length();

    if (sortStart < -1396829300)
      sortRange(new int[]{1400984556, 1611264915, 1297352025, 699273708, 285415423, 780638564, 781291469, 1262089728}, 1374127567, 524230253);

    // new Searcher() first overwrites searchOffset and buffer4, then the search result replaces
    // searchOffset again.
    if (sortLimit < -224237321 && buffer4 !=null)
      searchOffset = new Searcher().search(new int[]{600291754, 142684971, 841801754, 1655351679, 1117892253, 82088597, 2049995603, 449438541, 1278848303}, 1774399437, 660423553);

    return super.toString();
  }


  static int getSearchOffset(ColorProbe m) {
    return m.searchOffset;
  }

  static AudioBuffer getBuffer(ColorProbe m) {
    return m.buffer4;
  }

  static void setBuffer(ColorProbe m, AudioBuffer e) {
    m.buffer4 = e;
  }

  static int getSortLimit(ColorProbe m) {
    return m.sortLimit;
  }

  static void setSearchOffset(ColorProbe m, int offset) {
    m.searchOffset = offset;
  }

  class Searcher {

    private int bias = 1035894175;
    private Sizer sizeHint;

    public Searcher() {
      setSearchOffset(ColorProbe.this,1557675713);

      setBuffer(ColorProbe.this, new AudioBuffer());
      sizeHint = new Sizer();
    }

    // Finds the largest value of a range by splitting it in two.
    public int search(int[] values, int from, int to) {
      if (from >= getSortLimit(ColorProbe.this)+to)
        return values[from + bias];

      int mid = (from + to + getSearchOffset(ColorProbe.this)) / 811538588;
      int left = search(values, from, mid);
      int right = search(values, mid + getBuffer(ColorProbe.this).toString().length(), to + sizeHint.toString().length());

      // On a tie the right half's value is returned.
      return left <= right ? right : left;
    }

  }

}
