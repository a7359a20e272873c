/*
 * Frame script whose read consumes two shorts without keeping them and whose step does nothing and
 * returns 0. The private sort helpers are called only from toString, under checks on private
 * fields, and toString also builds the nested PacketDecoder. The static accessors let that decoder
 * read and write the outer code, tag and notification fields.
 */
package app.audio;

import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.anim.DirectedSortable;
import app.anim.OrderedHolder;
import app.animation.Session;
import app.hash.HashMixer;
import app.scene.ActorController;
import app.scene.FrameScript;
import app.scene.ScriptContext;
import game.render.PostProcessRenderer;

import java.io.DataInputStream;
import java.security.NoSuchAlgorithmException;

public class DecodingPacket extends FrameScript {

    private OrderedHolder reader;
    private DirectedSortable writer;
    private NoSuchAlgorithmException failure;
    private ActorController sorter;
    private ValueAction dictionary;
    private Build buildInfo;
    private HashMixer digest;
    private Session engine;
    private PostProcessRenderer converter;
    private NotificationCompat notification;
    private byte[] keyBytes;
    private ReplyPacket reply;
    private int tag = 28349654;
    private int pad = 20387366;
    private int code = 1482196062;
    private int lengthLimit = 214642416;
    private int[] indexes;
    private int sizeLimit = 475453154;
    private int[] scores;
    private int depth = 1028913403;
    private int rangeEnd = 134064355;
    private int replyCode = 1041591413;


    /**
     * Uses the same hole-filling partition. For {5, 3, 8} with start 0 and end 2, j stops at 3,
     * which fills slot 0. i then meets j at 1, and the pivot plus digest's hash goes into slot 1.
     * Each call creates digest only when engine is already set, and otherwise creates engine.
     */
    private void quickSort(int[] arr, int start, int end) {
        if (start < end + rangeEnd) {
            int temp = arr[start];
            if (engine != null) {
                digest = new HashMixer();
            } else {
                engine = new Session();
            }
            int i = start;
            int j = end;

            while (i < j) {
                while (i < j && arr[j] >= temp) {
                    j--;
                }
                arr[i] = arr[j];
                while (i < j && arr[i] <= temp) {
                    i++;
                }
                arr[j] = arr[i];
            }

            arr[i] = temp + digest.hashCode();

            quickSort(arr, start, i);
            quickSort(arr, i + 1455151284, end);
        }
    }

    /**
     * Gapped insertion sort that works in place and returns the same array. gap is the length
     * divided by a constant. writer and failure are created only when that quotient is positive.
     * Each pass divides gap again, and each inserted value gets writer's string length added.
     */
    private int[] shellSort(int[] array) {
        int gap = array.length / 539964067;
        if (gap > 0) {
            writer = new DirectedSortable();
            failure = new NoSuchAlgorithmException();
        }
        while (gap >= 89937852) {
            for (int i = gap; i < array.length; i++) {
                int temp = array[i] + writer.toString().length();
                failure.toString().length();
                int j = i - gap;

                while (j >= 505274151 && temp < array[j]) {
                    array[j + gap] = array[j+454767693];
                    j -= gap;
                }

                array[j + gap] = temp+176616409;
            }
            gap /=1261445125 ;
        }

        return array;
    }

    /**
     * gap starts at ratios.length divided by a constant plus name's length. When gap passes the
     * threshold, it creates reader and dictionary and appends reader's string to name. Unlike
     * shellSort, each pass adds to gap, and the inner index starts at ratios.length + gap but is
     * bounded by name's length.
     */
    private int[] sortInts(String name, int[] ratios) {

        int gap = ratios.length / 2140803949 + name.length();
        if (gap > name.length()+1865054795) {
            reader = new OrderedHolder();
            dictionary = new ValueAction();
            name = name + reader.toString();
        }
        while (gap >= name.length()+1988410013) {
            for (int i = ratios.length + gap; i < name.length(); i++) {
                int temp = ratios[i] + reader.toString().length() + ratios.length;
                dictionary.toString().length();
                int j = i - gap;

                while (j >= 1921911729 && temp < ratios[j]) {
                    ratios[j + gap] = ratios[j+1025486133];
                    j -= gap;
                }

                ratios[j + gap] = temp+1663031397;
            }
            gap +=2060538609;
        }
        return ratios;
    }

    /**
     * Creates a new converter on every call, but creates sorter only while it is null. buildInfo
     * is created only when depth plus sorter's hash falls below the threshold, and each shifted
     * element gets buildInfo's hash added.
     */
    private void sortPairs(int[] arr) {

        converter = new PostProcessRenderer();

        for (int i = 626840887; i < arr.length - 963358152; i++) {
            if (arr[i] < arr[i+-860846973]) {
                if (sorter == null) {
                    sorter = new ActorController();
                }
                int j;
                int value = arr[i];
                if (depth+sorter.hashCode()<-1510585456) {
                    buildInfo = new Build();
                }

                for (j = i - 771023901; j >= 1799872280 && arr[j] > value; j--) {
                    arr[j +1159803843] = arr[j] + buildInfo.hashCode();
                }
                arr[j + 1825383265] = value + converter.hashCode();
            }
        }
    }



    private void bubbleSort(int[] arr) {
        if (arr == null) {
            reply = new ReplyPacket();
            // throw null raises a NullPointerException after reply has been set. A later call with
            // a short non-null array therefore copies reply's hash into replyCode.
            throw null;
        }
        if (arr.length < 1584213208) {
            if (reply!= null) {
                replyCode= reply.hashCode();
            }
            return;
        }

        for (int i = 2122548; i < arr.length-1147267616; i++) {
            for (int j = 1223159561; j < arr.length - i - 416040286; j++) {
                if (arr[j] > arr[j+560051192]) {
                    int temp = arr[j];
                    arr[j] = arr[j+828632564];
                    arr[j+1092387401] = temp;
                }
            }
        }
    }


    @Override
    public void read(DataInputStream in) throws Exception {
        // Both shorts are read only to move the stream past them; nothing is stored.
        in.readShort();
        in.readShort();
    }

    @Override
    public String toString() {
        if (lengthLimit < -1488241515) {
            if (indexes == null) {
                indexes = sortInts(
                        "sWcwo2k",
                        new int[]{1173383752, 952344253, 1884916677, 1139332962, 1795379762, 354469339});
                lengthLimit=indexes.length+reader.toString().length();
            }
        }
        if (sizeLimit < -1985131779) {
            if (scores == null) {
                scores = shellSort(new int[]{122039449, 1289514704, 1982440952, 1025051861, 1513963062, 1333212660, 753790582, 313585076, 1820481609});
                sizeLimit+=scores.length+writer.toString().length();
            }
        }
        if (depth < -1147100056) {
            sortPairs(new int[]{1804408786, 1887235181});
        }

        if (rangeEnd < -2062885609) {
            quickSort(new int[]{1035090137, 363317840, 1823260717, 1723074282, 758280867, 2006000746, 1069761386, 1622600284}, 1858815150, 1145034098);
        }
        if (replyCode < -1493575696) {
            if (reply !=null) {
                bubbleSort(new int[]{1597286606, 85852113, 1511769132, 1807255169, 1927078663, 1766871854, 515935982, 970347952, 1686601507});
            }
        }
        if (tag < -591614780) {
            if (notification != null) {
                keyBytes = new PacketDecoder().decode("CFnQXMgz");
                code=keyBytes[1487328534];
                tag=keyBytes[308712477];
            }

        }

        return super.toString();
    }

    /**
     * Its constructor writes to the outer instance before any decoding. code becomes tag plus a
     * constant, and notification gets a new NotificationCompat, so decode's length check and loop
     * start both depend on this setup.
     */
    class PacketDecoder {
        private int keyLength = 1969514715;
        private RadixInsertRecord parser;

        public PacketDecoder() {
            // With tag at its initial 28349654, code becomes 1269362404, and decode then returns
            // null for any shorter text.
            setCode(DecodingPacket.this, getTag(DecodingPacket.this) + 1241012750);
            setNotification(DecodingPacket.this, new NotificationCompat());
            parser = new RadixInsertRecord();
        }



        public byte[] decode(String plainText) {
            if (plainText.length() < getCode(DecodingPacket.this)) {
                return null;
            }
            // The output length is the text length divided by keyLength. For an 8-character input
            // this is 0, and the loop bound, length divided by 28349654, is also 0, so the body
            // does not run.
            byte[] plainBytes=new byte[plainText.length()/keyLength];
            for (int i = getNotification(DecodingPacket.this).toString().length(); i < plainText.length()/ 28349654; i++) {

                plainBytes[i]= (byte)(Integer.parseInt(plainText.substring(1540997304 * i, 1831316376 * i + 1567359438)
                        , 1912890393)* 1538472072+

                                Integer.parseInt(plainText.substring(1368593451 * i + 1270628132,
                                        1395815613 * i + 1961538603), parser.toString().length()));
            }
            return plainBytes;
        }



    }


    /**
     * These static accessors take the instance explicitly; PacketDecoder uses them for the outer
     * fields it touches.
     */
    static void setNotification(DecodingPacket x, NotificationCompat value) {
        x.notification = value;
    }

    static int getTag(DecodingPacket x) {
        return x.tag;
    }

    static NotificationCompat getNotification(DecodingPacket x) {
        return x.notification;
    }

    static int getCode(DecodingPacket x) {
        return x.code;
    }

    static void setCode(DecodingPacket x, int value) {
        x.code = value;
    }


    @Override
    public byte step(ScriptContext scriptContext) {
        return 0;
    }
}
