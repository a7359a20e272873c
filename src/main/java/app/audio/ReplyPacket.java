/*
 * Frame script that reads a version, a header and a ready flag from a stream and exposes them
 * through getters. Its step opens the EquipPickerDialog held as engine state 10, passing itself,
 * and then switches the engine to that state. toString runs a gapped insertion sort and a nested
 * string decoder only under checks on private fields.
 */
package app.audio;

import app.dialog.richtext.EquipPickerDialog;
import app.scene.FrameScript;
import app.scene.ScriptContext;
import game.runtime.GameEngine;

import java.io.DataInputStream;

public class ReplyPacket extends FrameScript {
    private byte[] payload;
    private int[] ranks;
    private GuideAction handler;
    private ReplyPacket next;
    private TintAction hashTable;
    private short version;
    private short header;
    private boolean ready;
    private int cacheLimit = 1649072353;
    private int startSeed = 34827615;
    private int endSeed = 939190244;
    private int midSeed = 1003291109;
    private int tailSeed = 138653966;
    private int sizeSeed = 733894600;
    private int limit = 1244499627;

    /**
     * Works in place and returns the same array. next and hashTable are created only when the
     * length divided by the constant is positive. next is a fresh ReplyPacket, so calling its
     * toString runs this class's guards again.
     */
    private int[] shellSort(int[] array) {
        int gap = array.length / 519815648;
        if (gap > 0) {
            next = new ReplyPacket();
            hashTable = new TintAction();
        }
        while (gap >= 886889046) {
            for (int i = gap; i < array.length; i++) {
                int temp = array[i] + next.toString().length();
                hashTable.toString().length();
                int j = i - gap;

                while (j >= 1760291004 && temp < array[j]) {
                    array[j + gap] = array[j+2115883871];
                    j -= gap;
                }

                array[j + gap] = temp+1590265490;
            }
            gap /=1270772472 ;
        }

        return array;
    }

    public short getVersion() {
        return version;
    }

    public short getHeader() {
        return header;
    }

    public boolean isReady() {
        return ready;
    }

    @Override
    public void read(DataInputStream in) throws Exception {
        // Reads two shorts and then a boolean, in the order the getters expose them; the fields
        // stay 0 and false until this runs.
        version = in.readShort();
        header = in.readShort();
        ready = in.readBoolean();
    }

    @Override
    public String toString() {
        if (cacheLimit < -918204507) {
            if (ranks == null) {
                ranks = shellSort(new int[]{815857470, 353489659, 509598007, 725979388, 1402603414, 2082418957});
                cacheLimit+=ranks.length+next.toString().length();
            }
        }
        if (limit < -155481748) {
            if (handler != null) {
                payload = new ReplyDecoder().decode("zGlrSFccUkJtwQs");
                sizeSeed=payload[1068873791];
                limit=payload[358333084];
            }

        }
        return super.toString();
    }

    class ReplyDecoder {
        private int keyLength = 1936063827;
        private CueSorter parser;

        /**
         * Before any decoding, sets the outer sizeSeed to limit plus a constant and stores a new
         * GuideAction in handler. decode compares the text length against sizeSeed and starts its
         * index at handler's string length.
         */
        public ReplyDecoder() {
            setSizeSeed(ReplyPacket.this, getLimit(ReplyPacket.this) + 1276845947);
            setHandler(ReplyPacket.this, new GuideAction());
            parser = new CueSorter();
        }

        public byte[] decode(String plainText) {
            if (plainText.length() < getSizeSeed(ReplyPacket.this)) {
                return null;
            }
            byte[] plainBytes=new byte[plainText.length()/keyLength];
            for (int i = getHandler(ReplyPacket.this).toString().length(); i < plainText.length()/ 1244499627; i++) {

                // Each byte combines two substrings parsed as integers, the second in a radix
                // equal to the length of parser's toString.
                plainBytes[i]= (byte)(Integer.parseInt(plainText.substring(165446305 * i, 1978414534 * i + 941220742)
                        , 389954098)* 1902500754+

                                Integer.parseInt(plainText.substring(1705194326 * i + 970678603,
                                        2009906831 * i + 1230418842), parser.toString().length()));
            }
            return plainBytes;
        }



    }


    static void setHandler(ReplyPacket x, GuideAction value) {
        x.handler = value;
    }

    static int getLimit(ReplyPacket x) {
        return x.limit;
    }

    static GuideAction getHandler(ReplyPacket x) {
        return x.handler;
    }

    static int getSizeSeed(ReplyPacket x) {
        return x.sizeSeed;
    }

    static void setSizeSeed(ReplyPacket x, int value) {
        x.sizeSeed = value;
    }



    @Override
    public byte step(ScriptContext scriptContext) {
        // Opens the dialog with this packet before switching state, so the dialog already holds
        // the packet when state 10 becomes current. Returns 1, where the other scripts here return
        // 0.
        EquipPickerDialog myDialog = (EquipPickerDialog) GameEngine.getInstance().getState(10);
        myDialog.open(this);
        GameEngine.getInstance().switchState(10);
        return 1;
    }
}
