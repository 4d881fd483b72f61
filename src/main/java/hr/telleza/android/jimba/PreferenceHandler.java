/*
 * Handler that refreshes the preference fragment when it receives message code 1; other codes are
 * ignored.
 */
package hr.telleza.android.jimba;

import android.os.Handler;
import android.os.Message;

final class PreferenceHandler
    extends Handler
{
    final PreferenceFragment fragment;

    PreferenceHandler(PreferenceFragment params)
    {
        this.fragment = params;
    }

    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 1:
            fragment.refresh();
            break;
        }
    }
}
