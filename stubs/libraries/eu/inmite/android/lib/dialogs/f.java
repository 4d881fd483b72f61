// Stand-in for the inmite dialogs' plain dialog builder holder (eu.inmite.android.lib.dialogs.f): f.a_2 builds an AlertDialog.
package eu.inmite.android.lib.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public final class f {

	private f() {
	}

	public static class a_2 {
		private final AlertDialog.Builder builder;
		private AlertDialog dialog;

		public a_2(Context context) {
			builder = new AlertDialog.Builder(context);
		}

		/** Title; once the dialog exists, its title changes too. */
		public a_2 a(String title) {
			builder.setTitle(title);
			if (dialog != null)
				dialog.setTitle(title);
			return this;
		}

		/** Content view. */
		public a_2 a(View view) {
			builder.setView(view);
			return this;
		}

		/** Positive button. */
		public a_2 a(String text, DialogInterface.OnClickListener listener) {
			builder.setPositiveButton(text, listener);
			return this;
		}

		/** Negative button. */
		public a_2 b(String text, DialogInterface.OnClickListener listener) {
			builder.setNegativeButton(text, listener);
			return this;
		}

		public a_2 a(DialogInterface.OnCancelListener listener) {
			builder.setOnCancelListener(listener);
			return this;
		}

		/** Creates the dialog. */
		public Dialog a() {
			dialog = builder.create();
			return dialog;
		}
	}
}
