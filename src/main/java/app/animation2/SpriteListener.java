package app.animation2;

/**
 * Sprite 的播放回调接口。
 */
public interface SpriteListener {
	/**
	 * 帧改变回调。
	 * 
	 * @param sprite
	 *            精灵数据
	 * @param changed
	 *            是否改变
	 */
	void onFrameChange(SpriteData sprite, boolean changed);

	/**
	 * 随机碰撞回调。
	 * 
	 * @param sprite
	 *            精灵数据
	 * @return 回调结果
	 */
	int onRandomHit(SpriteData sprite);
}
