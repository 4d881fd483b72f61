package hr.telleza.android.stub;

import android.os.Parcelable;

/**
 * Implemented by the service data classes, so they can be handed between screens and stored in
 * bundles as Parcelables.
 */
public interface IDataObject extends Parcelable {
}
