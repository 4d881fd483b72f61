// Stand-in for the inmite dialogs' BaseDialogFragment (eu.inmite.android.lib.dialogs.BaseDialogFragment):
// a support DialogFragment whose content (title, message, list, buttons) subclasses describe on a builder.
package eu.inmite.android.lib.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public abstract class BaseDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The dialog gets the context's default theme in this stub, unlike the library, which
		// creates it with its own styled dialog theme.
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Always true in this stub, while the library takes cancel-on-touch-outside from the
		// builder's arguments.
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return a(new a_2(getActivity())).build();
	}

	/** Fills the builder with this dialog's content. */
	protected abstract a_2 a(a_2 builder);

	/** Builds the dialog's view. */
	public static class a_2 {
		private final Context context;
		private CharSequence title;
		private CharSequence message;
		private ListAdapter adapter;
		private AdapterView.OnItemClickListener itemClickListener;
		private CharSequence positiveText;
		private View.OnClickListener positiveListener;
		private CharSequence negativeText;
		private View.OnClickListener negativeListener;

		public a_2(Context context) {
			this.context = context;
		}

		/** Title. */
		public a_2 a(String title) {
			this.title = title;
			return this;
		}

		/** List of items and the listener for a tapped item. */
		public a_2 a(ListAdapter adapter, AdapterView.OnItemClickListener listener) {
			this.adapter = adapter;
			this.itemClickListener = listener;
			return this;
		}

		/** Cancel button with the given listener. */
		public a_2 a(View.OnClickListener listener) {
			return negativeButton(context.getString(android.R.string.cancel), listener);
		}

		a_2 message(CharSequence message) {
			this.message = message;
			return this;
		}

		a_2 positiveButton(CharSequence text, View.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		a_2 negativeButton(CharSequence text, View.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		/**
		 * Builds plain platform views in code with a fixed 16dp padding, where the library
		 * inflates its own styled layouts for the title, message, list and buttons.
		 */
		View build() {
			int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
			LinearLayout root = new LinearLayout(context);
			root.setOrientation(LinearLayout.VERTICAL);
			if (!TextUtils.isEmpty(title)) {
				DialogTitle titleView = new DialogTitle(context);
				titleView.setSingleLine(true);
				titleView.setEllipsize(TextUtils.TruncateAt.END);
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
				titleView.setPadding(pad, pad, pad, pad);
				titleView.setText(title);
				root.addView(titleView);
			}
			if (!TextUtils.isEmpty(message)) {
				TextView messageView = new TextView(context);
				messageView.setPadding(pad, pad, pad, pad);
				messageView.setText(message);
				root.addView(messageView);
			}
			if (adapter != null) {
				ListView list = new ListView(context);
				list.setAdapter(adapter);
				list.setOnItemClickListener(itemClickListener);
				root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			if (negativeText != null || positiveText != null) {
				ButtonsBarLayout buttons = new ButtonsBarLayout(context);
				buttons.setOrientation(LinearLayout.HORIZONTAL);
				if (negativeText != null)
					buttons.addView(button(negativeText, negativeListener), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
				if (positiveText != null)
					buttons.addView(button(positiveText, positiveListener), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
				root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			return root;
		}

		private Button button(CharSequence text, View.OnClickListener listener) {
			Button button = new Button(context);
			button.setText(text);
			button.setOnClickListener(listener);
			return button;
		}
	}
}
