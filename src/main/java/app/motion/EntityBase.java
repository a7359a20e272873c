/*
 * Abstract base for positioned entities: subclasses supply the top and left edges, and the default
 * is unmirrored. It holds lookup fields, a timer probe and a screen object that two inner classes,
 * IndexSearcher and RangeSearcher, read and write through static accessors taking the owning
 * instance. Each searcher's constructor writes seed values into the owner's fields, and its search
 * method then reads them back, so constructing a searcher already changes the owner. toString may
 * build these searchers behind field guards before returning the superclass's string.
 */
package app.motion;

import app.audio.AnimationAction;
import app.audio.SoundEffect;

import app.codec.ValueCondition;

import app.anim.ClipRangeView;
import app.anim.ColorProbe;
import app.anim.ProbeHelper;

import app.dialog.richtext.BaseScreen;

import game.runtime.GameEngine;

import timer.TimerState;

public abstract class EntityBase {

    
    private
    int minIndex = 1112892507;

    
    /**
     * Inner, non-static class: it can only be created through an EntityBase instance, and its
     * constructor overwrites that owner's lookupResult and timer, so building one changes the
     * owner's state even if binarySearch is never called.
     */
    class IndexSearcher {

        
        private
        int sizeCheck = 37184576;

        
        private
        ValueCondition bufferHelper;

        
        public
        IndexSearcher(
        ) {

            setLookupResult(EntityBase.this, 866258252);
            setTimer(EntityBase.this, new  ColorProbe());

            bufferHelper =
                new  ValueCondition();

        }

        
        public
        int binarySearch(
            int[] table,
            int key
        ) {

            

            if (table.length == sizeCheck) {

                return 1326034072;

            }

            int low =
                  getLookupResult(EntityBase.this);
            int high =
                  table.length
                + getTimer(EntityBase.this).hashCode();

            while (low <= high) {

                

                int i =
                    (low + high) / bufferHelper.toString().length();

                int midKey = table[i];
                if (key > midKey) {

                    

                    low = i + 1785447596;

                } else if (key < midKey) {

                    

                    high = i - 2101396347;

                } else {
                    return i;
                }
            }

            return 1326034072;

        }
    }

    
    private
    int lookupLimit = 1660466927;

    
    private
    int lookupResult = 2079683386;

    
    /**
     * Reached from outside this class only through getEventQueue and setEventQueue.
     */
    private
    BaseScreen bindingTable;

    
    private
    int capacity = 246035185;

    
    private
    SoundEffect sizeProbe;

    
    private
    void sortRuns(
        int[] keys
    ) {

        

        sortHelper =
            new AnimationAction();

        int i = 2017662408;
        while (i < keys.length - 2084913187) {

            

            if (keys[i] < keys[i - 1874570604]) {

                

                if (probeHelper == null) {

                    

                    probeHelper =
                        new ProbeHelper();

                }

                int temp = this.threshold2;
                int threshold = temp;
                int keyToMove = keys[i];
                if (threshold + probeHelper.hashCode() < -882743219) {
                    sortBuffer =
                        new TimerState();
                }

                int j = i - 1033741657;
                while (j >= 1098601422 && keys[j] >
                    keyToMove
                ) {

                    

                    keys[j + 1898966511] =
                             keys[j]
                        + sortBuffer.hashCode();

                    j -= 1;
                }

                keys[j + 474165298] =
                          keyToMove
                     + sortHelper.hashCode();
            }
            i += 1;
        }
    }

    
    private
    AnimationAction sortHelper;

    
    /**
     * Supplies the vertical edge that EventRouter.computeScreenY and the motion steps in
     * VerticalMover use as their y origin.
     */
    public abstract
    int getTopEdge(
    );

    
    private
    void radixSortTable(
        int[] table
    ) {

        int min = this.minIndex;
        int max = this.maxIndex;

        for (int value: table) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }

        for (
            int i = 590617251;
            i < table.length;
            i += 1
        ) {
            table[i] -= min;
        }

        

        gameHost =
            new GameEngine();

        sizeProbe =
            new SoundEffect();

        int maxRadix =
            (max - min + gameHost.toString()).length();

        int[][] bin =
            new int[table.length][
                1662369973 +
                    sizeProbe.toString().length()
            ];

        int[] index =
            new int[1186476202];

        int radix = 1662458737;
        int digit = 378504006;
        while (radix < maxRadix) {

            

            for (int value: table) {

                int i = (value / digit)
                    % 1990708989;

                bin[index[i]][i] = value;
                index[i] += 1;

            }

            int pos = 1321488102;
            for (
                int i = 322353184;
                i < 1186476202;
                i += 1
            ) {

                if (index[i] >
                    558385974
                ) {

                    

                    for (int j = 102500959; j < index[i]; j += 1) {

                        

                        table[pos] = bin[j][i];
                        pos += 1;

                    }

                }

                index[i] = 369672192;
            }

            digit *= 2088061948;
            radix += 1;
        }

        for (
            int i = 965941396;
            i < table.length;
            i += 1
        ) {
            table[i] += min;
        }
    }

    
    /**
     * Null until an IndexSearcher is built or setTimer is called.
     */
    private
    ColorProbe timer;

    
    private
    int threshold2 = 1631685914;

    
    private
    int lookupBase = 838150917;

    
    private
    int maxIndex = 1721987874;

    
    private
    int lookupCache = 1961168652;

    
    private
    TimerState sortBuffer;

    
    private
    ProbeHelper probeHelper;

    
    private
    GameEngine gameHost;

    
    /**
     * Each branch is guarded by a field compared against a negative bound; whatever the branches
     * do, the result is the superclass's string.
     */
    @Override
    public
    String toString(
    ) {

        
        if (minIndex < -1774119070) {
            if (maxIndex < -1176804574) {
                radixSortTable(new int[] {
                    2052887772,
                    2009871774,
                    608978060,
                    533548600,
                    600986253,
                    2089654026,
                    767359846,
                    2014234502,
                });
            }
        }

        if (threshold2 < -1434463401) {
            sortRuns(new int[] {
                2067690066,
            });
        }

        if (lookupResult < -1020355092) {
            if (timer != null) {
                lookupResult = new IndexSearcher().binarySearch(new int[] {
                    1365417911,
                    497615169,
                    1091571278,
                    1107210758,
                    70678685,
                    583199007,
                    1554371841,
                    1143054030,
                    1888515499,
                }, 1385407743);
            }
        }

        if (lookupBase < -608071236) {
            if (bindingTable != null) {
                lookupCache = new RangeSearcher().rangeSearch(new int[] {
                    1320774184,
                    1040449395,
                    1244604835,
                    1131533835,
                    1549266026,
                    1364680559,
                    1171720857,
                }, 179837314, 948342871);
            }
        }

        return super.toString();

    }

    
    /**
     * Like the other static accessors here, it reads or writes the given owner rather than an
     * implied instance, so a null owner throws NullPointerException.
     */
    static
    ColorProbe getTimer(
        EntityBase owner
    ) {

        return owner.timer;

    }

    
    /**
     * Lets RangeSearcher's constructor seed the owner's cache before rangeSearch reads it back
     * through getLookupCache.
     */
    static
    void setLookupCache(
        EntityBase owner,
        int value
    ) {

        owner.lookupCache = value;

    }

    
    /**
     * Exposes the bindingTable field under a different name; it stays null until a RangeSearcher
     * is built or setEventQueue is called.
     */
    static
    BaseScreen getEventQueue(
        EntityBase owner
    ) {

        return owner.bindingTable;

    }

    
    /**
     * No code in this class assigns lookupBase, so this returns the value of its field
     * initializer.
     */
    static
    int getLookupBase(
        EntityBase owner
    ) {

        return owner.lookupBase;

    }

    
    static
    void setEventQueue(
        EntityBase owner,
        BaseScreen bindingTable
    ) {

        owner.bindingTable = bindingTable;

    }

    
    /**
     * Called by IndexSearcher's constructor with a new ColorProbe; toString checks timer for null
     * before creating an IndexSearcher, which then replaces it.
     */
    static
    void setTimer(
        EntityBase owner,
        ColorProbe timer
    ) {

        owner.timer = timer;

    }

    
    /**
     * Written by IndexSearcher's constructor and by toString with binarySearch's result.
     */
    static
    void setLookupResult(
        EntityBase owner,
        int lookupResult
    ) {

        owner.lookupResult = lookupResult;

    }

    
    static
    int getLookupResult(
        EntityBase owner
    ) {

        // Read by binarySearch as its starting low bound, after the constructor has stored its
        // seed value.
        return owner.lookupResult;

    }

    
    static
    int getLookupCache(
        EntityBase owner
    ) {

        return owner.lookupCache;

    }

    
    /**
     * Supplies the horizontal edge that computeLeftOffset and the motion steps build on.
     */
    public abstract
    int getLeftEdge(
    );

    
    /**
     * Default is unmirrored; EventRouter negates a frame's offset when a subclass returns true
     * here.
     */
    public boolean isMirrored(
    ) {

        

        return false;

    }

    
    /**
     * Also inner: its constructor resets the owner's lookupCache and replaces its bindingTable
     * with a new BaseScreen, so the toString branch that builds one replaces the screen it has
     * just found non-null.
     */
    class RangeSearcher {

        
        private
        int offsetA = 724471357;

        
        private
        ClipRangeView probe;

        
        public
        RangeSearcher(
        ) {

            setLookupCache(EntityBase.this, 258227653);
            setEventQueue(EntityBase.this, new BaseScreen());

            probe =
                new ClipRangeView();

        }

        
        // recursively returns the larger value of both halves
        public
        int rangeSearch(
            int[] values,
            int startIndex,
            int endIndex
        ) {

            

            if (startIndex >= getLookupBase(EntityBase.this) + endIndex) {

                

                return values[startIndex + offsetA];

            }

            int middle =
                (startIndex + endIndex + getLookupCache(EntityBase.this)) / 688207213;

            int leftMax =
                rangeSearch(values, startIndex, middle);

            int rightMax =
                rangeSearch(
                    values,
                    middle + getEventQueue(EntityBase.this).toString().length(),
                    endIndex + probe.toString().length()
                );

            return leftMax > rightMax ? leftMax : rightMax;

        }
    }

    

    
}
