/*
 * Groups map entries and lazily derives their average position and bounding box. The three values
 * are recomputed together on the first getter call after an item is added. The flag named dirty is
 * true while the cached values are current. Subclasses decide how the group becomes a marker.
 */
package hr.telleza.android.maps.cluster;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class Cluster {

	private LatLng centroid = null;
	private LatLng southWest = null;
	private LatLng northEast = null;
	private boolean dirty = false;
	
	public final List items = new ArrayList();
	
	public Cluster(MarkerEntry item) {
		items.add(item);
	}

	public final LatLng getCentroid() {
		if(!dirty) {
			double lat = 0, lng = 0;
			// The start values lie outside the valid latitude and longitude ranges, so the first
			// item replaces them. Items at (10,20) and (20,40) give centroid (15,30), south-west
			// (10,20) and north-east (20,40).
			double south = 91;
			double north = -91;
			double west = 181;
			double east = -181;
				
			for(Iterator it = this.items.iterator(); it.hasNext();) {
				MarkerEntry entry = (MarkerEntry) it.next();
				LatLng position = entry.item.getPosition();
				lat += position.latitude;
				lng += position.longitude;
				south = position.latitude<south ? position.latitude : south;
				north = position.latitude>north ? position.latitude : north;
				west = position.longitude<west ? position.longitude : west;
				east = position.longitude>east ? position.longitude : east;				
			}
			
			this.southWest = new LatLng(south, west);
			this.northEast = new LatLng(north, east);
			// The constructor adds one item, so the size is at least one unless items is changed
			// directly; doing that also leaves the cached values stale.
			this.centroid = new LatLng(lat / this.items.size(), lng / this.items.size());
			dirty = true;
		}
		
		return this.centroid;
	}
	
	public final void addItem(MarkerEntry item) {
		this.items.add(item);
		this.dirty = false;
	}
	
	public final LatLng getSouthWest() {
		if(!dirty) this.getCentroid();
		return this.southWest;
	}
	
	public final LatLng getNorthEast() {
		if(!dirty) this.getCentroid();
		return this.northEast;
	}
	
	public abstract MarkerOptions toMarkerOptions();
}
