/*
 * Shows the LbsData locations as a list that reloads through a new ListLoadTask whenever the
 * inputs change. These reloads happen in a() after storing the location obtained from the location
 * client, when the filter panel closes, and on every search text change. Each reload is started
 * only when both fine and coarse location permissions are granted; otherwise a toast appears. The
 * location client is created and started in onAttach and ended in onDetach. The options menu adds
 * a search view, a filter toggle that slides the FragmentFilter panel in and out, and an
 * action-bar spinner that switches to the map through the slide menu. Tapping a row opens
 * ActivityBranchDetails for that POI.
 */
package hr.telleza.android.location;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;

import hr.telleza.android.AppPreferences;
import hr.telleza.android.adapter.StickyHeaderAdapter;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.lbs.v2.data.LbsData;
import hr.telleza.android.jimba.menu.JimbaFragmentSlideMenu;
import hr.telleza.android.jimba.menu.SlidingFragmentActivity;
import hr.telleza.android.utils.FragmentFactory;

import java.util.ArrayList;
import java.util.List;

public class FragmentListLocation extends SherlockFragment implements View.OnClickListener, AdapterView.OnItemClickListener, ActionBar.OnNavigationListener, com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener, SearchView.OnQueryTextListener, com.google.android.gms.common.b_2.a_2, com.google.android.gms.common.b_2.b_3 {

    /**
     * Taken once from the LbsData singleton at construction. This is the same list whose positions
     * ActivityBranchDetails uses as ids.
     */
    List pois;
    StickyHeaderAdapter adapter;
    ListView listView;
    java.util.List items;
    Location lastLocation;
    AppPreferences filterSettings;
    FrameLayout filterLayout;

    /**
     * Starts as "" and is overwritten by each search text change before a reload.
     */
    String query;
    /**
     * Built anew on each attach with this fragment passed for both listener roles.
     */
    private com.google.android.gms.location.c locationClient;
    private SearchView searchView;
    // The first navigation callback after the list navigation is set up is ignored
    private boolean navigationArmed;
    /**
     * distances holds 13 bounds and distanceLabels holds 12 labels, which line up with
     * distances[1] to distances[12]: 0.1 pairs with "100 m", 1.0 with "1 km", and 80000.0 with
     * ">500km".
     */
    double[] distances = {0.0, 0.1, 0.3, 0.5, 1.0, 2.0, 5.0, 10.0, 50.0, 100.0, 300.0, 500.0, 80000.0};
    final String[] distanceLabels = {"100 m", "300 m", "500 m", "1 km", "2 km", "5 km", "10 km", "50 km", "100 km", "300 km", "500 km", ">500km"};

    public FragmentListLocation() {
        query = "";

        pois = LbsData.getInstance().getPois();
    }

    /**
     * AsyncTask instances run only once, so every reload needs a new task.
     */
    private AsyncTask createLoadTask() {
        return new ListLoadTask(this);
    }

    /**
     * Does nothing without both location permissions. With them, it stores the client's location
     * as lastLocation and starts a reload.
     */
    @Override
    public final void a() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this.getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Location location;

            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this.getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                location = this.locationClient.a();

                if (location == null) {
                    // A null location becomes a new Location with an empty provider name, whose
                    // coordinates start at 0,0, so lastLocation is never null once a load starts.
                    location = new Location("");
                }
            } else {
                Toast.makeText(this.getActivity(), this.getString(R.string.lbs_location_services_disabled_error), Toast.LENGTH_SHORT).show();
                location = new Location("");
            }
            lastLocation = location;

            createLoadTask().execute(new Void[0]);
        }
    }

    /**
     * The slide-up animation and the reload start together, so filter choices made in the panel
     * are applied as it closes. Without permissions, the old list stays and a toast is shown.
     */
    public final void hideFilter() {
        Animation slideHideUp = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_hide_up);

        slideHideUp.setAnimationListener(new HideAnimationListener(this));
        filterLayout.startAnimation(slideHideUp);

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this.getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            createLoadTask().execute(new Void[0]);
        } else {
            Toast.makeText(this.getActivity(), this.getString(R.string.lbs_location_services_disabled_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        locationClient = new com.google.android.gms.location.c(this.getActivity(), this, this);
        // b() is called right after construction, and onDetach calls c() on the same instance.
        locationClient.b();
    }

    /**
     * Registered as the search view's search-click listener, so opening the search closes an open
     * filter panel.
     */
    @Override
    public void onClick(View v) {
        if (filterLayout.getVisibility() == View.VISIBLE) {
            hideFilter();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only when this check returns 0 are the filter fragment, the GPS prompt and the options
        // menu set up; any other result leaves the fragment with no menu.
        if (com.google.android.gms.common.d.a(this.getActivity()) == 0) {
            FragmentFilter filter = (FragmentFilter) FragmentFactory.getInstance().createFragment(FragmentFilter.class, (Bundle) null);
            this.getFragmentManager().beginTransaction().replace(R.id.layout_filter, filter).commit();
            LocationManager locationManager = (LocationManager) this.getActivity().getSystemService(Context.LOCATION_SERVICE);

            // With GPS off, a non-cancelable dialog offers to open location settings (yes) or to
            // dismiss (no).
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
                builder.setMessage(this.getActivity().getResources().getString(R.string.gps_settings)).setCancelable(false).setPositiveButton(this.getActivity().getResources().getString(R.string.common_yes), new LocationSettingsClickListener(this));
                builder.setNegativeButton(this.getActivity().getResources().getString(R.string.common_no), new CancelClickListener(this));
                AlertDialog alert = builder.create();
                alert.show();
            }
            setHasOptionsMenu(true);
        }

        // This permission toast is shown independently of the check above.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this.getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this.getActivity(), this.getString(R.string.lbs_location_services_disabled_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        this.getActivity().setTitle("");
        ((SlidingFragmentActivity) getActivity()).getSupportActionBar().setIcon(R.drawable.ic_menu);

        // The search view uses the action bar's themed context. Its hint is turned white by
        // looking up the library's internal text view abs__search_src_text.
        this.searchView = new SearchView(getSherlockActivity().getSupportActionBar().getThemedContext());
        this.searchView.setQueryHint(getResources().getString(R.string.serach_by_napc));
        this.searchView.setOnQueryTextListener(this);
        this.searchView.setOnSearchClickListener(this);

        AutoCompleteTextView searchViewText = (AutoCompleteTextView) this.searchView.findViewById(R.id.abs__search_src_text);
        searchViewText.setHintTextColor(getResources().getColor(hr.telleza.android.R.color.white));

        menu.add(getString(R.string.serach_by_napc)).setIcon(com.actionbarsherlock.R.drawable.abs__ic_search).setActionView(this.searchView).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        // Item id 1 is the value onMenuItemClick tests to toggle the filter panel.
        menu.add(Menu.NONE, 1, Menu.NONE, R.string.lbs_tabbar_item_filter_title).setIcon(R.drawable.ic_filter).setOnMenuItemClickListener(this).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        // Reset before the navigation callbacks are installed, so the callback that installation
        // triggers is the one that gets swallowed.
        this.navigationArmed = false;

        // The entry order fixes the positions onNavigationItemSelected expects: 0 for the list and
        // 1 for the map.
        ArrayList items = new ArrayList();
        items.add(getResources().getString(R.string.title_lbs_list));
        items.add(getResources().getString(R.string.title_lbs_map));

        Context context = ((SlidingFragmentActivity) getActivity()).getSupportActionBar().getThemedContext();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, com.actionbarsherlock.R.layout.sherlock_spinner_item, items);

        adapter.setDropDownViewResource(com.actionbarsherlock.R.layout.sherlock_spinner_dropdown_item);
        getSherlockActivity().getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        getSherlockActivity().getSupportActionBar().setListNavigationCallbacks(adapter, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_locations, container, false);
        listView = (ListView) rootView.findViewById(R.id.list_locations);

        filterSettings = new AppPreferences(getActivity());
        listView.setOnItemClickListener(this);

        filterLayout = (FrameLayout) rootView.findViewById(R.id.layout_filter);
        // The filter panel starts hidden and only appears through the filter menu item.
        filterLayout.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onDetach() {
        this.locationClient.c();
        // Restores standard navigation so the host's action bar does not keep this fragment's
        // spinner after it leaves.
        getSherlockActivity().getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        super.onDetach();
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        Intent intent = new Intent(this.getActivity(), ActivityBranchDetails.class);
        // The extra carries the row's POI id, which ActivityBranchDetails uses as an index into
        // the LbsData list.
        intent.putExtra("id", ((LocationItem) adapter.getItemAt(position)).getPoiId());
        this.startActivity(intent);
    }

    @Override
    public boolean onMenuItemClick(MenuItem itemId) {
        if (itemId.getItemId() == 1) {
            // If the panel is visible it is hidden, which also reloads the list. Otherwise it is
            // made visible before the slide-down starts, so the animation has a view to draw.
            if (filterLayout.getVisibility() == View.VISIBLE) {
                hideFilter();
            } else {
                Animation slideShowDown = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_show_down);
                filterLayout.setVisibility(View.VISIBLE);
                filterLayout.startAnimation(slideShowDown);
            }
        }
        return false;
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        // The flag alternates on every callback. Trace: installing the callbacks sets it to true
        // and is ignored; choosing "map" then acts and resets it to false, so the next callback is
        // ignored again.
        if (this.navigationArmed) {
            if (itemPosition == 0) {
                ((JimbaFragmentSlideMenu) this.getFragmentManager().findFragmentById(R.id.container_frame_slidemenu)).selectClass(FragmentListLocation.class);
            } else if (itemPosition == 1) {
                ((JimbaFragmentSlideMenu) this.getFragmentManager().findFragmentById(R.id.container_frame_slidemenu)).selectClass(FragmentMapView.class);
            }
            this.navigationArmed = false;
        } else {
            this.navigationArmed = true;
        }
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Every change, including clearing the text to "", stores the query and starts a new load
        // task.
        query = newText;

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this.getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            createLoadTask().execute(new Void[0]);
        } else {
            Toast.makeText(this.getActivity(), this.getString(R.string.lbs_location_services_disabled_error), Toast.LENGTH_SHORT).show();
        }

        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submission to SearchView's default handling. Filtering already
        // happens as the text changes.
        return false;
    }
}
