package hr.telleza.android.instantpaymentsdk.model;

// Enumeration represented as plain int constants 1 to 4.
public final class SchemeType {
    /**
     * Values are 1-based, so SwitchMaps subtracts 1 to get an array index.
     */
    public static final int VALUE_ONE;
    public static final int VALUE_TWO;
    public static final int VALUE_THREE;
    public static final int VALUE_FOUR;
    private static final int[] VALUES;

    static {
        int[] values = new int[4];
        VALUE_ONE = 1;
        values[0] = 1;
        VALUE_TWO = 2;
        values[1] = 2;
        VALUE_THREE = 3;
        values[2] = 3;
        VALUE_FOUR = 4;
        values[3] = 4;
        VALUES = values;
    }

    /**
     * Returns a copy, so callers cannot alter VALUES. Its length of 4 sizes the SwitchMaps scheme
     * tables.
     */
    public static int[] values() {
        return (int[]) VALUES.clone();
    }

    protected SchemeType() {
    }
}
