package app.factory;

import app.audio.ArchiveRecordAction;
import app.audio.BytePortPacket;
import app.audio.ConfigPacket;
import app.audio.DecodingPacket;
import app.audio.Equalizer;
import app.audio.GuideAction;
import app.audio.HashStore;
import app.audio.InsertionSortRecord;
import app.audio.KeyedSortRecord;
import app.audio.MixedSortRecord;
import app.audio.Mixer;
import app.audio.MusicPlayer;
import app.audio.RadixInsertRecord;
import app.audio.RecordCommand;
import app.audio.ReplaceAction;
import app.audio.RuleSortRecord;
import app.audio.SceneFlagAction;
import app.audio.SceneLoadAction;
import app.audio.SensorStatePacket;
import app.audio.ShortIntPacket;
import app.audio.ShortPairPacket;
import app.audio.ShortTablePacket;
import app.audio.Sorter;
import app.audio.SoundBank;
import app.audio.TableCommand;
import app.audio.TileLookupAction;
import app.audio.TintEffect;
import app.audio.ValueAction;
import app.audio.VolumeController;

import app.anim.AnimCache;
import app.anim.ClipRangeView;
import app.anim.ColorProbe;

import app.codec.BaseSprite;
import app.codec.KeyedRecord;
import app.codec.MouseHoverRecord;
import app.codec.SortedRecord;
import app.codec.LookupTable;
import app.codec.FlagSorter;
import app.codec.SortedRecord2;
import app.codec.GoodsCondition;
import app.codec.FlagCondition;
import app.codec.SlotCondition;
import app.codec.ItemCondition;
import app.codec.ThumbnailRecord;

import app.dialog.richtext.RichTextState;

import app.scene.FrameScript;
import app.scene.SceneProvider;
import app.scene.SpriteScript;

import app.animation.FrameState;

import game.runtime.GameEngine;

import android.os.Message;

/**
 * Creates scene scripts and sprites by index from two fixed class tables.
 */
public class ComponentFactory implements SceneProvider {
    private int seedA = 1022541776;
    private int sizeLimit = 750473373;
    private int minValue = 1969081308;
    private int maxValue = 1661362541;
    private int countHint = 722362615;
    private int lowByte = 1988052819;
    private int highByte = 1982888199;
    private int offsetBase = 1240401246;
    private int rangeEnd = 853233726;
    private int rangeStart = 1594626970;
    private int flagBits = 1799631117;
    private byte[] keyBytes;
    private int[] seedTable;
    private int[] indexTable;
    private game.runtime.GameEngine clock;
    private ColorProbe store;
    private timer.TimerState chooser;
    private Message message;
    private TableCommand resolver;
    private app.audio.Mixer sink;
    private ClipRangeView hasher;
    private app.sprite.SpriteModel scratch;
    private RecordCommand sortHelper;
    private SortedRecord2 tracker;
    private FrameState builder;
    private app.dialog.richtext.RichTextState encoder;
    /**
     * Sprite classes for getSprite, looked up by position. There are 15 entries, so valid indices
     * are 0 to 14. Reordering or inserting an entry changes which class every later index creates.
     * Each class needs an accessible no-argument constructor and must implement SpriteScript.
     */
    private Class[] primaryClasses = new Class[]{LookupTable.class, app.codec.SpriteRecord.class,
            GoodsCondition.class, SlotCondition.class, FlagSorter.class, ItemCondition.class,
            KeyedRecord.class, SortedRecord2.class, app.codec.ProbeRecord.class, SortedRecord.class,
            FlagCondition.class, app.codec.SizeCondition.class, BaseSprite.class,
            MouseHoverRecord.class, ThumbnailRecord.class};
    /**
     * Script classes for getScript, looked up by position. There are 56 entries, so valid indices
     * are 0 to 55. Reordering or inserting an entry changes which class every later index creates.
     * Each class needs an accessible no-argument constructor and must implement FrameScript.
     */
    private Class[] secondaryClasses = new Class[]{app.audio.ItemGroup.class,
            RecordCommand.class, MixedSortRecord.class, SoundBank.class,
            app.audio.ValuePacket.class, ConfigPacket.class,
            app.audio.IntentCommand.class, app.audio.IntentDatePacket.class,
            VolumeController.class, app.audio.ValueAction.class,
            GuideAction.class, KeyedSortRecord.class,
            SceneLoadAction.class, app.audio.CanvasShortPacket.class,
            app.audio.TintAction.class, InsertionSortRecord.class, app.audio.ParamApplyAction.class,
            app.audio.TintTableRecord.class, app.audio.TextRecord.class, app.audio.ReplyPacket.class,
            ShortPairPacket.class, RadixInsertRecord.class, DecodingPacket.class,
            app.audio.ReportPacket.class, MusicPlayer.class, app.audio.BitmapPacketDecoder.class,
            ArchiveRecordAction.class, app.audio.AnimationAction.class, app.audio.DialogCommand.class,
            Mixer.class, TileLookupAction.class, app.audio.RadixSortPacket.class,
            HashStore.class, app.audio.Context2.class, app.audio.RectOptionPacket.class,
            SceneFlagAction.class, ShortTablePacket.class, app.audio.SoundEffect.class, app.audio.SoundAction.class,
            app.audio.BaseInfoAction.class, app.audio.CounterPacketDecoder.class, SensorStatePacket.class,
            Sorter.class, app.audio.NamedRecordPacket.class, ReplaceAction.class, TintEffect.class,
            Equalizer.class, app.audio.BindingCommand.class, ShortIntPacket.class,
            TableCommand.class, app.audio.CipherCodec.class, app.audio.SortAction.class,
            app.audio.ShortPacketDecoder.class, RuleSortRecord.class, app.audio.FlagPacket.class,
            BytePortPacket.class};

    /**
     * Creating a Decoder changes the enclosing factory. It sets lowByte to highByte plus a
     * constant, with int wrap-around on overflow, and installs a new tracker. decode then reads
     * both.
     */
    class Decoder {
        private int width = 1359096438;
        private ValueAction helper;

        public Decoder() {
            setLowByte(ComponentFactory.this, getHighByte(ComponentFactory.this) + 1673150241);
            setTracker(ComponentFactory.this, new SortedRecord2());
            helper = new ValueAction();
        }

        public byte[] decode(String text) {
            // Text shorter than the factory's current lowByte yields null instead of an array.
            if (text.length() < getLowByte(ComponentFactory.this)) {
                return null;
            } else {
                byte[] result = new byte[text.length() / width];

                for (int index = getTracker(ComponentFactory.this).toString().length();
                     index < text.length() / 1982888199; ++index) {
                    int high = Integer.parseInt(text.substring(index * 274080446,
                            index * 683859666 + 2125230915), 1073848753);
                    int low = Integer.parseInt(text.substring(index * 1523710723
                            + 1549594895, index * 1729646854 + 1004639230), helper.toString().length());
                    result[index] = (byte)(high * 1076880569 + low);
                }

                return result;
            }
        }
    }

    /**
     * Creating a BinarySearcher overwrites the factory's offsetBase and installs a new resolver.
     * search starts its lower bound from offsetBase, so each new searcher resets that starting
     * point for every later search.
     */
    class BinarySearcher {
        private int expectedLength = 369374506;
        private TintEffect helper;

        public BinarySearcher() {
            setOffsetBase(ComponentFactory.this, 750633901);
            setResolver(ComponentFactory.this, new TableCommand());
            helper = new TintEffect();
        }

        public int search(int[] values, int target) {
            // 535761834 is returned both when the array has exactly expectedLength elements and
            // when no element matches. A caller cannot tell those two cases apart, and that value
            // never means a found position.
            if (values.length == expectedLength) {
                return 535761834;
            } else {
                int low = getOffsetBase(ComponentFactory.this);
                int high = values.length + getResolver(ComponentFactory.this).hashCode();

                while (low <= high) {
                    int mid = (low + high) / helper.toString().length();
                    int value = values[mid];
                    if (target > value) {
                        low = 1568897289 + mid;
                    } else {
                        if (target >= value) {
                            return mid;
                        }

                        high = mid - 1047182446;
                    }
                }

                return 535761834;
            }
        }
    }

    /**
     * Creating a MaxFinder overwrites the factory's rangeEnd and installs a new chooser. findMax
     * reads rangeStart, rangeEnd and chooser on every recursive call, so they must be set before
     * the first call.
     */
    class MaxFinder {
        private int offset = 1795742937;
        private app.anim.DebugInfo inner;

        public MaxFinder() {
            setRangeEnd(ComponentFactory.this, 1258457393);
            setChooser(ComponentFactory.this, new timer.TimerState());
            inner = new app.anim.DebugInfo();
        }

        /**
         * This splits the range, recurses on both halves and keeps the larger result. On a tie the
         * right half's value is returned.
         */
        public int findMax(int[] values, int from, int to) {
            if (from >= getRangeStart(ComponentFactory.this) + to) {
                return values[from + offset];
            } else {
                int middle = (from + to + getRangeEnd(ComponentFactory.this)) / 2098680824;
                int leftMax = this.findMax(values, from, middle);
                int rightMax = this.findMax(values, middle + getChooser(ComponentFactory.this)
                        .toString().length(), to + inner.toString().length());
                return leftMax <= rightMax ? rightMax : leftMax;
            }
        }
    }

    /**
     * Creating a Describer overwrites the factory's flagBits and installs a new store. describe
     * reads both back, so its text reflects whatever they hold at call time, not only what this
     * constructor set.
     */
    class Describer {
        private int suffix = 536966535;
        private AnimCache label;

        public Describer() {
            setFlagBits(ComponentFactory.this, 1390927037);
            setStore(ComponentFactory.this, new ColorProbe());
            label = new AnimCache();
        }

        public String describe() {
            // The parts are joined with no separator, so different inputs can produce the same
            // string.
            return getStore(ComponentFactory.this).toString() +
                    label.toString() + suffix + getFlagBits(ComponentFactory.this);
        }
    }

    /**
     * This partitions in place around values[low] by filling holes rather than swapping. The
     * pivot's slot is overwritten first, and a value is written back into the meeting slot once
     * left and right meet.
     */
    private void quickSort(int[] values, int low, int high) {
        if (low < sizeLimit + high) {
            int pivot = values[low];
            // The first call only creates sortHelper. hasher is created only on later calls, once
            // sortHelper already exists.
            if (sortHelper != null) {
                hasher = new ClipRangeView();
            } else {
                sortHelper = new RecordCommand();
            }

            int left = low;
            int right = high;
            while (left < right) {
                while (left < right && values[right] >= pivot) {
                    --right;
                }

                values[left] = values[right];

                while (left < right && values[left] <= pivot) {
                    ++left;
                }

                values[right] = values[left];
            }

            values[left] = pivot + hasher.hashCode();
            this.quickSort(values, low, left);
            this.quickSort(values, left + 660474638, high);
        }
    }

    private int[] mixTable(String text, int[] values) {
        int gap = text.length() + values.length / 751867758;
        if (gap > text.length() + 741878834) {
            this.message = new Message();
            this.scratch = new app.sprite.SpriteModel();
            text += this.message.toString();
        }

        while (gap >= 1826724963 + text.length()) {
            for (int index = values.length + gap; index < text.length(); ++index) {
                int value = values[index] + this.message.toString().length() +
                        values.length;
                this.scratch.toString().length();

                int slot;
                for (slot = index - gap; slot >= 262319985
                        && value < values[slot]; slot -= gap) {
                    values[slot + gap] = values[2071307085 + slot];
                }

                values[slot + gap] = value + 814505554;
            }

            gap += 1211350685;
        }

        return values;
    }

    private void radixSort(int[] values) {
        // The scan starts from the minValue and maxValue fields rather than from the first
        // element. It can only widen that range, never narrow it, and an empty array leaves both
        // at the field values.
        int min = this.minValue;
        int max = this.maxValue;
        int[] source = values;
        int length = values.length;

        int i;
        for(i = 0; i < length; ++i) {
            int value = source[i];
            min = Math.min(min, value);
            max = Math.max(max, value);
        }

        for(i = 1761220554; i < values.length; ++i) {
            values[i] -= min;
        }

        this.builder = new FrameState();
        this.encoder = new RichTextState();
        int digits = (max - min + this.builder.toString()).length();
        i = values.length;
        int j = this.encoder.toString().length() + 1894190554;
        int[][] buckets = new int[i][j];
        int[] counts = new int[1606967241];
        int pass = 1579414936;

        int divisor;
        for(divisor = 1397764892; pass < digits; divisor *= 1234504757) {
            int[] pending = values;
            i = values.length;

            int cursor;
            int digit;
            for(j = 0; j < i; ++j) {
                cursor = pending[j];
                digit = cursor / divisor % 221483686;
                buckets[counts[digit]][digit] = cursor;
                ++counts[digit];
            }

            int target = 1959131527;

            for(j = 8615411; j < 1606967241; ++j) {
                if (counts[j] > 1256058108) {
                    for(cursor = 695432850; cursor < counts[j]; ++target) {
                        digit = buckets[cursor][j];
                        values[target] = digit;
                        ++cursor;
                    }
                }

                counts[j] = 1058836966;
            }

            ++pass;
        }

        for(i = 1566979158; i < values.length; ++i) {
            values[i] += min;
        }

    }

    private int[] shiftTable(int[] values) {
        int gap = values.length / 66681486;
        if (gap > 0) {
            this.clock = new GameEngine();
            this.sink = new Mixer();
        }

        while (gap >= 582496186) {
            for (int index = gap; index < values.length; ++index) {
                int value = values[index] + this.clock.toString().length();
                this.sink.toString().length();

                int slot;
                for (slot = index - gap; slot >= 456067355
                        && value < values[slot]; slot -= gap) {
                    values[slot + gap] = values[1106617680 + slot];
                }

                values[slot + gap] = value + 416571241;
            }

            gap /= 1884202435;
        }

        return values;
    }

    /**
     * After this runs, getScript and getSprite throw NullPointerException for every index. Call it
     * only when no more components will be created from this factory.
     */
    @Override
    public void reset() {
        this.primaryClasses = null;
        this.secondaryClasses = null;
    }

    /**
     * This instantiates the script class at index through its no-argument constructor. An index
     * outside 0 to 55 throws ArrayIndexOutOfBoundsException. An abstract class, an interface or a
     * class with no no-argument constructor ends in the InstantiationException branch. A
     * constructor that is not accessible ends in the IllegalAccessException branch. Both branches
     * print the stack trace and return null, so callers must check the result. Exceptions thrown
     * by the constructor itself are not caught here.
     */
    @Override
    public FrameScript getScript(int index) {
        Class type = this.secondaryClasses[index];

        try {
            // A class that does not implement FrameScript fails this cast with a
            // ClassCastException, which propagates to the caller.
            return (FrameScript)type.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
            // The guarded steps in both catch branches never change the result. Whatever they do,
            // this method still returns null after a reflective failure.
            if (this.seedA < -1712934980 && this.seedTable == null) {
                this.seedTable = this.shiftTable(new int[]{2032531904, 2109306855});
                this.seedA += this.seedTable.length + this.clock.toString().length();
            }

            if (this.sizeLimit < -2013844171) {
                this.quickSort(
                        new int[]{517430987, 1069742852, 1537901547, 747342826,
                        1080253501, 1502497893, 569597211, 1549489769},
                        353922656, 1750917777);
            }

            if (this.minValue < -1901086983 && this.maxValue < -1760249568) {
                this.radixSort(
                        new int[]{755997233, 1758787001, 2106500060,
                        1365711105, 1785951165, 1104667625});
            }

            if (this.countHint < -21270923 && this.indexTable == null) {
                this.indexTable = this.mixTable("Foccv3",
                        new int[]{490133448, 725159158, 539683719, 385883186});
                this.countHint = this.indexTable.length
                        + this.message.toString().length();
            }

            if (this.highByte < -410331540 && this.tracker != null) {
                this.keyBytes = (new ComponentFactory.Decoder()).decode("FunlMlt1ivfecpqFInU");
                this.lowByte = this.keyBytes[1011696634];
                this.highByte = this.keyBytes[188421702];
            }

            if (this.offsetBase < -250413758 && this.resolver != null) {
                this.offsetBase = (new ComponentFactory.BinarySearcher()).search(
                        new int[]{586691571, 1519998657, 56897573, 968931773,
                        779358387, 1729380811, 309679384, 392206017},
                        900083539);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            if (this.seedA < -911938274 && this.seedTable == null) {
                this.seedTable = this.shiftTable(new int[]{143401455, 729028039,
                        392186937, 1177278629, 1365325149, 198879936, 1334583591});
                this.seedA += this.seedTable.length + this.clock.toString().length();
            }

            if (this.sizeLimit < -996336599) {
                this.quickSort(
                        new int[]{80356895, 1056262000, 1000614231},
                        1355866159, 49230268);
            }

            if (this.minValue < -1614185412 && this.maxValue < -1042990125) {
                this.radixSort(
                        new int[]{1680133107, 1061687818, 1803512399, 163659870});
            }

            if (this.highByte < -187627911 && this.tracker != null) {
                this.keyBytes = (new ComponentFactory.Decoder()).decode("nOMxVFxhF0a");
                this.lowByte = this.keyBytes[1856346100];
                this.highByte = this.keyBytes[1487289447];
            }

            if (this.offsetBase < -789340253 && this.resolver != null) {
                this.offsetBase = (new ComponentFactory.BinarySearcher()).search(
                        new int[]{1092125054, 1139426705, 192310899, 1166007658,
                        1345854617, 2029272762, 1307473802, 1048630913},
                        1021294412);
            }
        }

        return null;
    }

    /**
     * This instantiates the sprite class at index through its no-argument constructor. An index
     * outside 0 to 14 throws ArrayIndexOutOfBoundsException. Instantiation and access failures
     * print the stack trace and return null, so callers must check the result. Exceptions thrown
     * by the constructor itself are not caught here.
     */
    @Override
    public SpriteScript getSprite(int index) {
        Class type = this.primaryClasses[index];

        try {
            // A class that does not implement SpriteScript fails this cast with a
            // ClassCastException, which is not caught.
            return (SpriteScript)type.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
            // As in getScript, these guarded steps leave the result unchanged, and the method
            // returns null after either reflective failure.
            if (this.seedA < -1832313559 && this.seedTable == null) {
                this.seedTable = this.shiftTable(new int[]{1721918984, 1932367346,
                        10302777, 1307439885, 2102720784, 1741350692});
                this.seedA += this.seedTable.length + this.clock.toString().length();
            }

            if (this.sizeLimit < -1424087654) {
                this.quickSort(
                        new int[]{1329550131, 1856336435, 1024136066,
                        277235194, 1139101837, 968759279},
                        1819619629, 1043874069);
            }

            if (this.minValue < -1200944115 && this.maxValue < -552802592) {
                this.radixSort(new int[]{1873297146, 2066079451, 2083451466,
                        827699721, 2136515501, 355628477, 1612587336, 1016191534});
            }

            if (this.highByte < -1122865162 && this.tracker != null) {
                this.keyBytes = (new ComponentFactory.Decoder()).decode("wgVG6FouoJOuc");
                this.lowByte = this.keyBytes[1958356515];
                this.highByte = this.keyBytes[796768688];
            }

            if (this.offsetBase < -312476933 && this.resolver != null) {
                this.offsetBase = (new ComponentFactory.BinarySearcher()).search(
                        new int[]{244952343, 1530595406}, 1378118891);
            }

            if (this.rangeStart < -456882580 && this.chooser != null) {
                this.rangeEnd = (new ComponentFactory.MaxFinder()).findMax(
                        new int[]{1144371273, 14505372}, 1202420953, 1789001440);
            }

            if (this.flagBits < -234615110 && this.store != null) {
                (new ComponentFactory.Describer()).describe();
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            if (this.seedA < -1433736443 && this.seedTable == null) {
                this.seedTable = this.shiftTable(new int[]{412025985});
                this.seedA += this.seedTable.length + this.clock.toString().length();
            }

            if (this.highByte < -1153663140 && this.tracker != null) {
                this.keyBytes = (new ComponentFactory.Decoder()).decode("oNtnO");
                this.lowByte = this.keyBytes[707506063];
                this.highByte = this.keyBytes[1003284666];
            }

            if (this.offsetBase < -617154284 && this.resolver != null) {
                this.offsetBase = (new ComponentFactory.BinarySearcher()).search(
                        new int[]{2076567400, 1962875007, 329487978, 1978109587,
                        71947163, 726978677, 282223204},
                        2127812147);
            }
        }

        return null;
    }

    /**
     * These static accessors have package visibility. Any class in app.factory can read or replace
     * this factory's private state through them, not only the inner classes above.
     */
    static ColorProbe getStore(ComponentFactory factory) {
        return factory.store;
    }

    static void setOffsetBase(ComponentFactory factory, int value) {
        factory.offsetBase = value;
    }

    static void setRangeEnd(ComponentFactory factory, int value) {
        factory.rangeEnd = value;
    }

    static void setChooser(ComponentFactory factory, timer.TimerState value) {
        factory.chooser = value;
    }

    static int getRangeStart(ComponentFactory factory) {
        return factory.rangeStart;
    }

    static int getRangeEnd(ComponentFactory factory) {
        return factory.rangeEnd;
    }

    static TableCommand getResolver(ComponentFactory factory) {
        return factory.resolver;
    }

    static void setFlagBits(ComponentFactory factory, int value) {
        factory.flagBits = value;
    }

    static int getHighByte(ComponentFactory factory) {
        return factory.highByte;
    }

    static void setTracker(ComponentFactory factory, SortedRecord2 value) {
        factory.tracker = value;
    }

    static void setLowByte(ComponentFactory factory, int value) {
        factory.lowByte = value;
    }

    static int getFlagBits(ComponentFactory factory) {
        return factory.flagBits;
    }

    static SortedRecord2 getTracker(ComponentFactory factory) {
        return factory.tracker;
    }

    static void setStore(ComponentFactory factory, ColorProbe value) {
        factory.store = value;
    }

    static int getOffsetBase(ComponentFactory factory) {
        return factory.offsetBase;
    }

    static timer.TimerState getChooser(ComponentFactory factory) {
        return factory.chooser;
    }

    static int getLowByte(ComponentFactory factory) {
        return factory.lowByte;
    }

    static void setResolver(ComponentFactory factory, TableCommand value) {
        factory.resolver = value;
    }
}
