/*
 * Handles the delayed message that reset() posts by calling the owner's fire() under the owner's
 * lock, whatever the message.
 */
package hr.telleza.android.lifecycle;

import android.os.Handler;
import android.os.Message;

final class TimeoutMessageHandler extends Handler {
    final TimeoutHandler owner;

    TimeoutMessageHandler(TimeoutHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        synchronized (owner) {
            owner.fire();
        }
    }
}
