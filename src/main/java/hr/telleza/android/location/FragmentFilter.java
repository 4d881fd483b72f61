/*
 * Offers three toggle rows, for branches, ATMs and stores, each starting checked or unchecked
 * according to AppPreferences. A tap flips both the stored value and the row's check mark. The
 * close button hands control back to whichever fragment holds the panel, either
 * FragmentListLocation in container_menu or a parent FragmentLoadMapView, and that fragment hides
 * the panel. FragmentListLocation.hideFilter also reloads its list, which is where changed
 * preferences take effect.
 */
package hr.telleza.android.location;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import hr.telleza.android.AppPreferences;
import hr.telleza.android.adapter.ItemAdapter;
import hr.telleza.android.jimba.CaRs.R;

/**
 * Panel of location-type toggles. Each tap writes straight through to AppPreferences.
 */
public class FragmentFilter extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private AppPreferences filterSettings;
    private ListView listView;
    private ItemAdapter adapter;

    @Override
    public void onClick(View v) {
        // The container_menu fragment is checked first, then the parent fragment. If neither has
        // the expected type, closing does nothing.
        if (v.getId() == R.id.button_close_filter) {
            Fragment childFragment = getFragmentManager().findFragmentById(R.id.container_menu);
            Fragment parentFragment = getParentFragment();

            if (childFragment instanceof FragmentListLocation) {
                ((FragmentListLocation) childFragment).hideFilter();
            } else if (parentFragment instanceof FragmentLoadMapView) {
                ((FragmentLoadMapView) parentFragment).hideFilter();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_filter, container, false);

        this.listView = (ListView) rootView.findViewById(R.id.list_filter);
        this.adapter = new ItemAdapter(getActivity());

        //read settings
        filterSettings = new AppPreferences(getActivity());

        // The row order here must match the positions tested in onItemClick: 0 is branches, 1 is
        // ATMs and 2 is stores.
        this.adapter.addItem(new FilterItem(R.string.lbs_filter_lbl_branch, filterSettings.isBranches(), 0));
        this.adapter.addItem(new FilterItem(R.string.lbs_filter_lbl_atm, filterSettings.isCashOut(), 2));
        this.adapter.addItem(new FilterItem(R.string.lbs_filter_lbl_stole, filterSettings.isStores(), 5));

        this.listView.setAdapter(this.adapter);

        this.listView.setOnItemClickListener(this);
        rootView.findViewById(R.id.button_close_filter).setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        if (position == 0) {
            // The toggle reads the stored preference rather than the row, so the row always ends
            // up matching the saved value. For example, branches stored as true leads to an
            // unchecked row and a stored false.
            if (filterSettings.isBranches()) {
                ((FilterItem) adapter.getItemAt(position)).setChecked(false);
                filterSettings.setBranches(false);
            } else {
                ((FilterItem) adapter.getItemAt(position)).setChecked(true);
                filterSettings.setBranches(true);
            }
        } else if (position == 1) {
            if (filterSettings.isCashOut()) {
                ((FilterItem) adapter.getItemAt(position)).setChecked(false);
                filterSettings.setCashOut(false);
            } else {
                ((FilterItem) adapter.getItemAt(position)).setChecked(true);
                filterSettings.setCashOut(true);
            }
        } else if (position == 2) {
            if (filterSettings.isStores()) {
                ((FilterItem) adapter.getItemAt(position)).setChecked(false);
                filterSettings.setStores(false);
            } else {
                ((FilterItem) adapter.getItemAt(position)).setChecked(true);
                filterSettings.setStores(true);
            }
        }

        // Redraws the visible rows so the changed check mark appears.
        listView.invalidateViews();
    }
}
