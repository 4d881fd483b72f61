/*
 * Entry point of the payment SDK. It checks a licence key when it is built, scans QR codes through
 * a BarcodeView, and draws transactions as QR bitmaps. The public constructor first runs the
 * private one to set up the helper objects. It then stores the context and validates the key
 * against the host app's package name, so a key that fails stops the object from being created.
 * The three scanning methods are static and only pass the view on to BarcodeView or QrHandler.
 * createQrCode turns a Transaction2 into text with TransactionParser, encodes it with zxing, and
 * copies the modules into a Bitmap.
 */
package hr.telleza.android.instantpaymentsdk;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import android.content.Context;
import android.graphics.Bitmap;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

import hr.telleza.android.instantpaymentsdk.callback.TransactionListener;
import hr.telleza.android.instantpaymentsdk.model.Transaction2;
import hr.telleza.android.instantpaymentsdk.payload.builder.PayloadBuilder;
import hr.telleza.android.instantpaymentsdk.qr.QrHandler;
import hr.telleza.android.instantpaymentsdk.qr.QrScanner;
import hr.telleza.android.instantpaymentsdk.qr.src.barcodescanner.BarcodeView;
import hr.telleza.android.instantpaymentsdk.switchmap.TransactionParser;
import hr.telleza.android.licence.ChunkGroupFormatter;
import hr.telleza.android.licence.LicenceKeyHasher;
import hr.telleza.android.licence.LicenceValidator;
import hr.telleza.android.crypto.util.SecureChars;
import hr.telleza.android.crypto.util.SecureText;
import hr.telleza.android.security.secret.Secrets;

import java.util.Collections;
import java.util.Map;

public final class InstantPaymentSdk {
    private final QrScanner qrScanner = new QrScanner();
    private final QrHandler qrHandler;
    private final TransactionParser transactionEncoder;
    private final PayloadBuilder payloadBuilder;
    /**
     * Set only in the public constructor; its package name is the value the licence key is checked
     * against.
     */
    private Context appContext;

    /**
     * Creates the helpers; the public constructor calls it first, so the final fields are set
     * before validation runs.
     */
    private InstantPaymentSdk() {
        this.qrHandler = new QrHandler();
        this.transactionEncoder = TransactionParser.INSTANCE;
        this.payloadBuilder = new PayloadBuilder();
    }

    public static void pauseScanning(BarcodeView barcodeView) {
        Intrinsics.checkParameterIsNotNull(barcodeView, "barcodeView");
        barcodeView.pause();
    }

    public static void resumeScanning(BarcodeView barcodeView) {
        Intrinsics.checkParameterIsNotNull(barcodeView, "barcodeView");
        barcodeView.resume();
    }

    /**
     * Throws ErrorCodeException(-2) when the key fails validation; any other failure during setup
     * leaves through the catch unchanged.
     */
    public InstantPaymentSdk(Context context, SecureText licenceKey) throws ErrorCodeException {
        this();
        Intrinsics.checkParameterIsNotNull(context, "applicationContext");
        Intrinsics.checkParameterIsNotNull(licenceKey, "licenceKey");
        try {
            this.appContext = context;
            // Secret used to verify the licence key, assembled at runtime
            SecureChars secret = Secrets.create()
                    .C().P().k().i().C().S().D().q().R().f().O().N().j().q().N().y().f().T().m().O().q().j().m().T()
                    .P().r().m().T().q().j().g().U().T().p().X().U().u().T().w().M().p().g().t().M().T().u().p().w().t()
                    .g().p().u().p().O().f().E().j().m().r().u().M().p().M().i().d().J().d().J().d().J().K().z().w().X()
                    .t().i().P().k().i().B().F().k().P().A().i().I().x().F().P().b();
            // The validator hashes with the assembled secret and checks the formatted chunk groups
            // of the key.
            LicenceValidator validator = new LicenceValidator(new LicenceKeyHasher(new ChunkGroupFormatter(), secret));
            SecureChars keySecret = licenceKey.getSecret();
            Context storedContext = appContext;
            if (storedContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException("applicationContext");
            }
            // The key is valid only together with this app's package name, so the same key under
            // another package is rejected.
            if (!validator.isValid(keySecret, storedContext.getPackageName())) {
                throw new ErrorCodeException(-2);
            }
        } catch (Throwable thrown) {
            // Also catches the ErrorCodeException above and rethrows it unchanged.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Static, so scanning needs no SDK instance; results go to the listener through QrHandler.
     */
    public static void startScanning(BarcodeView barcodeView, TransactionListener transactionListener) throws ErrorCodeException {
        Intrinsics.checkParameterIsNotNull(barcodeView, "barcodeView");
        Intrinsics.checkParameterIsNotNull(transactionListener, "handleBarcodeResult");
        QrHandler.startScanning(barcodeView, transactionListener);
    }

    public final Bitmap createQrCode(Transaction2 transaction) {
        Intrinsics.checkParameterIsNotNull(transaction, "transaction");
        // The serialized text is the whole QR payload, so any change to TransactionParser's format
        // changes the codes produced.
        String serialize = TransactionParser.INSTANCE.serialize(transaction);
        Intrinsics.checkParameterIsNotNull(serialize, "input");
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        BarcodeFormat format = BarcodeFormat.QR_CODE;
        // Without this hint zxing would encode the text as ISO-8859-1; UTF-8 keeps non-Latin
        // characters readable to a UTF-8 decoder.
        Pair pair = TuplesKt.to(EncodeHintType.CHARACTER_SET, "utf-8");
        Intrinsics.checkParameterIsNotNull(pair, "pair");
        Map singletonMap = Collections.singletonMap(pair.getFirst(), pair.getSecond());
        Intrinsics.checkExpressionValueIsNotNull(singletonMap, "java.util.Collections.si\u2026(pair.first, pair.second)");
        BitMatrix bitMatrix;
        try {
            // Width and height 0: the matrix keeps its own size.
            bitMatrix = qrCodeWriter.encode(serialize, format, 0, 0, singletonMap);
        } catch (WriterException e) {
            throw sneakyThrow(e);
        }
        Intrinsics.checkExpressionValueIsNotNull(bitMatrix, "bitMatrix");
        int height = bitMatrix.getHeight();
        int width = bitMatrix.getWidth();
        // RGB_565 has no alpha and uses two bytes per pixel, which is enough for pure black and
        // white.
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        for (int i = 0; i < width; i++) {
            for (int i2 = 0; i2 < height; i2++) {
                // -16777216 is opaque black (0xFF000000) for a set module and -1 is opaque white
                // (0xFFFFFFFF), one pixel per module.
                createBitmap.setPixel(i, i2, bitMatrix.get(i, i2) ? -16777216 : -1);
            }
        }
        Intrinsics.checkExpressionValueIsNotNull(createBitmap, "bitmap");
        return createBitmap;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site and the cast is erased, so the
        // original checked throwable propagates as is; the return type only lets callers write
        // "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
