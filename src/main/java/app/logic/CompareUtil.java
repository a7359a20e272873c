package app.logic;

/**
 * Compares a value with an operand by the comparison code read from script data:
 * 0 ==, 1 !=, 2 >, 3 >=, 4 <, 5 <=. Any other code never holds.
 */
public final class CompareUtil {
    private CompareUtil() {
    }

    public static boolean compare(int value, int op, int operand) {
        switch (op) {
            case 0:
                return value == operand;
            case 1:
                return value != operand;
            case 2:
                return value > operand;
            case 3:
                return value >= operand;
            case 4:
                return value < operand;
            case 5:
                return value <= operand;
            default:
                return false;
        }
    }
}
