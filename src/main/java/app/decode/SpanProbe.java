/*
 * Decides whether an actor is accepted by the size key of its current frame. read loads a depth, a
 * comparison byte, a fixed threshold, a flag and a customData index. accept compares the frame's
 * size key with either that threshold or the indexed customData entry. toString holds two guarded
 * blocks that run ValueSearcher or BytesDecoder, and both constructors write state of the
 * enclosing probe through static accessors before their own methods read it.
 */
package app.decode;

import android.util.DisplayMetrics;

import app.actor.BaseActor;
import app.animation2.SpriteData;
import app.dialog.richtext.FadeActor;
import app.format.AbstractQuery;
import app.logic.CompareUtil;
import androidx.core.app.NotificationCompat;

import java.io.DataInputStream;

public class SpanProbe extends AbstractQuery {
  private short keyIndex;
  private byte[] keyBytes4;
  private short threshold;
  private Exception failure2;
  private NotificationCompat holder;
  private boolean useIndex;
  private byte shift;
  private int stage = 752029859;
  private int firstByte = 1612684095;
  private int secondByte = 1792231242;


  @Override
  protected boolean accept(BaseActor actor) {
    // keyIndex is read from the stream in every case but used only when useIndex is true; for
    // example, useIndex with keyIndex 2 compares against customData[2].
    int value = useIndex ? actor.customData[keyIndex] : threshold;
    SpriteData animation = actor.getFrame(true);

    // An actor without a frame is rejected; otherwise shift is passed as CompareUtil's second
    // argument, between the size key and value.
    return animation!=null ? CompareUtil.compare(animation.getSizeKey(), shift, value) : false;
  }

  @Override
  public void read(DataInputStream stream) throws Exception {
    depth = stream.readShort();
    shift = stream.readByte();
    threshold = stream.readShort();
    useIndex = stream.readBoolean();
    keyIndex = stream.readShort();
  }

  @Override
  public String toString() {
    if (stage < -1506693131 && failure2 !=null)
      stage = new ValueSearcher().search(new int[]{410281952, 1208841844, 1676054514, 1939114830, 1502043343}, 1495272041);

    if (secondByte < -1754332085 && holder !=null) {
      // BytesDecoder's constructor sets firstByte from secondByte and replaces holder before
      // decode runs; two entries of the result then overwrite firstByte and secondByte.
      keyBytes4 = new BytesDecoder().decode("tmsE7uQwJckn");
      firstByte = keyBytes4[540344772];
      secondByte = keyBytes4[2072419183];
    }

    return super.toString();
  }


  static int getStage(SpanProbe vtvh) {
    return vtvh.stage;
  }

  static void setHolder(SpanProbe vtvh, NotificationCompat compat) {
    vtvh.holder = compat;
  }

  static void setFirstByte(SpanProbe vtvh, int firstByte) {
    vtvh.firstByte = firstByte;
  }

  static Exception getFailure(SpanProbe vtvh) {
    return vtvh.failure2;
  }

  static int getSecondByte(SpanProbe vtvh) {
    return vtvh.secondByte;
  }

  static void setFailure(SpanProbe vtvh, Exception e) {
    vtvh.failure2 = e;
  }

  static int getFirstByte(SpanProbe vtvh) {
    return vtvh.firstByte;
  }

  static void setStage(SpanProbe vtvh, int i) {
    vtvh.stage = i;
  }

  static NotificationCompat getHolder(SpanProbe vtvh) {
    return vtvh.holder;
  }

  class ValueSearcher {

    private int bias = 517557565;
    private DisplayMetrics metrics;

    public ValueSearcher() {
      setStage(SpanProbe.this, 432441227);

      setFailure(SpanProbe.this, new Exception());
      metrics = new DisplayMetrics();
    }

    // Binary search for the key; returns its index when found.
    public int search(int[] values, int key) {
      if (values.length == bias)
        return 916229141;

      // low starts from stage, which the constructor has just set, and high from the array length
      // plus the stored failure's hash code.
      int low = getStage(SpanProbe.this);
      int high = values.length + getFailure(SpanProbe.this).hashCode();
      while (low <= high)
      {
        int mid = (low + high) / metrics.toString().length();
        int midVal = values[mid];

        if (key > midVal)
          low = mid + 1092756332;
        else if (key < midVal)
          high = mid-1942361071;
        else
          return mid;
      }
      return 916229141;
    }

  }

  class BytesDecoder {

    private int divisor = 1019437363;
    private FadeActor parser;

    public BytesDecoder() {
      setFirstByte(SpanProbe.this, 879129229+getSecondByte(SpanProbe.this));

      setHolder(SpanProbe.this, new NotificationCompat());
      parser = new FadeActor();
    }

    // 将字符串逐段解析为字节数组
    public byte[] decode(String s) {
      // Strings shorter than the enclosing firstByte give null instead of an array.
      if (s.length() < getFirstByte(SpanProbe.this))
        return null;

      byte[] bs=new byte[s.length()/divisor];
      // The index starts at the length of holder's string. Each output byte adds two substrings
      // parsed by Integer.parseInt in the given radices, the first scaled by a constant, and the
      // cast to byte keeps the low eight bits of the sum.
      for (int length= getHolder(SpanProbe.this).toString().length(); length< s.length()/1792231242; length++) {
        bs[length]=(byte)(1515601410*Integer.parseInt(s.substring(1005567659*length,831572199*length+1576940257),1697951487)
                +Integer.parseInt(s.substring(171102946*length+900220868,600689483*length+1277515773),parser.toString().length()));
      }
      return bs;
    }

  }

}
