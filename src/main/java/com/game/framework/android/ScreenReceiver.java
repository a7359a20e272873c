/*
 * Watches screen broadcasts to track whether the user is present, and reacts to device unlock.
 * Presence starts true, becomes false on any screen-off or screen-on, and only an unlock sets it
 * back to true. On unlock with an active engine, ScreenUnlockHandler.onUnlock runs on a new thread
 * while holding a static lock that getLock shares within the package.
 */
package com.game.framework.android;

import core.ScreenUnlockHandler;

import gameengine.GameEngine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenReceiver extends BroadcastReceiver {
	private boolean userPresent = true;
	private static Object lock = new Object();
	private GameEngine engine;
	
	public ScreenReceiver(GameEngine engine) {
		this.engine = engine;
	}
	
	static Object getLock() {
		return lock;
	}
	
	public boolean isUserPresent() {
		return userPresent;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(Intent.ACTION_USER_PRESENT.equals(action)) {
			if(engine.isActive()) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// Holding the shared lock keeps the unlock handling from running
							// concurrently with other code synchronized on getLock.
							synchronized (lock) {
								ScreenUnlockHandler.onUnlock();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
			userPresent = true;
		} else if(Intent.ACTION_SCREEN_OFF.equals(action)) {
			userPresent = false;
		} else if(Intent.ACTION_SCREEN_ON.equals(action)) {
			// Screen-on also counts as absent, because the keyguard may still be showing until
			// USER_PRESENT arrives.
			userPresent = false;
		}
	}

}
