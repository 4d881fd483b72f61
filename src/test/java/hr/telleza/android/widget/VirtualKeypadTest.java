/*
 * Robolectric test that builds a VirtualKeypad without attributes and checks that its digit
 * buttons, delete key and left button are wired to the expected key codes.
 */
package hr.telleza.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.Button;

import hr.telleza.android.R;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VirtualKeypadTest {

    @Test
    public void inflatesThePinnedLayoutAndLabelsEveryDigitKeyOnce() {
        VirtualKeypad keypad = new VirtualKeypad(RuntimeEnvironment.getApplication(), null);

        int[] keys = {R.id.Pin0, R.id.Pin1, R.id.Pin2, R.id.Pin3, R.id.Pin4,
                R.id.Pin5, R.id.Pin6, R.id.Pin7, R.id.Pin8, R.id.Pin9};
        Set<String> shown = new HashSet<>();
        // Labels are read rather than assumed, so Pin3 need not show "3"; the test holds for any
        // arrangement of the digits.
        for (int id : keys) {
            Button key = keypad.findViewById(id);
            String digit = key.getText().toString();
            shown.add(digit);
            // Digit key codes are consecutive, so a key labelled "7" must carry KEYCODE_0 + 7,
            // which is KEYCODE_7.
            assertEquals(KeyEvent.KEYCODE_0 + Integer.parseInt(digit), key.getTag());
        }
        // Ten distinct labels on ten keys means no digit appears twice.
        assertEquals(10, shown.size());
        assertEquals(KeyEvent.KEYCODE_DEL, keypad.findViewById(R.id.PinDel).getTag());
        assertTrue(keypad.findViewById(R.id.PinLeft) instanceof Button);
    }
}
