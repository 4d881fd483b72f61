/*
 * Lets the user find a payment recipient by nickname, phone number or e-mail. A spinner picks the
 * search type, and that choice sets the keyboard type and whether the phone format hint shows. The
 * update button checks the typed value for the chosen type, then shows a GetCASAliasExecutor
 * fragment carrying the alias request. This activity implements that executor's result and error
 * handler interfaces. A successful response goes back to the caller as a CASSearchResult extra
 * with RESULT_OK. A failed response or a service error shows a message.
 */
package hr.telleza.android.payment.domestic.search_cas;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;

import hr.telleza.android.adapter.TextSpinnerAdapter;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.SberbankActivityBase;
import hr.telleza.android.stub.SessionData;
import hr.telleza.android.widget.FontEditText;
import hr.telleza.android.widget.FontTextView;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.CASAliasRequest;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.CASAliasResponse;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.GetCASAliasExecutor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivitySearchRecipient extends SberbankActivityBase implements View.OnClickListener, AdapterView.OnItemSelectedListener,
                GetCASAliasExecutor.GetCASAliasResultHandler, GetCASAliasExecutor.GetCASAliasErrorHandler {

  /**
   * Labels from R.array.search_by_list, indexed the same way as the spinner. Branches pick the
   * search type by comparing an entry with the nick_name, phone_number and e_mail strings, so
   * those strings must match entries in the array.
   */
  private ArrayList<String> searchTypes;
  private Spinner searchTypeSpinner;
  private TextView selectedTypeLabel;
  private FontEditText searchEditText;
  private FontTextView phoneFormatLabel;
  private Button closeButton;
  private Button updateButton;

  /**
   * Info dialog with only an OK button. It leaves the activity open so the user can fix the input
   * and search again.
   */
  private void showMessage(String msg) {
    AlertDialog.Builder dialog = new AlertDialog.Builder(ActivitySearchRecipient.this);
    dialog.setTitle(R.string.messageBox_title_info);
    dialog.setMessage(msg);
    dialog.setPositiveButton(R.string.button_ok, null);
    AlertDialog alert = dialog.create();
    alert.show();
  }

  /**
   * The request carries the alias, its kind, the fixed "RSD" value and an empty last argument. The
   * executor is shown as a fragment under its own class name as the tag.
   */
  private void requestAlias(String alias, String aliasKind) {
    GetCASAliasExecutor exec = new GetCASAliasExecutor();
    exec.setRequest(new CASAliasRequest(alias, aliasKind, "RSD", ""));
    exec.show(getSupportFragmentManager(), "GetCASAliasExecutor");
  }

  @Override
  public final boolean onError(SessionData.ServiceException exception) {
    // Both OK and cancelling the dialog finish the activity, so a service error always ends the
    // search screen.
    AlertDialog.Builder dialog = new AlertDialog.Builder(ActivitySearchRecipient.this);
    dialog.setTitle(R.string.messageBox_title_info);
    dialog.setMessage(exception.getMessage());
    dialog.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface d, int which) {
        finish();
      }
    });
    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface d) {
        finish();
      }
    });
    dialog.create().show();

    Intent result = new Intent();
    // The canceled result is set now, before the user dismisses the dialog, so it is already in
    // place when either listener calls finish.
    setResult(RESULT_CANCELED, result);

    return false;
  }

  @Override
  public final void onResult(CASAliasResponse response) {
    Intent result = new Intent();
    // A failed lookup shows its description and leaves the activity open. The result is set to
    // canceled in case the user leaves afterwards.
    if (response.getFailed()) {
      showMessage(response.getFailedDescription());
      setResult(RESULT_CANCELED, result);
    } else {
      // The search value is read from the field when the response arrives, not when the request
      // was sent.
      String searchValue = searchEditText.getText().toString();
      result.putExtra("CASSearchResult", new CASSearchResult(searchValue, response));
      setResult(RESULT_OK, result);
      finish();
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.button_update:
        // The selected type comes from the spinner position, used as an index into searchTypes.
        String selected = searchTypes.get(searchTypeSpinner.getSelectedItemPosition());
        if (selected.equals(getString(R.string.nick_name))) {
          if (searchEditText.getText() != null && !searchEditText.getText().toString().equals("")) {
            // For nicknames, the displayed label itself is sent as the alias kind. Phone and
            // e-mail searches send fixed kind strings.
            requestAlias(searchEditText.getText().toString(), selected);
          } else {
            showMessage(getString(R.string.msg_error_fill_the_field));
          }
        } else if (selected.equals(getString(R.string.phone_number))) {
          if (searchEditText.getText() != null && !searchEditText.getText().toString().equals("")) {
            String phone = searchEditText.getText().toString();
            // Numbers shorter than three characters get the length message. Longer ones must start
            // with "06": "0612345" is sent, while "0712345" shows the format hint.
            if (phone.length() < 3) {
              showMessage(getString(R.string.msg_error_phone_number));
            } else {
              if (!phone.startsWith("06")) {
                showMessage(getString(R.string.phone_format_value));
              } else {
                requestAlias(phone, "mobile-phone");
              }
            }
          } else {
            showMessage(getString(R.string.msg_error_fill_the_field));
          }
        } else if (selected.equals(getString(R.string.e_mail))) {
          if (searchEditText.getText() != null && !searchEditText.getText().toString().equals("")) {
            String email = searchEditText.getText().toString().toLowerCase();
            Pattern pattern = Pattern
                            .compile("^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$");
            Matcher matcher = pattern.matcher(email);
            if (matcher.matches()) {
              requestAlias(email, "email-address");
            } else {
              showMessage(getString(R.string.msg_error_e_mail));
            }
          } else {
            showMessage(getString(R.string.msg_error_fill_the_field));
          }
        }
        break;
      case R.id.button_close:
        // Closing returns RESULT_CANCELED with no data.
        setResult(RESULT_CANCELED);
        finish();
        break;
      default:
        // Do nothing.
        break;
    }

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    setContentView(R.layout.activity_search_recipient);
    super.onCreate(savedInstanceState);

    searchTypes = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.search_by_list)));
    searchTypeSpinner = (Spinner) findViewById(R.id.spinner_search_type);
    TextSpinnerAdapter s_adapter = new TextSpinnerAdapter(this, R.layout.item_spinner_light, searchTypes);
    searchTypeSpinner.setOnItemSelectedListener(this);
    searchTypeSpinner.setAdapter(s_adapter);
    searchTypeSpinner.setSelection(0, true);

    selectedTypeLabel = (TextView) findViewById(R.id.search_type_selected);
    // The label is set for the first entry directly, so it has text before any selection callback
    // runs.
    selectedTypeLabel.setText(searchTypes.get(0).toUpperCase());
    searchEditText = (FontEditText) findViewById(R.id.edit_search_type_selected);
    phoneFormatLabel = (FontTextView) findViewById(R.id.lbl_phone_format);

    closeButton = (Button) findViewById(R.id.button_close);
    updateButton = (Button) findViewById(R.id.button_update);
    closeButton.setOnClickListener(this);
    updateButton.setOnClickListener(this);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Sets up the action bar with a fixed title and no home or up button, and turns off the
    // indeterminate progress indicator.
    int actionBarTitle = R.string.search_recipient;

    setSupportProgressBarIndeterminateVisibility(false);
    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    getSupportActionBar().setDisplayShowHomeEnabled(false);
    getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.header));

    getSupportActionBar().setDisplayShowTitleEnabled(true);
    getSupportActionBar().setTitle(getString(actionBarTitle));

    return true;
  }

  @Override
  public void onItemSelected(AdapterView arg0, View arg1, int pos, long arg3) {
    selectedTypeLabel.setText(searchTypes.get(pos).toUpperCase());
    // The field is cleared on every selection, so a value typed for one search type is never
    // checked as another. The phone format hint shows only for phone searches.
    searchEditText.setText("");
    if (searchTypes.get(pos).equals(getString(R.string.nick_name))) {
      phoneFormatLabel.setVisibility(View.GONE);
      searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
    } else if (searchTypes.get(pos).equals(getString(R.string.phone_number))) {
      searchEditText.setInputType(InputType.TYPE_CLASS_PHONE);
      phoneFormatLabel.setVisibility(View.VISIBLE);
    } else if (searchTypes.get(pos).equals(getString(R.string.e_mail))) {
      phoneFormatLabel.setVisibility(View.GONE);
      searchEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }
  }

  @Override
  public void onNothingSelected(AdapterView arg0) {
  }

}
