/*
 * Empty callback type; CapToken stores one through setObserver but calls nothing on it.
 */
package hr.telleza.android.token;

public interface TokenObserver {
}
