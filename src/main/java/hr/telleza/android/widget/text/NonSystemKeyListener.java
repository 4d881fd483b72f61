/*
 * Key listener that reports input type 0 (InputType.TYPE_NULL) and returns true for every key
 * down, key up or other event that is not a system key, consuming it without changing the
 * Editable; for system keys it returns false so they are handled elsewhere.
 */
package hr.telleza.android.widget.text;

import android.text.Editable;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.View;

public final class NonSystemKeyListener implements KeyListener {

    @Override
    public final int getInputType() {
        return 0;
    }

    @Override
    public final boolean onKeyDown(View view, Editable content, int keyCode, KeyEvent event) {
        return !event.isSystem();
    }

    @Override
    public final boolean onKeyUp(View view, Editable content, int keyCode, KeyEvent event) {
        return !event.isSystem();
    }

    @Override
    public final boolean onKeyOther(View view, Editable content, KeyEvent event) {
        return !event.isSystem();
    }

    @Override
    public final void clearMetaKeyState(View view, Editable content, int states) {
    }

}
