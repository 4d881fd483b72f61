package hr.fenlevik.mobile.smap.services.lbs.client.android.executors;

import android.location.Location;

import hr.telleza.android.jimba.lbs.v2.GeoDistance;
import hr.telleza.android.jimba.lbs.v2.PoiFilter;
import hr.telleza.android.jimba.lbs.v2.data.Coordinates;
import hr.telleza.android.jimba.lbs.v2.data.POI;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.AddrDesc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * POI type names and the helpers the location screens share: the type filter, sorting by
 * distance and the address line.
 */
public final class PoiTypes {

	/**
	 * Type bits of createFilter: 1 is branches, 2 and 4 are cash-out (ATMs), 0x10 is stores.
	 */
	private static final List RULES = new ArrayList(3);

	static {
		RULES.add(new PoiFilter.TypeMaskFilter.TypeRule(0x1, "BRANCH"));
		RULES.add(new PoiFilter.TypeMaskFilter.TypeRule(0x2 | 0x4, "ATM"));
		RULES.add(new PoiFilter.TypeMaskFilter.TypeRule(0x10, "STORE"));
	}

	private PoiTypes() {
	}

	public static PoiFilter createFilter(final int types) {
		return new PoiFilter.TypeMaskFilter(RULES, types);
	}

	public static boolean isAtm(final POI poi) {
		return "ATM".equalsIgnoreCase(poi.getTypeName());
	}

	public static boolean isStore(final POI poi) {
		return "STORE".equalsIgnoreCase(poi.getTypeName());
	}

	public static Coordinates toCoordinates(final Location location) {
		return new Coordinates(location.getLatitude(), location.getLongitude());
	}

	/**
	 * Returns a new list, nearest first; without coordinates the list keeps its order.
	 */
	public static List sortByDistance(final List pois, final Coordinates from) {
		final List sorted = new ArrayList(pois);
		if (from != null) {
			Collections.sort(sorted, new Comparator() {
				@Override
				public int compare(final Object a, final Object b) {
					return Double.compare(GeoDistance.squaredDistance(from, ((POI) a).getCoordinates()),
							GeoDistance.squaredDistance(from, ((POI) b).getCoordinates()));
				}
			});
		}
		return sorted;
	}

	/**
	 * "street number", followed by ", post city" when withCity is set; missing parts are left out.
	 */
	public static String formatAddress(final AddrDesc address, final boolean withCity) {
		if (address == null) {
			return "";
		}
		final StringBuilder line = new StringBuilder();
		append(line, " ", address.getStreet());
		append(line, " ", address.getNumber());
		if (withCity) {
			final StringBuilder place = new StringBuilder();
			append(place, " ", address.getPost());
			append(place, " ", address.getCity());
			append(line, ", ", place.toString());
		}
		return line.toString();
	}

	private static void append(final StringBuilder line, final String separator, final String part) {
		if (part != null && part.length() > 0) {
			if (line.length() > 0) {
				line.append(separator);
			}
			line.append(part);
		}
	}
}
