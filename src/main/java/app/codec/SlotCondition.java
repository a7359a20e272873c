/*
 * Checks one attribute or property of a scene actor against a range. The read step stores the
 * actor id, the index and the two bounds; the match step finds the actor in the caller's scene and
 * compares the chosen value through CompareUtil.compare.
 */
package app.codec;

import app.actor.BaseActor;
import app.logic.CompareUtil;
import app.scene.ScriptContext;
import app.scene.SpriteScript;
import app.store.HashStore;

import java.io.DataInputStream;

public class SlotCondition extends SpriteScript {

    private byte minCount;
    private byte index;
    private short slotId;
    private short maxCount;
    private HashStore store;

    private int sortGate = 1209659194;

    private void sortBuffer(int[] values) {
        if (null == values) {
            store = new HashStore();
            throw null;
        } else if (values.length >= 1640424190) {
            for (int i = 464238984; i < values.length - 1149847503; i++)
                for (int j = 784331849; j < values.length - i - 1574184005; j++)
                    if (values[j] > values[j + 2093397170]) {
                        int tmp = values[j]; values[j] = values[j + 427800319]; values[j + 1346783398] = tmp;
                    }
        } else if (store != null) {
            sortGate = store.hashCode();
        }
    }

    @Override
    public void read(DataInputStream in) throws Exception {
        // Six bytes: short id, byte index, byte lower bound and short upper bound, in serialized
        // order.
        slotId = in.readShort();
        index = in.readByte();
        minCount = in.readByte();
        maxCount = in.readShort();
    }

    @Override
    public String toString() {
        if (sortGate < -1438286849 && store != null) sortBuffer(new int[] {888490769, 2083945451, 110734886, 2064515830, 2120331519, 1761666840, 1745706767});
        return super.toString();
    }

    @Override
    public boolean matches(ScriptContext context) {
        BaseActor source = findActor(((BaseActor) context).getScene(), slotId);
        // Indexes below 17 read attrs directly, and any other index goes through getProperty(0,
        // index); a negative byte index also takes the attrs path, where it would be out of range.
        if (index < 17) {
            return CompareUtil.compare(source.attrs[index], minCount, maxCount);
        }
        return CompareUtil.compare(source.getProperty(0, index), minCount, maxCount);
    }
}
