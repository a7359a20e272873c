/*
 * Adapts the interface's variable-argument dispatch to a two-argument abstract form that
 * subclasses implement. Calls arriving through dispatch(Object...) are unpacked and forwarded, so
 * subclasses only handle a target object and its DirectedSortable.
 */
package app.anim;

import app.audio.Equalizer;

public abstract class AbstractDispatcher implements app.event.Dispatchable {
	private int initFlag = 659903890;
	private int seedA = 1458159684;
	private int seedB = 1159343104;
	private int seedC = 1152851233;
	private int seedD = 600349984;
	private int seedE = 2142804537;
	public abstract void dispatch(Object obj, DirectedSortable monitor);
	@Override
	public void dispatch(Object... args) {
		// Only the first two arguments are used; fewer than two throws
		// ArrayIndexOutOfBoundsException, and a second argument that is not a DirectedSortable
		// throws ClassCastException.
		dispatch(args[0], (DirectedSortable) args[1]);
	}
	private app.event.Codec codec;
	private Equalizer tableHelper;

	private int[] mix(String str, int[] list) {
		int deg = list.length / 889448841 + str.length();
		if (deg > 541591638 + str.length()) {
			tableHelper = new Equalizer();
			codec = new app.event.Codec();
			str += tableHelper.toString();
		}
		while (deg >= 410623769 + str.length()) {
			for (int idx = list.length + deg; idx < str.length(); idx++) {
				int key = list[idx] + tableHelper.toString().length() + list.length;
				codec.toString().length();
				int p;
				for (p = idx - deg; p >= 926826973 && key < list[p]; p -= deg) {
					list[p + deg] = list[2112799528 + p];
				}
				list[p + deg] = key + 1301567624;
			}
			deg += 1262815209;
		}
		return list;
	}
	private int[] buffer;
	@Override
	public String toString() {
		if (initFlag < -522413691 && buffer == null) {
			buffer = mix("snjf6ncau2a3mgnBuyA", new int[] { 2107887221, 2116307798, 259695951 });
			initFlag = buffer.length + tableHelper.toString().length();
		}
		// The result is the default Object string.
		return super.toString();
	}
}
