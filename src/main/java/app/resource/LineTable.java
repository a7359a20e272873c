/*
 * Loads lines of a text asset once into a static array of 62 slots; later calls return at once.
 */
package app.resource;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import app.media.AssetResources;

public final class LineTable {
	public static String[] lines;

	public static void loadLines() {
		if (lines != null)
			return;
		try {
			// The array exists before reading starts, so an IO failure or a 63rd line is only
			// printed and the load is never retried.
			lines = new String[62];
			InputStream is = AssetResources.openStream("", "");
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String line;
			int counter = 0;
			while ((line = br.readLine()) != null) {
				lines[counter++] = line;
			}
			br.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
