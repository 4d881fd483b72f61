/*
 * Describes the app version status sent by the server. It travels either as a plain array inside
 * OpenResponse or on its own as a Parcelable. The array constructor accepts four to six entries
 * and fills a missing allowTypeChange or allowUpdate with TRUE. The parcel form carries seven
 * slots including extraInfo, while toArray emits six.
 */
package hr.telleza.android.remoting.open;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.AppConstants;
import hr.telleza.android.parcel.ParcelUtil;

public class VersionInfo implements Parcelable {

	private String currentVersion;
	private Integer versionStatus;
	private Integer deviceFlags;
	private String downloadUrl;
	private Boolean allowTypeChange;
	private Boolean allowUpdate;
	private String extraInfo;

	public static final Creator CREATOR = new VersionInfoCreator();

	public VersionInfo() {}

	/**
	 * For example, a four-entry array gives TRUE for both flags, and a five-entry array takes
	 * allowTypeChange from index 4 and keeps allowUpdate TRUE.
	 */
	VersionInfo(Object[] array) {
		this(
				(String) array[0],
				(Integer) array[1],
				(Integer) array[2],
				(String) array[3],
				array.length > 4 ? (Boolean) array[4] : Boolean.TRUE,
				array.length > 5 ? (Boolean) array[5] : Boolean.TRUE);
	}

	private VersionInfo(
			String currentVersion,
			Integer versionStatus,
			Integer deviceFlags,
			String downloadUrl,
			Boolean allowTypeChange,
			Boolean allowUpdate)
	{
		this.currentVersion = currentVersion;
		this.versionStatus = versionStatus;
		this.deviceFlags = deviceFlags;
		this.downloadUrl = downloadUrl;
		this.allowTypeChange = allowTypeChange;
		this.allowUpdate = allowUpdate;
	}

	/**
	 * Reads the seven slots in the order writeToParcel writes them, so the two lists must change
	 * together.
	 */
	private VersionInfo(Parcel parcel) {
		Object[] p = (Object[]) ParcelUtil.readValue(parcel);
		currentVersion = (String) p[0];
		versionStatus = (Integer) p[1];
		deviceFlags = (Integer) p[2];
		downloadUrl = (String) p[3];
		allowTypeChange = (Boolean) p[4];
		allowUpdate = (Boolean) p[5];
		extraInfo = (String) p[6];
	}

	/**
	 * The unused byte gives this package-visible constructor a signature distinct from the private
	 * one, so code in this package can reach the parcel constructor.
	 */
	VersionInfo(Parcel parcel, byte ignored) {
		this(parcel);
	}

	public final int getVersionStatus() {
		// Unboxes versionStatus, so it throws NullPointerException when the field is null, for
		// example after the no-argument constructor.
		return versionStatus;
	}

	/**
	 * Six entries without extraInfo, matching the positions the array constructor reads.
	 */
	public final Object[] toArray() {
		return new Object[] {
				currentVersion,
				versionStatus,
				deviceFlags,
				downloadUrl,
				allowTypeChange,
				allowUpdate };
	}

	public final String getExtraInfo() {
		return extraInfo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		String str = super.toString();
		if (AppConstants.DEBUG_LOGGING) {
			str = 
			"VersionInfo [currentVersion " + currentVersion + 
			",versionStatus " + versionStatus + 
			",deviceFlags " + deviceFlags +
			",allowTypeChange " + allowTypeChange + 
			",downloadUrl " + downloadUrl + "]";
		}
		return str;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		ParcelUtil.writeValue(parcel, new Object[] {
				currentVersion,
				versionStatus,
				deviceFlags,
				downloadUrl,
				allowTypeChange,
				allowUpdate,
				extraInfo
		});
	}

}
