/*
 * Compares an actor's value on one channel against a stored window. read takes depth, then the
 * channel byte, the mode byte and the window int. accept hands getChannelValue(channel), mode and
 * window to CompareUtil.compare. toString returns the superclass string after one block that runs
 * only when seed2 is negative enough and sink is set.
 */
package app.decode;

import app.actor.BaseActor;
import app.audio.ParamApplyAction;
import app.logic.CompareUtil;
import app.format.AbstractQuery;

import java.io.DataInputStream;
import java.security.NoSuchAlgorithmException;

public class TaggedRule extends AbstractQuery {
	private byte channel;
	private byte mode;
	private int window;
	private int seed2 = 1827561203;
	private ParamApplyAction sink;

	@Override
	protected boolean accept(BaseActor actor) {
		return CompareUtil.compare(actor.getChannelValue(channel), mode, window);
	}

	/**
	 * Its constructor overwrites the outer seed2 and sink. describe concatenates the sink and
	 * helper strings with base and seed2.
	 */
	class TagDescriber {

		public TagDescriber() {
			setSeed2(641439836);
			setSink(new ParamApplyAction());
			helper = new NoSuchAlgorithmException();
		}

		public String describe() {
			return getSink().toString() + helper.toString() + base + getSeed();
		}

		private int base = 247729898;
		private NoSuchAlgorithmException helper;
	}

	@Override
	public void read(DataInputStream in) throws Exception {
		depth = in.readShort();
		channel = in.readByte();
		mode = in.readByte();
		// The window is read last, as a four-byte int.
		window = in.readInt();
	}

	@Override
	public String toString() {
		if (seed2 < -1430919141 && sink != null) {
			new TagDescriber().describe();
		}

		return super.toString();
	}

	private int getSeed() {
	    return seed2;
	}

	private void setSeed2(int seed2) {
		this.seed2 = seed2;
	}

	private ParamApplyAction getSink() {
	    return sink;
	}

	private void setSink(ParamApplyAction sink) {
		this.sink = sink;
	}
}
