/*
 * Runs when login's background initialization completes, and routes the user to the PIN-change
 * screen or the home screen.
 */
package hr.telleza.android;

import android.content.Intent;

import hr.telleza.android.jimba.ActivityChangePin;
import hr.telleza.android.jimba.ActivityHome;
import hr.telleza.android.utils.BackgroundInitializer.CompletionListener;
import hr.telleza.android.utils.FragmentFactory;

final class LoginDialogCallback
    implements CompletionListener
{

    final FragmentLogin login;

    LoginDialogCallback(FragmentLogin fragmentlogin)
    {
        login = fragmentlogin;
    }

    @Override
    public final void onComplete()
    {
        // Does nothing unless the progress dialog is still showing, so a completion after the
        // dialog was closed is dropped.
        if(login.progressDialog != null && login.progressDialog.isShowing())
        {
            try
            {
                login.progressDialog.dismiss();
            }
            catch(Exception exception) { }
            ((JimbaApplication)login.getActivity().getApplication()).stopInactivityTimer();
            login.pinField.setText("");
            Intent intent;
            // When the PIN has not yet been changed, opens the PIN-change activity with
            // fourpin=true. It returns without finishing, so the login screen stays on the back
            // stack.
            if(!login.settings.isPinChanged())
            {
                intent = new Intent(login.getActivity(), FragmentFactory.getInstance().resolveClass(ActivityChangePin.class));
                intent.putExtra("fourpin", true);
                login.startActivity(intent);
                login.pinField.setText("");
                return;
            }
            // Any fragment arguments, even empty ones, add extra=true to the home intent.
            if(login.getArguments() != null)
                intent = (new Intent(login.getActivity(), FragmentFactory.getInstance().resolveClass(ActivityHome.class))).putExtra("extra", true);
            else
                intent = new Intent(login.getActivity(), FragmentFactory.getInstance().resolveClass(ActivityHome.class));
            login.startActivity(intent);
            // Finishing the host activity removes login from the back stack after entering home.
            login.getActivity().finish();
        }
    }
}
