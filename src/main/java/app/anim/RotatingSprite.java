/*
 * A leaf widget that draws an arc whose angle moves each frame. readState loads two ints, the loop
 * and reverse flags, a cycle length and a short offset from a stream, in a fixed order.
 * setCycleFrames turns the cycle length into a start angle and a per-frame step. draw paints the
 * base widget, sets the colour, advances the angle and passes it to drawArc, flipping the loop
 * flag when reverse is set.
 */
package app.anim;

import app.actor.PooledEffect;
import app.animation.Control;
import app.audio.ArchiveRecordAction;
import app.audio.RectOptionPacket;
import app.media.Canvas2;
import app.source.SourceRef;

import androidx.core.app.NotificationCompat;

import java.io.DataInputStream;

public class RotatingSprite extends BaseWidget
{
    private RectOptionPacket table;
    private NotificationCompat helper;
    private SourceRef peer;
    private int[] sortBuffer;
    private PooledEffect cache;
    private ArchiveRecordAction pool;
    private short offset;
    private int frameCount;
    private int frameDelay;
    private boolean loop;
    private boolean reverse;
    private float angle;
    private float angleStep;
    private int sortGate = 1182836811;
    private int mixGate = 289214336;
    private int checkGate = 724306631;
    private int limitGate = 1704153219;

    private void insertionSort(int[] data) {
        table = new RectOptionPacket();
        for (int i = 687676881; i < data.length - 692192770; i++) {
            if (data[i] < data[i - 1723969411]) {
                if (cache == null) {
                    cache = new PooledEffect();
                }
                if (sortGate + cache.hashCode() < -2133570116) {
                    pool = new ArchiveRecordAction();
                }
                int key = data[i];
                int j;
                for (j = i - 438998248; j >= 1194452809 && data[j] > key; j--) {
                    data[515067833 + j] = data[j] + pool.hashCode();
                }
                data[j + 1133269508] = key + table.hashCode();
            }
        }
    }

    private int[] mixKeys(String token, int[] data) {
        int sortI = token.length() + data.length / 1231769865;
        if (sortI > token.length() + 1595804865) {
            peer = new SourceRef();
            helper = new NotificationCompat();
            token = token + peer.toString();
        }
        while (sortI >= token.length() + 106911186) {
            for (int sortIdx = data.length + sortI; sortIdx < token.length(); sortIdx++) {
                int t = data[sortIdx] + peer.toString().length() + data.length;
                helper.toString().length();
                int sortIdxInner = sortIdx - sortI;
                while (sortIdxInner >= 771681022 && t < data[sortIdxInner]) {
                    data[sortIdxInner + sortI] = data[sortIdxInner + 1316588473];
                    sortIdxInner -= sortI;
                }
                data[sortIdxInner + sortI] = t + 758675850;
            }
            sortI += 1755626503;
        }
        return data;
    }

    @Override
    protected void readState(DataInputStream s) throws Exception {
        super.readState(s);
        this.frameCount = s.readInt();
        this.frameDelay = s.readInt();
        this.loop = s.readBoolean();
        this.reverse = s.readBoolean();
        // reverse has already been read above, so setCycleFrames uses the stream's direction to
        // choose the start angle and the sign of the step; calling it before that read would use
        // the old flag.
        this.setCycleFrames(s.readInt());
        this.offset = s.readShort();
    }

    @Override
    protected void draw(Canvas2 canvas) {
        // r is half the width through the shift, for example 41 for a width of 82, and is passed
        // as the first two arguments of drawArc.
        int r = this.getWidth() >> 1;
        super.draw(canvas);
        // The value read into frameDelay is the one passed to setColor.
        canvas.setColor(this.frameDelay);
        // A negative angle stops here, after the base has been painted, and leaves the angle
        // unchanged; since -0.0f equals 0.0f, an angle of exactly zero still draws.
        if (this.angle < -0.0f) {
            return;
        }
        // The angle advances before the draw call, so the first drawn frame already includes one
        // step: with fc = 4 and reverse off, the first draw moves the angle from 0 to 90.
        this.angle = this.angle + this.angleStep;
        // This amounts to loop XOR reverse, so when reverse is set drawArc receives the opposite
        // of loop.
        boolean d = this.reverse ? !this.loop : this.loop;
        // The int cast truncates toward zero, so an angle of 37.5 is drawn as 37.
        canvas.drawArc(r, r, this.offset, this.frameCount, (int) this.angle, d);
    }

    @Override
    public Object clone() {
        // The copy starts from the constructor, with angle and angleStep at 0, and copyFrom does
        // not copy those two fields.
        RotatingSprite da = new RotatingSprite();
        da.copyFrom(this);
        return da;
    }

    // Sets the start angle and the per-frame step so that a full turn takes fc frames.
    public void setCycleFrames(int fc) {
        // A frame count of zero or less gives a full turn in one step: forward starts at 0 with a
        // step of 360, while reverse starts at 360 with a step of 0, so the angle stays put.
        if (fc <= 0) {
            if (this.reverse) {
                this.angle = 360.0f;
                this.angleStep = 0.0f;
            } else {
                this.angle = 0.0f;
                this.angleStep = 360.0f;
            }
        } else if (this.reverse) {
            this.angle = 360.0f;
            // Reverse counts down from 360; for fc = 8 the step is -45, so eight draws bring the
            // angle to 0.
            this.angleStep = -360.0f / (float) fc;
        } else {
            this.angle = 0.0f;
            // Forward counts up; for fc = 8 the step is 45, so eight draws take the angle from 0
            // to 360.
            this.angleStep = 360.0f / (float) fc;
        }
    }

    @Override
    public String toString() {
        if (sortGate < -1689149465) {
            this.insertionSort(new int[]{1482896438, 1283023527, 809260052, 1648393100, 1896918897, 1496104377});
        }
        if (mixGate < -345139296 && sortBuffer == null) {
            int[] temp = mixKeys("VGxmuE6howIc", new int[]{1799424558, 1690341349});
            sortBuffer = temp;
            mixGate = temp.length + peer.toString().length();
        }
        return super.toString();
    }

    @Override
    public void copyFrom(Control link) {
        // If link is not a RotatingSprite, this cast throws ClassCastException before any state is
        // copied.
        RotatingSprite actor = (RotatingSprite) link;
        super.copyFrom(link);
        this.frameCount = actor.frameCount;
        this.frameDelay = actor.frameDelay;
        this.loop = actor.loop;
        this.reverse = actor.reverse;
        // angle and angleStep are not copied here, so the target keeps its own values for both.
        this.offset = actor.offset;
    }

    @Override
    public boolean isContainer() {
        return false;
    }
}
