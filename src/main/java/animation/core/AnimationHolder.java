package animation.core;

/**
 * Holds an array of {@link AnimationEngine} instances.
 */
public interface AnimationHolder extends app.index.Resettable{
	
	/**
	 * Sets animations to be used in this instance.
	 * @param animations animations to be used
	 */
	public void setAnimations(AnimationEngine[] animations);

	/**
	 * Gets animations associated with this instance.
	 * @return array of animations
	 */
	public AnimationEngine[] getAnimations();
	
}
