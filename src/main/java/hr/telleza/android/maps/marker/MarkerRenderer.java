/*
 * Base for map items that both render an info popup and become a marker: subclasses supply the
 * position, and toMarkerOptions builds marker options placed there.
 */
package hr.telleza.android.maps.marker;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.b_2;

import hr.telleza.android.maps.MarkerInfoAdapter;

public abstract class MarkerRenderer implements MarkerInfoAdapter.ItemRenderer {
	
	/**
	 * Map marker representation.
	 */
	public MarkerOptions toMarkerOptions() {
		return new MarkerOptions().position(this.getPosition()).a(b_2.a(0)).c();
	}

	/**
	 * Provides position.
	 */
	public abstract LatLng getPosition();
}
