/*
 * Shows the details of one point of interest picked by an integer id in the launching intent's
 * extras, and offers ways to reach it. onCreate fetches the POI from the shared LbsData, chooses
 * the title and icon (ATM, store, otherwise branch), builds an address line and fills an
 * ItemAdapter with rows tagged by type codes. onItemClick dispatches on those codes: 1 dials, 33
 * opens a Maps route from the last known network location, and 34 starts walking navigation. A
 * single network location update is requested on create and again before routing, and updates are
 * removed in onDestroy.
 */
package hr.telleza.android.location;

import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;

import hr.telleza.android.adapter.ItemAdapter;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.SberbankActivityBase;
import hr.telleza.android.jimba.lbs.v2.data.LbsData;
import hr.telleza.android.jimba.lbs.v2.data.POI;
import hr.telleza.android.utils.BankingUtils;
import hr.fenlevik.mobile.smap.services.lbs.client.android.executors.PoiTypes;

public class ActivityBranchDetails extends SberbankActivityBase implements LocationListener, AdapterView.OnItemClickListener {

    private int locationId;
    private ItemAdapter adapter;
    private POI poi;
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When a login is required the activity finishes before any layout or state is set up, so
        // none of the later fields are assigned.
        if (BankingUtils.shouldShowLogin(this)) {
            finish();
        } else {
            this.setContentView(R.layout.activity_branch_details);
            Bundle extras = this.getIntent().getExtras();
            // Without extras there is no id to look up, so the activity finishes and returns
            // before touching the POI data, which would otherwise be read with -1.
            if (extras != null) {
                this.locationId = extras.getInt("id");
            } else {
                this.locationId = -1;
                finish();
                return;
            }
            // The id is used directly as the lookup value into LbsData's POIs, and the result is
            // cast to POI.
            this.poi = (POI) LbsData.getInstance().getPois().get(this.locationId);
            if (PoiTypes.isAtm(this.poi)) {
                this.setTitle(R.string.title_atm_details);
                ((ImageView) this.findViewById(R.id.image_location_icon)).setImageResource(R.drawable.icons_atm_large);
            } else if (PoiTypes.isStore(this.poi)) {
                this.setTitle(R.string.title_store_details);
                ((ImageView) this.findViewById(R.id.image_location_icon)).setImageResource(R.drawable.icons_store_large);
            } else {
                this.setTitle(R.string.title_branch_details);
                ((ImageView) this.findViewById(R.id.image_location_icon)).setImageResource(R.drawable.ic_bank_large);
            }
            ((TextView) this.findViewById(R.id.text_location_type)).setText(this.poi.getProperty("name"));
            TextView addressView = (TextView) this.findViewById(R.id.text_location_address);
            // Each part is appended only when non-null, e.g. street "Ilica", number "5", city
            // "Zagreb" gives "Ilica 5, Zagreb". A null street with a number gives " 5, Zagreb",
            // with a leading space.
            String address = "";
            if (this.poi.getAddress().getStreet() != null) {
                address = address + this.poi.getAddress().getStreet();
            }
            if (this.poi.getAddress().getNumber() != null) {
                address = address + " " + this.poi.getAddress().getNumber();
            }
            if (this.poi.getAddress().getCity() != null) {
                address += ", " + this.poi.getAddress().getCity();
            }
            addressView.setText(address);
            this.listView = (ListView) this.findViewById(R.id.list_options1);
            this.adapter = new ItemAdapter(this);
            String workingTime = this.poi.getProperty("work");
            // The hours row is added only when the text is non-blank after trimming. Its label
            // differs for ATMs, but it carries type 34, the same code as the navigation row, so
            // onItemClick treats a tap on it as navigation.
            if (workingTime != null && workingTime.trim().length() > 0) {
                if (PoiTypes.isAtm(this.poi)) {
                    this.adapter.addItem(new BranchDetailsItem(R.drawable.ic_work_hours_dark, this.getString(R.string.lbs_poidetails_working_time_atm), workingTime, 34));
                } else {
                    this.adapter.addItem(new BranchDetailsItem(R.drawable.ic_work_hours_dark, this.getString(R.string.lbs_poidetails_working_time), workingTime, 34));
                }
            }
            // Type 33 selects the route-from-current-position branch in onItemClick.
            this.adapter.addItem(new BranchDetailsItem(R.drawable.ic_navigate_dark, this.getString(R.string.get_direction), this.getString(R.string.get_direction_details), 33));
            // Type 34 selects the turn-by-turn navigation branch in onItemClick.
            this.adapter.addItem(new BranchDetailsItem(R.drawable.ic_navigate_dark, this.getString(R.string.get_direction_routing), this.getString(R.string.get_direction_routing_details), 34));
            this.listView.setAdapter(this.adapter);
            this.listView.setOnItemClickListener(this);
            ((LocationManager) this.getSystemService(LOCATION_SERVICE)).requestSingleUpdate(LocationManager.NETWORK_PROVIDER, this, null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.header));
        return true;
    }

    /**
     * Removing updates here unregisters the single-update request from onCreate or onItemClick if
     * it has not yet fired.
     */
    @Override
    protected void onDestroy() {
        ((LocationManager) this.getSystemService(LOCATION_SERVICE)).removeUpdates(this);
        super.onDestroy();
    }

    /**
     * The delivered fix is ignored; only getLastKnownLocation in onItemClick reads a position.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onProviderDisabled(String s) {
    }

    @Override
    public void onProviderEnabled(String s) {
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The row's type code, set when the adapter was filled, decides which intent is launched.
        int type = ((BranchDetailsItem) this.adapter.getItemAt(position)).getType();
        if (type == 1) {
            Intent intent = new Intent("android.intent.action.DIAL");
            intent.setData(Uri.parse("tel:" + ((BranchDetailsItem) this.adapter.getItemAt(position)).getContent()));
            this.startActivity(Intent.createChooser(intent, this.getString(R.string.call_number)));
        } else if (type == 33) {
            LocationManager manager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
            // The new request is asynchronous, so the read below returns whatever the provider
            // already cached, which may be stale.
            manager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, this, null);

            Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            // With no cached network fix the tap silently does nothing.
            if (location == null) {
                return;
            }
            double longitude = location.getLongitude();
            double latitude = location.getLatitude();

            // saddr is the device position and daddr the POI, both as "latitude,longitude", e.g.
            // saddr=45.81,15.97&daddr=45.80,15.98.
            String uri = "http://maps.google.com/maps?saddr=" + latitude + "," + longitude + "&daddr=" + this.poi.getCoordinates().getLatitude() + "," + this.poi.getCoordinates().getLongitude() + "&alternatives=false";
            Intent intent1 = new Intent("android.intent.action.VIEW", Uri.parse(uri));
            // Pinning the package sends the intent only to Google Maps; if that app is absent,
            // startActivity throws ActivityNotFoundException.
            intent1.setPackage("com.google.android.apps.maps");
            this.startActivity(intent1);
        } else if (type == 34) {
            // mode=w asks the navigation app for walking directions to the POI's coordinates.
            Uri location = Uri.parse("google.navigation:q=" + this.poi.getCoordinates().getLatitude() + "," + this.poi.getCoordinates().getLongitude() + "&mode=w");
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, location);
            mapIntent.setPackage("com.google.android.apps.maps");
            this.startActivity(mapIntent);
        }
    }
}
