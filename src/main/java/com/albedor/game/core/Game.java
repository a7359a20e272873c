/*
 * Forwards every input, lifecycle and display callback from the Application base to the shared
 * Engine singleton, which this class fetches and attaches in onCreateGame. Every other override
 * dereferences engine, so onCreateGame must run before any of them, and after dispose they throw
 * NullPointerException until onCreateGame runs again. Size and stage-scale changes go to the base
 * class first and then to the engine.
 */
package com.albedor.game.core;

import input.InputEvent;

import com.game.launcher.app.Application;

import engine.Engine;

public class Game extends Application {
	private Engine engine;

	@Override
	public void onKeyUp(int keyCode) {
		engine.keyReleased(keyCode);
	}

	@Override
	public void onTouchUp(int x, int y, int pointer) {
		engine.touchUp(x, y, pointer);
	}

	@Override
	public void onTouchMoved(float x, float y) {
		engine.touchMoved(x, y);
	}

	@Override
	public void onCreateGame() {
		// Engine is a process-wide singleton, so attaching a new Game points the shared engine at
		// this instance.
		engine = Engine.getInstance();
		engine.attach(this);
	}

	@Override
	public void onFling(float velocityX, float velocityY, int count, int button) {
		engine.fling(velocityX, velocityY, count, button);
	}

	@Override
	public void onKeyDown(int keyCode) {
		engine.keyPressed(keyCode);
	}

	@Override
	public void onTouchDrag(float x, float y, float deltaX, float deltaY) {
		engine.touchDrag(x, y, deltaX, deltaY);
	}

	@Override
	public void setScreenSize(int width, int height) {
		// The base class records the new size before the engine is asked to resize.
		super.setScreenSize(width, height);
		engine.resize(width, height);
	}

	@Override
	public void onTouchDown(int x, int y, int pointer) {
		engine.touchDown(x, y, pointer);
	}

	@Override
	public void dispose() {
		engine.dispose();
		// Nulling the field makes any later callback fail fast instead of driving a disposed
		// engine.
		engine = null;
	}

	@Override
	public void onTouchCancel(int x, int y, int pointer) {
		engine.touchCancel(x, y, pointer);
	}

	@Override
	public final Object invokeFunctionForThirdparty(String methodName, Object... params) throws Exception {
		// Exceptions thrown by the third-party handler are not caught and reach the caller, as the
		// throws clause allows.
		return engine.getThirdpartyHandler().invokeFunction(methodName, params);
	}

	@Override
	public void onTouchScroll(float amountX, float amountY, int count) {
		engine.scroll(amountX, amountY, count);
	}

	@Override
	public void onPauseGame() {
		engine.pause();
	}

	@Override
	public void onSetViewport(float viewportX, float viewportY, float viewportWidth, float viewportHeight, float worldX, float worldY, float worldWidth, float worldHeight) {
		engine.setViewport(viewportX, viewportY, viewportWidth, viewportHeight, worldX, worldY, worldWidth, worldHeight);
	}

	@Override
	public void onTouchFling(float velocityX, float velocityY) {
		engine.touchFling(velocityX, velocityY);
	}

	@Override
	public void onInput(InputEvent event) {
		engine.handleInput(event);
	}

	@Override
	public void setStageScale(int x, int y, int width, int height) {
		super.setStageScale(x, y, width, height);
		engine.scaleStage(x, y, width, height);
	}

}
