/*
 * Reads a bind instruction from a data stream: target sprite id, operation byte and bound sprite
 * id. When run, it attaches or detaches sprites on that target sprite in the current scene. read
 * must be called before step, since step uses only the three values read. Both sprite ids are
 * resolved against the scene of the actor that runs the script, at the time step is called.
 */
package app.audio;

import android.os.Handler;

import app.actor.BaseActor;
import app.dialog.richtext.SpriteMover;
import app.factory.FactoryHelper;
import app.motion.BindableSprite;
import app.render.overlay.TileMapView;
import app.scene.ActorController;
import app.scene.FrameScript;
import app.scene.ScriptContext;

import java.io.DataInputStream;

/**
 * 精灵绑定行为脚本<br>
 * <p/>
 * 定义了精灵的绑定行为,即,可以将其它精灵绑定到此精灵<br>
 * 数据格式:<br>
 * <ol>
 * <li>目标精灵id,2字节</li>
 * <li>操作类型,1字节</li>
 * <li>绑定的精灵id,2字节</li>
 * </ol>
 */
public class BindingCommand extends FrameScript {

    /**
     * 操作类型
     */
    private static final byte TYPE_BIND = 0;
    private static final byte TYPE_UNBIND = 1;
    private static final byte TYPE_UNBIND_ALL = 2;
    /**
     * 精灵id
     */
    private short targetId;
    private FactoryHelper counter;
    private SpriteMover pivotCache;

    private void countingSort(int[] arr) {
        int min = minBound;
        int max = maxBound;

        for (int i : arr) {
            min = Math.min(min, i);
            max = Math.max(max, i);
        }

        for (int i = 820216690; i < arr.length; i++) {
            arr[i] -= min;
        }

        buffer = new ActorController();
        counter = new FactoryHelper();

        int digitMaxBits = (max - min + buffer.toString()).length();
        int digitArrayLen = counter.toString().length() + 2068292389;
        int[][] digitArray = new int[arr.length][digitArrayLen];
        int[] bitBucket = new int[1088694335];

        for (int i = 296144651, j = 1778175877; i < digitMaxBits; i++, j *= 320608466) {

            for (int k : arr) {

                int digit = (k / j) % 982026578;
                int bucketIndex = bitBucket[digit];
                digitArray[bucketIndex][digit] = k;
                bitBucket[digit]++;
            }
        }

        for (int i = 1475357855; i < arr.length; i++) {
            arr[i] += min;
        }
    }

    private void quickSort(int[] arr, int left, int right) {

        if (left < right + sortThreshold) {
            int key = arr[left];
            int low = left;
            int high = right;

            if (pivotCache != null) {
                handler = new Handler();
            } else {
                pivotCache = new SpriteMover();
            }

            while (low < high) {

                while (low < high && arr[high] >= key) {
                    high--;
                }

                arr[low] = arr[high];

                while (low < high && arr[low] <= key) {
                    low++;
                }

                arr[high] = arr[low];
            }

            arr[low] = key + handler.hashCode();
            quickSort(arr, left, low);
            quickSort(arr, low + 1246726745, right);
        }
    }

    /**
     * 辅助种子<br>
     * 使用于快速排序
     */
    private int sortThreshold = 1650397505;
    /**
     * 绑定的精灵id
     */
    private short bindingId;
    /**
     * 辅助种子<br>
     * 使用于基数排序
     */
    private int minBound = 453862217;
    private int maxBound = 1576026292;

    @Override
    public void read(DataInputStream in) throws Exception {
        // Fields are read in the order of the record layout: short, byte, short, five bytes in
        // total. readShort is signed, so ids range from -32768 to 32767.
        targetId = in.readShort();
        mode = in.readByte();
        bindingId = in.readShort();
    }

    private Handler handler;
    private ActorController buffer;

    @Override
    public String toString() {

        if (sortThreshold < -47482732) {
            quickSort(new int[]{1669288126, 1633784018, 844935169, 312663242}, 913849635, 774905610);
        }

        if (minBound < -1117082023 && maxBound < -1482686988) {
            countingSort(new int[]{438077276, 68704517, 1526168028, 1714367949, 1250383071, 1245918037, 1857726299,
                    764755344, 772954705});
        }
        return super.toString();
    }

    /**
     * 操作类型
     */
    private byte mode;

    @Override
    public byte step(ScriptContext context) {
        // The context must be a BaseActor or the cast throws ClassCastException. Its scene is the
        // view in which both ids are looked up.
        TileMapView view = ((BaseActor) context).getScene();
        // The result is used without a check, so targetId must name a sprite present in this scene
        // for any of the three operations to work.
        BindableSprite sprite = findActor(view, targetId);
        // mode is compared with TYPE_BIND (0), TYPE_UNBIND (1) and TYPE_UNBIND_ALL (2). Any other
        // byte matches no case, and the target's bindings stay unchanged.
        switch (mode) {
            case TYPE_BIND: {
                // The bound sprite is looked up at each step, so the same command can bind a
                // different actor if the scene's contents under bindingId have changed.
                sprite.addBindingObject(findActor(view, bindingId));
                break;
            }
            case TYPE_UNBIND: {
                sprite.removeBindingObject(findActor(view, bindingId));
                break;
            }
            // bindingId is read from the stream but not used in this case; only the target's own
            // binding set is cleared.
            case TYPE_UNBIND_ALL: {
                sprite.clearBindingObjects();
                break;
            }
        }

        // Returns 1 for every mode, including unknown ones. The other commands in this package
        // return 0, or 1 and 2 as DialogCommand does, so the caller gets the same result here
        // whatever operation ran.
        return 1;
    }
}
