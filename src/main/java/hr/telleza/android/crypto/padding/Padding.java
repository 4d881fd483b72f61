package hr.telleza.android.crypto.padding;

/**
 * Padding base class.
 */
public abstract class Padding {
}
