/*
 * Shows POIs as markers on a Google map inside a fragment, with a search box, a slide-down filter
 * panel and an action-bar drop-down that switches between map and list screens. MapLoadTask builds
 * the markers off the UI thread from the filter preferences and hands a MarkerGrouper back into
 * markerManager. A load starts when the location client connects or disconnects, and again
 * whenever the filter panel is hidden. Each edit of the search text runs one SearchTask at a time,
 * and its nearest match goes to centerOnPoi. filterSettings is created in onCreateView, so both
 * tasks depend on the view having been built first.
 */
package hr.telleza.android.location;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import hr.telleza.android.AppPreferences;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.lbs.v2.data.Coordinates;
import hr.telleza.android.jimba.lbs.v2.data.POI;
import hr.telleza.android.jimba.menu.JimbaFragmentSlideMenu;
import hr.telleza.android.jimba.menu.SlidingFragmentActivity;
import hr.telleza.android.maps.marker.MarkerRenderer;
import hr.telleza.android.maps.cluster.MarkerGrouper;
import hr.telleza.android.utils.FragmentFactory;
import hr.fenlevik.mobile.smap.services.lbs.client.android.executors.PoiTypes;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves as the click, navigation, menu-item, query-text and location-client
 * callback; it registers itself for these in onCreate and onCreateOptionsMenu.
 */
public class FragmentLoadMapView extends SherlockFragment
  implements View.OnClickListener, ActionBar.OnNavigationListener, MenuItem.OnMenuItemClickListener, SearchView.OnQueryTextListener, GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener, GoogleMap.c_2
{
  /**
   * The search currently running, or null; onQueryTextChange cancels and replaces it, and
   * SearchTask.onPostExecute clears it once the search finishes.
   */
  protected AsyncTask searchTask;
  AppPreferences filterSettings;
  FrameLayout filterContainer;
  /**
   * Grouper from the most recently finished MapLoadTask; stays null until the first load completes
   * and is replaced as a whole by each later load.
   */
  MarkerGrouper markerManager;
  GoogleMap map;
  /**
   * Full POI list last read from LbsData, assigned by MapLoadTask on its background thread before
   * any filtering.
   */
  List pois;
  private boolean navigationPending;
  private LocationClient locationClient;
  private SearchView searchView;
  private MapView mapView;

  /**
   * Each call returns a fresh task because an AsyncTask can be executed only once; every marker
   * load goes through here.
   */
  private AsyncTask newMapLoadTask()
  {
    return new MapLoadTask(this);
  }

  /**
   * Loads the markers when the location client connects, as onDisconnected does.
   */
  @Override
  public final void onConnected(Bundle paramBundle)
  {
    onDisconnected();
  }

  @Override
  public final void onDisconnected()
  {
    // Earlier loads are not cancelled, so when several overlap, whichever finishes last sets
    // markerManager.
    newMapLoadTask().execute(new Void[0]);
  }

  @Override
  public final void a(Marker paramMarker)
  {
    // Looks up the item the grouper holds for the given marker, which must be a PoiMarker, and
    // opens ActivityBranchDetails with that POI's index under the "id" extra.
    Intent localIntent = new Intent(getActivity(), ActivityBranchDetails.class);
    localIntent.putExtra("id", ((FragmentLoadMapView.PoiMarker)this.markerManager.getItemForMarker(paramMarker)).getPoi().getIndex());
    startActivity(localIntent);
  }

  protected final void centerOnPoi(POI paramPOI)
  {
    // Builds a camera update for the POI's latitude and longitude; SearchTask.onPostExecute calls
    // this on the UI thread with its match.
    CameraUpdate localCameraUpdate = CameraUpdateFactory.newLatLng(new LatLng(paramPOI.getCoordinates().getLatitude(), paramPOI.getCoordinates().getLongitude()));
    this.map.a(localCameraUpdate);
  }

  public final Location currentLocation()
  {
    // Falls back to a new Location object when the client has no last fix, so callers always get a
    // non-null value.
    Location localLocation = this.locationClient.getLastLocation();
    if (localLocation == null)
    {
      String str = "";
      localLocation = new Location(str);
    }
    return localLocation;
  }

  public final void hideFilter()
  {
    // A fresh marker load follows the animation at once, so the map is rebuilt from whatever the
    // filter preferences hold now.
    Animation localAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_hide_up);
    localAnimation.setAnimationListener(new HideViewAnimationListener(this));
    this.filterContainer.startAnimation(localAnimation);
    this.map.c();
    newMapLoadTask().execute(new Void[0]);
  }

  @Override
  public void onClick(View paramView)
  {
    // Because this is the search view's search-click listener, opening search while the filter
    // panel is visible (0 is View.VISIBLE) closes the panel.
    int i = this.filterContainer.getVisibility();
    if (i == 0)
      hideFilter();
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // The fragment receives both the connection and the connection-failure callbacks; a connection
    // triggers the first marker load.
    this.locationClient = new LocationClient(getActivity(), this, this);
    FragmentFilter localFragmentFilter = (FragmentFilter)FragmentFactory.getInstance().createFragment(FragmentFilter.class, (Bundle)null);
    // The filter panel's content is a child fragment placed into the same R.id.layout_filter
    // container that onCreateView hides and onMenuItemClick toggles.
    getChildFragmentManager().beginTransaction().replace(R.id.layout_filter, localFragmentFilter).commit();
    // The dialog appears only when the GPS provider is off, and since it is not cancelable the
    // user must pick yes or no.
    if (!((LocationManager)getActivity().getSystemService("location")).isProviderEnabled("gps"))
    {
      AlertDialog.Builder localBuilder = new AlertDialog.Builder(getActivity());
      localBuilder.setMessage(getActivity().getResources().getString(R.string.gps_settings)).setCancelable(false)
        .setPositiveButton(getActivity().getResources().getString(R.string.common_yes), new EnableGpsClickListener(this));
      localBuilder.setNegativeButton(getActivity().getResources().getString(R.string.common_no), new DismissGpsClickListener(this));
      localBuilder.create().show();
    }
    // Without this, onCreateOptionsMenu is never called for the fragment.
    setHasOptionsMenu(true);
  }

  @Override
  public void onCreateOptionsMenu(Menu paramMenu, MenuInflater paramMenuInflater)
  {
    super.onCreateOptionsMenu(paramMenu, paramMenuInflater);
    getActivity().setTitle("");
    ((SlidingFragmentActivity)getActivity()).getSupportActionBar().setIcon(R.drawable.ic_menu);
    // The search view uses the action bar's themed context, and this fragment is both its query
    // listener and its search-click listener.
    this.searchView = new SearchView(getSherlockActivity().getSupportActionBar().getThemedContext());
    this.searchView.setQueryHint(getResources().getString(R.string.serach_by_napc));
    this.searchView.setOnQueryTextListener(this);
    this.searchView.setOnSearchClickListener(this);
    ((AutoCompleteTextView)this.searchView.findViewById(R.id.abs__search_src_text))
      .setHintTextColor(getResources().getColor(hr.telleza.android.R.color.white));
    // Added without an id, so this item reports id 0 and onMenuItemClick ignores it; 1 for
    // show-as-action means show if there is room.
    paramMenu.add(getString(R.string.serach_by_napc)).setIcon(com.actionbarsherlock.R.drawable.abs__ic_search)
      .setActionView(this.searchView).setOnMenuItemClickListener(this).setShowAsAction(1);
    // Item id 1 is the value onMenuItemClick checks to toggle the filter panel.
    paramMenu.add(0, 1, 0, R.string.lbs_tabbar_item_filter_title).setIcon(R.drawable.ic_filter)
      .setOnMenuItemClickListener(this).setShowAsAction(1);
    // Reset on every menu build, so the first navigation selection after each rebuild is consumed
    // again.
    this.navigationPending = false;
    ArrayList localArrayList = new ArrayList();
    // Entry order fixes the positions onNavigationItemSelected handles: 0 for the map title, 1 for
    // the list title.
    localArrayList.add(getResources().getString(R.string.title_lbs_map));
    localArrayList.add(getResources().getString(R.string.title_lbs_list));
    Context localContext1 = ((SlidingFragmentActivity)getActivity()).getSupportActionBar().getThemedContext();
    ArrayAdapter localArrayAdapter = new ArrayAdapter(localContext1, com.actionbarsherlock.R.layout.sherlock_spinner_item, localArrayList);
    localArrayAdapter.setDropDownViewResource(com.actionbarsherlock.R.layout.sherlock_spinner_dropdown_item);
    // Mode 1 is list navigation; onDetach sets it back to 0 when the fragment leaves.
    getSherlockActivity().getSupportActionBar().setNavigationMode(1);
    getSherlockActivity().getSupportActionBar().setListNavigationCallbacks(localArrayAdapter, this);
  }

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    View localView = (RelativeLayout)paramLayoutInflater.inflate(R.layout.fragment_map_view, paramViewGroup, false);
    this.mapView = (MapView)localView.findViewById(R.id.map);
    this.mapView.a(paramBundle);
    this.mapView.b();
    try
    {
      // If Play Services are unavailable the error is only printed, and the map setup below still
      // runs.
      MapsInitializer.initialize(getActivity());
    }
    catch (GooglePlayServicesNotAvailableException localException)
    {
      localException.printStackTrace();
    }
    this.map = this.mapView.getMap();
    this.map.d();
    this.map.a(true);
    this.map.e().c();
    this.map.e().b();
    this.map.e().a();
    this.map.e().d();
    this.map.e().b();
    CameraUpdateFactory.newLatLng(new LatLng(44.2107675D, 20.9224158D));
    // The initial camera target is a fixed coordinate pair, not the device location.
    CameraPosition localCameraPosition = new CameraPosition.Builder().target(new LatLng(44.2107675D, 20.9224158D)).a(7.0F).build();
    this.map.a(CameraUpdateFactory.newCameraPosition(localCameraPosition));
    this.map.a(this);
    // Must exist before any MapLoadTask or SearchTask runs, since both read it on their background
    // threads.
    this.filterSettings = new AppPreferences(getActivity());
    this.filterContainer = (FrameLayout)localView.findViewById(R.id.layout_filter);
    // The filter panel starts hidden (8 is View.GONE).
    this.filterContainer.setVisibility(8);
    return localView;
  }

  @Override
  public void onDetach()
  {
    getSherlockActivity().getSupportActionBar().setNavigationMode(0);
    super.onDetach();
  }

  @Override
  public boolean onMenuItemClick(MenuItem paramMenuItem)
  {
    // A visible panel is hidden, which also reloads markers; otherwise the panel is made visible
    // before the slide-down animation starts so the animation can be seen. Returning false leaves
    // the event unconsumed.
    int i = paramMenuItem.getItemId();
    if (i == 1)
    {
      int j = this.filterContainer.getVisibility();
      if (j == 0)
      {
        hideFilter();
      }
      else
      {
        Animation localAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_show_down);
        localAnimation.setAnimationListener(new NoOpAnimationListener(this));
        this.filterContainer.setVisibility(0);
        this.filterContainer.startAnimation(localAnimation);
      }
    }
    return false;
  }

  @Override
  public boolean onNavigationItemSelected(int paramInt, long paramLong)
  {
    // the first selection after the list navigation is set up is ignored
    if (this.navigationPending)
    {
      if (paramInt == 0)
      {
        ((JimbaFragmentSlideMenu)getFragmentManager().findFragmentById(R.id.container_frame_slidemenu))
          .showFragment(FragmentMapView.class);
      }
      else if (paramInt == 1)
      {
        ((JimbaFragmentSlideMenu)getFragmentManager().findFragmentById(R.id.container_frame_slidemenu))
          .showFragment(FragmentListLocation.class);
      }
      // Only the first selection is swallowed and sets the flag; it stays set so every later one
      // navigates.
      this.navigationPending = true;
    }
    else
    {
      this.navigationPending = true;
    }
    return false;
  }

  @Override
  public void onPause()
  {
    this.locationClient.c();
    this.map.a(false);
    super.onPause();
  }

  @Override
  public boolean onQueryTextChange(String paramString)
  {
    // cancel(false) does not interrupt the old search; SearchTask checks isCancelled between POIs
    // and stops. Example: typing "ab" then "abc" drops the "ab" search and starts one for "abc".
    if (this.searchTask != null)
    {
      this.searchTask.cancel(false);
      this.searchTask = null;
    }
    // Clearing the box leaves no search running, so the camera stays where it is.
    if (paramString.length() > 0)
    {
      this.searchTask = new SearchTask(this);
      String[] arrayOfString = new String[1];
      String str = paramString.toString();
      arrayOfString[0] = str;
      this.searchTask.execute(arrayOfString);
    }
    return false;
  }

  @Override
  public boolean onQueryTextSubmit(String paramString)
  {
    // Submitting reruns the search for the final text, cancelling any search still pending.
    return onQueryTextChange(paramString);
  }

  @Override
  public void onResume()
  {
    this.locationClient.b();
    this.map.a(true);
    super.onResume();
  }

  /**
   * Wraps one POI as a grouper item that renders its info-window view, picks its icon and reports
   * its position.
   */
  static final class PoiMarker extends MarkerRenderer
  {
    /**
     * Formatted address, computed on the first render and reused afterwards.
     */
    private String snippet;
    private POI poi;

    public PoiMarker(POI paramPOI)
    {
      this.poi = paramPOI;
    }

    @Override
    public final View render(Context paramContext, View paramView)
    {
      InfoWindowHolder localInfoWindowHolder;
      // A passed-in view is reused through the holder stored in its tag; a new layout is inflated
      // and tagged only when none is given.
      if (paramView == null)
      {
        paramView = LayoutInflater.from(paramContext).inflate(R.layout.map_info_window, null);
        localInfoWindowHolder = new InfoWindowHolder();
        localInfoWindowHolder.titleView = (TextView)paramView.findViewById(R.id.text_info_title);
        localInfoWindowHolder.snippetView = (TextView)paramView.findViewById(R.id.text_info_snippet);
        paramView.setTag(localInfoWindowHolder);
      }
      else
      {
        localInfoWindowHolder = (InfoWindowHolder)paramView.getTag();
      }
      localInfoWindowHolder.titleView.setText(this.poi.getProperty("name"));
      if (this.snippet == null)
      {
        this.snippet = PoiTypes.formatAddress(this.poi.getAddress(), true);
      }
      localInfoWindowHolder.snippetView.setText(this.snippet);
      return paramView;
    }

    @Override
    public final MarkerOptions toMarkerOptions()
    {
      Coordinates localCoordinates = this.poi.getCoordinates();
      MarkerOptions localMarkerOptions1 = new MarkerOptions();
      POI localPOI = this.poi;
      // The ATM check comes first, so a POI that is both ATM and store gets the ATM icon; a POI
      // that is neither gets the bank icon.
      return localMarkerOptions1.icon(BitmapDescriptorFactory.fromResource(PoiTypes.isAtm(localPOI)
        ? R.drawable.ic_atm_map
        : PoiTypes.isStore(localPOI) ? R.drawable.ic_store_map
        : R.drawable.ic_bank_map)).position(new LatLng(localCoordinates.getLatitude(), localCoordinates.getLongitude()));
    }

    @Override
    public final LatLng getPosition()
    {
      return new LatLng(this.poi.getCoordinates().getLatitude(), this.poi.getCoordinates().getLongitude());
    }

    public final POI getPoi()
    {
      return this.poi;
    }

    @Override
    public final boolean equals(Object paramObject)
    {
      // Equality depends only on the POI name property, so markers for two different POIs with the
      // same name compare equal.
      return paramObject instanceof PoiMarker && ((PoiMarker)paramObject).poi.getProperty("name").equals(this.poi.getProperty("name"));
    }

    /**
     * Keeps the two text views of an inflated info-window layout so a reused view needs no
     * findViewById.
     */
    static final class InfoWindowHolder
    {
      TextView snippetView;
      TextView titleView;
    }
  }
}
