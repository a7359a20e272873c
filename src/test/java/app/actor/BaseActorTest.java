package app.actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.data.TestBytes;
import app.script.EngineStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BaseActorTest {
    private CopyableEffect actor;

    @Before
    public void setUp() throws Exception {
        TestBytes.gameData();
        EngineStart.start();
        actor = new CopyableEffect(null);
        actor.load(new short[32], new int[4], new int[4]);
        actor.stats[1] = 100;
        actor.stats[0] = 90;
    }

    @Test
    public void hitsTakeDefenceButAtLeastOneAndRestoresStopAtTheMaximum() {
        actor.stats[8] = 50;
        // physical hit of 40 against defence 50: 1 is still taken
        assertTrue(actor.applyHit(null, null, null, 40, 100, (byte) 0, false, false, false, true, false, false, false,
                false, false, false, true, true, false, false, null, null));
        assertEquals(89, actor.stats[0]);
        // type 2 restores, up to stats[1]
        assertTrue(actor.applyHit(null, null, null, 30, 100, (byte) 2, false, false, false, false, false, false, false,
                false, false, false, true, true, false, false, null, null));
        assertEquals(100, actor.stats[0]);
        // a hit that empties the value marks the actor (flag 8192)
        actor.applyHit(null, null, null, 500, 100, (byte) 0, false, false, false, false, false, false, false,
                false, false, false, true, true, true, false, null, null);
        assertEquals(0, actor.stats[0]);
        assertTrue(actor.checkFlag(8192));
    }

    @Test
    public void moveToStepsTowardTheTargetAndSnapsOnIt() {
        actor.setMoveDistanceValue((short) 3);
        assertTrue(actor.moveTo(false, true, (short) 7, (short) 0));
        assertEquals(3, actor.getX());
        assertEquals(3, actor.attrs[14]);
        assertTrue(actor.moveTo(false, true, (short) 7, (short) 0));
        assertTrue(actor.moveTo(false, true, (short) 7, (short) 0));
        assertEquals(7, actor.getX());
        assertFalse(actor.moveTo(false, true, (short) 7, (short) 0));
        assertTrue(actor.isMoveFinished());
    }
}
