// Stand-in for the inmite dialogs' SimpleDialogFragment (eu.inmite.android.lib.dialogs.SimpleDialogFragment):
// title, message, positive and negative button; the positive button is reported to the target fragment or activity
// that implements eu.inmite.android.lib.dialogs.c.
package eu.inmite.android.lib.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

public class SimpleDialogFragment extends BaseDialogFragment {

	private static final String ARG_TITLE = "title";
	private static final String ARG_MESSAGE = "message";
	private static final String ARG_POSITIVE = "positive_button";
	private static final String ARG_NEGATIVE = "negative_button";

	/** A builder that shows this dialog through the given fragment manager. */
	public static a_2 a(Context context, FragmentManager fragmentManager) {
		return new a_2(context, fragmentManager);
	}

	@Override
	protected BaseDialogFragment.a_2 a(BaseDialogFragment.a_2 builder) {
		Bundle args = getArguments();
		builder.a(args.getString(ARG_TITLE));
		builder.message(args.getString(ARG_MESSAGE));
		String positive = args.getString(ARG_POSITIVE);
		if (positive != null) {
			builder.positiveButton(positive, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					c listener = listener();
					if (listener != null)
						listener.a(getArguments().getInt(BaseDialogBuilder.ARG_REQUEST_CODE));
					dismiss();
				}
			});
		}
		String negative = args.getString(ARG_NEGATIVE);
		if (negative != null) {
			builder.negativeButton(negative, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dismiss();
				}
			});
		}
		return builder;
	}

	private c listener() {
		Fragment target = getTargetFragment();
		if (target instanceof c)
			return (c) target;
		if (getActivity() instanceof c)
			return (c) getActivity();
		return null;
	}

	/** Builder: title, message and button texts, as resource ids or strings. */
	public static class a_2 extends BaseDialogBuilder<a_2> {
		private final Context context;
		private String title;
		private String message;
		private String positive;
		private String negative;

		a_2(Context context, FragmentManager fragmentManager) {
			super(fragmentManager);
			this.context = context;
		}

		/** Title. */
		public a_2 a(String title) {
			this.title = title;
			return this;
		}

		/** Title. */
		public a_2 b(int titleId) {
			return a(context.getString(titleId));
		}

		/** Message. */
		public a_2 b(String message) {
			this.message = message;
			return this;
		}

		/** Message. */
		public a_2 c(int messageId) {
			return b(context.getString(messageId));
		}

		/** Positive button text. */
		public a_2 c(String text) {
			this.positive = text;
			return this;
		}

		/** Positive button text. */
		public a_2 d(int textId) {
			return c(context.getString(textId));
		}

		/** Negative button text. */
		public a_2 d(String text) {
			this.negative = text;
			return this;
		}

		/** Negative button text. */
		public a_2 e(int textId) {
			return d(context.getString(textId));
		}

		@Override
		protected Bundle arguments() {
			Bundle args = new Bundle();
			args.putString(ARG_TITLE, title);
			args.putString(ARG_MESSAGE, message);
			args.putString(ARG_POSITIVE, positive);
			args.putString(ARG_NEGATIVE, negative);
			return args;
		}

		@Override
		protected BaseDialogFragment newFragment() {
			return new SimpleDialogFragment();
		}
	}
}
