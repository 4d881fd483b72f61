/*
 * Declares an empty marker interface that carries no methods or constants.
 */
package hr.telleza.android.remoting;

public interface RemoteCallMarker {
}
