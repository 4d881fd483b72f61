/*
 * Defines sixteen tags, each with a fixed maximum length returned by getMaxLength; for example N
 * and P allow 70, RL allows 140 and C allows 1.
 */
package hr.telleza.android.instantpaymentsdk.model;

public enum TransactionType {
    K(3),
    V(2),
    C(1),
    R(18),
    N(70),
    I(18),
    O(18),
    P(70),
    SF(3),
    S(35),
    M(4),
    JS(10),
    RK(8),
    RO(35),
    RL(140),
    RP(19);

    private final int maxLength;

    TransactionType(int maxLength) {
        this.maxLength = maxLength;
    }

    public final int getMaxLength() {
        return maxLength;
    }
}
