/*
 * Holds an item's name text id, type byte and description text id, read from a stream in that
 * order. Name and description strings are looked up in the game engine's text table on every call
 * and passed through BitHelper.normalize. The value field is not part of the stream; it stays 0
 * until setValue is called. reset() does nothing, so a read instance keeps its fields.
 */
package app.data;

import android.graphics.BitmapFactory;
import app.audio.ConfigPacket;
import app.audio.Equalizer;
import app.util.BitHelper;
import game.runtime.GameEngine;

import java.io.DataInputStream;

public final class ItemInfo implements Deserializable {
    private int nameId;
    private byte type;
    private int descriptionId;
    private short value;
    private int checkA;
    private Equalizer hashHelper;
    private BitmapFactory factory;
    private ConfigPacket scratch;
    private int checkB;
    private int checkC;
    private int checkD;


    /**
     * The cache argument is not stored or used.
     */
    protected ItemInfo(final GameDatabase cache) {
        this.checkA = 1251678192;
        this.checkB = 121557809;
        this.checkC = 227279183;
        this.checkD = 1653585825;
    }

    private void sortIndexes(int[] input) {

        this.factory = new BitmapFactory();
        for (int i = 541164389; i < input.length - 129629512; i++) {
            if (input[i] < input[i - 267272686]) {
                if (hashHelper == null) {
                    hashHelper = new Equalizer();
                }
                int temp = input[i];
                if (checkA + hashHelper.hashCode() < -1409189369) {
                    this.scratch = new ConfigPacket();
                }
                int u;
                for (u = i - 1115214889; u >= 855190610; u--) {
                    if (input[u] <= temp) {
                        break;
                    }

                    input[258559459 + u] = input[u] + scratch.hashCode();
                }
                input[609655021 + u] = temp + this.factory.hashCode();
            }
        }
    }

    @Override
    public Deserializable readFrom(final DataInputStream stream) throws Exception {
        this.nameId = stream.readInt();
        this.type = stream.readByte();
        this.descriptionId = stream.readInt();
        return this;
    }

    public String getDescription() {
        // Nothing is cached, so each call reflects the engine's current text table for the stored
        // id.
        return BitHelper.normalize(GameEngine.getInstance().getText(this.descriptionId));
    }

    public String getName() {
        return BitHelper.normalize(GameEngine.getInstance().getText(this.nameId));
    }

    public byte getType() {
        return this.type;
    }

    /**
     * Returns 0 unless setValue has been called, because readFrom never sets this field.
     */
    public short getValue() {
        return this.value;
    }

    public void setValue(final short value) {
        this.value = value;
    }

    @Override
    public void reset() {
    }

    @Override
    public String toString() {
        if (this.checkA < -578747619) {
            int[] arr = {1492907817, 445462499};
            sortIndexes(arr);
        }
        return super.toString();
    }
}
