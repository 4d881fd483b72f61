/*
 * Hosts the domestic payment wizard by loading step one into the payment_pager container through
 * its child fragment manager, passing on only the template and source arguments; later steps
 * replace one another in that container. Child steps call back through the Selectable methods and
 * the setters, and share three things held here: a search-mode flag, the current Instruction, and
 * a finished flag that isActive reports. select redraws a three-step indicator in the action bar,
 * and onDestroyView hides it again. Template-picker results with request code 1 are passed to the
 * step-one child found by its tag. toPaymentCas merges a Payment with the held Instruction.
 */
package hr.telleza.android.payment.domestic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;

import hr.telleza.android.selection.Selectable;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.utils.FragmentFactory;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Instruction;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Payment;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.PaymentCas;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Template;

public class FragmentPayment extends SherlockFragment implements Selectable {

	public static final String CLASS_NAME = FragmentPayment.class
			.getCanonicalName();

	/**
	 * Set by reset and reported by isActive. Step one checks it to skip its transition animation
	 * and to ignore spinner selections.
	 */
	private boolean finished = false;

	/**
	 * Records whether step one currently shows a recipient taken from search. It is held here so
	 * it outlives step one's view.
	 */
	private boolean searchMode = false;

	/**
	 * Starts as an empty Instruction with both flags off. Step one replaces it each time its view
	 * is created.
	 */
	private Instruction instruction = new Instruction("", false, false, "", "");

	private FragmentManager childFragmentManager;

	/**
	 * Copies every Payment field unchanged into a PaymentCas and adds the Instruction that a step
	 * set most recently.
	 */
	public final PaymentCas toPaymentCas(Payment p) {
		return new PaymentCas(p.getPaymentId(), p.getSourceAccountNumber(),
				p.getDestinationAccountNumber(), p.getSourceAmount(),
				p.getDestinationAmount(), p.getDate(), p.getStatus(),
				p.getStatusDescription(), p.getAdditionalProperties(),
				instruction);
	}

	/**
	 * Sets the flag that isActive returns. No member of this class clears it again.
	 */
	@Override
	public final void reset() {

		finished = true;

	}

	@Override
	public final void select(int position) {

		// Inflated fresh on each call, so the indicator is rebuilt rather than updated.
		final View vCustom = LayoutInflater.from(getActivity()).inflate(
				R.layout.titlebar_custom, null);
		final LinearLayout ll = (LinearLayout) vCustom
				.findViewById(R.id.indicator);
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		ll.removeAllViews();
		// Adds one circle per step, with a line before every circle after the first. select(2)
		// gives inactive circle, line, active circle, line, inactive circle. A position outside 1
		// to 3 leaves every circle inactive.
		for (int i = 1; i < 4; i++) {

			final ImageView post = new ImageView(getActivity()
					.getApplicationContext());
			final ImageView line = new ImageView(getActivity()
					.getApplicationContext());
			line.setBackgroundResource(R.drawable.indicator_line);
			if (i == position) {
				post.setBackgroundResource(R.drawable.indicator_circle_active);
			} else {
				post.setBackgroundResource(R.drawable.indicator_circle_inactive);
			}
			if (i == 1) {
				ll.addView(post);
			} else {
				ll.addView(line);
				ll.addView(post);
			}

		}

		getSherlockActivity().getSupportActionBar().setCustomView(vCustom, lp);
		getSherlockActivity().getSupportActionBar().setDisplayShowCustomEnabled(
				true);
	}

	public final void setInstruction(Instruction instruction) {

		this.instruction = instruction;

	}

	public final void setSearchMode(boolean searchMode) {

		this.searchMode = searchMode;

	}

	/** {@inheritDoc} */
	@Override
	public final boolean isActive() {

		return finished;

	}

	public final boolean isSearchMode() {

		return searchMode;

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 1 is the template list that step one starts through this fragment, so the
		// result arrives here rather than in the child. The child is found by the tag given to it
		// in onCreateView.
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {

			((FragmentPaymentStep_1) childFragmentManager
					.findFragmentByTag("FragmentPaymentStep_1")).fillFromTemplate((Template) data.getParcelableExtra("paymentTemplate"));

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		getActivity().setTitle(R.string.title_make_a_payment);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.v("TESTJR", "domestic");
		final View rootView = inflater.inflate(R.layout.fragment_payment,
				container, false);

		// pass the bundle to child
		Bundle mBundle = null;

		// Only the template and source keys are copied. The child gets a null bundle when this
		// fragment has no arguments.
		if (getArguments() != null) {
			mBundle = new Bundle();
			mBundle.putParcelable("paymentTemplate", getArguments().getParcelable("paymentTemplate"));
			mBundle.putString("EXTRA_SOURCE", getArguments().getString("EXTRA_SOURCE", ""));
		}

		childFragmentManager = getChildFragmentManager();

		// Uses replace rather than add, so a recreated view holds a single step-one child under
		// the tag that onActivityResult looks up.
		childFragmentManager.beginTransaction().replace(R.id.payment_pager,
				FragmentFactory.getInstance().createFragment(FragmentPaymentStep_1.class, mBundle),
				"FragmentPaymentStep_1").commit();

		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Hides the custom indicator view that select installed on the action bar.
		getSherlockActivity().getSupportActionBar().setDisplayShowCustomEnabled(false);
		super.onDestroyView();
	}

}
