/*
 * Supplies the marker grouping code with cluster markers that all use one branch icon:
 * createCluster wraps each MarkerEntry in a BranchMarker carrying the icon resource read once in
 * the constructor, and toMarkerOptions places that icon at the position getCentroid returns.
 */
package hr.telleza.android.location;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.maps.cluster.Cluster;
import hr.telleza.android.maps.cluster.ClusterFactory;
import hr.telleza.android.maps.cluster.MarkerEntry;

final class BranchMarkerFactory
  implements ClusterFactory
{
  /**
   * Resource id captured at construction and handed unchanged to every BranchMarker this factory
   * creates.
   */
  final int markerIconRes;

  BranchMarkerFactory()
  {
    this.markerIconRes = R.drawable.ic_atm_map_branch;
  }

  @Override
  public final Cluster createCluster(MarkerEntry paramMarkerEntry)
  {
    int i = this.markerIconRes;
    return new BranchMarker(paramMarkerEntry, i);
  }

  private static final class BranchMarker extends Cluster
  {
    final int iconRes;

    BranchMarker(MarkerEntry paramMarkerEntry, int paramInt)
    {
      super(paramMarkerEntry);
      this.iconRes = paramInt;
    }

    @Override
    public final MarkerOptions toMarkerOptions()
    {
      int i = this.iconRes;
      return new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(i)).position(getCentroid());
    }
  }
}
