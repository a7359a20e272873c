/*
 * Keeps the game's timers in a map keyed by timer ID, ticks them, and hands out named channels
 * built on a script engine that arrives by event. applyAnimation must run first: it creates the
 * map, the channel table and the TimerState, and until then timers is null. execute, called
 * repeatedly, updates each running timer at most once per 200 ms, while create and
 * getOrCreateTimer add timers and remove and stopAll cancel them. getInstance publishes the last
 * constructed instance, which TimerState uses to write and reload the timer set.
 */
package timer;

import animation.core.AnimationEngine;
import app.audio.AnimationAction;
import app.dispatch.SessionProxy;
import app.factory.ClassRegistry;
import app.script.JsScriptEngine;
import game.runtime.GameRuntime;
import app.event.Event;

import com.sdk.core.support.misc.PivotObject;

import java.security.InvalidKeyException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 定时器管理器
 */
public class TimerManager extends AnimationEngine {
  /**
   * Each constructor call sets this, so getInstance returns the most recently constructed manager,
   * or null before any exists.
   */
  private static TimerManager instance;
  /**
   * Time of the last completed tick, which execute compares against to throttle updates.
   */
  private long lastUpdateMs;
  private Map<Integer,/**TimerID*/HashStore> timers;
  /**
   * Script engine taken from onEvent, null until such an event arrives.
   */
  private JsScriptEngine timeSource;
  private Hashtable<String, SessionProxy> channelsByName;
  private TimerState persistentState;
  private int keyLength = 865140187;
  private int keyLengthLimit = 1246683628;
  private byte[] keyBytes;
  private InvalidKeyException lastError;
  private AnimationAction sortHelper;
  private PivotObject pivotSource;
  private int seedB = 1926553610;
  private int sortThreshold = 298448823;

  public TimerManager() {
    instance = this;
  }

  public static TimerManager getInstance(){return instance;}

  @Override
  public void applyAnimation(GameRuntime game) {
    lastUpdateMs = System.currentTimeMillis();
    timers = new ConcurrentHashMap<>();
    channelsByName = new Hashtable<>();
    persistentState = new TimerState();
  }

  @Override
  public void releaseResources() {
    persistentState.save();
    // Saving must come before stopAll, because stopAll clears the map that TimerState.writeTo
    // reads; in the reverse order an empty timer set would be saved.
    stopAll();
    timers = null;
    timeSource = null;
    channelsByName.clear();
    channelsByName = null;
    if (persistentState != null) {
      persistentState.release();
      persistentState = null;
    }
  }

  public Map<Integer, HashStore> getTimers() {
    return timers;
  }

  public SessionProxy getChannel(String name) {
    // Channels are cached by name and built with whatever timeSource holds at that moment, and a
    // later onEvent does not rebuild channels that are already cached.
    SessionProxy channel = channelsByName.get(name);
    if (channel == null) {
      channel = new SessionProxy(timeSource, name);
      channelsByName.put(name, channel);
    }
    return channel;
  }

  /*
    创建一个全新的定时器
   */
  public HashStore create(int id, int seconds, boolean repeat, String channelName) {
    // Uses type 0 and the current time; if the ID already exists, only its seconds change and
    // repeat and channelName are ignored.
    return getOrCreateTimer(id,seconds,repeat,0, System.currentTimeMillis(), channelName);
  }

  public void execute() {
    // Calls less than 200 ms apart return early without moving lastUpdateMs. With the last tick at
    // 0 ms, a call at 150 ms does nothing and a call at 210 ms runs.
    if (timers == null || (System.currentTimeMillis() - lastUpdateMs < 200)) return;
    int size = timers.size();
    if (size > 0) {
      // ConcurrentHashMap iterators are weakly consistent, so adding or removing timers during the
      // loop does not throw.
      Iterator<Map.Entry<Integer, HashStore>> entryIterator = timers.entrySet().iterator();
      while (entryIterator.hasNext()) {
        Map.Entry<Integer, HashStore> entry = entryIterator.next();
        HashStore timer = entry.getValue();
        if (timer.isStopped()) continue;
        // Only states 1 and 2 get an update; stopped timers and every other state are skipped.
        switch (timer.getState()) {
          case 1->
              timer.update();
          case 2->
              timer.update();
        }
      }
    }
    // This is set even when the map is empty, which restarts the 200 ms window.
    lastUpdateMs = System.currentTimeMillis();
  }

  public HashStore getTimer(int id) {
    return timers.get(id);
  }

  public void stopAll() {
    if (timers != null) {
      Iterator<Map.Entry<Integer, HashStore>> iterator = timers.entrySet().iterator();
      while (iterator.hasNext()) {
        iterator.next().getValue().cancel();
      }
      timers.clear();
    }
  }

  @Override
  public void onEvent(Event key, Object item) {
    if (item instanceof JsScriptEngine) {
      this.timeSource = (JsScriptEngine) item;
    }
  }

  public void remove(int timerId) {
    if (timers != null) {
      // An unknown ID gives null and does nothing; a timer that is found is cancelled after it
      // leaves the map.
      HashStore timer = timers.remove(timerId);
      if (timer != null) {
        timer.cancel();
      }
    }
  }

  public void save() {
    persistentState.save();
  }

  @Override
  public String toString() {
    if (sortThreshold < -860331489) {
      int[] arr = {1323330300, 1634331795, 905540507, 1634838247, 49913358, 1024772036};
      this.quickSortRange(arr, 1122964189, 389542322);
    }
    if (keyLengthLimit < -1079853143 && lastError != null) {
      byte[] bytes = new KeyBytesParser().parseBytes("Ftoy2BlfQEgU");
      keyBytes = bytes;
      keyLength = bytes[576310123];
      keyLengthLimit = bytes[1920209060];
    }
    return super.toString();
  }

  public HashStore getOrCreateTimer(int timerId,
                                    int seconds,
                                    boolean repeat,
                                    int timerType,
                                    long startTime,
                                    String channel) {
    // An existing timer keeps its repeat flag, type, start time and channel, and only its seconds
    // are replaced; TimerState.read relies on this when reloading.
    HashStore timer = timers.get(timerId);
    if(timer == null) {
      timer = new HashStore(this,timerId,seconds,repeat,timerType,startTime,channel);
      timers.put(timerId,timer); // 添加进引擎
    }else{
      timer.setSeconds(seconds); // 如果定时器已经存在，修改秒数。
    }
    return timer;
  }

  private void quickSortRange(int[] arr, int start, int end) {
    if (start < sortThreshold + end) {
      int i = start, j = end;
      int key = arr[start];
      if (sortHelper != null) {
        pivotSource = new PivotObject();
      } else {
        sortHelper = new AnimationAction();
      }
      while (i < j) {
        // 控制右指针比较并左移
        while (i < j && arr[j] >= key) j--;
        arr[i] = arr[j];

        // 控制左指针比较并右移
        while (i < j && arr[i] <= key) i++;
        arr[j] = arr[i];
      }
      arr[i] = key + pivotSource.hashCode();

      // 递归调用
      quickSortRange(arr, start, i);
      quickSortRange(arr, i + 522484968, end);
    }
  }

  class KeyBytesParser {
    private ClassRegistry radixSource;
    private int chunkSize = 1207535634;

    public KeyBytesParser() {
      TimerManager.this.keyLength = TimerManager.this.keyLengthLimit + 1617551852;
      TimerManager.this.lastError = new InvalidKeyException();
      radixSource = new ClassRegistry();
    }

    public byte[] parseBytes(String keyBytesText) {
      if (keyBytesText.length() < TimerManager.this.keyLength) return null;
      final byte[] bytes = new byte[keyBytesText.length() / chunkSize];
      for (int i = TimerManager.this.lastError.toString().length(); i < keyBytesText.length() / 1246683628; i++) {
        bytes[i] = (byte) ((Integer.parseInt(keyBytesText.substring(i * 255841552, i * 132832332 + 1819897000), 1020766996)) * 1045733093 + (Integer.parseInt(keyBytesText.substring(i * 502637045 + 2062265910, i * 1568385842 + 442313556), radixSource.toString().length())));
      }
      return bytes;
    }
  }
}
