/*
 * Rebuilds the location list adapter on a background thread from FragmentListLocation's POIs,
 * filter settings and query. onPreExecute replaces the adapter and shows a progress dialog,
 * doInBackground fills the adapter, and onPostExecute dismisses the dialog and binds the adapter.
 * With a known location the POIs are sorted by distance and grouped into sections by distance
 * band; otherwise they keep their stored order under the first band's label.
 */
package hr.telleza.android.location;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import hr.telleza.android.adapter.StickyHeaderAdapter;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.lbs.v2.PoiFilter;
import hr.telleza.android.jimba.lbs.v2.data.Coordinates;
import hr.telleza.android.jimba.lbs.v2.data.POI;
import hr.fenlevik.mobile.smap.services.lbs.client.android.executors.PoiTypes;

import java.util.ArrayList;
import java.util.List;

final class ListLoadTask extends AsyncTask
{
  private ProgressDialog progressDialog;
  final FragmentListLocation owner;

  ListLoadTask(FragmentListLocation paramFragmentListLocation)
  {
    this.owner = paramFragmentListLocation;
  }

  @Override
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    // band indexes both distances and distanceLabels; startSection is 1 while the next matching
    // POI should open a new section header.
    int band = 0;
    int startSection = 1;
    // Type bits: branches set 1, cash-out adds 2 and 4, stores adds 0x10; with all three on the
    // value is 0x17 (23).
    int types = 0;
    if (this.owner.filterSettings.isBranches())
      types = 1;
    if (this.owner.filterSettings.isCashOut())
      types = types | 0x2 | 0x4;
    PoiFilter localPoiFilter = PoiTypes.createFilter(this.owner.filterSettings.isStores() ? types | 0x10 : types);
    List localList = new ArrayList();
    // A zero latitude or longitude counts as no location and takes the unsorted branch.
    if (this.owner.lastLocation.getLatitude() != 0.0D && this.owner.lastLocation.getLongitude() != 0.0D)
    {
      // owner.items keeps the full sorted list, including POIs the filter then drops.
      this.owner.items = PoiTypes.sortByDistance(this.owner.pois, PoiTypes.toCoordinates(this.owner.lastLocation));
      for (POI localPOI : (List<POI>)this.owner.items)
      {
        if (localPoiFilter.matches(localPOI))
          localList.add(localPOI);
      }
      for (POI localPOI : (List<POI>)localList)
      {
        Coordinates localCoordinates1 = PoiTypes.toCoordinates(this.owner.lastLocation);
        Coordinates localCoordinates2 = localPOI.getCoordinates();
        // haversine distance in kilometres
        double d1 = Math.toRadians(localCoordinates2.getLatitude() - localCoordinates1.getLatitude());
        double d2 = Math.toRadians(localCoordinates2.getLongitude() - localCoordinates1.getLongitude());
        double d3 = Math.sin(d1 / 2.0D);
        double d4 = Math.sin(d1 / 2.0D) * d3;
        double d5 = Math.cos(Math.toRadians(localCoordinates1.getLatitude()));
        double d6 = Math.cos(Math.toRadians(localCoordinates2.getLatitude())) * d5 * Math.sin(d2 / 2.0D)
          * Math.sin(d2 / 2.0D) + d4;
        double d7 = Math.atan2(Math.sqrt(d6), Math.sqrt(1.0D - d6)) * 2.0D * 6371.0D;
        // move to the distance band of this POI; the first match in a new band opens a section
        while (d7 > this.owner.distances[band] && d7 > this.owner.distances[band + 1])
        {
          band++;
          startSection = 1;
        }
        // The query test runs before the header is used, so a POI that misses the query leaves
        // startSection set and the next match in the band opens the section.
        if (startSection != 0)
        {
          // Name and address matches ignore case; the phone number is compared as typed.
          if (!localPOI.getProperty("name").toLowerCase().contains(this.owner.query.toLowerCase()) && !localPOI.getProperty("tel").contains(this.owner.query)
            && !PoiTypes.formatAddress(localPOI.getAddress(), false).toLowerCase().contains(this.owner.query.toLowerCase()))
          {
            continue;
          }
          // true marks this item as a section start carrying the band's label.
          this.owner.adapter.addSection(new LocationItem(localPOI, this.owner.distanceLabels[band]).setDistance(localPOI.getIndex()), true);
          startSection = 0;
          continue;
        }
        if (!localPOI.getProperty("name").toLowerCase().contains(this.owner.query.toLowerCase()) && !localPOI.getProperty("tel").contains(this.owner.query)
          && !PoiTypes.formatAddress(localPOI.getAddress(), false).toLowerCase().contains(this.owner.query.toLowerCase()))
        {
          continue;
        }
        this.owner.adapter.addSection(new LocationItem(localPOI, this.owner.distanceLabels[band]).setDistance(localPOI.getIndex()), false);
      }
    }
    else
    {
      // Here the type filter and the query are checked together, with the same three-field test.
      List localList1 = new ArrayList();
      for (POI localPOI : (List<POI>)this.owner.pois)
      {
        if (localPoiFilter.matches(localPOI) && (localPOI.getProperty("name").toLowerCase().contains(this.owner.query.toLowerCase()) || localPOI.getProperty("tel").contains(this.owner.query)
          || PoiTypes.formatAddress(localPOI.getAddress(), false).toLowerCase().contains(this.owner.query.toLowerCase())))
        {
          localList1.add(localPOI);
        }
      }
      for (POI localPOI : (List<POI>)localList1)
      {
        // Every item uses the first label and none opens a section.
        this.owner.adapter.addSection(new LocationItem(localPOI, this.owner.distanceLabels[0]).setDistance(localPOI.getIndex()), false);
      }
    }
    return null;
  }

  @Override
  protected final void onPostExecute(Object paramObject)
  {
    this.progressDialog.dismiss();
    if (this.owner.listView != null)
    {
      this.owner.listView.setAdapter(this.owner.adapter);
    }
  }

  @Override
  protected final void onPreExecute()
  {
    super.onPreExecute();
    // A fresh adapter each run, so rows from an earlier run are not kept.
    this.owner.adapter = new StickyHeaderAdapter(this.owner.getActivity());
    this.progressDialog = new ProgressDialog(this.owner.getActivity());
    this.progressDialog.setCancelable(false);
    this.progressDialog.setCanceledOnTouchOutside(false);
    this.progressDialog.setMessage(this.owner.getString(R.string.task_waiting_message));
    this.progressDialog.show();
  }
}
