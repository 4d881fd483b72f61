package hr.telleza.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Keypad whose rows and keys are laid out in code through newLayout(). A key click sends the
 * key's first code to the OnKeyboardActionListener.
 */
public class CustomVirtualKeypad extends LinearLayout implements View.OnClickListener {

	public interface OnKeyboardActionListener {
		void onKeyAction(int primaryCode);
	}

	private OnKeyboardActionListener listener;

	public CustomVirtualKeypad(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public CustomVirtualKeypad(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public final void setOnKeyboardActionListener(OnKeyboardActionListener listener) {
		this.listener = listener;
	}

	public final LayoutBuilder newLayout() {
		return new LayoutBuilder();
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onKeyAction((Integer) v.getTag());
		}
	}

	public final class LayoutBuilder {
		final List<RowBuilder> rows = new ArrayList<RowBuilder>();
		int padding;

		public final RowBuilder newRow() {
			RowBuilder row = new RowBuilder(this);
			rows.add(row);
			return row;
		}

		/** Space in pixels kept around every key. */
		public final LayoutBuilder padding(int padding) {
			this.padding = padding;
			return this;
		}

		/** Replaces the keypad's views with the described rows; rows and keys share the space evenly. */
		public final void build() {
			removeAllViews();
			for (RowBuilder row : rows) {
				LinearLayout rowView = new LinearLayout(getContext());
				rowView.setOrientation(HORIZONTAL);
				for (KeyBuilder key : row.keys) {
					Button button = new Button(getContext(), null, key.style);
					button.setId(key.id);
					button.setText(key.label);
					if (key.placeholder) {
						// Keeps its cell but cannot be seen or clicked.
						button.setVisibility(INVISIBLE);
					} else {
						button.setTag(key.codes[0]);
						button.setOnClickListener(CustomVirtualKeypad.this);
					}
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
					lp.setMargins(padding, padding, padding, padding);
					rowView.addView(button, lp);
				}
				addView(rowView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
			}
		}
	}

	public final class RowBuilder {
		final LayoutBuilder layout;
		final List<KeyBuilder> keys = new ArrayList<KeyBuilder>();

		RowBuilder(LayoutBuilder layout) {
			this.layout = layout;
		}

		public final KeyBuilder newKey(int id) {
			KeyBuilder key = new KeyBuilder(this, id);
			keys.add(key);
			return key;
		}

		public final LayoutBuilder endRow() {
			return layout;
		}
	}

	public final class KeyBuilder {
		final RowBuilder row;
		final int id;
		CharSequence label;
		int[] codes;
		int style;
		boolean placeholder;

		KeyBuilder(RowBuilder row, int id) {
			this.row = row;
			this.id = id;
		}

		public final KeyBuilder label(CharSequence label) {
			this.label = label;
			return this;
		}

		/** The key shows no text; its look comes from its style alone. */
		public final KeyBuilder noLabel() {
			this.label = null;
			return this;
		}

		public final KeyBuilder codes(int[] codes) {
			this.codes = codes;
			return this;
		}

		/** Theme attribute of the key's style. */
		public final KeyBuilder style(int styleAttr) {
			this.style = styleAttr;
			return this;
		}

		public final KeyBuilder placeholder() {
			this.placeholder = true;
			return this;
		}

		public final RowBuilder endKey() {
			return row;
		}
	}
}
