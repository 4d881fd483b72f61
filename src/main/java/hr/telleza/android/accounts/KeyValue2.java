/*
 * Holds one key string and one value string with getters only; ReservedItem uses it for its name
 * and value.
 */
package hr.telleza.android.accounts;

public final class KeyValue2 {
    private String key;
    private String value;

    public KeyValue2(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public final String getKey() {
        return this.key;
    }

    public final String getValue() {
        return this.value;
    }
}
