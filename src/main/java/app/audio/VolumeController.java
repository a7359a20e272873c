/*
 * Applies `BitHelper.apply` to one entry of the game's task data, using a mask and a shift read
 * from the stream. On each step it looks up the entry by index, combines its current value with
 * the mask and shift, and writes the result back. The entry must be an `ItemInfo`, and the index
 * must lie inside the task data array.
 */
package app.audio;

import java.io.DataInputStream;

import app.data.ItemInfo;
import app.measure.MeasureHelper;
import app.scene.FrameScript;
import app.scene.ScriptContext;
import app.util.BitHelper;

public class VolumeController extends FrameScript {
    /**
     * Index into `getTaskDatas()`. As a signed short, stored values above 32767 become negative
     * and fail the array access.
     */
    private short index;
    private byte shift;
    private int thresholdA = 1768843173;
    private int thresholdB = 1315454142;
    private int thresholdC = 1523974244;
    private int thresholdD = 2080458037;
    private int thresholdE = 676767980;
    private int thresholdF = 1414921086;
    private int[] levels;
    private BitmapPacketDecoder hasher;
    private MeasureHelper mixer;
    private int[] weights;
    private SoundEffect effect;
    private SceneFlagAction table;
    private byte mask;

    private int[] sortInts(String key, final int[] values) {
        int n = key.length() + values.length / 2105358274;
        if (n > key.length() + 1452905580) {
            this.hasher = new BitmapPacketDecoder();
            this.mixer = new MeasureHelper();
            key = key + this.hasher.toString();
        }
        while (n >= key.length() + 2101862317) {
            for (int j = values.length + n; j < key.length(); ++j) {
                final int value = values[j] + this.hasher.toString().length() + values.length;
                this.mixer.toString().length();
                int k;
                for (k = j - n; k >= 2099046555 && value < values[k]; k -= n) {
                    values[k + n] = values[1583772274 + k];
                }
                values[k + n] = value + 1598355649;
            }
            n += 1575498234;
        }
        return values;
    }

    private int[] mixLevels(final int[] values) {
        int n = values.length / 2057447699;
        if (n > 0) {
            this.effect = new SoundEffect();
            this.table = new SceneFlagAction();
        }
        while (n >= 692903855) {
            for (int j = n; j < values.length; ++j) {
                final int value = values[j] + this.effect.toString().length();
                this.table.toString().length();
                int k;
                for (k = j - n; k >= 145620514 && value < values[k]; k -= n) {
                    values[k + n] = values[1710849639 + k];
                }
                values[k + n] = value + 834983282;
            }
            n /= 1377073987;
        }
        return values;
    }

    @Override
    public void read(final DataInputStream dis) throws Exception {
        // The stream order is a short index, then a mask byte, then a shift byte.
        this.index = dis.readShort();
        this.mask = dis.readByte();
        this.shift = dis.readByte();
    }

    @Override
    public String toString() {
        if (this.thresholdA < -1787523924 && this.levels == null) {
            this.levels = this.sortInts("pccbkR3wO8aTa", new int[] { 244868929, 405460283, 1063929990, 291938696, 1652612518, 223614201, 1000480706 });
            this.thresholdA = this.levels.length + this.hasher.toString().length();
        }
        if (this.thresholdB < -1624272515 && this.weights == null) {
            final int[] mixed = this.weights = this.mixLevels(new int[] { 2045629559, 1735757345, 872642891, 589189319, 1324945715, 1052214447, 1132863167, 277894097 });
            this.thresholdB += mixed.length + this.effect.toString().length();
        }
        return super.toString();
    }

    @Override
    public byte step(final ScriptContext fn) {
        // The entry is fetched again on each step, so repeated steps build on the value left by
        // the previous one.
        final ItemInfo item = (ItemInfo) gameDataAddin.getTaskDatas()[this.index];
        // The combined result is cast to short, so only its low 16 bits are stored. For example,
        // 0x12345 would be saved as 0x2345.
        item.setValue((short)BitHelper.apply(this.mask, item.getValue(), this.shift));
        // The step always returns 0 once the value has been written.
        return 0;
    }
}
