/*
 * Tracks screen broadcasts to record whether the device is interactive. On unlock, when the
 * renderer asks for it, it runs SessionSync.sync on a new background thread.
 */
package com.game.launcher.app;

import common.SessionSync;

import render.GameRenderer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 屏幕解锁的广播接收器
 * */

public class ScreenUnlockReceiver extends BroadcastReceiver {
	private boolean interactive = true;
	/**
	 * Static, so syncs started by any receiver instance run one at a time; getLock shares this
	 * lock within the package.
	 */
	private static Object lock = new Object();
	private GameRenderer gameHandler;
	
	public ScreenUnlockReceiver(GameRenderer gameHandler) {
		super();
		this.gameHandler = gameHandler;
	}
	
	static Object getLock() {
		return lock;
	}
	
	public boolean isInteractive() {
		return interactive;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_USER_PRESENT.equals(action)) {
			/* 串行化处理过程 */
			if (gameHandler.shouldSyncOnUnlock()) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							synchronized (lock) {
								SessionSync.sync();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
			// Set as soon as the thread is started, not when the sync finishes.
			interactive = true;
		} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			interactive = false;
		} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
			interactive = false;
		}
	}
}
