/*
 * Builds the map markers in the background and installs them on the UI thread. It derives a
 * POI-type mask from the filter preferences and walks every POI in the LbsData singleton. POIs
 * that pass both the mask filter and their own type preference become PoiMarker items in a new
 * MarkerGrouper. onPostExecute makes that grouper the owner's markerManager and attaches it to the
 * map. A cancelled run, or one with no LbsData, returns null and leaves the current markers
 * untouched.
 */
package hr.telleza.android.location;

import android.os.AsyncTask;

import hr.telleza.android.jimba.lbs.v2.PoiFilter;
import hr.telleza.android.jimba.lbs.v2.data.LbsData;
import hr.telleza.android.jimba.lbs.v2.data.POI;
import hr.telleza.android.maps.cluster.MarkerGrouper;
import hr.fenlevik.mobile.smap.services.lbs.client.android.executors.PoiTypes;

import java.util.ArrayList;
import java.util.List;

final class MapLoadTask extends AsyncTask
{
  /**
   * POIs that became markers, in LbsData order; the capacity is the full list size as an upper
   * bound.
   */
  ArrayList results;
  final FragmentLoadMapView owner;

  MapLoadTask(FragmentLoadMapView paramFragmentLoadMapView)
  {
    this.owner = paramFragmentLoadMapView;
  }

  @Override
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    LbsData localLbsData = LbsData.getInstance();
    MarkerGrouper localMarkerGrouper = new MarkerGrouper(this.owner.getActivity(), new BranchMarkerFactory());
    // Branches give 1, cash-out adds 2 and 4, and stores add 0x10. Example: cash-out and stores
    // only gives 2|4|16 = 22.
    int i = 0;
    if (this.owner.filterSettings.isBranches())
      i = 1;
    if (this.owner.filterSettings.isCashOut())
      i = i | 0x2 | 0x4;
    PoiFilter localPoiFilter = PoiTypes.createFilter(this.owner.filterSettings.isStores() ? i | 0x10 : i);
    if (localLbsData != null)
    {
      this.owner.pois = localLbsData.getPois();
      this.results = new ArrayList(this.owner.pois.size());
      for (POI localPOI : (List<POI>)this.owner.pois)
      {
        if (isCancelled())
          return null;
        // Passing the filter is not enough: the type name must also be ATM, BRANCH or STORE with
        // that type's own preference on, so any other type name is dropped.
        if (localPoiFilter.matches(localPOI))
        {
          if (localPOI.getTypeName().equals("ATM") && this.owner.filterSettings.isCashOut())
          {
            localMarkerGrouper.addItem(new FragmentLoadMapView.PoiMarker(localPOI));
            this.results.add(localPOI);
            continue;
          }
          if (localPOI.getTypeName().equals("BRANCH") && this.owner.filterSettings.isBranches())
          {
            localMarkerGrouper.addItem(new FragmentLoadMapView.PoiMarker(localPOI));
            this.results.add(localPOI);
            continue;
          }
          if (localPOI.getTypeName().equals("STORE") && this.owner.filterSettings.isStores())
          {
            localMarkerGrouper.addItem(new FragmentLoadMapView.PoiMarker(localPOI));
            this.results.add(localPOI);
          }
        }
      }
      // A cancellation after the last POI still discards the finished grouper.
      if (!isCancelled())
        return localMarkerGrouper;
    }
    return null;
  }

  @Override
  protected final void onPostExecute(Object paramObject)
  {
    MarkerGrouper localMarkerGrouper = (MarkerGrouper)paramObject;
    // Assignment and attach happen on the UI thread and replace whatever grouper a previous load
    // installed.
    if (localMarkerGrouper != null)
    {
      this.owner.markerManager = localMarkerGrouper;
      this.owner.markerManager.attachMap(this.owner.map);
    }
    super.onPostExecute(localMarkerGrouper);
  }
}
