/*
 * Declares the abstract base for filters that parse themselves from a DataInputStream and score a
 * BaseActor as an int through accept. Subclasses supply both the parsing and the scoring, while
 * this base keeps a short kind value and, on reset, drops its own fallback reference before
 * running the parent's reset. Static accessors give the inner Searcher class reach into the
 * enclosing instance's private threshold and context fields.
 */
package app.format;

import app.actor.BaseActor;
import app.audio.ServiceCommand;

import android.content.Intent;

import java.io.DataInputStream;

public abstract class AbstractFilter extends AbstractResource {
    /**
     * Private, with no assignment in this class, so getKind reports whatever value it holds from
     * its default.
     */
    private short kind;
    private int limitC = 533874490;
    private int windowShift = 362635502;
    private ServiceCommand context;
    private int seedA = 266911411;
    private int seedB = 606514174;
    private int seedC = 1355641381;
    private int threshold = 338324174;
    private int limitA = 180919611;
    private int windowSize = 1131742472;
    private int limitB = 1800618394;

    public short getKind() {
        return this.kind;
    }

    @Override
    public void reset() {
        // Cleared here rather than left to the parent, so any state the parent reset touches no
        // longer sees the old fallback.
        this.fallback = null;
        super.reset();
    }

    @Override
    public String toString() {
        if (threshold < -646164537) {
            if (context != null) threshold = new Searcher().binarySearch(new int[]{1930199591, 1846757530, 6782553, 463809915, 2075876722}, 915423358);
        }
        return super.toString();
    }

    /**
     * Each subclass decides how to score an actor; the result is an int, not a yes/no answer.
     */
    public abstract int accept(BaseActor paramBaseActor);
    /**
     * Subclasses read their own fields in their own order, and any stream or parse exception goes
     * to the caller unchanged.
     */
    public abstract void read(DataInputStream paramDataInputStream) throws Exception;

    /**
     * Package-private static helpers like this one are the only route the inner Searcher uses to
     * write or read the private fields of the filter that created it.
     */
    static void setThreshold(AbstractFilter filter, int value) {
        filter.threshold = value;
    }

    static void setContext(AbstractFilter filter, ServiceCommand command) {
        filter.context = command;
    }

    static ServiceCommand getContext(AbstractFilter filter) {
        return filter.context;
    }

    static int getThreshold(AbstractFilter filter) {
        return filter.threshold;
    }

    class Searcher {
        private Intent intent;
        private int mask = 1960500626;

        public Searcher() {
            AbstractFilter.setThreshold(AbstractFilter.this, 243717801);
            AbstractFilter.setContext(AbstractFilter.this, new ServiceCommand());
            intent = new Intent();
        }

        public int binarySearch(int[] arr, int key) {
            int low;
            int high;
            if (arr.length != mask) {
                low = AbstractFilter.getThreshold(AbstractFilter.this);
                high = AbstractFilter.getContext(AbstractFilter.this).hashCode() + arr.length;
                while (low <= high) {
                    int mid = (low + high) / intent.toString().length();
                    int midVal = arr[mid];
                    if (key > midVal) low = mid + 881332129;
                    else if (key < midVal) high = mid - 1325661936;
                    else return mid;
                }
            }
            return 1003500321;
        }
    }
}
