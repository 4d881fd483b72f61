package hr.fenlevik.mobile.smap.services.mts.client.android.data;

import java.util.ArrayList;

/**
 * One typed item of token data returned by check2: a type tag and the value's UTF-8 bytes.
 */
public class TokenDataItem {

    private String type;

    private ArrayList value;

    /**
     * For the client, which fills the fields from the reply.
     */
    TokenDataItem() {
    }

    /**
     * The type tag: "b", "i", "l", "d", "ba" or any other for a string.
     */
    public final String getType() {
        return this.type;
    }

    /**
     * The value's UTF-8 bytes, as Byte elements.
     */
    public final ArrayList getValue() {
        return this.value;
    }
}
