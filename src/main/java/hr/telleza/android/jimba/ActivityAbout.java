/*
 * Shows the about screen with the build date and the installed app version, closing at once if
 * BankingUtils.shouldShowLogin says a login is needed. The build date is parsed and printed again
 * with the same day.month.year pattern in the default locale. The version name comes from the
 * package manager.
 */
package hr.telleza.android.jimba;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;

import hr.telleza.android.jimba.CaRs.BuildDate;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.utils.BankingUtils;
import hr.telleza.android.widget.FontTextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ActivityAbout extends SberbankActivityBase {

	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		 // The login check runs before any layout is set, so a screen that needs login finishes
		 // without inflating views; the return keeps the findViewById calls below from running on
		 // a missing layout.
		 if (BankingUtils.shouldShowLogin(this)) {
                 this.finish();
                 return;
         }
		setContentView(R.layout.activity_about);
		setTitle(R.string.title_about);

		FontTextView buildDateTextView = (FontTextView) findViewById(R.id.text_info_snippet);
		DateFormat spf = new SimpleDateFormat("dd.MM.yyyy",
				Locale.getDefault());
		Date newDate = null;
		try {
			// BuildDate.BUILD_DATE is parsed with the same pattern it is formatted with, so a
			// value in day.month.year form is shown in that same form.
			newDate = spf.parse(BuildDate.BUILD_DATE);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		buildDateTextView.setText(spf.format(newDate));
		TextView version = (TextView) findViewById(R.id.text_version_value);
		PackageInfo pInfo;
		try {
			// Flags of 0 ask for no extra package details; only versionName is read.
			pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            version.setText(pInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.header));
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.header));

		return true;
	}

}
