package hr.telleza.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.nfc.cardemulation.HostApduService;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.location.FragmentLoadMapView;
import hr.telleza.android.payment.qr.GenerateQrCodeActivity;
import hr.telleza.android.utils.HexUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The QR screens against the instant-payment SDK, whose licence check fails without a key, the
 * card emulation service the host binds, and the branch/ATM map.
 */
@RunWith(RobolectricTestRunner.class)
public class QrMapTest extends AppTest {
    @Test
    public void payWithQrFromTheMenuShowsTheSdkFailureAndStaysOpen() throws Exception {
        FragmentActivity home = home();
        menu(home, R.string.side_menu_title_make_a_payment, R.string.read_qr_code);
        assertEquals(app.getString(R.string.error_msg_qr_code), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        assertTrue(home.findViewById(R.id.id_qr_barcode_view).isShown());
    }

    @Test
    public void receiveWithQrFromTheLoginScreenLogsInWithThePinAndOpensTheQrScreen() throws Exception {
        personalize(ANA_PASSWORD);
        Activity login = loginScreen();
        login.findViewById(R.id.generate_qr_button).performClick();
        idle();
        // The QR keypad has no Submit key: the fourth digit logs in.
        View keypad = shadowOf(app).getLatestPopupWindow().getContentView();
        for (char c : "1357".toCharArray()) {
            clickText(keypad, String.valueOf(c));
        }
        Intent next = next(login);
        assertEquals(GenerateQrCodeActivity.class.getName(), next.getComponent().getClassName());
        Activity qr = start(next);
        // The QR is drawn 50 ms after the default account arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(app.getString(R.string.error_msg_qr_code), ShadowToast.getTextOfLatestToast());
        assertFalse(qr.isFinishing());
    }

    @Test
    public void hceServiceOfTheManifestAnswersSelect() throws Exception {
        ServiceInfo info = app.getPackageManager().resolveService(
                new Intent(HostApduService.SERVICE_INTERFACE).setPackage(app.getPackageName()),
                PackageManager.GET_META_DATA).serviceInfo;
        assertEquals("android.permission.BIND_NFC_SERVICE", info.permission);
        assertEquals(R.xml.apduservice, info.metaData.getInt(HostApduService.SERVICE_META_DATA));
        HostApduService service = (HostApduService) Robolectric
                .buildService(Class.forName(info.name).asSubclass(Service.class)).create().get();
        assertArrayEquals(HexUtils.fromHex("6F1B8407A0000000991010A510500B496E7374616E74205061798701019000"),
                service.processCommandApdu(HexUtils.fromHex("00A4040007A000000099101000"), null));
    }

    @Test
    public void mapShowsTheStoredPlacesWhenItOpens() throws Exception {
        Activity welcome = start(next(Robolectric.buildActivity(ActivitySplash.class).setup().get()));
        menu(welcome, R.string.side_menu_title_lbs, R.string.side_menu_title_lbs_map);
        FragmentLoadMapView map = (FragmentLoadMapView) ((FragmentActivity) welcome).getSupportFragmentManager()
                .findFragmentById(R.id.container_menu);
        List<?> markers = (List<?>) field(field(map, "map"), "markers");
        waitUntil(() -> !markers.isEmpty());
        // All five stored places that are not deleted; at the opening zoom Belgrade's three and
        // Novi Sad's two are grouped into one marker each.
        assertEquals(5, ((List<?>) field(field(map, "markerManager"), "items")).size());
        assertEquals(2, markers.size());
    }

    private static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
