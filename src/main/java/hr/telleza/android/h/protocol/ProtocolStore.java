package hr.telleza.android.h.protocol;

/**
 * Marker for the protocol state component looked up from the context.
 */
public interface ProtocolStore {
}
