package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds an Instruction through its Parcel constructor and allocates typed arrays.
 */
final class InstructionCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel paramParcel)
  {
    return new Instruction(paramParcel);
  }

  public final Object[] newArray(int paramInt) {
    return new Instruction[paramInt];
  }
}
