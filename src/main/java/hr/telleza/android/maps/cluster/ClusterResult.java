package hr.telleza.android.maps.cluster;

import java.util.ArrayList;
import java.util.List;

/**
 * Local class used to store and aggregate the results of the background cluster task.
 */
final class ClusterResult {
	final List markerOptions;
	final List items;
	final List clusters;

	/**
	 * items holds Cluster objects and clusters holds leftover MarkerEntry objects. Call build
	 * once; a second call duplicates markerOptions.
	 */
	ClusterResult(final List items, final List clusters) {
		this.items = items;
		this.clusters = clusters;
		this.markerOptions = new ArrayList(items.size());
	}
	final ClusterResult build() {
		for (Cluster cluster : (List<Cluster>)items) {
			markerOptions.add(cluster.toMarkerOptions());
		}
		return this;
	}
}
