/*
 * Pairs a marker renderer with the marker options built from it once, which clustering reads for
 * positions.
 */
package hr.telleza.android.maps.cluster;

import com.google.android.gms.maps.model.MarkerOptions;

import hr.telleza.android.maps.marker.MarkerRenderer;

public final class MarkerEntry {
	public final MarkerRenderer item;
	public final MarkerOptions options;

	public MarkerEntry(final MarkerRenderer item) {
		this.item = item;
		this.options = item.toMarkerOptions();
	}
}
