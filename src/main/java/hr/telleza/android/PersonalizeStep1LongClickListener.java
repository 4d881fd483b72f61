/*
 * Long-press handler on the personalization user ID field that links it with the password field.
 */
package hr.telleza.android;

import android.view.View;

final class PersonalizeStep1LongClickListener
    implements View.OnLongClickListener
{

    final FragmentPersonalizeStep_1 fragment;

    PersonalizeStep1LongClickListener(FragmentPersonalizeStep_1 fragmentpersonalizestep_1)
    {
        fragment = fragmentpersonalizestep_1;
    }

    @Override
    public final boolean onLongClick(View view)
    {
        fragment.userIdField.linkFields(fragment.userIdField, fragment.passwordField);
        // Returning false leaves the long click unconsumed, so other long-click handling still
        // runs.
        return false;
    }
}
