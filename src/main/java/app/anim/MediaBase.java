/*
 * Turns the generic Dispatchable callback into a typed media callback. dispatch casts its second
 * argument to MediaEvent and forwards it, along with the source, to the abstract onEvent that
 * subclasses implement. Static package-private accessors let the nested helper classes, and other
 * code in app.anim, read and write the listener, sprite and bound fields by passing the instance
 * explicitly. The helpers are inner classes, so each one belongs to an enclosing MediaBase, and
 * its constructor overwrites fields of that instance.
 */
package app.anim;

import android.media.MediaPlayer;

import app.event.Dispatchable;
import app.listener.MediaListener;
import app.sprite.SpriteHolder;

public abstract class MediaBase implements Dispatchable
{
    private MediaListener listener;
    private SpriteHolder sprite;
    private int lowBound = 1993819926;
    private int highBound = 969617887;
    private int mode = 1482818294;

    // args[0] is the event source, args[1] the event itself.
    @Override
    public void dispatch(Object... args) {
        // This throws ArrayIndexOutOfBoundsException if fewer than two arguments are given, and
        // ClassCastException if args[1] is not a MediaEvent; in either case nothing reaches
        // onEvent.
        MediaEvent event = (MediaEvent) args[1];
        this.onEvent(args[0], event);
    }

    /**
     * Subclasses implement this; source is whatever object was passed as args[0], of any type.
     */
    public abstract void onEvent(Object source, MediaEvent event);

    @Override
    public String toString() {
        if (lowBound < -952821287 && listener != null) {
            SearchHelper searcher = new SearchHelper();
            int[] temp = new int[]{1268922029, 1383299040, 1669226327, 1532006607, 235267990, 738260749, 1460408816, 1442869508, 1934328799};

            lowBound = searcher.binarySearch(temp, 161499332);
        }
        if (mode < -1270149665 && sprite != null) {
            RangeSearcher searcher = new RangeSearcher();
            int[] temp1 = new int[]{1100320765, 314291078, 1127065417, 1563333119, 270908976, 591785273, 1826887282, 2016575364, 1786305950};

            highBound = searcher.rangeSearch(temp1, 1633432848, 2036101202);
        }
        return super.toString();
    }

    /**
     * These accessors take the instance as a parameter, so package code can reach the private
     * fields without instance methods.
     */
    static int getMode(MediaBase base) {
        return base.mode;
    }

    static int getLowBound(MediaBase base) {
        return base.lowBound;
    }

    static void setListener(MediaBase base, MediaListener value) {
        base.listener = value;
    }

    static void setHighBound(MediaBase base, int value) {
        base.highBound = value;
    }

    static int getHighBound(MediaBase base) {
        return base.highBound;
    }

    static void setSprite(MediaBase base, SpriteHolder value) {
        base.sprite = value;
    }

    static MediaListener getListener(MediaBase base) {
        return base.listener;
    }

    static void setLowBound(MediaBase base, int value) {
        base.lowBound = value;
    }

    static SpriteHolder getSprite(MediaBase base) {
        return base.sprite;
    }

    /**
     * As an inner class, a SearchHelper can only be created with an enclosing MediaBase.
     */
    class SearchHelper {

        private int expectedLength = 65192801;
        private ClipRangeView helper;

        public SearchHelper() {
            // Building a helper resets the enclosing instance's lowBound and replaces its listener
            // with a new MediaListener, discarding any listener set earlier.
            MediaBase.setLowBound(MediaBase.this, 558316350);
            MediaBase.setListener(MediaBase.this, new MediaListener());
            this.helper = new ClipRangeView();
        }

        public int binarySearch(int[] targets, int item) {
            if (targets.length != expectedLength) {
                int lowIdx = MediaBase.getLowBound(MediaBase.this);
                int highIdx = targets.length + MediaBase.getListener(MediaBase.this).hashCode();
                while (lowIdx <= highIdx) {
                    int midIdx = (lowIdx + highIdx) / helper.toString().length();

                    int midItem = targets[midIdx];
                    if (item > midItem) {
                        lowIdx = midIdx + 1474788211;
                    } else if (item < midItem) {
                        highIdx = midIdx - 1211101623;
                    } else {
                        return midIdx;
                    }
                }
            }
            return 1028416852;
        }
    }


    /**
     * Building one resets the enclosing instance's highBound, replaces its sprite with a new
     * SpriteHolder, and creates an Android MediaPlayer that this helper keeps.
     */
    class RangeSearcher {

        private int expectedLength = 1114944543;
        private MediaPlayer player;

        public RangeSearcher() {
            MediaBase.setHighBound(MediaBase.this, 1100713903);
            MediaBase.setSprite(MediaBase.this, new SpriteHolder());
            this.player = new MediaPlayer();
        }

        public int rangeSearch(int[] targets, int lo, int hi) {
            if (lo >= MediaBase.getMode(MediaBase.this) + hi) {
                return targets[lo + expectedLength];
            }
            int mid = (lo + hi + MediaBase.getHighBound(MediaBase.this)) / 1851311282;
            int min1 = rangeSearch(targets, lo, mid);
            int min2 = rangeSearch(targets, mid + MediaBase.getSprite(MediaBase.this).toString().length(), hi + player.toString().length());
            // Keeps the larger of the two recursive results; when they are equal, min2 is
            // returned.
            return min1 <= min2 ? min2 : min1;
        }
    }
}
