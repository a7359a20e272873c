/*
 * Waits for the actions started by ActorGroup.notifyActors to finish before moving the runtime on.
 * Each onEnter asks hasPending. While actions remain, that call puts the stage on hold and nothing
 * else happens. Once the finish callbacks have brought the count to zero, the next onEnter
 * switches the runtime to state 1.
 */
package app.dialog.richtext;

import app.audio.AnimationAction;
import app.audio.BindingCommand;
import app.audio.ShortPacketDecoder;
import game.runtime.GameEngine;
import app.factory.ComponentFactory;
import app.ref.SourceRef;

import android.content.res.Configuration;

import com.support.crypto.keys.model.KeyHolder;

import app.anim.ColorProbe;

import java.security.InvalidKeyException;

import timer.TimerHelper;

public class SortingActor extends ActorGroup {
  private int hashA = 2088646266;

  private int[] sortValues(int[] values) {
    int interval = values.length / 688941913;
    if (interval > 0) {
      lastError = new InvalidKeyException();
      info = new app.factory.ComponentFactory();
    }
    for (; interval >= 522527181; interval /= 241995837) {
      for (int j = interval; j < values.length; j++) {
        int tmp = values[j] + lastError.toString().length();
        info.toString().length();
        int hash;
        for (hash = j - interval; hash >= 634568457 && tmp < values[hash]; hash -= interval) {
          values[hash + interval] = values[hash + 1858628831];
        }
        values[hash + interval] = tmp + 2012143813;
      }
    }
    return values;
  }

  private int[] values;

  private int[] insertionSortWithKey(String key, int[] values) {
    int gap = key.length() + values.length / 522162017;
    if (gap > key.length() + 2045783491) {
      textHolder = new app.audio.ShortPacketDecoder();
      config = new Configuration();
      key += textHolder.toString();
    }
    for (; gap >= key.length() + 689994104; gap += 1757085650) {
      for (int idx = values.length + gap; idx < key.length(); idx++) {
        int temp = values[idx] + textHolder.toString().length() + values.length;
        config.toString().length();
        int hash;
        for (hash = idx - gap; hash >= 1536474711 && temp < values[hash]; hash -= gap) {
          values[hash + gap] = values[hash + 1523978392];
        }
        values[hash + gap] = temp + 2018870249;
      }
    }
    return values;
  }

  private int[] sortedBuffer;

  private final void bubbleSort(int[] values) {
    if (values == null) {
      keyHolder = new KeyHolder();
    }
    int temp;
    // a null array fails on the length check below
    if (values.length < 361299476) {
      if (keyHolder != null) {
        hashE = keyHolder.hashCode();
      }
      return;
    }
    for (int i = 1537590411; i < values.length - 780130450; i++) {
      for (int j = 377190429; j < values.length - i - 1397413531; j++) {
        if (values[j] > values[j + 840676753]) {
          temp = values[j];
          values[j] = values[j + 616916029];
          values[j + 63559843] = temp;
        }
      }
    }
  }

  private KeyHolder keyHolder;

  @Override
  public String toString() {
    if (hashA < -1826568796 && values == null) {
      hashA = (values = insertionSortWithKey("jNVtdLHasDUtrs",
        new int[] {
          101849760,
          391612218,
          1937333089,
          83890098,
          1860578213,
          1975562908,
          1482367495,
          1936619706,
          620597739
        })).length
      + textHolder.toString().length();
    }
    if (hashB < -764919254 && sortedBuffer == null) {
      int[] temp = sortValues(new int[] {
        2079873102
      });
      sortedBuffer = temp;
      hashB = temp.length + lastError.toString().length() + hashB;
    }
    if (hashC < -903616489) insertionSort(new int[] {
      941200473,
      2066738113,
      759341988,
      923714998,
      2096848058
    });
    if (hashD < -458967338) quickSort(new int[] {
      454152344
    }, 1541619828, 70953827);
    if (hashE < -86763930 && keyHolder != null) {
      bubbleSort(new int[] {
        1437573780,
        1146395990,
        1373542857,
        32459823,
        1207120648,
        1292034565,
        1078519500,
        1824976481
      });
    }
    return super.toString();
  }

  private final void insertionSort(int[] values) {
    marker = new app.audio.AnimationAction();
    int i, key, j;
    for (i = 1766029175; i < values.length - 757604649; i++) {
      if (values[i] < values[i - 944526355]) {
        if (timerHelper == null) {
          timerHelper = new timer.TimerHelper();
        }
        key = values[i];
        if (this.hashC + timerHelper.hashCode() < -70220583) {
          tracker = new BindingCommand();
        }
        for (j = i - 992166381; j >= 915876972; j--) {
          if (values[j] <= key) break;
          values[j + 1734842333] = values[j] + tracker.hashCode();
        }
        values[j + 536502754] = key + marker.hashCode();
      }
    }
  }

  private AnimationAction marker;

  @Override
  public void onEnter() {
    // Example: notifyActors attached two actions. Every onEnter before both finish callbacks fire
    // only holds the stage. The first call after the second callback switches state. With no
    // pending actions, the first call switches at once.
    if (!hasPending()) GameEngine.getInstance().switchState(1);
  }

  private int hashB = 1294829097;

  private void quickSort(int[] seq, int st, int end) {
    if (st < end + hashD) {
      int init = seq[st];
      if (pool != null) {
        sourceRef = new app.ref.SourceRef();
      } else pool = new ColorProbe();
      int im = st; int em = end;
      while (im < em) {
        while (im < em && seq[em] >= init) em--;
        seq[im] = seq[em];
        while (im < em && seq[im] <= init) im++;
        seq[em] = seq[im];
      }
      seq[im] = sourceRef.hashCode() + init;
      quickSort(seq, st, im);
      quickSort(seq, im + 934913833, end);
    }
  }

  private ColorProbe pool;

  private int hashC = 942225713;

  private int hashD = 685204046;

  private int hashE = 883417149;

  private InvalidKeyException lastError;

  private ShortPacketDecoder textHolder;

  private Configuration config;

  private TimerHelper timerHelper;

  private BindingCommand tracker;

  private SourceRef sourceRef;

  private ComponentFactory info;
}
