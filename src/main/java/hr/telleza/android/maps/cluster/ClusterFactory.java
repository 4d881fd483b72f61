/*
 * Creates a Cluster seeded with a single entry, so callers choose the Cluster subclass.
 */
package hr.telleza.android.maps.cluster;

public interface ClusterFactory {

	Cluster createCluster(MarkerEntry markerEntry);
}
