/*
 * Acts as the app-wide hub: it holds the current Token, a lazily built request executor and token
 * store, and the user preferences, and it implements several provider interfaces so other
 * components get service clients, PIN derivation, platform info and the side menu from one object.
 * onCreate has to run first, because it creates settings, the inactivity timer and the crash
 * handler and applies the locale, and methods that read settings fail before then. openSession
 * builds one client per requested interface and chooses the stub or token-protocol wiring by the
 * stored user id. replaceSession drops the cached executor so the next getRequestExecutor call
 * builds a fresh one, and a timeout clears both the token and the user.
 */
package hr.telleza.android;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import hr.telleza.android.accounts.FragmentAccountGiroForeign;
import hr.telleza.android.accounts.FragmentAccountListDobroJutro;
import hr.telleza.android.accounts.FragmentAccountListGiro;
import hr.telleza.android.accounts.FragmentAccountListGiroAuthorised;
import hr.telleza.android.accounts.FragmentAccountListLoan;
import hr.telleza.android.accounts.FragmentAccountListSavings;
import hr.telleza.android.cards.FragmentCardTransactions;
import hr.telleza.android.cards.FragmentCardsList;
import hr.telleza.android.security.CryptoOperation;
import hr.telleza.android.security.PinUtils;
import hr.telleza.android.crypto.pinderivation.ContextPinDerivation;
import hr.telleza.android.crypto.pinderivation.ImeiPinDerivation;
import hr.telleza.android.crypto.pinderivation.PinDerivationException;
import hr.telleza.android.crypto.pinderivation.PinDerivationMethod;
import hr.telleza.android.crypto.pinderivation.RsaKeyStorePinDerivation;
import hr.telleza.android.exchangerates.FragmentExchangeBuy;
import hr.telleza.android.exchangerates.FragmentExchangeList;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.FragmentBecomeAClient;
import hr.telleza.android.jimba.lbs.v2.PrefsSource;
import hr.telleza.android.jimba.lbs.v2.data.LbsData;
import hr.telleza.android.jimba.menu.FragmentSlideMenu;
import hr.telleza.android.jimba.menu.JimbaFragmentSlideMenu;
import hr.telleza.android.jimba.menu.MenuGroupList;
import hr.telleza.android.jimba.userdata.User;
import hr.telleza.android.jimba.userdata.UserDao;
import hr.telleza.android.lifecycle.TimeoutHandler;
import hr.telleza.android.location.FragmentListLocation;
import hr.telleza.android.location.FragmentMapView;
import hr.telleza.android.messages.FragmentMessages;
import hr.telleza.android.payment.domestic.FragmentPayment;
import hr.telleza.android.payment.history.FragmentPaymentHistory;
import hr.telleza.android.payment.qr.FragmentGenerateQr;
import hr.telleza.android.payment.qr.FragmentScanQr;
import hr.telleza.android.payment.template.FragmentTemplates;
import hr.telleza.android.stub.ClientProvider;
import hr.telleza.android.stub.RequestExecutor;
import hr.telleza.android.stub.SessionData;
import hr.telleza.android.token.Token;
import hr.telleza.android.token.TokenFactory;
import hr.telleza.android.token.TokenProvider;
import hr.telleza.android.h.client.TokenJsonClient;
import hr.telleza.android.h.protocol.ClientInfo;
import hr.telleza.android.h.protocol.ProtocolHandler;
import hr.telleza.android.h.protocol.TokenAuthProtocolHandler;
import hr.telleza.android.h.storage.TokenStorage;
import hr.telleza.android.h.storage.TokenStore;
import hr.telleza.android.h.tokenauth.TokenSession;
import hr.telleza.android.utils.AppState;
import hr.telleza.android.utils.BankingUtils;
import hr.telleza.android.utils.EncoderChain;
import hr.telleza.android.utils.FragmentFactory;
import hr.telleza.android.utils.OnFinishListener;
import hr.telleza.android.utils.SecureCharBuffer;
import hr.telleza.android.utils.TokenPreferences;
import hr.fenlevik.mobile.smap.http.impl.HttpStreamConnector;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.CarsService;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.CarsServiceClient;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Account;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Card;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Value;
import hr.fenlevik.mobile.smap.services.lbs.client.android.EoiService;
import hr.fenlevik.mobile.smap.services.lbs.client.android.LbsClientImpl;
import hr.fenlevik.mobile.smap.services.msgs.client.android.MessagesService;
import hr.fenlevik.mobile.smap.services.msgs.client.android.MessagesServiceClient;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class JimbaApplication extends Application implements CryptoOperation, TimeoutHandler.TimeoutCallback, TokenProvider, ClientInfo, PrefsSource, MenuGroupList.MenuSource, ClientProvider, OnFinishListener {
  /**
   * Holds whatever default uncaught-exception handler was installed before onCreate replaces it;
   * it has package access, so code in the same package can reach it.
   */
  Thread.UncaughtExceptionHandler	defaultExceptionHandler		= null;
  /**
   * The handler installed as the process default in onCreate; it is an AppUncaughtExceptionHandler
   * built with this application.
   */
  private Thread.UncaughtExceptionHandler	crashHandler			= null;

  /**
   * Created once in onCreate with this application as its argument.
   */
  private PinUtils  networkMonitor;
  /**
   * Built in onCreate with the value 120000L, the event suffix ".EVENT_ON_TIMEOUT" and this object
   * as callback, so expiry lands in onTimedOut; stopInactivityTimer resets it.
   */
  protected TimeoutHandler inactivityTimer         = null;
  /**
   * Cached RequestExecutor. Null means getRequestExecutor will build a new
   * TokenAuthProtocolHandler; replaceSession and resetServiceFactory set it back to null.
   */
  private ProtocolHandler serviceFactory;
  /**
   * Created lazily by getConfigStore as a DefaultTokenFactory and kept for the life of the
   * application.
   */
  private  TokenFactory configStore;
  /**
   * The current token. replaceSession wipes the previous one, and onTimedOut sets it to null, so
   * getToken can return null.
   */
  private Token session;
  /**
   * Caches the platform string from getPlatformInfo, so the Build fields are read only on the
   * first call.
   */
  private String userAgent;
  /**
   * Null until getVersion first runs; it then holds versionName, or an empty string if the package
   * lookup failed, and is never looked up again.
   */
  private String						appVersion;
  /**
   * Created lazily by getRequestSender as a TokenStorage; syncSession and reset save the token
   * through it.
   */
  private TokenStore		requestSender;

  /**
   * Assigned in onCreate and read by most methods, which throw NullPointerException if called
   * earlier; attachBaseContext runs before this and builds its own AppPreferences.
   */
  private AppPreferences settings;

  /**
   *Sets the application locale.
   *
   * @param base - the Application context
   * @param argLangCode - given locale from one of the Activities - if one was specified
   */
  private void applyLocale(Context base, String argLangCode)
  {
	  // Only the locale is set on this fresh Configuration before it is passed on.
	  Configuration config = new Configuration();
	  String langCode = settings.getLanguages();

	  // Three cases. An explicit argLangCode wins and is stored. Otherwise a stored non-empty code
	  // is applied without being rewritten. Otherwise the default locale is applied and its prefix
	  // stored. Example: argLangCode "en" with "sr" stored applies "en" and stores "en".
	  if (!TextUtils.isEmpty(langCode) || argLangCode != null) {
		  if (argLangCode != null) {

			  // The N and JELLY_BEAN_MR1 branches run the same setLocale code; only releases below
			  // JELLY_BEAN_MR1 assign the locale field directly.
			  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				  config.setLocale(new Locale(argLangCode));
				  base.getResources().updateConfiguration(config, base.getResources().getDisplayMetrics());
				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				  config.setLocale(new Locale(argLangCode));
				  base.getResources().updateConfiguration(config, base.getResources().getDisplayMetrics());
				} else {
				  config.locale = new Locale(argLangCode);
				  Resources	res			= base.getResources();
				  DisplayMetrics	dm			= res.getDisplayMetrics();
				  res.updateConfiguration(config, dm);
				}

			  // Storing the argument means later calls with a null argument, and
			  // attachBaseContext, pick up the same language.
			  settings.setLanguages(argLangCode);

		  } else if (!TextUtils.isEmpty(langCode)) {

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				  config.setLocale(new Locale(langCode));
				  base.getResources().updateConfiguration(config, base.getResources().getDisplayMetrics());
				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				  config.setLocale(new Locale(langCode));
				  base.getResources().updateConfiguration(config, base.getResources().getDisplayMetrics());
				} else {
				  config.locale = new Locale(langCode);
				  Resources res = base.getResources();
				  DisplayMetrics dm = res.getDisplayMetrics();
				  res.updateConfiguration(config, dm);
				}

		  }

	  } else {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			  config.setLocale(Locale.getDefault());
			  base.createConfigurationContext(config);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ) {
			  config.setLocale(Locale.getDefault());
			  base.createConfigurationContext(config);
			} else {
			  config.locale = Locale.getDefault();
			  Resources res = base.getResources();
			  DisplayMetrics dm = res.getDisplayMetrics();
			  res.updateConfiguration(config, dm);
			}

	    // Keeps the first two characters of the default locale's string form, e.g. "en_US" becomes
	    // "en", so the next call finds a stored code and takes the stored-code branch.
	    langCode = Locale.getDefault().toString().substring(0, 2);

		  settings.setLanguages(langCode);
	  }
  }

  /**
   * Returns null without opening the database when the stored user id is -1. Any other id opens a
   * UserDao, returns what getUser gives for that id, and closes the DAO before returning.
   */
  private User loadCurrentUser() {
    final int userId = settings.getCurrentUser();
    User user = null;
    if (userId != -1) {
      final UserDao userDao = new UserDao(this);
      userDao.open();
      user = userDao.getUser(userId);
      userDao.close();
    }
    return user;
  }

  /**
   * Returns a client for the interface class c, built over an HttpStreamConnector whose URL is the
   * server address, a service path and requestUri. User id -2 takes the first branch, where the
   * Cars and Messages clients get a StubCallbackHandler and Cars uses the Demo path. Every other
   * id gives them the protocol handler from getRequestExecutor. An unrecognised class yields null.
   */
  @SuppressWarnings("unchecked")
  @Override
  public final SessionData openSession(final Class c,
      final String requestUri) {

    if (settings.getCurrentUser() == -2) {
      // Eoi, TokenSession and Cars match only the exact class, while Messages is tested with
      // isAssignableFrom, so any subtype of MessagesService also matches.
      if (c.equals(EoiService.class)) {
        // In this branch the location client uses the "/sp/PS/Msgs/" path, not "/sp/PS/CALBS/" as
        // in the other branch, but it still gets the token protocol handler.
        EoiService eoiService = new LbsClientImpl(new HttpStreamConnector(getApplicationContext(), settings.getServerAddress() + "/sp/PS/Msgs/" + requestUri), (ProtocolHandler)getRequestExecutor());

        return (SessionData) c.cast(eoiService);

      } else if (c.equals(TokenSession.class)) {
        // The TokenJsonClient arguments are identical in both branches and do not depend on
        // requestUri, so a change here has to be repeated in the second construction.
        TokenJsonClient tokenJsonClient = new TokenJsonClient(settings.getServerAddress(), "/sp/PS/", "JimbaNgRetailCaRs.cfg",
            "8c81be361b35fcf29898a64adc8cf64a57d4f89d3adc2c74f10cec5bafb38e898b99aff4ee4d2cf4818d91bcf82098ffaf71bd51bfab201e09c311937c739b06c091b67c28e2e27ee5fcea426706bdd70f448c5072a25ed3a56ae53ae8574572125836786aeba989f0a0db618473359302fb8bf5c5b25e4ad7211a78fc9a8bdb",
            "10001", "1000000", this);

        return (SessionData) c.cast(tokenJsonClient);

      } else if (c.equals(CarsService.class)) {
        // This client gets the application context and a stub callback; the other branch passes
        // this object and the protocol handler.
        CarsService carsService = (CarsService) c.cast(new CarsServiceClient(getApplicationContext(), new HttpStreamConnector(getApplicationContext(), settings.getServerAddress() + "/sp/PS/JimbaNgRetailDemo/" + requestUri), new StubCallbackHandler(this)));

        return (SessionData) c.cast(carsService);

      } else if (MessagesService.class.isAssignableFrom(c)) {
        // Logs the full Messages URL at debug level before the client is built.
        Log.d("URL", settings.getServerAddress() + "/sp/PS/Msgs/" + requestUri);

        MessagesServiceClient messageService = new MessagesServiceClient(new HttpStreamConnector(getApplicationContext(), settings.getServerAddress() + "/sp/PS/Msgs/" + requestUri), new StubCallbackHandler(this));

        return (SessionData) c.cast(messageService);
      }

    } else {
      // Every user id other than -2, including -1, reaches this branch.
      if (c.equals(EoiService.class)) {
        EoiService eoiService = new LbsClientImpl(new HttpStreamConnector(getApplicationContext(), settings.getServerAddress() + "/sp/PS/CALBS/" + requestUri), (ProtocolHandler)getRequestExecutor());

        return (SessionData) c.cast(eoiService);

      } else if (c.equals(TokenSession.class)) {
        TokenJsonClient tokenJsonClient = new TokenJsonClient(settings.getServerAddress(), "/sp/PS/", "JimbaNgRetailCaRs.cfg",
            "8c81be361b35fcf29898a64adc8cf64a57d4f89d3adc2c74f10cec5bafb38e898b99aff4ee4d2cf4818d91bcf82098ffaf71bd51bfab201e09c311937c739b06c091b67c28e2e27ee5fcea426706bdd70f448c5072a25ed3a56ae53ae8574572125836786aeba989f0a0db618473359302fb8bf5c5b25e4ad7211a78fc9a8bdb",
            "10001", "1000000", this);

        return (SessionData) c.cast(tokenJsonClient);

      } else if (c.equals(CarsService.class)) {
        // Uses the "JimbaNgRetailCaRs" path instead of the Demo path, and hands the client the
        // shared handler from getRequestExecutor.
        CarsService carsService = (CarsService) c.cast(new CarsServiceClient(this, new HttpStreamConnector(getApplicationContext(), settings.getServerAddress() + "/sp/PS/JimbaNgRetailCaRs/" + requestUri), (ProtocolHandler)getRequestExecutor()));

        return (SessionData) c.cast(carsService);

      } else if (MessagesService.class.isAssignableFrom(c)) {
        Log.d("URL", settings.getServerAddress() + "/sp/PS/Msgs/" + requestUri);

        MessagesServiceClient messageService = new MessagesServiceClient(new HttpStreamConnector(getApplicationContext(), settings.getServerAddress() + "/sp/PS/Msgs/" + requestUri), (ProtocolHandler)getRequestExecutor());

        return (SessionData) c.cast(messageService);
      }
    }

    // Callers must handle null for any class not matched above.
    return null;
  }

  /**
   * Delegates to getKeyPrefix, which reads a new AppPreferences, so it does not depend on settings
   * having been assigned.
   */
  @Override
  public final String getLang() {
    return getKeyPrefix();
  }

  /**
   * Always frees the previous token, because it passes freeOld as true.
   */
  public final void setSession(final Token session) {
    replaceSession(session, true);
  }

  /**
   * The old token is wiped only when freeOld is set, a token exists and it is a different object.
   * Passing the current token again leaves it intact. Clearing serviceFactory makes the next
   * getRequestExecutor call build a handler against the new token.
   */
  public final void replaceSession(final Token newSession, boolean freeOld) {
    if (freeOld && (session != null) && (session != newSession)) {
      session.wipe();
    }
    session = newSession;
    serviceFactory = null;
  }

  /**
   * Saves the current token, possibly null, through the lazily created TokenStore. Unlike reset,
   * it does not first check that a stored user resolves.
   */
  public final void syncSession(final boolean onOff) {
    try {
      // Uses the same arguments as reset() except the flag. On IOException the session is not
      // persisted and the failure is logged.
      getRequestSender().save(session, 1, onOff);
    }catch(IOException ioEx){
      Log.e("JimbaApplication", "Session could not be saved", ioEx);
    }
  }

  @Override
  public final byte[] execute(final int variant, final SecureCharBuffer pin,
      final String salt, final int iterations) {
    PinDerivationMethod input;
    byte[] output = null;

    // Plain equality test: true only for VARIANT_3.
    boolean SW = variant == CryptoOperation.Variant.VARIANT_3 ? true
        : false;

    // user preference
    if (SW) {
      // Example: a stored method id of 2 selects RsaKeyStorePinDerivation, 4 selects
      // ContextPinDerivation, and any other value, such as 3, falls back to ImeiPinDerivation.
      if (settings.getPinDerivationMethod() == 2) {
        input = new RsaKeyStorePinDerivation(this);

      } else if (settings.getPinDerivationMethod() == 4) {
        input = new ContextPinDerivation(this);

      } else {
        input = new ImeiPinDerivation(this);
      }
    } else {
      // Any other variant runs the RSA keystore and context derivations together through an
      // EncoderChain.
      input = new EncoderChain(new RsaKeyStorePinDerivation(this),
          new ContextPinDerivation(this));
    }

    try {
      output = input.derive(variant, pin, salt, iterations);
      if (!SW) {
        // Runs only after derive returned without exception. It stores the id that the chain
        // reports, which later VARIANT_3 calls read to pick their derivation.
        settings.setPinDerivationMethod(input.getMethodId());
      }
    } catch (PinDerivationException e) {
      // output stays null when the derivation fails
    }

    // Null when derivation failed; exceptions other than PinDerivationException are not caught
    // here.
    return output;
  }

  /**
   * Returns the shared TokenPreferences instance for this context, which is separate from the
   * AppPreferences held in settings.
   */
  @Override
  public final SharedPreferences getPreferences() {
    return TokenPreferences.getInstance(this);
  }

  /**
   * Runs before onCreate, while settings is still null, so a temporary AppPreferences built on
   * base supplies the stored language that wraps the base context.
   */
  @Override
  protected void attachBaseContext(Context base) {
    base = LocaleContextWrapper.wrap(base, new AppPreferences(base).getLanguages());
    super.attachBaseContext(base);
  }

  /**
   * Builds a new AppPreferences on every call instead of using settings, so it also works before
   * onCreate.
   */
  @Override
  public final String getKeyPrefix() {
    return new AppPreferences(this).getLanguages();
  }

  /**
   * The stored user id -1 gives the fixed guest menu in the else branch. Any other id builds the
   * menu from AppState, whose filters, accounts response and cards response must already be
   * loaded, or the calls below throw. The entries are added in the order they appear here.
   */
  @Override
  public final MenuGroupList build() {

    if (settings.getCurrentUser() != -1) {
      final FragmentFactory fragFac = FragmentFactory.getInstance();

      MenuGroupList.Builder builder = new MenuGroupList.Builder()
        .addGroup(R.string.side_menu_title_make_a_payment
          , R.drawable.ic_menu_payments
          , R.drawable.ic_menu_payments2, fragFac
          .resolveClass(FragmentMakePayment.class))
        .addItem(R.string.side_menu_title_make_a_payment_from_a_template, fragFac
          .resolveClass(FragmentTemplates.class))
        .addItem(R.string.side_menu_title_make_a_payment_domestic_payment, fragFac
          .resolveClass(FragmentPayment.class));

        // User id -2 gets no QR generate or scan entries; all other logged-in ids get both.
        if (settings.getCurrentUser() != -2) {
          builder.addItem(R.string.generate_qr_code, fragFac
            .resolveClass(FragmentGenerateQr.class))
          .addItem(R.string.read_qr_code, fragFac
            .resolveClass(FragmentScanQr.class));
        }

      //Check if there are any own accounts
      if(AppState.getInstance().getFilters().size() > 0) {
        builder.addItem(R.string.side_menu_title_make_a_payment_between_own_accounts, fragFac
          .resolveClass(hr.telleza.android.payment.ownaccounts.FragmentPayment.class));
      }

      // An empty account list adds none of the account-driven entries below; a null list would
      // throw in the loops.
      ArrayList<Account> accountList = AppState.getInstance().getAccountsResponse().getAccounts();
      // Every account loop stops at its first match, so one entry is added however many accounts
      // qualify. Example: three loan accounts still add a single loans entry.
      for(Account acc: accountList){
        if(BankingUtils.getAccountCategory(acc.getAccountTypeId()).equals("goodMorning")){
          builder.addItem(R.string.side_menu_title_make_a_payment_dobro_jutro, fragFac
            .resolveClass(hr.telleza.android.payment.dobrojutro.FragmentPayment.class));
          break;
        }
      }

      //Check for foreign currency account
      for(Account acc: accountList){
        List<Value> accValueList = (List<Value>) acc.getValues();
        // Only the first Value of each account is checked, so each account scanned must have at
        // least one value. The first account whose first currency is not "RSD" adds the exchange
        // entry.
        if(!accValueList.get(0).getCurrency().equals("RSD")){
          builder.addItem(R.string.side_menu_title_exchange_office, fragFac
            .resolveClass(FragmentExchangeBuy.class));
          break;
        }
      }

      // menuCard becomes 1 when at least one card is active; menuNoCard is true only when the card
      // list is empty.
      int menuCard = 0; //card menu displayed
      boolean menuNoCard = false; //no cards at all

      // These three groups are added for every logged-in user, whatever accounts the user holds.
      builder.addGroup(R.string.side_menu_title_templates, R.drawable.ic_menu_template, fragFac
          .resolveClass(FragmentTemplates.class))
        .addGroup(R.string.side_menu_title_transaction_history, R.drawable.ic_menu_transactions, fragFac
          .resolveClass(FragmentPaymentHistory.class))
        .addGroup(R.string.side_menu_title_account, R.drawable.ic_menu_accounts, R.drawable.ic_menu_accounts2, fragFac
          .resolveClass(FragmentAccountListGiro.class));

                // The current-accounts entry needs a "giro" account whose authority type is
                // exactly "OWNER"; giro accounts with a null authority do not count.
                for(Account acc: accountList){
                        String currentCategory = BankingUtils.getAccountCategory(acc.getAccountTypeId());
                        if(currentCategory.equals("giro") && acc.getAuthorityType() != null && acc.getAuthorityType().equals("OWNER")){
                                builder .addItem(R.string.side_menu_title_accounts_current, fragFac
                                                .resolveClass(FragmentAccountListGiro.class));
                                break;
                        }
                }
                for(Account acc: accountList){
                    String currentCategory = BankingUtils.getAccountCategory(acc.getAccountTypeId());
                    if(currentCategory.equals("loan")){
                        builder .addItem(R.string.side_menu_title_accounts_loans, fragFac
                                        .resolveClass(FragmentAccountListLoan.class));
                        break;
                    }
                }
                for(Account acc: accountList){
                    String currentCategory = BankingUtils.getAccountCategory(acc.getAccountTypeId());
                    if(currentCategory.equals("savings")){
                        builder .addItem(R.string.side_menu_title_accounts_savings, fragFac
                                        .resolveClass(FragmentAccountListSavings.class));
                        break;
                    }
                }
                for(Account acc: accountList){
                    String currentCategory = BankingUtils.getAccountCategory(acc.getAccountTypeId());
                    if(currentCategory.equals("goodMorning")){
                        builder .addItem(R.string.title_account_dobro_jutro, fragFac
                                        .resolveClass(FragmentAccountListDobroJutro.class));
                        break;
                    }
                }
                for(Account acc: accountList){
                        String currentCategory = BankingUtils.getAccountCategory(acc.getAccountTypeId());
                        if(currentCategory.equals("foreignSavings")){
                                builder .addItem(R.string.side_menu_title_foreign_savings, fragFac
                                                .resolveClass(FragmentAccountGiroForeign.class));
                                break;
                        }
                }

                for(Account acc: accountList){
                    // Any account with a non-null authority type other than "OWNER" adds the
                    // authorised entry, whatever its category.
                    if(acc.getAuthorityType() != null && !acc.getAuthorityType().equals("OWNER")){
                        builder .addItem(R.string.side_menu_title_accounts_authorized, fragFac
                                        .resolveClass(FragmentAccountListGiroAuthorised.class));
                        break;
                    }
                }

        // The result of this first call is discarded; the next line fetches the cards response
        // again.
        AppState.getInstance().getCardsResponse();
        if(AppState.getInstance().getCardsResponse().getCards().size() > 0){
            ArrayList<Card> cardList = (ArrayList<Card>) AppState.getInstance().getCardsResponse().getCards();
            for(Card card: cardList){
                // The Long status is narrowed to int before resolveState. The loop does not break,
                // but once one active card sets menuCard to 1 nothing resets it.
                if(BankingUtils.resolveState((int) card.getStatus().longValue()) == BankingUtils.stateActive){
                    menuCard = 1;
                }
            }
        } else{
            menuNoCard = true;
        }

        // Three outcomes: any active card gives a group with overview and transactions; cards that
        // are all inactive give overview only; no cards gives no card group.
        if(menuCard == 1) { //if there are active cards
            builder.addGroup(R.string.side_menu_title_cards, R.drawable.ic_menu_instruments, R.drawable.ic_menu_instruments2, null)
                    .addItem(R.string.side_menu_title_cards_overview, fragFac
                                    .resolveClass(FragmentCardsList.class)
                    )
                    .addItem(R.string.side_menu_title_cards_transactions, fragFac
                                    .resolveClass(FragmentCardTransactions.class)
                    );
        }
        else if(!menuNoCard){ //if only inactive cards
            builder.addGroup(R.string.side_menu_title_cards, R.drawable.ic_menu_instruments, R.drawable.ic_menu_instruments2, null)
                    .addItem(R.string.side_menu_title_cards_overview, fragFac
                                    .resolveClass(FragmentCardsList.class)
                    );
        }

      // The exchange-rate, location, contact and messages groups close every logged-in menu.
      builder.addGroup(R.string.side_menu_title_exchange_office_rates, R.drawable.ic_menu_exchange, fragFac
          .resolveClass(FragmentExchangeList.class))
        .addGroup(R.string.side_menu_title_lbs, R.drawable.ic_menu_location, R.drawable.ic_menu_location2, fragFac
          .resolveClass(FragmentAccountListGiro.class))
        .addItem(R.string.side_menu_title_lbs_map, fragFac
          .resolveClass(FragmentMapView.class))
        .addItem(R.string.side_menu_title_lbs_list, fragFac
          .resolveClass(FragmentListLocation.class))
        .addGroup(R.string.side_menu_title_contact_us, R.drawable.ic_menu_support, fragFac
          .resolveClass(FragmentContactUs.class))
        .addGroup(R.string.side_menu_title_messages, R.drawable.ic_message_green, fragFac
          .resolveClass(FragmentMessages.class));

      return builder.build();

    } else {
      // The guest menu reads no AppState, so it can be built before any account or card data has
      // been loaded.
      final FragmentFactory fragFac = FragmentFactory.getInstance();

      return new MenuGroupList.Builder()
        .addGroup(R.string.side_menu_title_become_a_client, R.drawable.ic_menu_user, fragFac
          .resolveClass(FragmentBecomeAClient.class))
        .addGroup(R.string.side_menu_title_exchange_office_rates, R.drawable.ic_menu_exchange, fragFac
          .resolveClass(FragmentExchangeList.class))
        .addGroup(R.string.side_menu_title_calculators, R.drawable.ic_menu_calculate, R.drawable.ic_menu_calculate2, fragFac
          .resolveClass(FragmentAccountListGiro.class))
        .addItem(R.string.side_menu_title_calculators_loan, fragFac
          .resolveClass(FragmentCreditCalcURL.class))
        .addItem(R.string.side_menu_title_calculators_savings, fragFac
          .resolveClass(FragmentSavingsCalcURL.class))
        .addGroup(R.string.side_menu_title_lbs, R.drawable.ic_menu_location, R.drawable.ic_menu_location2, fragFac
          .resolveClass(FragmentAccountListGiro.class))
        .addItem(R.string.side_menu_title_lbs_map, fragFac
          .resolveClass(FragmentMapView.class))
        .addItem(R.string.side_menu_title_lbs_list, fragFac
          .resolveClass(FragmentListLocation.class))
        .addGroup(R.string.side_menu_title_demo, R.drawable.ic_menu_demo, fragFac
          .resolveClass(FragmentStartDemo.class))
        .addGroup(R.string.side_menu_title_contact_us, R.drawable.ic_menu_support, fragFac
          .resolveClass(FragmentContactUs.class))
        .build();
    }

  }

  /**
   * Null before setSession is first called and again after onTimedOut.
   */
  @Override
  public final Token getToken() {
    return session;
  }

  @Override
  public final void reset() {
    // Saves only while a stored user resolves; with user -1 or a missing record nothing is
    // written. Save errors are logged.
    if (loadCurrentUser() != null) {
      try {
      getRequestSender().save(session, 1, false);
      }catch(IOException ioEx){
        Log.e("JimbaApplication", "Token state could not be saved", ioEx);
      }
    }
  }

  /**
   * Builds the handler with this application on first use and returns the same instance until
   * replaceSession or resetServiceFactory clears it.
   */
  @Override
  public final RequestExecutor getRequestExecutor() {
    if (serviceFactory == null) {
      serviceFactory = new TokenAuthProtocolHandler(this);
    }
    return serviceFactory;
  }

  /**
   * Drops only the cached executor; the token is kept and is not wiped.
   */
  public final void resetServiceFactory() {
    serviceFactory = null;
  }

  /**
   * Queries the database on each call; null when the stored user id is -1 or loadCurrentUser finds
   * no user.
   */
  @Override
  public final String getName() {
    final User user = loadCurrentUser();
    return user != null ? user.getName() : null;
  }

  /**
   * The empty string set on NameNotFoundException is cached too, so a failed lookup is not
   * retried.
   */
  @Override
  public final String getVersion() {
    if (appVersion == null) {
      PackageInfo pInfo;
      try {
        pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        appVersion = pInfo.versionName;
      } catch (final PackageManager.NameNotFoundException e) {
        appVersion = "";
      }
    }
    return appVersion;
  }

  /**
   * Produces "Android/" followed by manufacturer, model, device, brand, "Android " plus the SDK
   * string and "Release " plus the release, each ending in '/'. Example shape:
   * "Android/Maker/Model/device/brand/Android 28/Release 9/". The result is cached in userAgent.
   */
  @Override
  public final String getPlatformInfo() {
    final String result;
    if (userAgent != null) {
      result = userAgent;
    } else {
      final StringBuilder builder = new StringBuilder("Android/");
      try {
        // Reading MANUFACTURER by reflection turns a missing field into an exception caught below,
        // which appends "-/" in its place.
        final Field manufacturerField = Build.class.getField("MANUFACTURER");
        if (manufacturerField != null) {
          builder.append(manufacturerField.get(null));
          builder.append('/');
        }
      } catch (final Exception e0) {
        builder.append("-/");
      }
      try {
        builder.append(Build.MODEL);
        builder.append('/');
      } catch (final Exception e1) {
        // NOOP
      }
      try {
        builder.append(Build.DEVICE);
        builder.append('/');
      } catch (final Exception e2) {
        // NOOP
      }
      try {
        builder.append(Build.BRAND);
        builder.append('/');
      } catch (final Exception e3) {
        // NOOP
      }
      try {
        builder.append("Android ");
        builder.append(Build.VERSION.SDK);
        builder.append('/');
      } catch (final Exception e4) {
        // NOOP
      }
      try {
        builder.append("Release ");
        builder.append(Build.VERSION.RELEASE);
        builder.append('/');
      } catch (final Exception e5) {
        // NOOP
      }
      result = builder.toString();
      userAgent = result;
    }
    return result;
  }

  /**
   * Constant branch identifier for ClientInfo.
   */
  @Override
  public final String getBranchInfo() {
    return "android";
  }

  /**
   * Returns the same cached string as getPlatformInfo.
   */
  @Override
  public final String getPlatform() {
    return getPlatformInfo();
  }

  /**
   * Throws the unchecked LbsDataMissingException when the LbsData singleton is absent; otherwise
   * it does nothing.
   */
  @Override
  public final void onFinished() {
    LbsData lbsData = LbsData.getInstance();

    if (lbsData == null) {
      throw new LbsDataMissingException("LBS data missing!");
    }
  }

  /**
   * Extends RuntimeException, so onFinished can throw it without a throws clause and callers are
   * not forced to catch it.
   */
  final static class LbsDataMissingException extends RuntimeException {
    LbsDataMissingException(final String message) {
      super(message);
    }
  }

  /**
   * Created on first use and shared by syncSession and reset.
   */
  public final TokenStore getRequestSender() {
    if (requestSender == null) {
      requestSender = new TokenStorage(this);
    }
    return requestSender;
  }

  /**
   * Created on first use; later calls return the same DefaultTokenFactory.
   */
  public final TokenFactory getConfigStore() {
    if (configStore == null) {
      configStore = new TokenFactory.DefaultTokenFactory();
    }
    return configStore;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
	    // Re-apply the stored locale after a configuration change
	    String langCode = settings.getLanguages();

	    // The stored code is read before the superclass call and passed to applyLocale as its
	    // explicit argument. A stored language therefore overrides the locale that the new
	    // configuration carries, and is stored again.
	    super.onConfigurationChanged(newConfig);

	    applyLocale(this, langCode);
  }

  @Override
  public void onCreate(){
	  // Settings is created before applyLocale runs, because applyLocale reads and writes it.
	  super.onCreate();
    settings = new AppPreferences(this);
    networkMonitor = new PinUtils(this);
    inactivityTimer = new TimeoutHandler(this, 120000L, ".EVENT_ON_TIMEOUT", this);

    applyLocale(this, null);

    // Registers JimbaFragmentSlideMenu under FragmentSlideMenu in the shared FragmentFactory
    // before any menu is built.
    FragmentFactory.getInstance().mapClass(FragmentSlideMenu.class, JimbaFragmentSlideMenu.class);

		// Keep the current default uncaught exception handler
    defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();

		// Replace the default handler with the custom one
		crashHandler = new AppUncaughtExceptionHandler(this);
    // The previous default was saved in defaultExceptionHandler above, before this replacement.
    Thread.setDefaultUncaughtExceptionHandler(crashHandler);
  }

  /**
   * Calls reset on the timer created in onCreate; it throws NullPointerException if called before
   * onCreate.
   */
  public final void stopInactivityTimer(){
    inactivityTimer.reset();
  }

  @Override
  public final void onTimedOut(){
    // Wipes and drops the token and clears the cached executor. Storing user -1 makes build return
    // the guest menu, and makes loadCurrentUser return null, so reset skips saving.
    replaceSession(null, true);
    settings.setCurrentUser(-1);
  }

}
