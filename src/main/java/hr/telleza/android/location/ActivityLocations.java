/*
 * Hosts the locations screen and lets the action bar's list navigation switch between a map
 * fragment and a list fragment inside container_menu. onCreate fills the spinner from
 * R.array.templates_views and shows the map fragment first. Each selection creates a new fragment
 * through FragmentFactory and replaces the container's contents.
 */
package hr.telleza.android.location;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Window;
import android.widget.ArrayAdapter;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;

import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.SberbankActivityBase;
import hr.telleza.android.utils.BankingUtils;
import hr.telleza.android.utils.FragmentFactory;

public class ActivityLocations extends SberbankActivityBase implements ActionBar.OnNavigationListener {

    private Fragment currentFragment;
    private FragmentManager fragmentManager;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        if (BankingUtils.shouldShowLogin(this)) {
            finish();
            // Returning right after finish() keeps a screen that needs a login from inflating its
            // layout or fragments.
            return;
        }
        // Android requires window features to be requested before setContentView, so this call
        // must stay above it.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.activity_locations_tab);

        ArrayAdapter<CharSequence> items = ArrayAdapter.createFromResource(
                getSupportActionBar().getThemedContext(),
                R.array.templates_views,
                com.actionbarsherlock.R.layout.sherlock_spinner_item);

        items.setDropDownViewResource(com.actionbarsherlock.R.layout.sherlock_spinner_dropdown_item);

        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        getSupportActionBar().setListNavigationCallbacks(items, this);

        currentFragment = FragmentFactory.getInstance().createFragment(FragmentMapView.class, (Bundle) null);

        this.fragmentManager = getSupportFragmentManager();
        this.fragmentManager.beginTransaction().replace(R.id.container_menu, currentFragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Hides the indeterminate progress indicator that onCreate enabled.
        setSupportProgressBarIndeterminateVisibility(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.header));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {

        // An ArrayAdapter reports each item's position as its id, so 0 is the first spinner entry
        // (map) and 1 is the second (list). Any other id commits the current fragment again.
        if (itemId == 0) {
            currentFragment = FragmentFactory.getInstance().createFragment(FragmentMapView.class, (Bundle) null);
        } else if (itemId == 1) {
            currentFragment = FragmentFactory.getInstance().createFragment(FragmentListLocation.class, (Bundle) null);
        }

        fragmentManager.beginTransaction().replace(R.id.container_menu, currentFragment).commit();

        return true;
    }
}
