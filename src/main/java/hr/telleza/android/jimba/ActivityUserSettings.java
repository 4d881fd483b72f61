/*
 * Shows the signed-in user's name and avatar, and lets the user rename the profile, replace or
 * reset the picture, or unlink the account. onCreate reads the current user id from AppPreferences
 * and loads the user record from a UserDao that stays open until onDestroy. onClick opens a rename
 * dialog, an image chooser or a confirmation dialog. Confirmed dialogs come back through a(int),
 * with 2 for removing the picture and 3 for unlinking. Chooser results arrive in onActivityResult
 * and go to PictureTask, which crops, saves and records the new image in the background, then
 * refreshes currentUser and the avatar on the UI thread.
 */
package hr.telleza.android.jimba;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;

import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import hr.telleza.android.AppPreferences;
import hr.telleza.android.JimbaApplication;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.userdata.User;
import hr.telleza.android.jimba.userdata.UserDao;
import hr.telleza.android.utils.BankingUtils;
import hr.telleza.android.utils.BitmapLoader;
import hr.telleza.android.utils.ImageDirectory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ActivityUserSettings extends SberbankActivityBase implements
		View.OnClickListener, eu.inmite.android.lib.dialogs.c {
	private AppPreferences prefs;
	/**
	 * Opened in onCreate and closed in onDestroy; it stays null when onCreate finishes early,
	 * which is why onDestroy checks it.
	 */
	private UserDao userStore;
	/**
	 * Id read from preferences; a preference value of -2 selects the demo layout, and unlinking
	 * writes -1 back to preferences.
	 */
	private int userId;
	/**
	 * Kept in step with the store after each picture change; when it is null, no action button
	 * gets a listener.
	 */
	private User currentUser;
	private static final int PICK_IMAGE_REQUEST = 2;
	/**
	 * Request code of the chooser that pickImage launches; onActivityResult handles both camera
	 * and gallery returns under this code.
	 */
	private static final int IMAGE_PICK_CODE = 3;
	private TextView userNameView;
	private ImageView userImageView;
	/**
	 * Rebuilt on each rename click; its cancel and confirm buttons report back to this activity's
	 * onClick.
	 */
	private Dialog renameDialog;
	private EditText newNameInput;
	private Uri cameraImageUri;

	/**
	 * Builds a chooser whose main entry is a gallery pick of any image type, plus one explicit
	 * capture intent for each activity that answers ACTION_IMAGE_CAPTURE, so the user picks a
	 * source from a single list.
	 */
	private void pickImage() {
		final List<Intent> cameraIntents = new ArrayList<Intent>();
		final Intent captureIntent = new Intent(
				android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		final PackageManager packageManager = getPackageManager();
		final List<ResolveInfo> listCam = packageManager.queryIntentActivities(
				captureIntent, 0);
		// Each copy is pinned to one resolved activity, so every camera app appears as its own
		// entry in the chooser.
		for (final ResolveInfo res : listCam) {
			final String packageName = res.activityInfo.packageName;
			final Intent intent = new Intent(captureIntent);
			intent.setComponent(new ComponentName(res.activityInfo.packageName,
					res.activityInfo.name));
			intent.setPackage(packageName);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
			cameraIntents.add(intent);
		}

		final Intent galleryIntent = new Intent();
		galleryIntent.setType("image/*");
		galleryIntent.setAction(Intent.ACTION_GET_CONTENT);

		final Intent chooserIntent = Intent.createChooser(galleryIntent,
				"Select Source");
		// EXTRA_INITIAL_INTENTS shows the camera entries first, ahead of the apps that answer the
		// gallery intent.
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
				cameraIntents.toArray(new Parcelable[] {}));

		startActivityForResult(chooserIntent, IMAGE_PICK_CODE);

	}

	@Override
	public final void a(final int requestCode) {
		if (requestCode == 2) {
			this.userImageView.setImageResource(R.drawable.ic_avatar);
			this.userImageView.setScaleType(ScaleType.CENTER);
			this.userStore.updateImage(this.userId, "default");
			// Reloaded so currentUser.getImage() matches the stored value.
			this.currentUser = this.userStore.getUser(this.userId);
		} else if (requestCode == 3) {
			((JimbaApplication) this.getApplication()).getRequestSender()
					.delete(1);
			((JimbaApplication) this.getApplication()).setSession(null);
			((JimbaApplication) this.getApplication()).resetServiceFactory();
			// The user row is deleted after the session and service state have been dropped.
			// Preferences then mark the next start as a first login with no current user (-1), and
			// the screen closes.
			this.userStore.deleteUser(this.userId);
			this.prefs.setFirstLogin(true);
			this.prefs.setCurrentUser(-1);

			this.finish();
		}
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled pick changes nothing.
		if (resultCode == RESULT_OK) {
			if (requestCode == PICK_IMAGE_REQUEST) {
				final Uri selectedImage = data.getData();
				if (selectedImage != null) {
					new PictureTask().execute(selectedImage);
				}
			} else if (requestCode == IMAGE_PICK_CODE) {
				Log.d("@@@", "" + (data == null ? null : data.getData()));
				// When the result carries no Uri, the newest image in external MediaStore is used
				// instead. Rows come sorted by DATE_ADDED ascending and the loop overwrites
				// imagePath on every row, so the last and most recently added path remains.
				if (data == null || data.getData() == null) {
					final String[] projection = new String[] {
							MediaStore.Images.ImageColumns.DATA,
							MediaStore.Images.ImageColumns.DATE_ADDED,
							MediaStore.Images.ImageColumns.ORIENTATION, };
					final Cursor cursor = this
							.getContentResolver()
							.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									projection, MediaStore.Images.ImageColumns.DATE_ADDED, null,
									MediaStore.Images.ImageColumns.DATE_ADDED
											+ " ASC");
					String imagePath = null;
					if (cursor != null && cursor.moveToFirst()) {
						do {
							int coloumnIndex = cursor
									.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
							imagePath = Uri.parse(
									cursor.getString(coloumnIndex)).toString();
						} while (cursor.moveToNext());
						cursor.close();
						Log.e("@@@@", "CAM " + Uri.fromFile(new File(imagePath)));
						new PictureTask().execute(Uri.fromFile(new File(imagePath)));
					} else if (cursor != null) {
						cursor.close();
					}
				} else {
					// The Uri from the result goes to PictureTask unchanged; imagePath is used
					// only for logging.
					Uri selectedImageUri = data.getData();
					String imagePath = selectedImageUri.toString();
					Log.e("@@@@",
							"GALL " + Uri.fromFile(new File(imagePath)));
					new PictureTask().execute(selectedImageUri);
				}
			}
		}
	}

	@Override
	public void onClick(final View button) {
		if (button.getId() == R.id.button_rename_account) {
			this.renameDialog = new Dialog(this);
			this.renameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.renameDialog.setContentView(R.layout.dialog_change_name);
			// Not cancelable, so the dialog closes only through btn_cancel or btn_confirm.
			this.renameDialog.setCancelable(false);
			this.newNameInput = (EditText) this.renameDialog
					.findViewById(R.id.edit_new_name);
			final Button cancelBtn = (Button) this.renameDialog
					.findViewById(R.id.btn_cancel);
			final Button confirmBtn = (Button) this.renameDialog
					.findViewById(R.id.btn_confirm);
			cancelBtn.setOnClickListener(this);
			confirmBtn.setOnClickListener(this);
			this.renameDialog.show();
			// Opens the keyboard together with the dialog so the new name can be typed at once.
			this.renameDialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		} else if (button.getId() == R.id.button_change_profile_picture) {
			this.pickImage();
		} else if (button.getId() == R.id.button_remove_picture) {
			// The code set with a(2) comes back to a(int) when the user confirms; the unlink
			// dialog below uses 3 in the same way.
			SimpleDialogFragment.a_2 builder = SimpleDialogFragment.a(this,
							this.getSupportFragmentManager());
			builder.b(R.string.user_settings_remove_picture)
					.c(R.string.user_settings_remove_picture)
					.a(2)
					.d(R.string.common_alert_ok)
					.e(R.string.common_cancel).c();
		} else if (button.getId() == R.id.button_unlink_account) {
			SimpleDialogFragment.a_2 builder = SimpleDialogFragment.a(this,
							this.getSupportFragmentManager());
			builder.b(R.string.user_settings_unlink_account)
					.c(R.string.user_settings_unlink_account_question)
					.a(3)
					.d(R.string.common_alert_ok)
					.e(R.string.common_cancel).c();
		} else if (button.getId() == R.id.btn_cancel) {
			this.renameDialog.dismiss();
		} else if (button.getId() == R.id.btn_confirm) {
			// The typed text is shown and stored as entered; an empty name is accepted.
			this.renameDialog.dismiss();
			this.userNameView.setText(this.newNameInput.getText().toString());
			this.userStore.updateUsername(this.userId, this.newNameInput
					.getText().toString());
		}

	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When a login is required, the activity closes straight away without a layout or a store,
		// which leaves userStore null for onDestroy.
		if (BankingUtils.shouldShowLogin(this)) {
			finish();
		} else {
			this.setContentView(R.layout.activity_user_settings);
			this.setTitle(R.string.title_user_settings);
			this.prefs = new AppPreferences(this);
			this.userStore = new UserDao(this);
			this.userStore.open();
			this.userId = this.prefs.getCurrentUser();
			this.currentUser = this.userStore.getUser(this.userId);

			// Demo profile: shows a fixed name and the default avatar and removes the button
			// icons. The buttons get listeners only if a user record also exists for this id.
			if (this.prefs.getCurrentUser() == -2) {
				this.userNameView = (TextView) this
						.findViewById(R.id.text_user_name);
				this.userNameView.setText("DEMO");
				this.userImageView = (ImageView) this
						.findViewById(R.id.image_user);
				this.userImageView.setImageResource(R.drawable.ic_avatar);
				((TextView) this.findViewById(R.id.button_rename_account))
						.setCompoundDrawables(null, null, null, null);
				((TextView) this
						.findViewById(R.id.button_change_profile_picture))
						.setCompoundDrawables(null, null, null, null);
				((TextView) this.findViewById(R.id.button_remove_picture))
						.setCompoundDrawables(null, null, null, null);
				((TextView) this.findViewById(R.id.button_unlink_account))
						.setCompoundDrawables(null, null, null, null);
			}
			if (this.currentUser != null) {
				this.userNameView = (TextView) this
						.findViewById(R.id.text_user_name);
				this.userNameView.setText(this.currentUser.getName());
				this.userImageView = (ImageView) this
						.findViewById(R.id.image_user);
				// The image field holds either the "default" marker or a file name in
				// ImageDirectory, as written by PictureTask.
				if (this.currentUser.getImage().equals("default")) {
					this.userImageView.setImageResource(R.drawable.ic_avatar);
				} else {
					ImageDirectory imgDir = new ImageDirectory(this);
					try {
						this.userImageView.setImageBitmap(imgDir
								.loadBitmap(this.currentUser.getImage()));
					} catch (Exception e) {
						this.userImageView
								.setImageResource(R.drawable.ic_avatar);
					}
					this.userImageView.setScaleType(ScaleType.FIT_XY);
				}
				// Listeners are attached only when a user record was found.
				this.findViewById(R.id.button_rename_account)
						.setOnClickListener(this);
				this.findViewById(R.id.button_change_profile_picture)
						.setOnClickListener(this);
				this.findViewById(R.id.button_remove_picture)
						.setOnClickListener(this);
				this.findViewById(R.id.button_unlink_account)
						.setOnClickListener(this);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.getSupportActionBar().setBackgroundDrawable(
				this.getResources().getDrawable(R.drawable.header));
		return true;
	}

	@Override
	protected void onDestroy() {
		if (this.userStore != null) {
			this.userStore.close();
		}
		super.onDestroy();
	}

	/**
	 * In the background, loads the chosen Uri, crops it to a square, writes it as a JPEG, swaps
	 * the stored image name and returns the bitmap. onPostExecute then updates the activity.
	 */
	private final class PictureTask extends AsyncTask<Uri, Bitmap, Bitmap> {
		/**
		 * Set only after the store update has run; it stays null when loading or writing fails.
		 */
		private User updatedUser;

		@Override
		protected Bitmap doInBackground(final Uri... params) {
			Bitmap srcBmp = null;
			Bitmap dstBmp = null;
			try {
				srcBmp = BitmapLoader
						.loadBitmap(ActivityUserSettings.this, params[0]);

				// A null or failing load returns null, and onPostExecute then leaves the avatar
				// and currentUser as they were.
				if (srcBmp == null) {
					return null;
				}
			} catch (Exception e) {
				return dstBmp;
			}

			// crop a 90x90 square from the horizontal centre
			int y = 0;
			// Only portrait images are centred vertically; landscape crops start at the top. A
			// 200x300 image gives x=55, y=105, while a 300x200 image gives x=105, y=0. Images
			// smaller than 90 px are cropped to their shorter side.
			final int side = Math.min(90,
					Math.min(srcBmp.getWidth(), srcBmp.getHeight()));
			if (srcBmp.getHeight() > srcBmp.getWidth()) {
				y = (srcBmp.getHeight() - side) / 2;
			}

			dstBmp = Bitmap.createBitmap(srcBmp,
					(srcBmp.getWidth() - side) / 2, y, side, side);
			srcBmp.recycle();
			ImageDirectory imgDir = new ImageDirectory(
					ActivityUserSettings.this);
			// The name comes from the current time in milliseconds, so saves made in different
			// milliseconds get distinct files.
			String fileName = String.valueOf(System.currentTimeMillis())
					+ ".jpg";
			File f = imgDir.getFile(fileName);
			try {
				OutputStream fOut = new FileOutputStream(f);

				// Quality 100 is the highest JPEG setting.
				dstBmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
				fOut.close();
				// The previous image is removed only after the new file has been written. A
				// separate store is used, as the activity closes its own in onDestroy.
				final UserDao store = new UserDao(ActivityUserSettings.this);
				store.open();
				try {
					final User oldUser = store.getUser(ActivityUserSettings.this.userId);
					if (oldUser != null) {
						imgDir.getFile(oldUser.getImage()).delete();
					}
					store.updateImage(ActivityUserSettings.this.userId, fileName);
					this.updatedUser = store.getUser(ActivityUserSettings.this.userId);
				} finally {
					store.close();
				}

			} catch (IOException e) {
			}
			return dstBmp;
		}

		@Override
		protected void onPostExecute(final Bitmap result) {
			if (this.updatedUser != null) {
				ActivityUserSettings.this.currentUser = this.updatedUser;
			}
			if (result == null) {
				return;
			}
			ActivityUserSettings.this.userImageView.setImageBitmap(result);
			ActivityUserSettings.this.userImageView.setScaleType(ScaleType.FIT_XY);
		}

	}
}
