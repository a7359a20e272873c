/*
 * Holds eight animation frames read from a binary stream, each made of an OffsetRecord followed by
 * a two-short offset and a two-short size. The constructor sizes every array for exactly eight
 * slots. readFrom then fills the slots in order, and the getters return them by index.
 */
package app.data;

import java.io.DataInputStream;

public final class AnimationGroup
	implements Deserializable
{
	private short[][] offsets;

	private short[][] sizes;

	private OffsetRecord[] frames;

	private GameDatabase owner;
	
	/**
	 * All three arrays get eight slots up front because readFrom writes into them in place rather
	 * than allocating.
	 */
	protected AnimationGroup(GameDatabase context) {
		owner    = context;
		frames   = new OffsetRecord[8];
		offsets  = new short[8][2];
		sizes    = new short[8][2];
	}
	
	public short[] getSize(int fm) {
		return sizes[fm];
	}

	
	@Override
	public void reset() {
		owner = null;
		for(int i = 0; i < 8; i++) {
			frames[i].reset();
			frames[i] = null;
			offsets[i] = null;
			sizes[i] = null;
		}

		frames  = null;
		offsets = null;
		sizes   = null;
	}

	
	@Override
	public Deserializable readFrom(DataInputStream in) throws Exception {
		// Per frame the stream holds the OffsetRecord bytes, then offset[0], offset[1], size[0],
		// size[1] as big-endian shorts, and this order must match the writer.
		for(int i = 0; i < frames.length; ++i) {
			frames[i] = new OffsetRecord(owner);
			frames[i].readFrom(in);
			offsets[i][0] = in.readShort();
			offsets[i][1] = in.readShort();
			sizes[i][0] = in.readShort();
			sizes[i][1] = in.readShort();
		}
		return this;
	}

	public OffsetRecord getFrame(int i) {return frames[i];}

	public short[] getOffset(int i) {
		return offsets[i];
	}

	
	@Override
	public String toString() {return super.toString();}
}
