/*
 * A DialogFragment that builds an AlertDialog from an AlertParams holder passed in through
 * setParams. onCreateDialog copies each non-null field into an AlertDialog.Builder and returns the
 * built dialog. The fragment retains its instance, so the same params survive configuration
 * changes and the dialog can be rebuilt from them. onDestroyView clears the retained dialog's
 * dismiss message before the view goes away.
 */
package hr.telleza.android.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * This class serves to manage AlertDialog with fragments.
 */
public class AlertDialogFragment extends DialogFragment {
	
	private static final String TAG = AlertDialogFragment.class.getSimpleName();
	
    /**
     * Every field starts null, which means "leave the builder's default". That is why counts and
     * flags are boxed Integer and Boolean: null can then mean "unset" rather than 0 or false. The
     * fields are private, but the enclosing class can still read them, because Java grants an
     * outer class access to a nested class's private members.
     */
    public static final class AlertParams {
    	
        private Integer titleId;
        private CharSequence title;
        
        private View customTitle;
        
        private Drawable icon;
        private Integer iconId;
        private Integer iconAttribute;
        
        private CharSequence message;
        private Integer messageId;
        
        private CharSequence negativeText;
        private Integer negativeTextId;
        private DialogInterface.OnClickListener negativeListener;
        
        private CharSequence positiveText;
        private Integer positiveTextId;
        private DialogInterface.OnClickListener positiveListener;
        
        private CharSequence neutralText;
        private Integer neutralTextId;
        private DialogInterface.OnClickListener neutralListener;
        
        private Boolean cancelable;
        private DialogInterface.OnCancelListener cancelListener;
        private DialogInterface.OnKeyListener keyListener;
        
        private CharSequence[] items;
        private Integer itemsId;
        private ListAdapter adapter;
        private Cursor cursor;
        private String labelColumn;
        private DialogInterface.OnClickListener itemListener;
        
        /**
         * A single checked-state array is shared by the multi-choice lists built from the array
         * and from the resource id.
         */
        private boolean[] checkedItems;
        
        private CharSequence[] multiChoiceItems;
        private Integer multiChoiceItemsId;
        private Cursor multiChoiceCursor;
        /**
         * This column holds the checked state when a cursor supplies the multi-choice rows. In
         * that case checkedItems is not used.
         */
        private String isCheckedColumn;
        private String multiLabelColumn;
        private DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
        
        private CharSequence[] singleChoiceItems;
        private Integer singleChoiceItemsId;
        private Cursor singleChoiceCursor;
        private ListAdapter singleChoiceAdapter;
        private String singleChoiceLabelColumn;
        /**
         * This value is unboxed to an int for every single-choice call. It must therefore be
         * non-null whenever any single-choice source is set, or creating the dialog throws a
         * NullPointerException.
         */
        private Integer checkedItem;
        private DialogInterface.OnClickListener singleChoiceListener;
        
        private View view;
        private Boolean inverseBackground;
        
        private AdapterView.OnItemSelectedListener itemSelectedListener;
    }

	/**
	 * onCreateDialog reads this without a null check, so setParams must be called before the
	 * dialog is created.
	 */
	private AlertParams params;

	public final void setParams(AlertParams params) { this.params = params; }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Retaining the instance keeps the params field across activity recreation. Without it,
		// the recreated fragment would reach onCreateDialog with params null.
		this.setRetainInstance(true);	
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		// The adapter, cursor and item array or id sources all report clicks through the same
		// itemListener.
		if(params.adapter != null) {
			builder.setAdapter(params.adapter, params.itemListener);
		}
		
		if(params.cancelable != null) {
			// The value is unboxed here only after the null check, so an unset flag leaves the
			// builder's default.
			builder.setCancelable(params.cancelable);
		}
		
		if(params.cursor != null) {
			builder.setCursor(params.cursor, params.itemListener, params.labelColumn);
		}
		
		if(params.customTitle != null) {
			builder.setCustomTitle(params.customTitle);
		}
		
		if(params.icon != null) {
			builder.setIcon(params.icon);
		}
		
		// The resource-id setters run after their object counterparts for the icon, message, title
		// and buttons. When both are given, the id is applied last.
		if(params.iconId != null) {
			builder.setIcon(params.iconId);
		}
		
		// setIconAttribute exists only from API level 11. On older devices the attribute is
		// skipped without any error.
		if(params.iconAttribute != null && android.os.Build.VERSION.SDK_INT >= 11) {
			builder.setIconAttribute(params.iconAttribute);
		}
		
		if(params.inverseBackground != null) {
			builder.setInverseBackgroundForced(params.inverseBackground);
		}
		
		if(params.items != null) {
			builder.setItems(params.items, params.itemListener);
		}
		
		if(params.itemsId != null) {
			builder.setItems(params.itemsId, params.itemListener);
		}
		
		if(params.message != null) {
			builder.setMessage(params.message);
		}
		
		if(params.messageId != null) {
			builder.setMessage(params.messageId);
		}
		
		if(params.multiChoiceItems != null) {
			builder.setMultiChoiceItems(params.multiChoiceItems, params.checkedItems, params.multiChoiceListener);
		}
		
		// Cursor-backed multi-choice takes its checked state from isCheckedColumn and its labels
		// from multiLabelColumn.
		if(params.multiChoiceCursor != null) {
			builder.setMultiChoiceItems(params.multiChoiceCursor, params.isCheckedColumn, params.multiLabelColumn, params.multiChoiceListener);
		}
		
		if(params.multiChoiceItemsId != null) {
			builder.setMultiChoiceItems(params.multiChoiceItemsId, params.checkedItems, params.multiChoiceListener);
		}
		
		if(params.negativeText != null) {
			builder.setNegativeButton(params.negativeText, params.negativeListener);
		}
		
		if(params.negativeTextId != null) {
			builder.setNegativeButton(params.negativeTextId, params.negativeListener);
		}
		
		if(params.neutralText != null) {
			builder.setNeutralButton(params.neutralText, params.neutralListener);
		}
		
		if(params.neutralTextId != null) {
			builder.setNeutralButton(params.neutralTextId, params.neutralListener);
		}
		
		if(params.cancelListener != null) {
			builder.setOnCancelListener(params.cancelListener);
		}
		
		// The selection listener fires when a list row is highlighted, for example by keyboard or
		// trackpad, not when it is clicked.
		if(params.itemSelectedListener != null) {
			builder.setOnItemSelectedListener(params.itemSelectedListener);
		}
		
		if(params.keyListener != null) {
			builder.setOnKeyListener(params.keyListener);
		}
		
		if(params.positiveText != null) {
			builder.setPositiveButton(params.positiveText, params.positiveListener);
		}
		
		if(params.positiveTextId != null) {
			builder.setPositiveButton(params.positiveTextId, params.positiveListener);
		}
		
		if(params.singleChoiceItems != null) {
			builder.setSingleChoiceItems(params.singleChoiceItems, params.checkedItem, params.singleChoiceListener);
		}
		
		if(params.singleChoiceCursor != null) {
			builder.setSingleChoiceItems(params.singleChoiceCursor, params.checkedItem, params.singleChoiceLabelColumn, params.singleChoiceListener);
		}
		
		if(params.singleChoiceItemsId != null) {
			builder.setSingleChoiceItems(params.singleChoiceItemsId, params.checkedItem, params.singleChoiceListener);
		}
		
		if(params.singleChoiceAdapter != null) {
			builder.setSingleChoiceItems(params.singleChoiceAdapter, params.checkedItem, params.singleChoiceListener);
		}
		
		if(params.title != null) {
			builder.setTitle(params.title);
		}
		
		if(params.titleId != null) {
			builder.setTitle(params.titleId);
		}
		
		if(params.view != null) {
			builder.setView(params.view);
		}
		
		// The builder is created fresh on every call, so each recreation rebuilds the dialog
		// entirely from the current params.
		return builder.create();
	}
	
    @Override
    public void onDestroyView() {
        // keeps the retained dialog's dismiss message from closing it when the view is torn down
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }
}
