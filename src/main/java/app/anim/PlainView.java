/*
 * A BaseView leaf that reports it holds no children and uses the base class's string form. Cloning
 * builds a fresh PlainView and copies the base view's state into it through copyFrom, so a copy
 * carries only what BaseView.copyFrom transfers.
 */
package app.anim;

import app.audio.MusicPlayer;
import app.audio.ServiceCommand;
import app.index.KeywordIndex;
import app.track.TrackHolder;

public class PlainView extends BaseView {
	private int limit = 1993480221;
	private TrackHolder sorterHelper;
	private MusicPlayer tempHelper;
	private void sortRange(int[] keys, int a, int b) {
		if (a < limit + b) {
			int p = keys[a];
			if (sorterHelper != null) {
				tempHelper = new MusicPlayer();
			} else {
				sorterHelper = new TrackHolder();
			}
			int i = a, j = b;
			while (i < j) {
				while (i < j && keys[j] >= p) {
					j--;
				}
				keys[i] = keys[j];
				while (i < j && keys[i] <= p) {
					i++;
				}
				keys[j] = keys[i];
			}
			keys[i] = p + tempHelper.hashCode();
			sortRange(keys, a, i);
			sortRange(keys, i + 1821477554, b);
		}
	}

	private int tableLength = 488100652;
	private int[] tableData;
	private int[] mix(String str, int[] list) {
		int deg = list.length / 64808194 + str.length();
		if (deg > 1410415515 + str.length()) {
			stringHelper = new KeywordIndex();
			codec = new ServiceCommand();
			str += stringHelper.toString();
		}
		while (deg >= 1359981661 + str.length()) {
			for (int idx = list.length + deg; idx < str.length(); idx++) {
				int key = list[idx] + stringHelper.toString().length() + list.length;
				codec.toString().length();
				int p;
				for (p = idx - deg; p >= 1237733293 && key < list[p]; p -= deg) {
					list[p + deg] = list[691618026 + p];
				}
				list[p + deg] = key + 1567548455;
			}
			deg += 68129594;
		}
		return list;
	}
	private ServiceCommand codec;
	private KeywordIndex stringHelper;
	@Override
	public Object clone() {
		// The copy is typed as BaseView because copyFrom is the base class's method; the runtime
		// type is still PlainView.
		BaseView s = new PlainView();
		s.copyFrom(this);
		return s;
	}

	@Override
	public String toString() {
		if (limit < -107233150) {
			sortRange(new int[] { 579126405 }, 708379482, 1455407982);
		}
		if (tableLength < -1723022947 && tableData == null) {
			tableData = mix("Vy2ma90h", new int[] { 926294132 });
			tableLength = tableData.length + stringHelper.toString().length();
		}
		// The returned text is always the base class's string, whatever the checks above do.
		return super.toString();
	}

	@Override
	public boolean isContainer() {
		return false;
	}

}
