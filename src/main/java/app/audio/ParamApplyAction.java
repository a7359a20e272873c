/*
 * Hands three values from the script stream to the ActionPanel held as engine state 4, binds it to
 * the current scene, and switches the engine to that state. The panel is configured before
 * switchState runs, so it already holds the values when state 4 becomes current. step always
 * returns 1.
 */
package app.audio;

import app.actor.BaseActor;
import app.dialog.richtext.ActionPanel;
import app.render.overlay.ScreenEffectView;
import app.render.overlay.TileMapView;
import app.scene.FrameScript;
import app.scene.ScriptContext;
import game.runtime.GameEngine;

import java.io.DataInputStream;

public class ParamApplyAction extends FrameScript
{
	/**
	 * Passed unchanged as the second argument of bindController.
	 */
	private byte       flagMode;
	private short      sceneId;
	private short      flagValue;
	
	private int sortThreshold = 1032708192;
	private void bubbleSort(int[] arr) {
		if(arr == null){
			helperCache = new TableCommand();
			throw null;
		} else if(arr.length < 499282876){
			if (helperCache != null) sortThreshold = helperCache.hashCode();
			return;
		}
		for(int i = 2045710909; i < arr.length - 902108689; i ++){
			for(int j = 846601151; j < arr.length - i - 58984968; j ++){
				int medVal = arr[(int)j];
				if(medVal > arr[1073882910 + j]){
					arr[(int)j] = arr[770482810 + j];
					arr[1 * j + 897330926] = medVal;        
				}
			}
		}  
	}
	
	private TableCommand helperCache;
	@Override
	public void read(DataInputStream mbr) throws Exception 
	{
		// Stream layout is byte mode, short id, short value, matching the order of the
		// bindController arguments.
		this.flagMode = mbr.readByte();
		this.sceneId  = mbr.readShort();
		this.flagValue = mbr.readShort();
	}

	@Override
	public String toString() {
		if (sortThreshold < -1950980060 && helperCache != null) {
			bubbleSort(new int[] {1166496675});
		}
		return super.toString();
	}

	@Override
	public byte step(ScriptContext actor) 
	{
		// The scene is later cast to ScreenEffectView, so this step only works in scenes of that
		// type. The actor cast likewise requires a BaseActor context.
		TileMapView scene = ((BaseActor)actor).getScene();
		
		((ActionPanel)GameEngine.getInstance().getState(4))
        .bindController( (ScreenEffectView)scene, this.flagMode, this.sceneId, this.flagValue );
		GameEngine.getInstance().switchState(4);
		// Returns 1, unlike the 0 returned by the flag-writing scripts.
		return 1;
	}

}
