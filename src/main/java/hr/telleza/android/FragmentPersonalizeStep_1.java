/*
 * Collects a 16-digit activation code split over two 8-character fields, which can be typed,
 * pasted with a long press, or filled from a QR scan. On continue, the two fields are joined and
 * sent as "initPass" to the second personalization step. onActivityResult handles both that step's
 * outcome (home screen or app restart) and the scanner's result, which it splits into the two
 * fields. Typing the eighth character in the first field moves focus to the second through the
 * TextWatcher callbacks.
 */
package hr.telleza.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import hr.telleza.android.jimba.ActivityHome;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.menu.SlidingFragmentActivity;
import hr.telleza.android.utils.BankingUtils;
import hr.telleza.android.utils.FragmentFactory;

public class FragmentPersonalizeStep_1 extends Fragment implements TextWatcher, View.OnClickListener {

    /**
     * Holds the first 8 characters of the code; the QR and paste paths write exactly 8 digits
     * here.
     */
    PasteEditText userIdField;

    /**
     * Holds the remaining characters of the code; the QR and paste paths write the last 8 digits
     * here.
     */
    PasteEditText passwordField;

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_personalize_1, container, false);
        getActivity().setTitle("");
        ((SlidingFragmentActivity)getActivity()).getSupportActionBar().setIcon(R.drawable.ic_menu);
        // Both buttons share this fragment's onClick, which tells them apart by view id.
        rootView.findViewById(R.id.button_continue).setOnClickListener(this);
        rootView.findViewById(R.id.button_qr).setOnClickListener(this);

        // The layout must declare both fields as PasteEditText, or these casts throw
        // ClassCastException.
        userIdField = (PasteEditText) rootView.findViewById(R.id.edit_user_id);
        passwordField = (PasteEditText) rootView.findViewById(R.id.edit_password);
        // moves focus to the password field once eight characters are entered
        userIdField.addTextChangedListener(this);
        TextView tv1 = (TextView) rootView.findViewById(R.id.text_get_code);
        // Only an exact "en" setting gets the English help text; every other language value falls
        // through to the second text.
        if(new AppPreferences(getActivity()).getLanguages().equals("en"))
        	tv1.setText(Html.fromHtml("<p>If you don't have a Registration ID, you can get it by opening an account <a href=\"http://www.bank.example/otvaranje-racuna\"><u>online</u></a> or by calling Contact Center on +381 11 0000 000 and getting more information.</p>"));
        else
        	tv1.setText(Html.fromHtml("<p>Ukoliko nemate Registracioni ID, možete ga dobiti otvaranjem računa <a href=\"http://www.bank.example/otvaranje-racuna\"><u>online</u></a> ili pozovite Kontakt Centar na +381 11 0000 000 radi dobijanja više informacija.</p>"));
        // LinkMovementMethod is what makes the anchor in the HTML text respond to taps; without it
        // the link renders but does nothing.
        tv1.setMovementMethod(LinkMovementMethod.getInstance());
        tv1.setLinksClickable(true);
        tv1.setAutoLinkMask(Linkify.WEB_URLS);
        // The long press shows a warning toast and links both fields for a 16-digit paste. Returning
        // false lets the normal long-click handling, such as selection and the paste menu, still run.
        userIdField.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(getActivity().getApplicationContext(), R.string.personalize_warning_text_are, Toast.LENGTH_SHORT).show();
                // A new listener wrapping this fragment is created on every long press, and its
                // return value decides whether the long click is consumed.
                return new PersonalizeStep1LongClickListener(FragmentPersonalizeStep_1.this).onLongClick(v);
            }
        });
        passwordField.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(getActivity().getApplicationContext(), R.string.personalize_warning_text_are, Toast.LENGTH_SHORT).show();
                return new PersonalizeStep1LongClickListenerB(FragmentPersonalizeStep_1.this).onLongClick(v);
            }
        });
        return rootView;
    }




    /**
     * The action bar icon and logo are reset while getActivity() is still non-null, which is why
     * this runs before super.onDetach().
     */
    @Override
    public void onDetach() {
        ((SlidingFragmentActivity)getActivity()).getSupportActionBar().setIcon(R.drawable.ic_menu);
        ((SlidingFragmentActivity)getActivity()).getSupportActionBar().setLogo(R.drawable.ic_menu);
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_continue) {
            // Only the combined length is checked here, not the digits: 8+8 characters pass, and
            // so would 10+6.
            String pass = userIdField.getText().toString() + passwordField.getText().toString();
            if (pass.length() == 16) {
                // Hides the soft keyboard before the next activity starts.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                Bundle bundle = new Bundle();
                bundle.putString("initPass", pass);
                // Request code 0 is not checked in onActivityResult; routing there depends only on
                // resultCode 11 or 123.
                Intent intent = new Intent(getActivity(), FragmentFactory.getInstance().resolveClass(ActivityPersonalizeStep_2.class));
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
            } else
                Toast.makeText(getActivity(), R.string.personalization_length_warning, BankingUtils.mode).show();

        }
        else if (v.getId() == R.id.button_qr) {
            // Request code 333 is what onActivityResult matches to recognise the scanner's answer.
            Intent intent = new Intent(getActivity().getApplicationContext(), CustomCaptureActivity.class);
            intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
            startActivityForResult(intent, 333);

        } else if (v.getId() == R.id.text_title) {
            ((ActivityPersonalize) getActivity()).finish();
        }

    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Item id 0 only shows a toast; every item is still passed on to super.
        switch (item.getItemId()) {
            case 0:
                Toast.makeText(getActivity().getApplicationContext(), "NALEPI", Toast.LENGTH_LONG).show();
                break;

        }
        return super.onContextItemSelected(item);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // These result codes are checked for any request code, so they also apply if the scanner
        // returned 11 or 123.
        if (resultCode == 11) {
            startActivity(new Intent(getActivity(), FragmentFactory.getInstance().resolveClass(ActivityHome.class)));
            getActivity().finish();
        } else if (resultCode == 123) { // dobili smo restartAplication
            // Relaunches the app from its launcher intent with CLEAR_TOP, then finishes this
            // activity.
            Intent mStartActivity = getActivity().getBaseContext().getPackageManager().getLaunchIntentForPackage(getActivity().getBaseContext().getPackageName());
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mStartActivity);
            getActivity().finish();
        }
        // The scan is used only when both the request code and the scanner's result code are 333.
        if (requestCode == 333) {
            if (resultCode == 333) {
                // Spaces are removed before the length check, so "1234 5678 8765 4321" becomes 16
                // digits, split into "12345678" and "87654321".
                String accNumber = data.getStringExtra("qr").trim().replace(" ", "");
                if (accNumber.length() == 16) {
                    String userCode = accNumber.substring(0, 8);
                    String password = accNumber.substring(8).trim();
                    // Both halves must be all digits, or the error toast is shown and the fields
                    // stay unchanged.
                    if (userCode.matches("[0-9]+") && password.matches("[0-9]+")) {
                        userIdField.setText(userCode);
                        passwordField.setText(password);
                    } else
                        showQrError();
                } else
                    showQrError();
            }
        }
    }

    private void showQrError() {
        Toast.makeText(getActivity(), "QR reader nije uspeo da indentifikuje Vas AK. Molimo unesite kod rucno!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Left empty; only afterTextChanged is needed.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This fires for typing and for setText alike, so the QR and paste fills also move focus
        // once the first field holds 8 characters.
        if (s.length() == 8) {
            passwordField.requestFocus();
        }
    }


}
