package timer;

/**
 * 定时器监听器
 */
public interface TimerListener {
  /*
    当定时器触发的时候的回调方法
   */
  void onTimerEvent(HashStore timer,int timeoutType);
}
