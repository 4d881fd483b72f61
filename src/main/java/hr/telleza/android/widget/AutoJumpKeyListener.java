/*
 * Wraps an AutoJumpFocusEdit's original KeyListener, forwarding each call to it when one is
 * present, and adds focus jumps on top. A delete in a field that was already empty moves focus to
 * the view named by getPreviousFocusId. Releasing a non-delete key once the text reaches maxLength
 * moves focus to the view whose id isSoftInputFocusApi returns. An id of -1, or one not found
 * under the root view, means no jump, and the result is then the wrapped listener's.
 */
package hr.telleza.android.widget;

import android.text.Editable;
import android.text.method.KeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

final class AutoJumpKeyListener implements KeyListener {

    final AutoJumpFocusEdit edit;

    AutoJumpKeyListener(AutoJumpFocusEdit edit) {
        this.edit = edit;
    }

    @Override
    public void clearMetaKeyState(View view, Editable content, int states) {
        if (edit.originalKeyListener != null)
            edit.originalKeyListener.clearMetaKeyState(view, content, states);
    }

    @Override
    public int getInputType() {
        // Without an original listener the reported input type is 0, the value of
        // InputType.TYPE_NULL.
        return edit.originalKeyListener != null ? edit.originalKeyListener.getInputType() : 0;
    }

    @Override
    public boolean onKeyDown(View view, Editable text, int keyCode, KeyEvent event) {
        boolean ret = false;

        // Read before forwarding, so the check uses the field's state from before this key was
        // handled.
        final boolean emptyEditText = edit.empty;

        if (edit.originalKeyListener != null)
            ret = edit.originalKeyListener.onKeyDown(view, text, keyCode, event);

        Log.d("AUTO_JUMP_FOCUS_EDIT", "onKeyDown keyCode=" + keyCode + " length=" + text.length());

        if (emptyEditText && KeyEvent.KEYCODE_DEL == keyCode && text.length() == 0) {
            View root = edit.getRootView();
            View nfView = null;
            int nfId = edit.getPreviousFocusId();
            if (nfId != -1) {
                // The lookup starts at the root view, so the target can be anywhere in the
                // window's view hierarchy.
                nfView = root.findViewById(nfId);
            }

            if (nfView != null) {
                nfView.requestFocus();
                ret = true;
            }
        }

        return ret;
    }

    @Override
    public boolean onKeyOther(View view, Editable text, KeyEvent event) {
        return edit.originalKeyListener != null ? edit.originalKeyListener.onKeyOther(view, text, event) : false;
    }

    @Override
    public boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event) {
        boolean ret = false;
        if (edit.originalKeyListener != null)
            ret = edit.originalKeyListener.onKeyUp(view, text, keyCode, event);

        Log.d("AUTO_JUMP_FOCUS_EDIT", "onKeyUp keyCode=" + keyCode + " length=" + text.length());

        // For example, with maxLength 4, releasing the key that typed the fourth character makes
        // the length 4 and focus moves on; delete keys are excluded from the forward jump.
        if (KeyEvent.KEYCODE_DEL != keyCode && edit.maxLength == text.length()) {
            View root = edit.getRootView();
            View nfView = null;
            int nfId = edit.isSoftInputFocusApi();
            if (nfId != -1) {
                nfView = root.findViewById(nfId);
            }

            if (nfView != null) {
                nfView.requestFocus();
                ret = true;
            }
        }
        return ret;
    }
}
