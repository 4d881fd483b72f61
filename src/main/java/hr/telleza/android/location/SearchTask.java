/*
 * Finds the POI nearest the device that matches a search query, then hands it to the owner's
 * centerOnPoi. All LbsData POIs are first sorted by distance from the owner's current location.
 * The lowercased query is then split on single spaces. The first POI whose name or formatted
 * address contains every word, and which passes the same type mask as MapLoadTask, is the match.
 */
package hr.telleza.android.location;

import android.location.Location;
import android.os.AsyncTask;

import hr.telleza.android.jimba.lbs.v2.PoiFilter;
import hr.telleza.android.jimba.lbs.v2.data.Coordinates;
import hr.telleza.android.jimba.lbs.v2.data.LbsData;
import hr.telleza.android.jimba.lbs.v2.data.POI;
import hr.fenlevik.mobile.smap.services.lbs.client.android.executors.PoiTypes;

import java.util.List;

final class SearchTask extends AsyncTask
{
  final FragmentLoadMapView owner;

  SearchTask(FragmentLoadMapView paramFragmentLoadMapView)
  {
    this.owner = paramFragmentLoadMapView;
  }

  private POI findMatchingPoi(String... paramArrayOfString)
  {
    POI localPOI = null;
    Location localLocation = this.owner.currentLocation();
    Coordinates localCoordinates = localLocation != null
      ? PoiTypes.toCoordinates(localLocation) : null;
    List localList = PoiTypes.sortByDistance(LbsData.getInstance().getPois(), localCoordinates);
    // Splitting on one space means two spaces in a row yield an empty word, which contains()
    // matches in any string; "Main St" yields "main" and "st".
    String[] arrayOfString = paramArrayOfString[0].toLowerCase().split(" ");
    int j;
    // Same mask rules as MapLoadTask, so the search is limited to the POI types enabled in the
    // filter.
    if (this.owner.filterSettings.isBranches())
      j = 1;
    else
      j = 0;
    if (this.owner.filterSettings.isCashOut())
      j = j | 0x2 | 0x4;
    PoiFilter localPoiFilter = PoiTypes.createFilter(this.owner.filterSettings.isStores() ? j | 0x10 : j);
    for (POI localPOI1 : (List<POI>)localList)
    {
      // On cancellation the loop stops and null is returned, so nothing is centred.
      if (isCancelled())
        break;
      // Any exception while reading one POI's name or address skips only that POI.
      try
      {
        String name = localPOI1.getProperty("name").toLowerCase();
        String address = PoiTypes.formatAddress(localPOI1.getAddress(), true).toLowerCase();
        // every search word has to appear in the name or in the address
        boolean bool = true;
        for (String word : arrayOfString)
        {
          if (!name.contains(word) && !address.contains(word))
          {
            bool = false;
            break;
          }
        }
        // Because the list is sorted by distance, the first hit is the nearest match.
        if (bool && localPoiFilter.matches(localPOI1))
          return localPOI1;
      }
      catch (Exception localException)
      {
      }
    }
    return localPOI;
  }

  @Override
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    return findMatchingPoi((String[])paramArrayOfObject);
  }

  @Override
  protected final void onPostExecute(Object paramObject)
  {
    POI localPOI = (POI)paramObject;
    // Clearing the owner's reference means the next keystroke has no finished task to cancel; a
    // null result leaves the camera where it was.
    this.owner.searchTask = null;
    if (localPOI != null)
      this.owner.centerOnPoi(localPOI);
  }
}
