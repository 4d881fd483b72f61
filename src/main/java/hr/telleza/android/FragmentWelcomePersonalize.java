/*
 * Welcome screen with two actions. Personalize stacks personalization step 1 over the container;
 * become-a-client opens the account-opening URL from a string resource in the browser. It also
 * enables the options menu and, on detach, resets the action bar icon and logo to the menu icon.
 */
package hr.telleza.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.menu.SlidingFragmentActivity;
import hr.telleza.android.utils.FragmentFactory;

public class FragmentWelcomePersonalize extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcome_personalize, container, false);
        getActivity().setTitle(getString(R.string.welcome_title));
        ((SlidingFragmentActivity) getActivity()).getSupportActionBar().setIcon(R.drawable.ic_menu);
        view.findViewById(R.id.button_personalize).setOnClickListener(this);
        view.findViewById(R.id.button_become_a_client).setOnClickListener(this);
        setHasOptionsMenu(true);
        return view;
    }

    /**
     * Only calls super.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_personalize) {
            Fragment fPersonalize = FragmentFactory.getInstance().createFragment(FragmentPersonalizeStep_1.class, null);
            // add, not replace, keeps this fragment's view beneath the new one, and the
            // "personalize" back-stack entry lets back remove step 1 and return here.
            getFragmentManager().beginTransaction().addToBackStack("personalize").add(R.id.container_menu, fPersonalize).commit();
        } else if (v.getId() == R.id.button_become_a_client) {
            String url = getString(R.string.open_account_url);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        }
    }

    /**
     * Runs before super.onDetach() so that getActivity() is still available for the action bar.
     */
    @Override
    public void onDetach() {
        ((SlidingFragmentActivity) getActivity()).getSupportActionBar().setIcon(R.drawable.ic_menu);
        ((SlidingFragmentActivity) getActivity()).getSupportActionBar().setLogo(R.drawable.ic_menu);
        super.onDetach();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Only item id 0 has its own behaviour, a toast; all items go on to super.
        switch (item.getItemId()) {
            case 0:
                Toast.makeText(getActivity().getApplicationContext(), "NALEPI", Toast.LENGTH_LONG).show();
                break;

        }
        return super.onContextItemSelected(item);
    }

}
