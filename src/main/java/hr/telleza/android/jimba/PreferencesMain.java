package hr.telleza.android.jimba;

import android.os.Bundle;
import android.preference.ListPreference;

import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Account;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.GetAccounts;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.TypeDescription;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.utils.AppState;

/**
 * Settings shown after login (preferences): the default account, chosen among the logged-in
 * user's accounts, language and currency.
 */
public class PreferencesMain extends PreferenceFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);

		// One entry per account: its type description, with the account id as the value.
		GetAccounts accounts = AppState.getInstance().getAccountsResponse();
		String[] accountList = new String[accounts.getAccounts().size()];
		String[] accountListValues = new String[accounts.getAccounts().size()];
		for (int i = 0; i < accounts.getAccounts().size(); i++) {
			Account account = accounts.getAccounts().get(i);
			for (TypeDescription type : accounts.getAccountTypes())
				if (type.getId().equals(account.getAccountTypeId()))
					accountList[i] = type.getDescription();
			accountListValues[i] = account.getAccountId();
		}
		ListPreference accountsPreference = (ListPreference) findPreference("list_accounts");
		accountsPreference.setEntries(accountList);
		accountsPreference.setEntryValues(accountListValues);
	}
}
