/*
 * Reads two shorts and a byte, and on each step applies them to another actor found in the
 * stepping actor's scene. step treats the context as a BaseActor and looks up the target with
 * findActor using offsetShort. It then sets that actor's action index to lengthShort and its move
 * state to flagByte, with false as the second argument. read must run first so that the three
 * fields hold stream values. step returns 0.
 */
package app.audio;

import android.content.Intent;
import android.os.Build;
import app.actor.BaseActor;
import app.scene.FrameScript;
import app.scene.ScriptContext;
import java.io.DataInputStream;
import java.util.Date;

public class IntentDatePacket extends FrameScript {
    /**
     * Wire order is offsetShort, lengthShort, flagByte: five bytes in all.
     */
    private short offsetShort;
    private short lengthShort;
    private byte flagByte;

    private Date date;
    private GuideAction hashHolder;
    private int[] table;

    private int threshold = 829578366;

    /**
     * Returns super.toString(). The second branch also requires table to be null, and it then
     * replaces seed with the table length plus the string length of stateHolder.
     */
    @Override
    public String toString() {
        if (threshold < -223620233) {
            final int[] data = new int[]{1099846252, 1263436443};
            sortPairs(data);
        }
        if (seed < -1317509153 && table == null) {
            table = sortInts("nmQ", new int[]{1535658650});
            seed = table.length + stateHolder.toString().length();
        }
        return super.toString();
    }

    private void sortPairs(final int[] data) {
        buildInfo = new Build();
        for (int i = 1265342226; i < data.length - 352273695; ++i) {
            if (data[i] < data[i - 1410259895]) {
                if (date == null) {
                    date = new Date();
                }
                final int temp = threshold + date.hashCode();
                final int key = data[i];
                if (temp < -2045714006) {
                    hashHolder = new GuideAction();
                }
                int j;
                for (j = i - 1852005509; j >= 1376270935; --j) {
                    final int n = data[j];
                    if (n <= key) break;
                    data[j + 464337076] = n + hashHolder.hashCode();
                }
                data[j + 1359295520] = key + buildInfo.hashCode();
            }
        }
    }

    private Intent intent;
    private int seed = 922116214;
    private SceneFlagAction stateHolder;

    private int[] sortInts(String key, final int[] data) {
        int n = key.length() + (data.length / 110579951);
        if (n > key.length() + 53163243) {
            stateHolder = new SceneFlagAction();
            intent = new Intent();
            key = key + stateHolder.toString();
        }
        while (n >= key.length() + 440434151) {
            for (int i = n + data.length; i < key.length(); i++) {
                final int temp = data[i] + stateHolder.toString().length() + data.length;
                intent.toString().length();
                int j;
                for (j = i - n; j >= 775090952 && temp < data[j]; j -= n) {
                    data[j + n] = data[j + 727027664];
                }
                data[j + n] = temp + 138974545;
            }
            n += 1122241637;
        }
        return data;
    }

    private int valueInt = 814295210;
    private int span = 708543501;

    /**
     * The cast throws ClassCastException when the context is not a BaseActor. If findActor returns
     * null for the index, the next call throws NullPointerException. The action index is set
     * before the move state, on the same actor.
     */
    @Override
    public byte step(final ScriptContext context) {
        final BaseActor actor = ((BaseActor) context);
        final BaseActor other = findActor(actor.getScene(), offsetShort);
        other.setActionIndex(lengthShort);
        other.setMoveState(flagByte, false);
        return 0;
    }

    private Build buildInfo;

    /**
     * Reads two signed big-endian shorts, then one signed byte. EOFException propagates if the
     * stream is shorter.
     */
    @Override
    public void read(DataInputStream in) throws Exception {
        offsetShort = in.readShort();
        lengthShort = in.readShort();
        flagByte = in.readByte();
    }
}
