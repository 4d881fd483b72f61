package hr.telleza.android.jimba;

import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Account;

/**
 * An account listed on the IPS account setup screen, with whether it is the one ticked.
 */
final class AccountEntry {
    private boolean selected;
    private final Account account;

    AccountEntry(boolean selected, Account account) {
        this.selected = selected;
        this.account = account;
    }

    final Account getAccount() {
        return account;
    }

    final boolean isSelected() {
        return selected;
    }

    final void setSelected(boolean selected) {
        this.selected = selected;
    }
}
