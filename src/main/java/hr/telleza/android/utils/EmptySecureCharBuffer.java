/*
 * Shared sentinel buffer that always reports itself released, ignores wipe, and under debug
 * logging prints a fixed marker.
 */
package hr.telleza.android.utils;

import hr.telleza.android.AppConstants;

final class EmptySecureCharBuffer extends SecureCharBuffer {
    EmptySecureCharBuffer()
    {
        super((byte)0);
    }

    public final void wipe() {
        // intentionally does nothing
    }

    public final boolean isReleased() {
        return true;
    }

    @Override
    public final String toString() {
        return AppConstants.DEBUG_LOGGING ? "<EMPTY> (false)" : super.toString();
    }
}
