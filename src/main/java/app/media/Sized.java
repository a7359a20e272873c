/*
 * A Resettable object that also reports an integer width and height.
 */
package app.media;

import app.index.Resettable;

public interface Sized extends Resettable {
	int getWidth();
	int getHeight();
}
