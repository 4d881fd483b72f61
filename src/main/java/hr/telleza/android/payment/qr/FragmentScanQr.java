/*
 * Shows a camera barcode view that scans a QR code for a payment and, once scanning runs, hands
 * results to a callback object built around this fragment. onCreateView builds the view and the
 * payment SDK, then either starts scanning or asks for camera permission, whose answer comes back
 * through onRequestPermissionsResult. The lifecycle methods pause and resume the same barcode
 * view. openPayment sends the fragment's paymentTransaction to the payment activity and closes the
 * current one.
 */
package hr.telleza.android.payment.qr;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import hr.telleza.android.FragmentLogin;
import hr.telleza.android.instantpaymentsdk.ErrorCodeException;
import hr.telleza.android.instantpaymentsdk.InstantPaymentSdk;
import hr.telleza.android.instantpaymentsdk.model.Transaction2;
import hr.telleza.android.crypto.util.SecureText;
import hr.telleza.android.instantpaymentsdk.qr.src.barcodescanner.BarcodeView;
import hr.telleza.android.jimba.ActivityHome;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.IPSPaymentActivity;
import hr.telleza.android.utils.FragmentFactory;
import hr.telleza.android.widget.FontButton;

/**
 * Fragment for scanning a QR code
 *
 */
public class FragmentScanQr extends Fragment implements View.OnClickListener {

	private BarcodeView    barcodeView;
	private InstantPaymentSdk scanner;
	private FontButton     cancelButton;
	Transaction2           paymentTransaction;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View homePageView = inflater.inflate(R.layout.scan_qr, container, false);	
		
		// A new, empty transaction is created each time the view is built, and openPayment sends
		// whatever this object holds when it is called.
		paymentTransaction = new Transaction2();
		FragmentLogin.scanQrPending = true;
		
		barcodeView = (BarcodeView) homePageView.findViewById(R.id.id_qr_barcode_view);
		
		cancelButton = (FontButton) homePageView.findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(this);
		
		
		android.util.Log.i("startScanning", "onCreateView  "  );
		
		// If the SDK cannot be constructed, a toast is shown and the view is returned without
		// requesting permission or starting the scan.
		try {
	        scanner = new InstantPaymentSdk(getActivity(), SecureText.fromString("YOUR-SDK-LICENSE-KEY"));
		} catch (Exception e) {
			Toast.makeText(getActivity(), getString(R.string.error_msg_qr_code), Toast.LENGTH_LONG).show();
			return homePageView;
		}
		
		if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED) {		    
			// The answer arrives in onRequestPermissionsResult, which does not check this request
			// code of 100.
			requestPermissions(new String[]{android.Manifest.permission.CAMERA},100);		   
		}
		else
		{
			startScanning();
		}
		return homePageView;
	}
		
	private void startScanning() 
	{
		try {
			// Scanning is driven by static SDK calls on the barcode view, not through the scanner
			// field, and an ErrorCodeException becomes a toast.
			InstantPaymentSdk.startScanning(barcodeView, new FragmentScanQrCallback(this));
		} 
		catch (ErrorCodeException e) 
		{
			Toast.makeText(getActivity(), getString(R.string.error_msg_qr_code), Toast.LENGTH_LONG).show();
		}
	}

	// Opens the payment screen for the scanned transaction
	static void openPayment(FragmentScanQr fragment) {
		// This static helper takes the fragment as an argument, and the target class is resolved
		// through FragmentFactory rather than used directly.
		Intent intent = new Intent(fragment.getActivity(), FragmentFactory.getInstance().resolveClass(IPSPaymentActivity.class));
		intent.putExtra("amountCurrency", fragment.paymentTransaction.getAmountAndCurrency());
		intent.putExtra("transaction", fragment.paymentTransaction);
		intent.putExtra("isFromBeforeLogin", false);
		fragment.startActivity(intent);
		// Finishing the host activity removes the scanning screen after the payment screen has
		// been started.
		fragment.getActivity().finish();
	}

	@Override
	public void onResume()
	{
		// The pending flag is set again on every resume, not only when the view is created.
		FragmentLogin.scanQrPending = true;
		super.onResume();
		InstantPaymentSdk.resumeScanning(barcodeView);
	}
	
	
	@Override
	public void onPause()
	{
		// Scanning is paused before the superclass call, the reverse of onResume, which resumes
		// after it.
		InstantPaymentSdk.pauseScanning(barcodeView);
		super.onPause();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		((ActivityHome)getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(false);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode,permissions,grantResults);
		// This rechecks the live permission state instead of reading grantResults, so any request
		// code reaches this branch.
		if(ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA)!=PackageManager.PERMISSION_GRANTED)
		{
			Toast.makeText(getActivity(), getString(R.string.accept_camera_permission), Toast.LENGTH_LONG).show();
		}
		else
		{
			startScanning();
		}
	}
	
	@Override
	public void onClick(View view) {
		if (view.getId() == cancelButton.getId()) {
			// Cancel opens the home activity and finishes the current one, rather than popping
			// this fragment off the stack.
			startActivity(new Intent(getActivity(), FragmentFactory.getInstance().resolveClass(ActivityHome.class)));											
			getActivity().finish();
		}
	}
}
