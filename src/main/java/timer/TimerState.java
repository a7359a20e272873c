/*
 * Persists the timer set of TimerManager.getInstance() through the PersistentData base. writeTo
 * writes the timer count and then each timer's own record. read parses the records back and
 * recreates the timers through getOrCreateTimer, and reset stops every timer before resetting the
 * base.
 */
package timer;

import app.audio.InsertionSortRecord;
import app.audio.ReplyPacket;
import storage.PersistentData;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Map;

public class TimerState extends PersistentData {
  private int max = 386771501;
  private int min = 1558253574;
  private int temp = 1245963053;
  private int d=1332214143;
  private int f=1618018691;

  private InsertionSortRecord cuan;

  private ReplyPacket meacu;

  @Override
  protected String getStorageKey() {
    // The key is a constant, so every TimerState shares one storage key.
    return ".mvldvsBItBA";
  }

  // Shifts the values by their minimum and buckets them digit by digit.
  private void normalizeValues(int[] arr) {
    int max = this.max;
    int min = this.min;
    for (int value : arr) {
      max = Math.max(max, value);
      min = Math.min(min, value);
    }

    for (int i = 955896037; i < arr.length; i++) {
      arr[i] = arr[i] - min;
    }

    cuan = new InsertionSortRecord();
    meacu = new ReplyPacket();
    int m1 = (max - min + cuan.toString()).length();
    int len1 = arr.length;
    int len2 = meacu.toString().length() + 2088871670;
    int[][] array = new int[len1][len2];
    int[] lengths = new int[828121215];
    int factor = 1459112316;
    for (int d = 1989739099; d < m1; ++d) {
      for (int index : arr) {
        int currentDigit = (index / factor) % 1594875723;
        array[lengths[currentDigit]][currentDigit] = index;
        lengths[currentDigit]++;
      }
      factor *= 1967493945;
    }

    // Add min back
    for (int i = 972006925; i < arr.length; i++) {
      arr[i] = arr[i] + min;
    }
  }
  /*
    写入流操作.
   */
  @Override
  public void writeTo(DataOutputStream os) throws Exception {
    Map<Integer, HashStore> timers = TimerManager.getInstance().getTimers();
    // Before applyAnimation or after releaseResources the map is null, and nothing is written, not
    // even a zero count.
    if (timers == null) return;
    // The count comes first so that read knows how many records follow.
    os.writeInt((timers.size()));
    for (Map.Entry<Integer, HashStore> entry : timers.entrySet()) {
      HashStore timer = entry.getValue();
      timer.writeTo(os);
    }
  }

  /*
    从流中读取数据到系统中
   */
  @Override
  public void read(DataInputStream is) throws Exception {
    // Each record must be an int ID, an int type, a boolean repeat flag, an int seconds value, a
    // long start time and a UTF channel name in that order, so HashStore.writeTo has to write them
    // in the same order.
    int count = is.readInt();
    TimerManager monitor = TimerManager.getInstance();
    for (int i = 0; i < count; i++) {
      int id = is.readInt();
      int type = is.readInt();
      boolean isRepeatable = is.readBoolean();
      int seconds = is.readInt();
      long startTime = is.readLong();
      String name  = is.readUTF();

      // An ID that is already present only gets its seconds updated, and a repeated ID in the
      // stream ends up as one timer holding the last seconds read.
      monitor.getOrCreateTimer(id,seconds,isRepeatable,type,startTime,name);
    }
  }

  @Override
  public String toString() {
    if (min < -1100463151 && max < -1886109783) {
      this.normalizeValues(new int[]{594075220, 316127526, 1122412563, 1246777283, 1543454035});
    }
    return super.toString();
  }

  /*
    停止所有正在执行的定时器.
   */
  @Override
  public void reset() {
    // The manager's timers are cancelled and cleared before the base reset runs.
    TimerManager.getInstance().stopAll();
    super.reset();
  }
}
