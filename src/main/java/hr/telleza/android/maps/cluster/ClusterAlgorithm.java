package hr.telleza.android.maps.cluster;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.List;

/**
 * Clusters marker entries using the bounding boxes of their icons.
 */
final class ClusterAlgorithm {
		
	/**
	 * @return Diagonal of the visible region in meters.
	 */
	static float diagonalMeters(final VisibleRegion region) {
		float[] bag = new float[1];
		// distanceBetween writes the distance in meters to bag[0].
		Location.distanceBetween(region.a.a, region.a.b, region.d.a, region.d.b, bag);
		return bag[0];
	}
	
	/**
	 * Binary search for the lowest index whose latitude is
	 * >= southern and <= northern, or -1.
	 */
	private static int lowerBoundIndex(final List entries, final double southern, final double northern) {
		// Requires entries to be sorted by ascending latitude. For example, with latitudes
		// [1,2,3,4] and range [2,3], the lower bound is 1 and the upper is 2. An empty list or no
		// match gives -1.
		int result = -1;

		for (int i = 0, j = entries.size() - 1; i <= j;) {
			int k = (i + j) / 2;

			double lat = ((MarkerEntry)entries.get(k)).options.d().a;
			if(lat >= southern) {
				if(lat <= northern) {
					result = k;
				}
				j = k - 1;
			} else {
				i = k + 1;
			}
		}
		
		return result;
	}
	
	/**
	 * Binary search for the largest index whose latitude is
	 * <= northern and >= southern, or -1.
	 */
	private static int upperBoundIndex(final List entries, final double southern, final double northern) {
		int result = -1;
 
		for (int i = 0, j = entries.size() - 1; i <= j;) {
			int k = (i + j) / 2;

			double lat = ((MarkerEntry)entries.get(k)).options.d().a;
			if(lat <= northern) {
				if(lat >= southern) {
					result = k;
				}
				i = k + 1;
			} else {
				j = k - 1;
			}
		}
		
		return result;
	}

	/**
	 * Adds the entries within {@code latMax / lngMax} of the cluster's centroid to the cluster,
	 * removing them from {@code entries} and keeping the iteration index in step.
	 *
	 * @return Number of entries added.
	 */
	private static int absorbNearby(final List entries, 
		final Cluster currentCluster, 
		final double latMax, final double lngMax,
		final IndexHolder iterHolder) {
		
		int passed = 0;
		
		LatLng latLng = currentCluster.getCentroid();
		final double lat1 = latLng.a - latMax;
		final double lat2 = latLng.a + latMax;
		
		final double lng1 = latLng.b - lngMax;
		final double lng2 = latLng.b + lngMax;
		
		final int lowerIndex = lowerBoundIndex(entries, lat1, lat2);
		int upperIndex = upperBoundIndex(entries, lat1, lat2);
		
		// These guards stop the loop on -1 indices and on a list that shrinks during the loop.
		for(int i = lowerIndex; i <= upperIndex && i < entries.size() && i >= 0; i++) {
			MarkerEntry entry = (MarkerEntry)entries.get(i);
			LatLng position = entry.options.d();
			
			if(position.b >= lng1 && position.b <= lng2) {
				// The entry at iterHolder.index is the cluster's seed and is never absorbed into
				// itself.
				if(i != iterHolder.index) {
					currentCluster.addItem(entry);
					entries.remove(i);
					
					 //decrease lower/upper, adjust due to removal
					i--;
					upperIndex--;
					passed++;

					//adjust holder index here, otherwise leave (normal)
					if(i < iterHolder.index) {
						iterHolder.index--;
					}	
				}
			}
		}
		
		return passed;
	}
	
	/**
	 * Clusters the map items that are in the visible range defined by {@code radiusLatMeters/radiusLongMeters} by extracting
	 * them out of {@code entries} and assimilating them in {@link Cluster}s.
	 * 
	 * @param entries - marker entries
	 * @param factory - factory to use for creating custom clusters
	 * @param latLng - current bounding box center
	 * @param radiusLatMeters - latitude distance from the center to include
	 * @param radiusLongMeters - longitude distance from the center to include
	 * @param clusterLatSize - size of the cluster in map coordinates
	 * @param clusterLongSize - size of the cluster in map coordinates
	 */
	static ClusterResult clusterItems(
		final List entries, final ClusterFactory factory, 
		final LatLng latLng,
		final double radiusLatMeters,
		final double radiusLongMeters,
		final double clusterLatSize, 
		final double clusterLongSize) {
		
		List<Cluster> clusters = new ArrayList();
		
		// The spans are added directly to the coordinates, so they must be in the same units as
		// latitude and longitude.
		final double lat1 = latLng.a - radiusLatMeters;
		final double lat2 = latLng.a + radiusLatMeters;
		
		final double lng1 = latLng.b - radiusLongMeters;
		final double lng2 = latLng.b + radiusLongMeters;
		
		final int lowerIndex = lowerBoundIndex(entries, lat1, lat2);
		final int upperIndex = upperBoundIndex(entries, lat1, lat2);
		
		final List source;
		
		// When lowerIndex is -1 there is nothing in the latitude band, so nothing is clustered.
		if(lowerIndex >= 0 && upperIndex < entries.size()) {
			// This is a subList view, so removals from source also remove from entries.
			source = entries.subList(lowerIndex, upperIndex + 1); //inclusive
		} else {
			source = new ArrayList(0);
		}
		
		//the iteration holder:
		IndexHolder iterHolder = new IndexHolder();
		
		for(int i = 0; i < source.size(); i++) {
			iterHolder.index = i;
			
			MarkerEntry entry = (MarkerEntry)source.get(i);
			LatLng position = entry.options.d();
			
			// Entries outside the longitude window are dropped. They are returned neither in a
			// cluster nor as single entries.
			if(!(position.b >= lng1 && position.b <= lng2)) {
				source.remove(i);
				i--;
				continue;
			}

			Cluster cluster = factory.createCluster(entry);
			// Absorption repeats until a pass adds nothing, because each pass recomputes its
			// window around getCentroid().
			while(ClusterAlgorithm.absorbNearby(source, cluster, clusterLatSize, clusterLongSize, iterHolder) > 0) {}
			
			int removedAt = iterHolder.index;
			
			// A cluster with one item is discarded, and its seed stays in source as a single
			// entry. For example, with the seed at 3 and one entry merged before it, the index
			// becomes 2, then 1 after removal, and the loop continues at 2.
			if(cluster.items.size() > 1) {
				//store and remove the first, and itll be replaced by next in next call
				clusters.add(cluster);
				source.remove(removedAt);
				removedAt--;
			}
			i = removedAt;
		}
		return new ClusterResult(clusters, source);
	}

	private static final class IndexHolder { int index = 0; }
}
