/*
 * Represents one point of interest built from an EOI record and its geo link, and can be passed
 * between components as a Parcelable. Coordinates and address are fetched lazily from the current
 * LbsData snapshot and then kept. Properties are looked up first through the child property ids,
 * then on the EOI. isOpenAt parses the day's hours property and reuses its answer for one minute,
 * and PoiFactory lets the loader create POIs of another subclass.
 */
package hr.telleza.android.jimba.lbs.v2.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import hr.telleza.android.AppConstants;
import hr.telleza.android.utils.StringUtils;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.AddrDesc;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.EOIGeo;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.GeoLocDesc;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class POI implements Parcelable {

	private EOI eoi;
	private EOIGeo eoiGeo;
	private List childIds;
	private AddrDesc address;
	private int index;
	private Coordinates coordinates;

	private PropPathResolver lookup;

	/**
	 * Time of the last hours check; the initial -1 makes the first call always compute.
	 */
	private long lastCheckMillis = -1;
	private boolean open = true;

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus 1; Sunday is 1 there, so it maps to "sun".
	 */
	protected static final String[] dayNames = new String[] { "sun", "mon", "tue", "wed", "thu", "fri", "sat" };

	public POI(final EOI eoi, final EOIGeo eoiGeo, final int index, final Coordinates coordinates) {
		this.eoi = eoi;
		this.eoiGeo = eoiGeo;
		this.childIds = null;
		this.index = index;
		this.coordinates = coordinates;
	}

	public POI(final Parcel source) {
		eoi = (EOI) source.readParcelable(POI.class.getClassLoader());
		eoiGeo = (EOIGeo) source.readParcelable(POI.class.getClassLoader());
		// Fields are read in the same order writeToParcel writes them; ensureChildIds supplies the
		// list to read into.
		source.readList(ensureChildIds(), POI.class.getClassLoader());
		index = source.readInt();
		coordinates = source.readParcelable(POI.class.getClassLoader());
	}

	/**
	 * @return Coordinates related to this POI
	 */
	public final Coordinates getCoordinates() {
		if (coordinates == null) {
			final GeoLocDesc geoLoc = LbsData.getInstance().getGeoLocation(eoiGeo.getGeo().longValue());
			coordinates = new Coordinates(geoLoc.getLat().doubleValue(), geoLoc.getLon().doubleValue());
		}
		return coordinates;
	}

	public String getProperty(final String path) {
		if (lookup == null) {
			// The resolver is built once, from childIds as they are at the first lookup.
			lookup = new PropPathResolver(childIds);
		}
		String value = lookup.resolve(path);
		if (value == null) {
			value = eoi.getProperty(path);
		}
		return StringUtils.nullToEmpty(value);
	}

	final void setIndex(final int index) {
		this.index = index;
	}

	public final boolean isOpenAt(final Calendar time) {
		final long timeMillis = time.getTimeInMillis();
		final long diff = timeMillis - lastCheckMillis;
		// A call within 60000 ms of the last computed check returns the cached flag, e.g. calls at
		// 10:00:00 and 10:00:59 compute only once.
		if (diff <= 60 * 1000) {
			return open;
		}
		lastCheckMillis = timeMillis;
		boolean isOpen = true;
		final int day = time.get(Calendar.DAY_OF_WEEK) - 1;
		try {
			final String line = getProperty("hours_" + dayNames[day]);
			if (line.length() > 0) {
				String[] range;
				Calendar opensAt;
				Calendar closesAt;
				// Each space-separated token is a range such as 8.30-12.00, with hour and minute
				// split on the dot. The POI is open when opensAt <= time < closesAt for some
				// range; e.g. at 13:00 with "8.30-12.00 14.00-20.00" neither range holds, so it is
				// closed.
				for (final String token : line.split(" ")) {
					range = token.split("-");
					opensAt = Calendar.getInstance();
					opensAt.setTime(time.getTime());
					final String[] start = range[0].split("\\.");
					opensAt.set(Calendar.HOUR_OF_DAY, Integer.parseInt(start[0]));
					opensAt.set(Calendar.MINUTE, Integer.parseInt(start[1]));
					if (time.compareTo(opensAt) != -1) {
						closesAt = Calendar.getInstance();
						closesAt.setTime(time.getTime());
						final String[] end = range[1].split("\\.");
						closesAt.set(Calendar.HOUR_OF_DAY, Integer.parseInt(end[0]));
						closesAt.set(Calendar.MINUTE, Integer.parseInt(end[1]));
						if (time.compareTo(closesAt) == -1) {
							open = true;
							return isOpen;
						}
					}
				}
			}
		} catch (final Exception e0) {
			if (AppConstants.DEBUG_LOGGING) {
				Log.e("POI", "error getting hours for line: " + getProperty("hours_" + dayNames[day]), e0);
			}
		}
		// An empty hours value, no matching range, or a parse error such as a token without a dash
		// all end here and mark the POI closed.
		open = false;
		isOpen = false;

		return isOpen;
	}

	public final String getTypeName() {
		return eoi.getTypeName();
	}

	public final String getTypeCaption() {
		return eoi.getTypeCaption();
	}

	public final AddrDesc getAddress() {
		if (address == null) {
			address = LbsData.getInstance().getAddress(eoiGeo.getAddr());
		}
		return address;
	}

	public int describeContents() {
		return 0;
	}

	public final int getIndex() {
		return index;
	}

	/**
	 * Creates the list on first use with capacity 16; callers add child ids to the returned list.
	 */
	final List ensureChildIds() {
		if (childIds == null) {
			childIds = new ArrayList(16);
			return childIds;
		}
		return childIds;
	}

	public void writeToParcel(final Parcel dest, final int flags) {
		// Writes fields in the order the Parcel constructor reads them back.
		dest.writeParcelable(eoi, 0);
		dest.writeParcelable(eoiGeo, 0);
		dest.writeList(childIds);
		dest.writeInt(index);
		dest.writeParcelable(coordinates, 0);
	}

	public static final Parcelable.Creator CREATOR = new PoiCreator();

	public interface PoiFactory {
		public POI create(final EOI eoi, final EOIGeo eoiGeo, final int index, final Coordinates coordinates);
	}

	static final class DefaultPoiFactory implements PoiFactory {
		/**
		 * Used by LbsDataWriter when no factory is supplied.
		 */
		public final POI create(final EOI eoi, final EOIGeo eoiGeo, final int index, final Coordinates coordinates) {
			return new POI(eoi, eoiGeo, index, coordinates);
		}
	}

}
