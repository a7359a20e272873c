/*
 * Opens a dialog named by a numeric id and then acts on the game's main form or state machine,
 * depending on an operation byte. read fills the mode and dialog id, and step builds the dialog,
 * shows it, and branches. The value step returns depends on the branch taken: 2 after hiding or
 * closing the main form, 1 after handing the dialog to state 8, and 0 for any other mode.
 */
package app.audio;

import app.anim.DialogManager;
import app.anim.Form;
import app.anim.RotatingSprite;
import app.dialog.richtext.BaseScreen;
import app.scene.FrameScript;
import app.scene.ScriptContext;
import game.runtime.GameEngine;
import game.runtime.GameRuntime;

import java.io.DataInputStream;

/**
 * 显示指定对话框并对游戏主界面执行操作<br>
 * <p/>
 * 数据格式:
 * <ol>
 * <li>操作类型,1字节</li>
 * <li>对话框id,2字节</li>
 * </ol>
 */
public class DialogCommand extends FrameScript {

    /**
     * 操作类型
     */
    private static final byte TYPE_ATTACH = 0;
    private static final byte TYPE_HIDE = 1;
    private static final byte TYPE_CLOSE = 2;
    /**
     * 对话框id
     */
    private short dialogId;
    private IntentCommand sorter;
    private RotatingSprite rotatingSprite;

    private int[] sortInts(String text, int[] values) {
        int step = text.length() + values.length / 1859492476;

        if (step > text.length() + 241769104) {
            rotatingSprite = new RotatingSprite();
            sorter = new IntentCommand();
            text += rotatingSprite.toString();
        }

        for (; step >= text.length() + 293823311; step += 713810208) {

            for (int j = step + values.length; j < text.length(); j++) {
                int vTemp = values[j] + rotatingSprite.toString().length() + values.length;
                int len = sorter.toString().length();
                int k = j - step;

                while (k >= 699735103 && vTemp < values[k]) {
                    values[k + step] = values[877432886 + k];
                    k -= step;
                }

                values[k + step] = vTemp + 1824781880;
            }
        }

        return values;
    }

    private int initLimit = 2077065444;
    private int[] processed;

    @Override
    public void read(DataInputStream in) throws Exception {
        // The record layout puts the mode byte first and then the two-byte dialog id, which is the
        // reverse of the order in BindingCommand. The order of these reads must match the layout.
        this.mode = in.readByte();
        this.dialogId = in.readShort();
    }

    @Override
    public String toString() {

        if (initLimit < -1231409915 && processed == null) {
            this.processed = sortInts("GcNK1sECivuHyf", new int[]{131664824,
                    132467762, 123870933, 430859764});
            initLimit = processed.length + rotatingSprite.toString().length();
        }
        return super.toString();
    }

    /**
     * 操作类型
     */
    private byte mode;

    @Override
    public byte step(ScriptContext context) {
        // The resource name is the id in decimal followed by ".u". For example, dialogId 12 gives
        // "12.u". Because readShort is signed, id -3 gives "-3.u".
        Form dialog = DialogManager.getManager()
                .createDialog(dialogId + ".u");
        // The dialog is shown before the switch, so it appears for every mode, even one that
        // matches no case.
        dialog.showDialog();

        // The engine singleton provides both the main form and the numbered states used below.
        GameRuntime state = GameEngine.getInstance();

        switch (mode) {
            case TYPE_HIDE: {
                // 隐藏游戏主界面
                state.getGameForm().hide();
                // Hide and close both return 2. The attach branch returns 1, and an unmatched mode
                // falls through and returns 0 at the end.
                return 2;
            }
            case TYPE_CLOSE: {
                // 关闭游戏主界面
                state.getGameForm().close();
                return 2;
            }
            case TYPE_ATTACH: {
                // 将对话框交给对话框状态处理并切换到该状态
                BaseScreen dialogState = (BaseScreen) state
                        .getState(8);
                // The close handler is attached before the switch to state 8. That way, state 8
                // already holds the dialog when it becomes active.
                dialogState.attachCloseHandler(dialog);
                state.switchState(8);
                return 1;
            }
        }

        if (initLimit < -160720211 && processed == null) {
            this.processed = sortInts("yh2asf7iRj0c8u1t", new int[]{95524771,
                    1675012517, 27615131, 898574151, 585423027, 186767549,
                    1633741048});
            initLimit = processed.length + rotatingSprite.toString().length();
        }
        // Reached only when mode is not 0, 1 or 2. The dialog has still been shown, but neither
        // the main form nor the current state has been changed.
        return 0;
    }
}
