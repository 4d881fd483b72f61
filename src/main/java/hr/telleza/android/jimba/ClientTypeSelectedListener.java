/*
 * Responds to a spinner choice by asking the fragment to rebuild its time slots for the chosen
 * position and the fragment's currentHour. It then records the chosen entry's text as selectedDate
 * and logs it.
 */
package hr.telleza.android.jimba;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

final class ClientTypeSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {
    final FragmentBecomeAClient client;

    ClientTypeSelectedListener(FragmentBecomeAClient fragment) {
        client = fragment;
    }


    /**
     * idx is the chosen position and is passed on to updateTimeSlots.
     */
    public void onItemSelected(AdapterView adapterview, View view, int idx, long id) {
        // updateTimeSlots runs before selectedDate is updated, so it still sees the previous
        // selection.
        FragmentBecomeAClient.updateTimeSlots(client, idx, client.currentHour);
        client.selectedDate = adapterview.getSelectedItem().toString();
        Log.d("@@@", "" + client.selectedDate);
    }


    /**
     * An empty selection leaves both the time slots and selectedDate as they were.
     */
    public void onNothingSelected(AdapterView adapterview) {
    }
}
