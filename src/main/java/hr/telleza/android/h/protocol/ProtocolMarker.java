package hr.telleza.android.h.protocol;

/**
 * Marker interface.
 */

public interface ProtocolMarker {
}
