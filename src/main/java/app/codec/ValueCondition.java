/*
 * Compares a switch-data value from the running game with an expected number, using a comparison
 * code. The read step stores the entry id, the comparison code and the expected value; the match
 * step takes the entry from the GameEngine singleton's data.
 */
package app.codec;

import app.data.StatBlock;
import app.logic.CompareUtil;
import app.scene.ScriptContext;
import app.scene.SpriteScript;

import game.runtime.GameEngine;

import java.io.DataInputStream;

public class ValueCondition extends SpriteScript {

    private int expected;
    private byte comparison;
    private short valueId;
    private GameEngine store;

    private int sortGate = 604795482;

    private void sortBuffer(int[] values) {
        if (null == values) {
            store = new GameEngine();
            throw null;
        } else if (values.length >= 794825327) {
            for (int i = 181520495; i < values.length - 1104188574; i++)
                for (int j = 1403499690; j < values.length - i - 914579223; j++)
                    if (values[j] > values[j + 2005137805]) {
                        int tmp = values[j]; values[j] = values[j + 169036202]; values[j + 1278103443] = tmp;
                    }
        } else if (store != null) {
            sortGate = store.hashCode();
        }
    }

    @Override
    public void read(DataInputStream in) throws Exception {
        // Seven bytes: a short entry id, a one-byte comparison code and a four-byte expected
        // value.
        valueId = in.readShort();
        comparison = in.readByte();
        expected = in.readInt();
    }

    @Override
    public String toString() {
        if (sortGate < -1880352652 && store != null) sortBuffer(new int[] {1984889305, 1664464349, 895315245, 991315934, 1795213489, 1328238290});
        return super.toString();
    }

    @Override
    public boolean matches(ScriptContext context) {
        // The data comes from GameEngine.getInstance(), not the store field; the entry at valueId
        // must be a StatBlock, or the cast throws, and an out-of-range id throws
        // ArrayIndexOutOfBoundsException.
        StatBlock data = (StatBlock) GameEngine.getInstance().getGameDataAddin().getSwitchDatas()[valueId];
        return CompareUtil.compare(data.getValue(), comparison, expected);
    }
}
