/*
 * Declares an empty support Fragment subclass with no view or behaviour of its own.
 */
package hr.telleza.android;

import android.support.v4.app.Fragment;

public class FragmentMakePayment extends Fragment {
}
