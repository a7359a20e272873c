package app.util;

import app.actor.BaseActor;
import app.data.StatBlock;
import game.runtime.GameEngine;

import java.util.List;

/**
 * Bit tests, the operator routine of the script value opcodes, the value stores that the
 * opcodes address by mode, and text clean-up.
 * Operator codes: 0 set, 1 add, 2 subtract, 3 multiply, 4 divide, 5 remainder, 6 and, 7 or,
 * 8 xor, 9 a random value from operand to limit. Division by zero keeps the value.
 * Store modes: 0 attrs, 1 stats, 2 customData, 3 unifiedData, 4 the global switch table
 * (no actor), 5 vertical speed.
 */
public final class BitHelper {
    private BitHelper() {
    }

    public static boolean hasBit(int value, int bit) {
        return (value & bit) != 0;
    }

    public static short setBit(short value, int bit) {
        return (short) (value | bit);
    }

    public static short clearBit(short value, int bit) {
        return (short) (value & ~bit);
    }

    public static int apply(byte op, int current, int operand) {
        return apply(op, current, operand, operand);
    }

    public static int apply(byte op, int current, int operand, int limit) {
        switch (op) {
            case 0:
                return operand;
            case 1:
                return current + operand;
            case 2:
                return current - operand;
            case 3:
                return current * operand;
            case 4:
                return operand == 0 ? current : current / operand;
            case 5:
                return operand == 0 ? current : current % operand;
            case 6:
                return current & operand;
            case 7:
                return current | operand;
            case 8:
                return current ^ operand;
            case 9:
                return RandomHelper.nextInRange(Math.min(operand, limit), Math.max(operand, limit));
            default:
                return current;
        }
    }

    /** Mode 4 addresses the global switch table, which needs no actor. */
    public static boolean isGlobalMode(byte mode) {
        return mode == 4;
    }

    public static int query(BaseActor actor, byte mode, short index) {
        switch (mode) {
            case 0:
                return actor.attrs[index];
            case 1:
                return actor.stats[index];
            case 2:
                return actor.customData[index];
            case 3:
                return actor.unifiedData[index];
            case 4:
                return switchAt(index).getValue();
            case 5:
                return (int) actor.getVSpeed();
            default:
                return 0;
        }
    }

    /** Stores value; with notify set a stat change is reported by the actor. */
    public static void storeInt(BaseActor actor, byte mode, short index, int value, byte notify) {
        switch (mode) {
            case 0:
                actor.setBaseInfo(index, (short) value);
                break;
            case 1:
                actor.updateProperty(index, value, notify != 0, -1);
                break;
            case 2:
                actor.customData[index] = value;
                break;
            case 3:
                actor.unifiedData[index] = value;
                break;
            case 4:
                switchAt(index).setValue(value);
                break;
            case 5:
                actor.setVSpeed(value);
                break;
            default:
                break;
        }
    }

    public static void storeDouble(BaseActor actor, byte mode, short index, double value, byte notify) {
        if (mode == 5) {
            actor.setVSpeed(value);
        } else {
            storeInt(actor, mode, index, (int) value, notify);
        }
    }

    private static StatBlock switchAt(int index) {
        return (StatBlock) GameEngine.getInstance().getGameDataAddin().getSwitchDatas()[index];
    }

    /** Point {x, y} of actor: align 0 its position, 1 its box centre, 2 its box top; offset added to y. */
    public static int[] anchorOf(BaseActor actor, byte align, short offset) {
        switch (align) {
            case 1:
                return new int[] {actor.getCenterX(), actor.getCenterY() + offset};
            case 2:
                return new int[] {actor.getCenterX(), actor.getTopEdge() + offset};
            default:
                return new int[] {actor.getX(), actor.getY() + offset};
        }
    }

    public static boolean contains(List<Short> list, short value) {
        return list.contains(value);
    }

    /** Text with its written line breaks ("\\n") turned into real ones; null gives "". */
    public static String normalize(String text) {
        return text == null ? "" : text.replace("\\n", "\n");
    }
}
