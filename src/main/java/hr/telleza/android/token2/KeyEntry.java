/*
 * Mutable key material for one application, filled from an ApplicationRecord in SxsToken.restore.
 */
package hr.telleza.android.token2;

public final class KeyEntry {
    public long time;
    public byte[] primaryKey;
    public byte[] secondaryKey;
    /**
     * Set true when a secondary key is present; TimeBasedToken then appends an extra character
     * computed from that key.
     */
    public boolean used;
}
