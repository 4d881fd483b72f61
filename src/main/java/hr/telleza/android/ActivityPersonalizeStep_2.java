/*
 * Collects a new PIN, typed twice, and an optional profile photo, then activates the user through
 * loader 1, which gets the initial password from the launching intent and the new PIN. The
 * loader's result is posted to a PersonalizeLoginTask. onResult and handleError are the login
 * executor's callbacks: the first copies the login data into the shared AppState and finishes with
 * result 11, and the second clears the user and session and finishes with 123. Photos go from
 * startImagePicker through onActivityResult into CropImageTask, which writes a square JPEG and
 * records its name in photoFileName.
 */
package hr.telleza.android;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;

import hr.telleza.android.jimba.ActivityBase;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.h.tokenauth.TokenResult;
import hr.telleza.android.h.tokenauth.activation.ActivationLoader;
import hr.telleza.android.stub.ClientProvider;
import hr.telleza.android.stub.SessionData;
import hr.telleza.android.utils.AppState;
import hr.telleza.android.utils.BankingUtils;
import hr.telleza.android.utils.BitmapLoader;
import hr.telleza.android.utils.ImageDirectory;
import hr.telleza.android.widget.SecurePINTextWPopup;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.LoginResult;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.LoginExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own loader callbacks, click and focus listener, and login result and error
 * handler, so the screen's events all arrive at this one object.
 */
public class ActivityPersonalizeStep_2 extends ActivityBase implements LoaderManager.LoaderCallbacks<TokenResult>, View.OnClickListener, View.OnFocusChangeListener, LoginExecutor.ErrorHandler, LoginExecutor.ResultHandler {
    /**
     * Modal, non-cancelable spinner opened in onClick right after the activation loader is
     * started.
     */
    ProgressDialog progressDialog;
    /**
     * Set to 1 each time onCreateLoader builds the activation loader.
     */
    int loaderMode;

    EditText usernameField;
    private SecurePINTextWPopup newPinField;
    SecurePINTextWPopup confirmPinField;

    private EditText profilePhotoView;
    /**
     * Passed as EXTRA_OUTPUT to every camera intent built in startImagePicker.
     */
    private Uri outputUri;
    /**
     * File name, not path, of the last JPEG written by CropImageTask. It is set on the task's
     * background thread and keeps its earlier value when writing fails.
     */
    String photoFileName;

    /**
     * Both are used by handleError to clear the signed-in user and the session.
     */
    AppPreferences settings;
    JimbaApplication app;

    /**
     * Read from the "initPass" extra in onCreate and handed to ActivationLoader together with the
     * new PIN.
     */
    private String initialPassword;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_personalize_2);
        setTitle("");
        profilePhotoView = (EditText) findViewById(R.id.image_profile_photo);
        profilePhotoView.setOnClickListener(new StepButtonClickListener(this));
        findViewById(R.id.button_continue).setOnClickListener(this);
        usernameField = (EditText) findViewById(R.id.edit_username);

        newPinField = (SecurePINTextWPopup) findViewById(R.id.edit_input_new_pin);
        newPinField.setOnTouchListener(new StepFieldFocusTouchListener(this));
        confirmPinField = (SecurePINTextWPopup) findViewById(R.id.edit_confirm_new_pin);
        confirmPinField.setOnTouchListener(new StepFieldFocusTouchListener2(this));
        usernameField.setOnFocusChangeListener(this);
        usernameField.setOnClickListener(this);

        newPinField.setOnFocusChangeListener(this);
        confirmPinField.setOnFocusChangeListener(this);

        // TYPE_NULL tells the input method that these fields take no text input, so the soft
        // keyboard is not used to type the PINs.
        newPinField.setInputType(InputType.TYPE_NULL);
        confirmPinField.setInputType(InputType.TYPE_NULL);
        // getExtras() is used without a check, so this screen must be started with an intent that
        // carries extras. A missing "initPass" key leaves the password null.
        initialPassword = getIntent().getExtras().getString("initPass");
        settings = new AppPreferences(this);
        app = (JimbaApplication) getApplication();
    }

    /**
     * Hides the keyboard for a given view and does nothing when the view is null. onFocusChange
     * relies on this for views that may have no current focus.
     */
    public void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hides the keyboard for the given view's window, if a view is given.
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, and only request codes 2 and 3 are handled.
        // startImagePicker launches with 3.
        if (resultCode == RESULT_OK) {
            // This branch reads data.getData() directly, so it expects a non-null result intent.
            if (requestCode == 2) {
                Uri imageUri = null;
                imageUri = data.getData();
                if (imageUri != null) {
                    CropImageTask cropImageTask = new CropImageTask();
                    cropImageTask.execute(new Uri[]{imageUri});
                }

            } else if (requestCode == 3) {
                Log.d("@@@", "" + (data == null ? null : data.getData()));
                // When the result intent carries a URI, as a gallery pick does, that URI is
                // cropped directly. The string and File conversions just below only feed the log.
                if (data != null && data.getData() != null) {
                    Uri selectedImageUri2 = data.getData();
                    String scheme2 = selectedImageUri2.toString();
                    Log.e("@@@@", "GALL " + Uri.fromFile(new File(scheme2)));

                    CropImageTask cropImageTask = new CropImageTask();
                    cropImageTask.execute(new Uri[]{data.getData()});
                } else {
                    // With no URI in the result, the image comes from the MediaStore external
                    // images table. The query returns the DATA path, add date and orientation of
                    // each row in ascending DATE_ADDED order.
                    final String[] CAMERA_IMAGE_BUCKET_NAME =
                            {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.ORIENTATION};
                    final Cursor cursor = ActivityPersonalizeStep_2.this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, CAMERA_IMAGE_BUCKET_NAME, MediaStore.Images.Media.DATE_ADDED, null, MediaStore.Images.Media.DATE_ADDED + " ASC");
                    String dataImage = null;
                    if (cursor != null && cursor.moveToFirst()) {
                        // rows are sorted by date, so the last one read is the newest image
                        do {
                            Uri selectedImageUri = Uri.parse(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                            dataImage = selectedImageUri.toString();
                        } while (cursor.moveToNext());
                        cursor.close();
                        // The DATA column holds a file path, so it is turned into a file URI
                        // before cropping.
                        Uri selectedImageUri2 = Uri.fromFile(new File(dataImage));

                        Log.e("@@@@", "CAM " + Uri.fromFile(new File(dataImage)));
                        CropImageTask cropImageTask = new CropImageTask();
                        cropImageTask.execute(new Uri[]{selectedImageUri2});
                    } else if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
    }


    @Override
    public void onClick(View view) {
        // Continue validates the PINs in order: length, then the PIN rules, then equality. It
        // starts activation only when all three pass.
        if (view.getId() == R.id.button_continue) {
            String error = null;
            // Only the new PIN's text length is checked here. With 3 characters the user gets the
            // fill-all-fields toast and nothing else runs; 4 characters go on to
            // validatePinChoice.
            if (newPinField.getText().length() >= 4) {
                // validatePinChoice returns a message to show, or null when the PIN is acceptable.
                error = BankingUtils.validatePinChoice(newPinField.getPin(), this);
                if (error != null) {
                    Toast.makeText(this, error, BankingUtils.mode).show();
                }else if (!String.valueOf(newPinField.getPin().getChars()).equals(String.valueOf(confirmPinField.getPin().getChars()))) {
                    Toast.makeText(this, R.string.pin_codes_are_not_same, BankingUtils.mode).show();
                }else {

                    // initLoader with id 1 reuses an existing loader on later taps instead of
                    // creating a new one. So onCreateLoader, which reads the PIN, runs only when
                    // no loader 1 exists yet.
                    getSupportLoaderManager().initLoader(1, null, ActivityPersonalizeStep_2.this);
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    // The dialog cannot be cancelled by the user, so the screen stays blocked
                    // while activation runs.
                    progressDialog = ProgressDialog.show(this, null, getString(R.string.task_waiting_message), true, false);
                }
            } else {
                Toast.makeText(this, R.string.common_alert_please_fill_all_fields, BankingUtils.mode).show();
            }
        } else if (view.getId() == R.id.text_title) {
            onBackPressed();
        } else if (view.getId() == R.id.image_profile_photo) {
            startImagePicker();
        }
    }

    @Override
    public Loader<TokenResult> onCreateLoader(int id, final Bundle args) {
        this.loaderMode = 1;
        // The id and args are ignored. The PIN is taken from the field at the moment the loader is
        // created.
        return new ActivationLoader(ActivityPersonalizeStep_2.this, (ClientProvider) getApplication(), initialPassword, newPinField.getPin());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only styles the action bar and adds no menu items. Returning true still lets the menu be
        // shown.
        setSupportProgressBarIndeterminateVisibility(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.header));
        getSupportActionBar().setIcon(R.drawable.ic_menu);
        return true;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Gaining focus on the username or either PIN field hides the keyboard for the currently
        // focused window.
        if (hasFocus) {
            if (view.getId() == R.id.edit_username) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            } else if (view.getId() == R.id.edit_input_new_pin) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            } else if (view.getId() == R.id.edit_confirm_new_pin) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            } else {
                // Any other view that gains focus goes through hideSoftKeyboard, which skips the
                // call when nothing is focused.
                hideSoftKeyboard(getCurrentFocus());
            }

        } else {
            // When the username field loses focus, the keyboard is hidden for that field's own
            // window.
            if (view.getId() == R.id.edit_username) {
                hideSoftKeyboard(view);
            }
        }

    }

    @Override
    public void onLoadFinished(Loader<TokenResult> loader, TokenResult result) {
        // Posting to a Handler defers the login step until after this loader callback has
        // returned.
        new Handler().post(new PersonalizeLoginTask(this, result));
    }

    /**
     * This activity keeps no reference to the loader's data, so there is nothing to release here.
     */
    @Override
    public void onLoaderReset(Loader<TokenResult> loader) {
    }


    /**
     * Runs cropAndSaveBitmap on a background thread. onPostExecute takes no action on the returned
     * bitmap, so the only lasting results are the saved file and photoFileName.
     */
    private final class CropImageTask extends AsyncTask<Uri, Void, Bitmap> {
        private CropImageTask() {
        }

        /**
         * Load and crop image then store it on local storage
         */
        private Bitmap cropAndSaveBitmap(Uri... params) {
            Bitmap rv = null;
            Bitmap src = BitmapLoader.load(ActivityPersonalizeStep_2.this, params[0]);
            if (src != null) {
                // The square side is capped at 90 px and centred horizontally, and vertically only
                // for portrait sources. Example: a 300x400 source gives side 90, x (300-90)/2 =
                // 105, y (400-90)/2 = 155.
                final int maxImageSize = Math.min(90, Math.min(src.getWidth(), src.getHeight()));
                int yOffset = 0;
                if (src.getHeight() > src.getWidth()) {
                    yOffset = (src.getHeight() - maxImageSize) / 2;
                }
                // Sources smaller than 90 px in either dimension get a smaller square, because
                // createBitmap rejects a region that falls outside the bitmap.
                rv = Bitmap.createBitmap(src, (src.getWidth() - maxImageSize) / 2, yOffset, maxImageSize, maxImageSize);
                src.recycle();
                ImageDirectory imgDir = new ImageDirectory(ActivityPersonalizeStep_2.this);
                // The file name is the current time in milliseconds plus ".jpg", so two saves in
                // the same millisecond would use the same file.
                String fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
                File file = imgDir.getFile(fileName);
                FileOutputStream os;
                try {
                    os = new FileOutputStream(file);
                    // Quality 100 is the highest JPEG setting. photoFileName is updated only after
                    // the stream has been written and closed without an IOException.
                    rv.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    os.close();
                    photoFileName = fileName;
                } catch (IOException ex) {
                    // silently fail, no photo file name is stored
                }
            }
            // Returns null when BitmapLoader could not load the source. Otherwise it returns the
            // cropped bitmap, even if saving it failed.
            return rv;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected Bitmap doInBackground(Uri... params) {
            return cropAndSaveBitmap(params);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected void onPostExecute(Bitmap result) {
        }
    }

    /**
     * Offers a chooser between gallery apps that answer ACTION_GET_CONTENT for images and every
     * installed camera app, with its result handled by onActivityResult.
     */
    void startImagePicker() {
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String pickTitle = "Select Source";
        Intent chooserIntent;
        List<Intent> intentList = new ArrayList<Intent>();

        PackageManager packageManager = getPackageManager();
        // Each camera activity gets its own copy of the capture intent pinned to its component, so
        // each one appears as a separate choice. If no camera app resolves, the list stays empty
        // and only gallery targets are offered.
        List<ResolveInfo> cameraResolveInfos = packageManager.queryIntentActivities(takePhotoIntent, 0);
        for (final ResolveInfo info : cameraResolveInfos) {
            final String packageName = info.activityInfo.packageName;
            Intent intent = new Intent(takePhotoIntent);
            intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            intentList.add(intent);

        }

        // The gallery intent is the chooser's main target, and the camera intents are added as
        // extra initial choices.
        Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
        chooserIntent = Intent.createChooser(galleryIntent, pickTitle);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[intentList.size()]));

        // Request code 3 selects the branch in onActivityResult that also handles a camera result
        // with no URI.
        startActivityForResult(chooserIntent, 3);
    }

    /**
     * Wraps the base context with the language stored in preferences before the activity attaches.
     * Resources, including the layout set in onCreate, then resolve in that language.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        AppPreferences appPreferences = new AppPreferences(newBase);
        String language = appPreferences.getLanguages();
        Context context = LocaleContextWrapper.wrap(newBase, language);
        super.attachBaseContext(context);
    }

    @Override
    public void onResult(LoginResult result) {
        // Copies the user properties "name", "surname", "msisdn" and "budgetTaxPayerNumber", the
        // pay codes, accounts, cards and the payment limits, fees, currencies and timeout into the
        // AppState singleton for later screens. The "name" value is stored as the account number.
        AppState.getInstance().setAccountNumber(BankingUtils.findKeyValue("name", result.getUserProperties()));
        AppState.getInstance().setSurname(BankingUtils.findKeyValue("surname", result.getUserProperties()));
        AppState.getInstance().setMsisdn(BankingUtils.findKeyValue("msisdn", result.getUserProperties()));
        AppState.getInstance().setBudgetTaxPayerNumber(BankingUtils.findKeyValue("budgetTaxPayerNumber", result.getUserProperties()));
        AppState.getInstance().setPayCodes(result.getPayCodes());
        AppState.getInstance().setMinAmount(result.getPaymentCfg().getMinAmount());
        AppState.getInstance().setMaxAmount(result.getPaymentCfg().getMaxAmount());
        AppState.getInstance().setFee(result.getPaymentCfg().getFee());
        AppState.getInstance().setAccounts(result.getAccounts());
        AppState.getInstance().setCards(result.getCards());
        AppState.getInstance().setFeeType(result.getPaymentCfg().getFeeType());
        AppState.getInstance().setMinFee(result.getPaymentCfg().getMinFee());
        AppState.getInstance().setMaxFee(result.getPaymentCfg().getMaxFee());
        AppState.getInstance().setFeeCurrency(result.getPaymentCfg().getFeeCurrency());
        AppState.getInstance().setCurrency(result.getPaymentCfg().getCurrency());
        AppState.getInstance().setTimeout(result.getPaymentCfg().getTimeout());

        // Result code 11 tells the calling activity that activation and login both succeeded.
        setResult(11);
        finish();
    }

    @Override
    public boolean handleError(SessionData.ServiceException ex) {
        // On a service error the stored user is reset to -1, the session is dropped and the
        // service factory is rebuilt before returning result 123 to the caller.
        settings.setCurrentUser(-1);
        app.setSession(null);
        app.resetServiceFactory();
        setResult(123);
        finish();
        return false;
    }
}
