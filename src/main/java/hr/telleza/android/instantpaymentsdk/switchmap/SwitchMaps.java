/*
 * Fills int tables once, at class initialization, that map enum values to case numbers starting at
 * 1 for switch statements over TransactionType and SchemeType. The TransactionType tables are
 * indexed by ordinal(), so reordering the enum constants is harmless, but a new constant without
 * an entry maps to 0. The SchemeType tables are indexed by the VALUE_ constants minus one rather
 * than by ordinal.
 */
package hr.telleza.android.instantpaymentsdk.switchmap;

import hr.telleza.android.instantpaymentsdk.model.SchemeType;
import hr.telleza.android.instantpaymentsdk.model.TransactionType;

// Lookup tables used by switches over TransactionType and SchemeType values.
public final class SwitchMaps {
    /**
     * Numbers the types 1 to 16 in declaration order, so K maps to 1 and RP maps to 16.
     */
    public static final int[] TRANSACTION_TYPE = new int[TransactionType.values().length];
    // Only N and P, the two types that allow 70 characters.
    public static final int[] TRANSACTION_TYPE_LONG_TEXT;
    public static final int[] SCHEME_TYPE;
    public static final int[] SCHEME_TYPE_SECOND;
    public static final int[] SCHEME_TYPE_THIRD;

    static {
        TRANSACTION_TYPE[TransactionType.K.ordinal()] = 1;
        TRANSACTION_TYPE[TransactionType.V.ordinal()] = 2;
        TRANSACTION_TYPE[TransactionType.C.ordinal()] = 3;
        TRANSACTION_TYPE[TransactionType.R.ordinal()] = 4;
        TRANSACTION_TYPE[TransactionType.N.ordinal()] = 5;
        TRANSACTION_TYPE[TransactionType.I.ordinal()] = 6;
        TRANSACTION_TYPE[TransactionType.O.ordinal()] = 7;
        TRANSACTION_TYPE[TransactionType.P.ordinal()] = 8;
        TRANSACTION_TYPE[TransactionType.SF.ordinal()] = 9;
        TRANSACTION_TYPE[TransactionType.S.ordinal()] = 10;
        TRANSACTION_TYPE[TransactionType.M.ordinal()] = 11;
        TRANSACTION_TYPE[TransactionType.JS.ordinal()] = 12;
        TRANSACTION_TYPE[TransactionType.RK.ordinal()] = 13;
        TRANSACTION_TYPE[TransactionType.RO.ordinal()] = 14;
        TRANSACTION_TYPE[TransactionType.RL.ordinal()] = 15;
        TRANSACTION_TYPE[TransactionType.RP.ordinal()] = 16;
        // Every type other than N and P keeps the array default of 0. That value matches no case
        // number, so a switch on it falls to its default branch.
        TRANSACTION_TYPE_LONG_TEXT = new int[TransactionType.values().length];
        TRANSACTION_TYPE_LONG_TEXT[TransactionType.N.ordinal()] = 1;
        TRANSACTION_TYPE_LONG_TEXT[TransactionType.P.ordinal()] = 2;
        SCHEME_TYPE = new int[SchemeType.values().length];
        // VALUE_THREE is 3, so the third line writes 3 at index 2. The array length is
        // values().length, which is 4, so indexes 0 to 3 all fit.
        SCHEME_TYPE[SchemeType.VALUE_ONE - 1] = 1;
        SCHEME_TYPE[SchemeType.VALUE_TWO - 1] = 2;
        SCHEME_TYPE[SchemeType.VALUE_THREE - 1] = 3;
        SCHEME_TYPE[SchemeType.VALUE_FOUR - 1] = 4;
        // Each of the three scheme tables is its own array with identical contents, so writing
        // into one of these public arrays leaves the others unchanged.
        SCHEME_TYPE_SECOND = new int[SchemeType.values().length];
        SCHEME_TYPE_SECOND[SchemeType.VALUE_ONE - 1] = 1;
        SCHEME_TYPE_SECOND[SchemeType.VALUE_TWO - 1] = 2;
        SCHEME_TYPE_SECOND[SchemeType.VALUE_THREE - 1] = 3;
        SCHEME_TYPE_SECOND[SchemeType.VALUE_FOUR - 1] = 4;
        SCHEME_TYPE_THIRD = new int[SchemeType.values().length];
        SCHEME_TYPE_THIRD[SchemeType.VALUE_ONE - 1] = 1;
        SCHEME_TYPE_THIRD[SchemeType.VALUE_TWO - 1] = 2;
        SCHEME_TYPE_THIRD[SchemeType.VALUE_THREE - 1] = 3;
        SCHEME_TYPE_THIRD[SchemeType.VALUE_FOUR - 1] = 4;
    }
}
