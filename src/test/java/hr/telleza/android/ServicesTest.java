package hr.telleza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v4.content.AsyncTaskLoader;

import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.CarsService;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Account;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.GetAccounts;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.LoginResult;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Payment;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.SetPayment;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Triplet;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Value;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.GetAccountsExecutor2;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.LoginTask;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.SetPaymentMacExecutor;
import hr.fenlevik.mobile.smap.services.msgs.client.android.data.CriteriaQuery;
import hr.fenlevik.mobile.smap.services.msgs.client.android.executors.GetMessageCountLoader;
import hr.fenlevik.mobile.smap.services.msgs.client.android.executors.MarkMessageAsLoader;
import hr.telleza.android.h.tokenauth.TokenResult;
import hr.telleza.android.h.tokenauth.activation.ActivationLoader;
import hr.telleza.android.jimba.setup.SetupTask;
import hr.telleza.android.jimba.userdata.UserDao;
import hr.telleza.android.stub.ExecutorLoader;
import hr.telleza.android.stub.LoaderResult;
import hr.telleza.android.stub.SessionData;
import hr.telleza.android.token.Token;
import hr.telleza.android.utils.BankingUtils;
import hr.telleza.android.utils.SecureCharBuffer;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's service clients against the stubs/ bank server, joined the way the screens join them:
 * activation (ActivationLoader, TokenJsonClient), the login screen's token unlock (SetupTask) and
 * the loaders the executors run (ExecutorLoader, with its retry on 100102).
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest extends AppTest {

    private static final String PIN = "1357";
    private static final String CURRENT = "160000000010000101";
    private static final String SAVINGS = "160000000010000303";


    /** Personalization as ActivityPersonalizeStep_2 and PersonalizeLoginTask do it, for Ana. */
    private TokenResult activate() throws InterruptedException {
        TokenResult result = (TokenResult) background(new ActivationLoader(app, app, "1234567887654321",
                SecureCharBuffer.fromString(PIN)));
        assertNull(result.getError());
        UserDao users = new UserDao(app);
        users.open();
        users.insertUser("Ana", "default", result.getSessionId());
        new AppPreferences(app).setCurrentUser(users.getAllUsers().get(0).getId());
        users.close();
        app.setSession(result.getToken());
        return result;
    }

    /** As the login and payment screens do: the stored token, unlocked with the PIN by SetupTask. */
    private Token unlockStored(String pin) throws Exception {
        Token token = app.getRequestSender().load(1, app.getConfigStore());
        return (Token) run(new SetupTask(app, token, SecureCharBuffer.fromString(pin), app)).getValue();
    }

    /** Runs the loader's work off the main thread, as the app does (PIN derivation refuses the UI thread). */
    private static Object background(final AsyncTaskLoader loader) throws InterruptedException {
        final Object[] out = new Object[1];
        Thread worker = new Thread(() -> out[0] = loader.loadInBackground());
        worker.start();
        worker.join();
        return out[0];
    }

    private static LoaderResult run(ExecutorLoader loader) throws InterruptedException {
        return (LoaderResult) background(loader);
    }

    private Account account(String number) throws InterruptedException {
        LoaderResult result = run(new GetAccountsExecutor2(app));
        assertNull(result.getError());
        for (Account a : ((GetAccounts) result.getValue()).getAccounts()) {
            if (number.equals(a.getAccountNumber())) {
                return a;
            }
        }
        return null;
    }

    private long balance(String number) throws InterruptedException {
        return account(number).getBalance().get(0).getAmount();
    }

    /** Between Ana's own accounts, built as the own-accounts payment screen builds it. */
    private static Payment payment(long amount) {
        ArrayList<Triplet> props = new ArrayList<Triplet>(Arrays.asList(new Triplet("paymentType", "2"),
                new Triplet("srcAccType", "1"), new Triplet("destAccType", "2")));
        return new Payment("-1", CURRENT, SAVINGS, new Value("RSD", amount), new Value("RSD", amount), props);
    }

    @Test
    public void activatedTokenOpensBankingSession() throws Exception {
        activate();
        app.setSession(unlockStored(PIN));
        LoaderResult result = run(new LoginTask(app));
        assertNull(result.getError());
        LoginResult login = (LoginResult) result.getValue();
        assertEquals(7, login.getAccounts().getAccounts().size());
        assertEquals(CURRENT, login.getAccounts().getAccounts().get(0).getAccountNumber());
    }

    @Test
    public void macPaymentMovesMoneyBetweenAccounts() throws Exception {
        activate();
        long current = balance(CURRENT);
        long savings = balance(SAVINGS);
        app.replaceSession(unlockStored(PIN), false);
        LoaderResult result = run(new SetPaymentMacExecutor(app, payment(100000L)));
        assertNull(result.getError());
        assertEquals("true", BankingUtils.findTripletValue("executionStatus",
                ((SetPayment) result.getValue()).getPayment().getAdditionalProperties()));
        assertEquals(current - 100000L, balance(CURRENT));
        assertEquals(savings + 100000L, balance(SAVINGS));
    }

    @Test
    public void markingMessageReadLowersUnreadCount() throws Exception {
        activate();
        assertEquals(Long.valueOf(2), run(new GetMessageCountLoader(app, new CriteriaQuery())).getValue());
        LoaderResult marked = run(new MarkMessageAsLoader(app, 2L, new ArrayList<String>(Arrays.asList("READ"))));
        assertNull(marked.getError());
        assertEquals(Long.valueOf(1), run(new GetMessageCountLoader(app, new CriteriaQuery())).getValue());
    }

    /** A wrong PIN unlocks the token into a wrong secret: its OTP is refused with the PIN popup's code. */
    @Test
    public void wrongOtpIsRefused() throws Exception {
        activate();
        app.setSession(unlockStored("9999"));
        SessionData.ServiceException error = run(new LoginTask(app)).getError();
        assertNotNull(error);
        assertEquals(Integer.valueOf(100000002), error.getCode());
    }

    /**
     * The session stays open (the client keeps its handler) while the payment is signed by a token
     * unlocked with a wrong PIN; then a right PIN logs in again to read the balances.
     */
    @Test
    public void wrongMacIsRefusedAndMovesNothing() throws Exception {
        activate();
        long current = balance(CURRENT);
        long savings = balance(SAVINGS);
        CarsService cars = (CarsService) app.openSession(CarsService.class, "setPayment_mac");
        app.replaceSession(unlockStored("9999"), false);
        try {
            cars.setPayment_mac(payment(100000L));
            throw new AssertionError("payment with a wrong MAC accepted");
        } catch (SessionData.ServiceException e) {
            assertEquals(Integer.valueOf(100000002), e.getCode());
        }
        app.setSession(unlockStored(PIN));
        assertEquals(current, balance(CURRENT));
        assertEquals(savings, balance(SAVINGS));
    }

    @Test(timeout = 60000)
    public void expiredSessionIsRenewedByLoader() throws Exception {
        activate();
        assertNotNull(account(CURRENT));
        server.expireSessions();
        LoaderResult result = run(new GetAccountsExecutor2(app));
        assertNull(result.getError());
        assertNotNull(result.getValue());
    }
}
