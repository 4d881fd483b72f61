/*
 * Long-press handler on the personalization password field that calls linkFields with the user ID
 * and password fields.
 */
package hr.telleza.android;

import android.view.View;

final class PersonalizeStep1LongClickListenerB
    implements View.OnLongClickListener
{

    final FragmentPersonalizeStep_1 fragment;

    PersonalizeStep1LongClickListenerB(FragmentPersonalizeStep_1 fragmentpersonalizestep_1)
    {
        fragment = fragmentpersonalizestep_1;
    }

    @Override
    public final boolean onLongClick(View view)
    {
        fragment.passwordField.linkFields(fragment.userIdField, fragment.passwordField);
        // Returning false leaves the long click unconsumed, so default long-press behaviour still
        // follows.
        return false;
    }
}
