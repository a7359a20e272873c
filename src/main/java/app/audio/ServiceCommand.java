/*
 * Forwards an operation to the game engine's dispatchUpdate, with or without a target actor. read
 * takes a target id, an operation type and a short argument. step picks the actor argument from
 * the operation type: types 0 to 2 resolve targetId in the current scene, and types 3 and 4 pass
 * null. Any other type does nothing. Every outcome returns 0.
 */
package app.audio;

import app.actor.BaseActor;
import app.animation.AnimationStep;
import app.render.overlay.TileMapView;
import app.scene.FrameScript;
import app.scene.ScriptContext;
import game.runtime.GameEngine;

import java.io.DataInputStream;

/**
 * 向运行时派发操作 数据格式:
 * <ol>
 * <li>目标精灵id,2字节</li>
 * <li>操作类型,1字节</li>
 * <li>操作参数,2字节</li>
 * </ol>
 * <p/>
 * 操作类型 0-2 针对目标精灵, 3-4 不指定精灵
 */
public class ServiceCommand extends FrameScript {

    /**
     * 目标精灵id
     */
    private short targetId;
    private ItemGroup holder;
    private AnimationStep marker;

    private void quickSort(int[] arr, int left, int right) {

        if (left < right + sortLimit) {
            int key = arr[left];
            int low = left;
            int high = right;

            if (holder != null) {
                marker = new AnimationStep();
            } else {
                holder = new ItemGroup();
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

            arr[low] = key + marker.hashCode();
            quickSort(arr, left, low);
            quickSort(arr, low + 828650971, right);
        }
    }

    private int sortLimit = 511718699;

    @Override
    public void read(DataInputStream in) throws Exception {
        // targetId is consumed even for types 3 and 4, which ignore it. The record has a fixed
        // five-byte layout whatever the operation, so skipping this read would shift every later
        // field.
        targetId = in.readShort();
        this.opType = in.readByte();
        this.argument = in.readShort();
    }

    private short argument;

    @Override
    public String toString() {

        if (sortLimit < -1801167660) {
            quickSort(new int[]{521944079, 1965074506}, 1762992420, 856449760);
        }
        return super.toString();
    }

    /**
     * 操作类型
     */
    private byte opType;

    @Override
    public byte step(ScriptContext context) {
        TileMapView view = ((BaseActor) context).getScene();

        // opType is a signed byte. Values outside 0 to 4, including negative ones, match no case
        // and dispatch nothing.
        switch (opType) {
            case 0:
            case 1:
            case 2: {
                // Only these three types need the id to resolve, so a missing actor matters only
                // for types 0 to 2.
                BaseActor actor = findActor(view, targetId);
                GameEngine.getInstance().dispatchUpdate(actor, opType, argument);
                break;
            }

            case 3:
            case 4: {
                // The same opType and argument are forwarded unchanged. Only the actor slot
                // differs, null here instead of the looked-up actor.
                GameEngine.getInstance().dispatchUpdate(null, opType, argument);
                break;
            }
        }

        return 0;
    }
}
