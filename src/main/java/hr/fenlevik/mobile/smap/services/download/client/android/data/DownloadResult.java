package hr.fenlevik.mobile.smap.services.download.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.parcel.ParcelUtil;

import java.util.ArrayList;

/**
 * Represents a download result structure.
 */
public class DownloadResult implements Parcelable {

    /**
     * Result title.
     */
    private String         title;

    /**
     * Downloaded bytes.
     */
    private ArrayList<Byte>         bytes;

    /**
     * Required for constructing objects from parcels.
     */
    public static final Parcelable.Creator CREATOR = new DownloadResultCreator();

    /**
     * Default empty constructor.
     */
    public DownloadResult() {

    }

    /**
     * Basic constructor.
     *
     * @param p
     *            Parcel object that is used for construction.
     */
    public DownloadResult(final Parcel p) {
        // Read in exactly the order writeToParcel writes: title first, then the byte list.
        // Changing one side's order without the other breaks decoding.
        title = (String) ParcelUtil.readValue(p);
        // The list is created before reading, so a parcelled result always has a list, empty when
        // no bytes were written.
        bytes = new ArrayList<Byte>();
        p.readList(bytes, Byte.class.getClassLoader());
    }

    /**
     * Getter for the downloaded bytes, creating an empty list when none is set.
     *
     * @return downloaded bytes.
     */
    public final ArrayList<Byte>  getBytes() {
        // Lazy creation means writeToParcel never writes a null list.
        if (bytes == null) {
            bytes = new ArrayList<Byte>();
        }
        return bytes;
    }

    /**
     * Required to encode this object into a parcel.
     *
     * @return always 0.
     */
    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Setter for the result title.
     *
     * @param newTitle the title to set.
     */
    public final void setTitle(final String newTitle) {
        this.title = newTitle;
    }

    /**
     * Required to encode this object into a parcel.
     *
     * @param dest Parcel.
     * @param flags - flags.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {

        // The title goes through ParcelUtil so the constructor's ParcelUtil.readValue can read it
        // back.
        ParcelUtil.writeValue(dest, title);
        // Each Byte is written boxed as a list element.
        dest.writeList(getBytes());
    }

}
