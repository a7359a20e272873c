package app.media;

import common.Resettable;

public interface Sized extends Resettable {
	int getWidth();
	int getHeight();
}
