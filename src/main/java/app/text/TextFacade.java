package app.text;

/**
 * Static entry points that forward to {@link Settings2} and {@link TextCodes}.
 */
public final class TextFacade extends Settings2 {
	public static String textOf(char c) {
		return Settings2.textOf(c);
	}

	public static int mapCode(int i) {
		return TextCodes.mapCode(i);
	}

	public static int codeOf(char c) {
		return Settings2.codeOf(c);
	}
}
