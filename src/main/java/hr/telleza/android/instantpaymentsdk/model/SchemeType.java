package hr.telleza.android.instantpaymentsdk.model;

// The four payment schemes, also numbered 1 to 4 by the int constants below.
public enum SchemeType {
    PR, PT, PK, EK;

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
}
