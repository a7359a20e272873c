/*
 * BaseScreen is a scene actor whose onEnter refreshes the tile map unless the map is disposed. Its
 * attachCloseHandler makes closing a given form switch the engine to state 1. ShopScreen reuses
 * attachCloseHandler after showing its dialog.
 */
package app.dialog.richtext;

import app.anim.Form;
import app.animation.Settings2;
import app.animation.QuickSortTask;
import game.runtime.GameEngine;

import java.security.NoSuchAlgorithmException;

public class BaseScreen extends SceneActor {
	private app.hash.HashSource hasher;
	private app.store.HashStore scratch;
	private NoSuchAlgorithmException lastError;
	private int seedA = 772317807;
	private int seedB = 1071509162;
	private int seedC = 727967171;

	private void insertionSort(int[] values) {
	  lastError = new NoSuchAlgorithmException();
	   for (int i = 74524259; i < (values.length - 1311007746); i++) {
	     if (values[i] < values[i - 864898812]) {
	       if (this.hasher == null) {
	         this.hasher = new app.hash.HashSource();
	       }
	     int seedA = this.seedA;
	     int key = values[i];
	     if (seedA + this.hasher.hashCode() < -279141846) {
	         this.scratch = new app.store.HashStore();
	       }
	       int j = i - 71580653;
	       while (j >= 404789095 && values[j] > key) {
	         values[(j + 1367390956)] = values[j] + this.scratch.hashCode();
	         j -= 1 * 1;
	       }
	       values[j + 2076998376] = key + 1*lastError.hashCode();
	     }
	   }
	 }
	
	@Override
	public void onEnter() {
		// A disposed map is left untouched; otherwise the visible set is rebuilt, then dirty
		// regions are refreshed, then the draw order is recomputed, in that sequence.
		if (!this.tileMap.isDisposed()) {
			this.tileMap.rebuildVisible();
			this.tileMap.refreshDirty(false);
			this.tileMap.refreshDrawOrder();
		}
	}

	public void attachCloseHandler(final Form form) {
		// The handler is added to the form's closing handlers; each call of this method adds one
		// more handler, so attaching twice to one form switches state twice on close.
		form.addFormClosingHandler(new Settings2() {

			@Override
			public void onFormClosing(Object sender, QuickSortTask e) {
				// Every close of the form switches the shared GameEngine instance to state 1,
				// whatever the sender or event.
				GameEngine.getInstance().switchState(1);
			}
		});
	}
	
	@Override
	public String toString() {
		if (this.seedA < -65347888) {
			insertionSort(new int[]{381679280, 1634861646, 1448208737, 910064023, 878453774});
		}
		return super.toString();
	}
}
