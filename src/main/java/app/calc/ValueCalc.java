package app.calc;

import app.util.BitHelper;

/**
 * Applies an operator code to a value and an operand, with BitHelper's codes: 0 set, 1 add,
 * 2 subtract, 3 multiply, 4 divide, 5 remainder (division by zero keeps the value); for ints also
 * 6 and, 7 or, 8 xor. Other codes keep the value.
 */
public final class ValueCalc {
    private ValueCalc() {
    }

    public static int calcInt(int value, byte op, int operand) {
        return BitHelper.apply(op, value, operand);
    }

    public static double calcDouble(double value, byte op, int operand) {
        switch (op) {
            case 0:
                return operand;
            case 1:
                return value + operand;
            case 2:
                return value - operand;
            case 3:
                return value * operand;
            case 4:
                return operand == 0 ? value : value / operand;
            case 5:
                return operand == 0 ? value : value % operand;
            default:
                return value;
        }
    }
}
