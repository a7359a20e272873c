package app.text;

/**
 * Character and text conversions behind {@link TextFacade}.
 */
public class Settings2 {
	public static String textOf(char c) {
		return String.valueOf(c);
	}

	public static int codeOf(char c) {
		return c;
	}
}
