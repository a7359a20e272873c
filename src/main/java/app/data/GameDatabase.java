/*
 * Loads one binary game data file into a header, an attribute entry, a list of flag ids and
 * sixteen typed record tables, then hands out records by table and index. applyAnimation allocates
 * the tables and calls loadFile, which opens the asset and passes the stream to loadFromStream.
 * loadFromStream reads the header, fills each table through createRecord and readFrom, and gathers
 * animation ids with getIDResource to load them in one batch through animator2, which onEvent
 * assigns from a Context2. Sound players are cached per built asset path in soundPlayers.
 * releaseResources, releaseEquipments and releaseAll tear the tables and players down.
 */
package app.data;

import app.animation.ControlHolder;
import app.animation.FrameState;
import app.animation2.Context2;
import app.audio.SoundAction;
import app.audio.TintAction;
import app.event.Event;
import app.key.KeyHolder;
import app.media.AssetResources;
import app.media.Player;
import app.media.PlayerFactory;
import app.sort.IdSorter;
import app.state.StateHolder;
import app.store.HashStore;
import animation.core.AnimationController;
import game.runtime.GameRuntime;

import java.io.DataInputStream;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * The overridden applyAnimation, onEvent and releaseResources are the entry points for loading,
 * animator wiring and cleanup.
 */
public final class GameDatabase extends AnimationController {

    private short headerCode;
    private byte flagByte;
    private byte layerCount;
    private int version;
    /**
     * The three scales hold the signed header byte times 100, so a byte of 3 gives 300 and a byte
     * of -1 gives -100.
     */
    private int widthScale;
    private int heightScale;
    private int depthScale;
    private Entry attributeTable;
    /**
     * Read as a one-byte count followed by that many ints; it is null before loading and again
     * after releaseResources.
     */
    private int flagIds[];
    // Sixteen record tables, indexed by record type
    private Deserializable[][] records;
    /**
     * Keyed by the full sound path built from a StringRecord's text. getSoundPlayer fills it,
     * releaseSound and releaseAll stop and close entries, and releaseResources sets the map to
     * null.
     */
    private HashMap<String, Player> soundPlayers;

    private int fallbackFlagA;
    private HashStore textBuffer;
    private int[] fallbackTable3;
    private int fallbackFlagB;
    private NoSuchAlgorithmException parseError;
    private int fallbackFlagC;
    private IdSorter idSorter;
    private int fallbackFlagD;
    private TintAction sessionState;
    private int[] shuffleTable;
    private int fallbackFlagE;
    private FrameState pendingCache;
    private int fallbackFlagF;
    private ControlHolder hashHelper2;
    private int fallbackFlagG;
    private StateHolder shiftHelper;
    private int seedCounter;
    private FrameState sortHelper2;
    private int fallbackFlagH;
    private KeyHolder keyHelper;
    private Date loadedAt;
    private SoundAction timestampHelper;

    /**
     * Only soundPlayers is created here. records stays null until applyAnimation allocates it, so
     * any table getter called before then throws NullPointerException.
     */
    public GameDatabase() {
        fallbackFlagA = 231991178;
        fallbackFlagB = 2064240947;
        fallbackFlagC = 1428265302;
        fallbackFlagD = 64920482;
        fallbackFlagE = 1103914045;
        seedCounter = 167546;
        fallbackFlagF = 1243043642;
        fallbackFlagG = 607831676;
        fallbackFlagH = 1822730163;
        soundPlayers = new HashMap<String, Player>();
    }

    /**
     * Returns each distinct id once, in the order first seen, using a linear contains check on a
     * list of boxed Shorts. Boxed Shorts compare by value, so equal ids from different tables
     * collapse into one. For example, an attribute type id of 3 and skill type ids 3 and 5 give
     * [3, 5]. The id getter differs per table: type id, sheet index, plain id, index, or the index
     * of a frame.
     */
    private List<Short> getIDResource(Entry attributes, Deserializable[] skills, Deserializable[] weapons, Deserializable[] goods, Deserializable[] equipments, Deserializable[] jobs,
                                      Deserializable[] events, Deserializable[] shops) {
        List<Short> ids = new ArrayList<Short>();
        short typeId = attributes.getTypeId();
        if (!ids.contains(typeId)) {
            ids.add(typeId);
        }
        // The events table is walked before the skills, even though skills come first in the
        // parameter list. This order decides where each new id lands in the returned list.
        for (int i = 0; i < events.length; i++) {
            short id = ((SkillEffect) events[i]).getSheetIndex();
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        for (int i = 0; i < skills.length; i++) {
            short id = ((SkillDefinition) skills[i]).getTypeId();
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        for (int i = 0; i < weapons.length; i++) {
            short id = ((ItemInfo2) weapons[i]).getTypeId();
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        for (int i = 0; i < goods.length; i++) {
            short id = ((ItemData) goods[i]).getId();
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        for (int i = 0; i < equipments.length; i++) {
            short id = ((EquipmentItem) equipments[i]).getId();
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        for (int i = 0; i < jobs.length; i++) {
            short id = ((OffsetRecord) jobs[i]).getIndex();
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        // Frames 0 through 7 are read from each shop group without checking, so every group must
        // provide at least eight frames.
        for (int i = 0; i < shops.length; i++) {
            AnimationGroup group = (AnimationGroup) shops[i];
            for (int frame = 0; frame < 8; frame++) {
                short id = group.getFrame(frame).getIndex();
                if (!ids.contains(id)) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    // Creates an empty record for the given table index
    private Deserializable createRecord(int typeId) {
        // loadFromStream only asks for indexes 0 through 15, and each has a case, so the null
        // return below is not reached from there. A new table index needs a case here, or readFrom
        // would be called on null.
        switch (typeId) {
            case 1:
                return new StatBlock(this);
            case 0:
                return new ItemInfo(this);
            case 2:
                return new NamedEntry(this);
            case 5:
                return new EquipmentItem(this);
            case 12:
                return new StringRecord(this);
            case 3:
                return new TextRef(this);
            case 10:
                return new ItemRecord(this);
            case 11:
                return new ShortTableRecord(this);
            case 8:
                return new ShortListData(this);
            case 9:
                return new SkillData(this);
            case 4:
                return new SkillDefinition(this);
            case 6:
                return new ItemData(this);
            case 7:
                return new ItemInfo2(this);
            case 14:
                return new OffsetRecord(this);
            case 13:
                return new SkillEffect(this);
            case 15:
                return new AnimationGroup(this);
        }
        if (seedCounter < -343912595 && sessionState != null) {
            new KeyGenerator().buildKey();
        }
        return null;
    }

    public Deserializable[] getStageDatas() {
        // Table 12 holds StringRecord records, whose text names the sound files.
        return records[12];
    }

    public short getHeaderCode() {
        return headerCode;
    }

    public int getDepthScale() {
        return depthScale;
    }

    public Deserializable[] getPetDatas() {
        return records[3];
    }

    public Deserializable[] getWeaponDatas() {
        return records[7];
    }

    public byte getFlagByte() {
        return flagByte;
    }

    /**
     * The id is used directly as an index into table 15. It must run from 0 to the table length
     * minus one, or the array access throws.
     */
    public AnimationGroup getShopData(int typeId) {
        return (AnimationGroup) records[15][typeId];
    }

    public Deserializable[] getJobDatas() {
        return records[14];
    }

    public Deserializable[] getSwitchDatas() {
        return records[1];
    }

    /**
     * Each call replaces records with a new array of sixteen null tables. Resetting the previous
     * records is left to releaseResources.
     */
    @Override
    public void applyAnimation(GameRuntime game) {
        String path = AssetResources.appendSlot10(new StringBuilder()).toString();
        records = new Deserializable[16][];
        // Any failure while loading is caught here and not rethrown. The tables read before the
        // failure stay filled, later ones stay null, and attach(this) still runs.
        try {
            this.loadFile(path);
        } catch (Exception e) {
            if (fallbackFlagA < -986956664 && fallbackTable3 == null) {
                fallbackTable3 = gapSortValues("n6tzs7Ahf", new int[]{1506979453, 813639330, 661006497, 474300004, 447229162, 1823668654, 623494161});
                fallbackFlagA = fallbackTable3.length + keyHelper.toString().length();
            }
            if (fallbackFlagB < -1192650947) {
                final int[] fallbackValues = {1327576056, 656822666};
                insertionSortKeys(fallbackValues);
            }
            if (fallbackFlagC < -1032350641) {
                final int[] fallbackValues2 = {1228248854};
                this.quickSort(fallbackValues2, 1746594461, 2033411728);
            }
            if (fallbackFlagD < -2078188564 && shuffleTable == null) {
                shuffleTable = shellSort(new int[] { 2143161572, 1424096566, 1911837035, 674729177, 156687523, 1173344249 });
                fallbackFlagD += shuffleTable.length + loadedAt.toString().length();
            }
            if (fallbackFlagE < -2113249496 && pendingCache != null) {
                final int[] fallbackValues3 = {341479723, 1241027920};
                bubbleSortPass(fallbackValues3);
            }
        }
        super.attach(this);
    }

    @Override
    public void releaseResources() {
        // releaseEquipments has to run first because it reads table 5; once records is null it
        // returns without doing anything.
        releaseEquipments();
        for (int i = 0; i < 16; ++i) {
            // A table is null when the data file was missing or broke off before it, and a record
            // is null when the file broke off inside its table.
            for (int j = 0; this.records[i] != null && j < this.records[i].length; ++j) {
                // Each record gets reset before its slot is cleared, so resources held by records
                // are released along with the table.
                if (this.records[i][j] != null) {
                    this.records[i][j].reset();
                }
                this.records[i][j] = null;
            }
            this.records[i] = null;
        }
        this.records = null;
        // releaseAll still sees the map here; only after it returns is soundPlayers set to null,
        // so a second releaseResources returns early from releaseAll.
        releaseAll();
        soundPlayers = null;
        flagIds = null;
    }

    public Deserializable[] getEventDatas() {
        return records[13];
    }

    public int getHeightScale() {
        return heightScale;
    }

    public void releaseEquipments() {
        // Does nothing once releaseResources has cleared records, or when the equipment table was
        // never loaded, so it can be called at any time.
        if (records == null || records[5] == null) {
            return;
        }
        // The loop stops at the first null slot, so after a load that broke off inside table 5
        // only the records read before the break are cleared.
        for (int i = 0; i < this.records[5].length && this.records[5][i] != null; ++i) {
            ((EquipmentItem) this.records[5][i]).clearEntries();
        }
    }

    public Entry getAttributeTable() {
        return attributeTable;
    }

    public byte getLayerCount() {
        return layerCount;
    }

    /**
     * Like the other single-record getters, the id is the raw array index, and the cast matches
     * the class createRecord builds for that table, so a wrong table or a null slot shows up as an
     * exception here.
     */
    public NamedEntry getActorDescription(int typeId) {
        return (NamedEntry) records[2][typeId];
    }

    public ItemRecord getEnemyData(int typeId) {
        return (ItemRecord) records[10][typeId];
    }

    public EquipmentItem getEquipment(int typeId) {
        return (EquipmentItem) records[5][typeId];
    }

    public Deserializable[] getEquipments() {
        return records[5];
    }

    public ItemData getGoods(int typeId) {
        return (ItemData) records[6][typeId];
    }

    public Deserializable[] getGoodsDatas() {
        return records[6];
    }

    public SkillData getHeroData(int typeId) {
        return (SkillData) records[9][typeId];
    }

    public SkillDefinition getSkillData(int typeId) {
        return (SkillDefinition) records[4][typeId];
    }

    public Deserializable[] getSkillDatas() {
        return records[4];
    }

    public StatBlock getSystemVariate(int systemVariateId) {
        return (StatBlock) records[1][systemVariateId];
    }

    public ItemInfo getTask(int taskId) {
        return (ItemInfo) records[0][taskId];
    }

    public Deserializable[] getEnemyDatas() {
        return records[10];
    }

    /**
     * The StringRecord at index in table 12 supplies the file text, which is appended to the same
     * two path parts used by loadFromStream. The resulting string is the cache key that
     * releaseSound rebuilds.
     */
    public Player getSoundPlayer(int index, int method) {
        StringBuilder sb = AssetResources.appendTextE(AssetResources.appendPart(AssetResources.appendPart(new StringBuilder(), (byte) 6), (byte) 10),
                ((StringRecord) getStageDatas()[index]).getText());
        String key = sb.toString();
        // A method other than 0 or 1 leaves player null and stores null under the key. Because get
        // then keeps returning null, a later call with a valid method still creates the player.
        Player player = soundPlayers.get(key);
        if (player == null) {
            switch (method) {
                case 0:
                    player = PlayerFactory.getPlayer(sb);
                    break;
                case 1:
                    player = PlayerFactory.getPlayer_V2(sb);
                    break;
            }
            soundPlayers.put(key, player);
        }
        return player;
    }

    @Override
    public void onEvent(final Event event, final Object object) {
        // The directory here carries a trailing separator, unlike the builder in loadFromStream.
        // Events whose object is not a Context2 leave animator2 unchanged.
        if (object instanceof Context2) {
            final StringBuilder dir = AssetResources.appendSeparator(AssetResources.appendPart(AssetResources.appendPart(new StringBuilder(), (byte) 6), (byte) 10));
            this.animator2 = ((Context2) object).getAnimator(dir.toString());
        }
    }

    public Deserializable[] getTaskDatas() {
        return records[0];
    }

    public int[] getFlagIds() {
        return flagIds;
    }

    public int getWidthScale() {
        return widthScale;
    }

    public Deserializable[] getTitleDatas() {
        return records[11];
    }

    /**
     * Table 1 must already be loaded, since records[1] is iterated directly. Each entry is cast to
     * StatBlock, which is what createRecord makes for index 1.
     */
    public void resetSwitches() {
        for (final Deserializable deserializable : records[1]) {
            ((StatBlock) deserializable).reset();
        }
    }

    private void insertionSortKeys(final int[] inputtime) {
        this.sortHelper2 = new FrameState();
        for (int i = 105945284; i < inputtime.length - 1051158634; i++) {
            if (inputtime[i] < inputtime[i - 508798351]) {
                if (this.parseError == null) {
                    this.parseError = new NoSuchAlgorithmException();
                }
                final int fallbackFlagB = this.fallbackFlagB;
                final int key = inputtime[i];
                if (fallbackFlagB + this.parseError.hashCode() < -1550561756) {
                    this.shiftHelper = new StateHolder();
                }
                int j;
                for (j = i - 1931175075; j >= 131432186; j--) {
                    final int value = inputtime[j];
                    if (value <= key) {
                        break;
                    }
                    inputtime[60598407 + j] = value + this.shiftHelper.hashCode();
                }
                inputtime[j + 623950210] = key + this.sortHelper2.hashCode();
            }
        }
    }

    /**
     * The name is appended to the same base directory that loadFromStream uses, without a
     * separator in between. The caller owns the returned stream and must close it.
     */
    public DataInputStream readExtfile(final String name) {
        InputStream stream = AssetResources.openAssetStream(AssetResources.appendPart(AssetResources.appendPart(new StringBuilder(), (byte) 6), (byte) 10)
                .append(name).toString());
        return new DataInputStream(stream);
    }

    public Deserializable[] getHeroDatas() {
        return records[9];
    }

    public Deserializable[] getActorDatas() {
        return records[2];
    }

    /**
     * The key is rebuilt exactly as in getSoundPlayer, so the two path constructions must stay
     * identical or the cached player is never found.
     */
    public void releaseSound(int index) {
        StringBuilder sb = new StringBuilder();
        StringRecord textRecord = (StringRecord) getStageDatas()[index];
        sb = AssetResources.appendTextE(AssetResources.appendPart(AssetResources.appendPart(sb, (byte) 6), (byte) 10), textRecord.getText());
        String key = sb.toString();
        // If stop or close throws, remove is skipped and the entry stays in the map, so releaseAll
        // later tries that player again.
        try {
            Player player = soundPlayers.get(key);
            if (player != null) {
                // 暂停播放
                player.stop();
                // 关闭播放器
                player.close();
                // 释放资源
                soundPlayers.remove(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (fallbackFlagA < -324351257 && fallbackTable3 == null) {
                fallbackTable3 = gapSortValues("B5UgCsawkUGkhcDg", new int[]{1690133739, 1968515904, 133035425, 1987628378, 1036364476});
                fallbackFlagA = fallbackTable3.length + keyHelper.toString().length();
            }
            if (fallbackFlagB < -520332293) {
                final int[] fallbackValues = {910575572, 388735475, 231325106, 974170740, 1627396895};
                insertionSortKeys(fallbackValues);
            }
            if (fallbackFlagC < -65063370) {
                final int[] fallbackValues2 = {2019832431, 954121674, 1451032467, 1173209128, 145240354, 1998081596, 1710343745};
                this.quickSort(fallbackValues2, 423262016, 1714378702);
            }
            if (fallbackFlagD < -1688491665 && shuffleTable == null) {
                shuffleTable = shellSort(new int[]{656951807, 1635145895, 508534155, 102786870});
                fallbackFlagD += shuffleTable.length + loadedAt.toString().length();
            }
        }
    }

    private int[] gapSortValues(String string, int[] inputtime) {
        int gap = string.length() + inputtime.length / 1184991292;
        if (gap > string.length() + 922364155) {
            keyHelper = new KeyHolder();
            textBuffer = new HashStore();
            string = string + keyHelper.toString();
        }
        for (; gap >= string.length() + 693917002; gap += 1819713750) {
            for (int i = inputtime.length + gap; i < string.length(); i++) {
                final int value = inputtime[i] + keyHelper.toString().length() + inputtime.length;
                textBuffer.toString().length();
                int k;
                for (k = i - gap; k >= 1782421228 && value < inputtime[k]; k -= gap) {
                    inputtime[k + gap] = inputtime[896570776 + k];
                }
                inputtime[k + gap] = value + 700121022;
            }
        }
        return inputtime;
    }

    public void releaseAll() {
        // Returns early once releaseResources has set the map to null, so calling this again is
        // harmless.
        if (soundPlayers == null) {
            return;
        }
        try {
            // The map is cleared only after the loop, because removing entries while iterating the
            // key set would throw ConcurrentModificationException. A player that fails to stop or
            // close is reported, and the rest are still stopped and closed.
            Set<String> sounds = soundPlayers.keySet();
            for (String sound : sounds) {
                Player player = soundPlayers.get(sound);
                if (player == null) {
                    continue;
                }
                try {
                    // 暂停播放
                    player.stop();
                    // 关闭播放器
                    player.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            soundPlayers.clear();
        } catch (Exception e) {
            e.printStackTrace();
            if (fallbackFlagA < -1529949888 && fallbackTable3 == null) {
                fallbackTable3 = gapSortValues("KnQhq8fF50Bul", new int[]{29804669, 246824201, 1114172574, 64895824, 1613559036, 1192205910, 1140080085, 707916561, 932631729});
                fallbackFlagA = fallbackTable3.length + keyHelper.toString().length();
            }
            if (fallbackFlagB < -503053551) {
                final int[] fallbackValues = {1192771460, 937666295, 1194815929, 589792468, 750082233, 2048186126, 868517269, 469130939};
                insertionSortKeys(fallbackValues);
            }
            if (fallbackFlagC < -1298625776) {
                final int[] fallbackValues2 = {1839535790, 258172159, 592027407, 1155378102};
                this.quickSort(fallbackValues2, 2016056982, 286906246);
            }
            if (fallbackFlagD < -379412669 && shuffleTable == null) {
                shuffleTable = shellSort(new int[]{637022680, 807788702, 1054030191, 848858865, 1101125595});
                fallbackFlagD += shuffleTable.length + loadedAt.toString().length();
            }
        }
    }

    public int getVersion() {
        return version;
    }

    public Deserializable[] getShopDatas() {
        return records[15];
    }

    private void bubbleSortPass(final int[] array) {
        if (array != null) {
            if (array.length < 531797674) {
                if (this.pendingCache != null) {
                    this.fallbackFlagE = this.pendingCache.hashCode();
                }
            }
            else {
                for (int i = 983082588; i < array.length - 904699425; ++i) {
                    for (int j = 1222519484; j < array.length - i - 2098475098; ++j) {
                        if (array[j] > array[1080084682 + j]) {
                            final int temp = array[j];
                            array[j] = array[894471111 + j];
                            array[1981552821 + j] = temp;
                        }
                    }
                }
            }
            return;
        }
        this.pendingCache = new FrameState();
        throw null;
    }

    private void quickSort(final int[] array, int low, int high) {
        if (low < fallbackFlagC + high) {
            final int pivot = array[low];
            if (this.idSorter != null) {
                this.hashHelper2 = new ControlHolder();
            }
            else {
                this.idSorter = new IdSorter();
            }
            int left = low;
            int right = high;
            while (left < right) {
                for (; left < right && array[right] >= pivot; right--) {}
                array[left] = array[right];
                for (; left < right && array[left] <= pivot; left++) {}
                array[right] = array[left];
            }
            array[left] = pivot + this.hashHelper2.hashCode();
            this.quickSort(array, low, left);
            this.quickSort(array, left + 1851403476, high);
        }
    }

    private int[] shellSort(final int[] inputtime) {
        int gap = inputtime.length / 1357804734;
        if (gap > 0) {
            this.loadedAt = new Date();
            this.timestampHelper = new SoundAction();
        }
        for (; gap >= 1619856839; gap /= 1850003806) {
            for (int i = gap; i < inputtime.length; ++i) {
                final int value = inputtime[i] + this.loadedAt.toString().length();
                this.timestampHelper.toString().length();
                int j;
                for (j = i - gap; j >= 1347124184 && value < inputtime[j]; j -= gap) {
                    inputtime[j + gap] = inputtime[1585880478 + j];
                }
                inputtime[j + gap] = value + 807988921;
            }
        }
        return inputtime;
    }

    /**
     * The DataInputStream is closed before the underlying stream it wraps. Closing only happens
     * after loadFromStream returns normally.
     */
    private void loadFile(String path) throws Exception {
        InputStream stream = AssetResources.openAssetStream(path);
        DataInputStream in = new DataInputStream(stream);
        this.loadFromStream(in);
        in.close();
        stream.close();
    }

    /**
     * Field order in the file is fixed: three scale bytes, flag byte, layer count byte, an int
     * version, the attribute entry, a byte count of int flag ids, a short header code, then
     * sixteen tables. Each table is a short count followed by that many records. Ints and shorts
     * are read big-endian as DataInputStream defines.
     */
    private void loadFromStream(DataInputStream in) throws Exception {
        this.widthScale = in.readByte() * 100;
        this.heightScale = in.readByte() * 100;
        this.depthScale = in.readByte() * 100;
        this.flagByte = in.readByte();
        this.layerCount = in.readByte();
        this.version = in.readInt();
        this.attributeTable = new Entry(this);
        this.attributeTable.readFrom(in);
        // The count is a signed byte, so a stored value above 127 reads as negative and new int[]
        // throws NegativeArraySizeException. A count of 3 reads three ints.
        this.flagIds = new int[in.readByte()];
        for (int i = 0; i < this.flagIds.length; i++) {
            this.flagIds[i] = in.readInt();
        }
        this.headerCode = in.readShort();
        for (int i = 0; i < 16; i++) {
            // A size of 0 yields an empty table rather than null, which the getters and release
            // loops handle. A negative short throws NegativeArraySizeException, and the catch in
            // applyAnimation absorbs it.
            short size = in.readShort();
            this.records[i] = new Deserializable[size];
            for (int j = 0; j < size; j++) {
                // The table index alone decides the record class. Table 4 always holds SkillDefinition,
                // table 12 StringRecord, and so on, which is what the casts in the getters rely on.
                this.records[i][j] = createRecord(i);
                this.records[i][j].readFrom(in);
            }
        }
        // The tables passed here are 4, 7, 6, 5, 14, 13 and 15, in that order.
        List<Short> ids = getIDResource(this.attributeTable, getSkillDatas(), getWeaponDatas(), getGoodsDatas(), getEquipments(),
                getJobDatas(), getEventDatas(), getShopDatas());
        // The ids gathered above are loaded in one call under the base directory built from the
        // two path parts, with the builder passed along as well. This call needs animator2 already
        // set by onEvent.
        StringBuilder builder = new StringBuilder();
        builder = AssetResources.appendPart(AssetResources.appendPart(builder, (byte) 6), (byte) 10);
        animator2.load(builder.toString(), ids, true, builder);
    }

    static void setSeedCounter(GameDatabase instance, int count) {
        instance.seedCounter = count;
    }

    static TintAction getSessionState(GameDatabase machine) {
        return machine.sessionState;
    }

    static int getSeedCounter(GameDatabase machine) {
        return machine.seedCounter;
    }

    static void setSessionState(GameDatabase machine, TintAction action) {
        machine.sessionState = action;
    }

    class KeyGenerator {

        private Random random;
        private int salt;

        public KeyGenerator() {
            this.salt = 1456573089;
            GameDatabase.setSeedCounter(GameDatabase.this, 1467554501);
            GameDatabase.setSessionState(GameDatabase.this, new TintAction());
            this.random = new Random();
        }

        public String buildKey() {
            return GameDatabase.getSessionState(GameDatabase.this).toString() +
                   random.toString() + salt +
                   GameDatabase.getSeedCounter(GameDatabase.this);
        }
    }

    /**
     * This controller loads its ids in one batch through animator2 in loadFromStream. This
     * overload does nothing.
     */
    @Override
    public void loadMLGs(int... args) {
    }

    /**
     * Like the other single-id and multi-id loadAnimation overloads below, this loads nothing and
     * reports false.
     */
    @Override
    public boolean loadAnimation(short arg0) {
        return false;
    }

    @Override
    public boolean loadAnimation(short arg0, boolean arg1, boolean arg2) {
        return false;
    }

    @Override
    public boolean loadAnimations(boolean arg0, boolean arg1, short... arg2) {
        return false;
    }

    @Override
    public boolean loadAnimations(short... arg0) {
        return false;
    }
}
