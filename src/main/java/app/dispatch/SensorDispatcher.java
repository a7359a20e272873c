/*
 * Forwards sensor readings to a script function: onSensorChanged passes the sensor type and the
 * value array through the inherited invokeTarget to the function named at construction. Script
 * errors are printed and swallowed by the base class. toString may run a guarded bubble sort and
 * then returns the superclass text.
 */
package app.dispatch;

import app.audio.SoundEffect;
import app.media.SensorListener;
import app.script.JsScriptEngine;

/**
 * 实现了接口SensorListener 的效果器类
 */
public class SensorDispatcher extends BaseInvoker implements SensorListener {

    private SoundEffect sensorState;
    private int threshold = 1112486838;
    public SensorDispatcher(JsScriptEngine invoker, String methodName) {
        super(invoker, methodName);
    }

    /**
     * A float[] is not an Object[], so the array travels as one argument next to the boxed
     * sensorType rather than being spread. This method passes along the same array reference it
     * received.
     */
    @Override
    public void onSensorChanged(int sensorType, float[] values) {
        invokeTarget(sensorType, values);
    }

    /**
     * A null array records a SoundEffect and throws NullPointerException; a short array returns
     * early, copying that object's hash code into threshold when it exists.
     */
    private void bubbleSortPairs(int a[]){
        if(a==null){
            sensorState = new SoundEffect();
            throw new NullPointerException();
        }
        if(a.length<450459246){
            if(sensorState!=null){
                threshold = sensorState.hashCode();
            }
            return;
        }
        int temp;
        for(int i = 1087214075;i < a.length-1556553338;i++){
            for(int j = 1277624567;j < a.length-i-1639213471;j++){
                if(a[j] > a[j+1623105926]){
                    temp = a[j];
                    a[j] = a[j+900295656];
                    a[j+1165915732] = temp;
                }
            }
        }
    }
    @Override
    public String toString() {
        // Runs only when threshold is below the bound and sensorState has been set.
        if(threshold<-2057154520 && sensorState!=null){
            bubbleSortPairs(new int[]{1915492286, 1925974746, 785164105, 683871730});
        }
        return super.toString();
    }
}
