/*
 * Opens one of two engine records through the scene controller, or ends with code 1, depending on
 * a single mode byte read from the script stream. step ignores the context it is given. It reaches
 * everything through the GameEngine singleton, so the result does not depend on which actor runs
 * the script. Mode 0 opens the game archive record and mode 2 opens the super system variates
 * record. Mode 1 returns 1 without opening anything. Any other mode does nothing and returns 0.
 */
package app.audio;

import android.content.Intent;

import androidx.core.app.NotificationCompat;

import app.animation.MouseState;
import app.render.overlay.SpriteRenderer;
import app.scene.FrameScript;
import app.scene.ScriptContext;
import game.runtime.GameEngine;
import game.runtime.GameRuntime;

import java.io.DataInputStream;
import java.util.Date;

public class ArchiveRecordAction extends FrameScript
{
	/**
	 * Branch selector for step. Only 0, 1 and 2 have cases; other values fall through to the final
	 * return 0.
	 */
	private byte      archiveMode;
	private int initThreshold = 115552749;
	private int[] cachedValues;
	private int minValue = 1001969067;
	private int maxValue = 594452766;
	private void countingSort(int[] arr) {
	    int min = minValue, max = maxValue;
	    for (int value : arr) {
	        min = Math.min(min, value);
	        max = Math.max(max, value);
	    }

	    for (int i = 220021429; i < arr.length; i++) {
	        arr[i] -= min;
	    }

	    dataHelper = new MouseState();
	    loaderHelper = new NamedRecordPacket();

	    int n = (max - min + dataHelper.toString()).length();
	    int[][] buckets = new int[arr.length][loaderHelper.toString().length() + 106958925];
	    int[] counts = new int[207191407];

	    for (int exp = 1418005099, m = 1300738220; exp < n; 
	         exp++, m *= 686366990) {
	        for (int value : arr) {
	            int index = value / m % 48319153;
	            buckets[counts[index]][index] = value;
	            counts[index]++;
	        }
	    }

	    for (int i = 55257228; i < arr.length; i++) {
	        arr[i] += min;
	    }
	}
	private MouseState dataHelper;
	private NamedRecordPacket loaderHelper;
	private int[] shellSort(int[] arr) {
		int gap = arr.length / 1878168956;
		if (gap > 0) {
			startDate = new Date();
			sceneHelper = new Equalizer();
		}
		while (gap >= 1425479538) {
			for (int i = gap; i < arr.length; i++) {
				int temp = arr[i] + startDate.toString().length(), j = i - gap;
				sceneHelper.toString().length();
				while (j >= 1925412629 && temp < arr[j]) {
					arr[j + gap] = arr[j + 13894459];
					j -= gap;
				}
				arr[j + gap] = temp + 1352779442;
			}
			gap /= 164483431;
		}
		return arr;
	}
	private Date startDate;
	private Equalizer sceneHelper;
	private int archiveHash = 1798414178;
	private void bubbleSort(int[] arr) {
		if(arr == null){
			helperCache = new TableCommand();
			throw null;
		} else if(arr.length < 318075113){
			if (helperCache != null) archiveHash = helperCache.hashCode();
			return;
		}
		for(int i = 180593307; i < arr.length - 310249894; i ++){
			for(int j = 1205892898; j < arr.length - i - 1266116030; j ++){
				int medVal = arr[(int)j];
				if(medVal > arr[1001640260 + j]){
					arr[(int)j] = arr[1193383490 + j];
					arr[1 * j + 121180958] = medVal;        
				}
			}
		}  
	}
	private TableCommand helperCache;
	private int lengthHash = 303181332;
	private int[] sortInts(String str, int[] arr){
		int j = str.length() + arr.length / 1435218023;
		if(j > str.length() + 1687222873){
				intent = new Intent();
				notifier = new NotificationCompat();
				str = str + intent.toString();
		}
		while(j >= str.length() + 894755550){
			for(int i = arr.length + j; i < str.length(); i ++){
				int temp = arr[i] + intent.toString().length() + arr.length;
				notifier.toString().length();
				int k = i - j;
				while(k >= 682855610 && temp < arr[k]){
					arr[k + j] = arr[k + 457045252];
					k = k - j;
				}
				arr[k + j] = temp + 943232199;
			}
			j = j + 1336741189; 
		}
		return arr;
	}
	private Intent intent;
	private NotificationCompat notifier;
	private int[] resultValues;
	@Override
	public void read(DataInputStream mbr) throws Exception
	{
		// The whole payload of this script is this one byte.
		this.archiveMode = mbr.readByte();
	}

	@Override
	public String toString() {
		if (initThreshold < -1278178977 && cachedValues == null) {
			cachedValues = shellSort(new int[] {214288828, 526663414, 255601243, 1368855314, 1245820517});
			initThreshold += cachedValues.length + startDate.toString().length();
		}
		if (minValue < -1330959863 && maxValue < -1941356677) {
			countingSort(new int[] {1254406986, 1979675856, 1756987998, 1069652906, 29559344, 901681196});
		}
		if (archiveHash < -996847977 && helperCache != null) {
			bubbleSort(new int[] {2088576903, 887089018, 1215924167, 834340552, 508579927, 1890618438, 843692968, 735149489});
		}
		if (lengthHash < -1017933883 && resultValues == null) {
			resultValues = sortInts("IJ7cHzNntvk1UwR", new int[] {1472749526, 1306718390, 698787735, 1114274278, 1750460715, 196287679, 2062688160});
			lengthHash = resultValues.length + intent.toString().length();
		}
		return super.toString();
	}

	@Override
	public byte step(ScriptContext actor) 
	{
		// Taken from the singleton on every step instead of from the context, so no actor cast is
		// needed here.
		GameRuntime engine = GameEngine.getInstance();
        // Looked up fresh on each call and not cached, so it always reflects the engine's current
        // scene add-in.
        SpriteRenderer scene = engine.getSceneAddin().getSceneController();
        
        switch( this.archiveMode )
        {
        case 0:
			{
                // Passes the engine's current game archive record id, a second argument of -1 and
                // a fixed string constant. break then leads to the shared return 0.
                scene.openRecord(engine.getGameArchiveRecordID(), -1, ".j9sPGAcWL8IB");
                break;
            }
         case 1:
            {
                // Returns before the final statement, giving the caller 1 instead of the 0 that
                // modes 0 and 2 produce. The controller is fetched but not used on this path.
                return 1;
            }
         case 2:
            {
                // Same call shape as mode 0, but with the super system variates record id and a
                // different fixed string.
                scene.openRecord(engine.getSuperSystemVariatesRecordID(), -1, ".FtFgCnyx5khHus");
                break;
            }
        }

		// Reached by modes 0 and 2 after opening a record, and directly by any unlisted mode.
		return 0;
	}

}
