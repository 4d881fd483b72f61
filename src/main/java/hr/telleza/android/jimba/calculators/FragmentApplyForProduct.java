/*
 * Lets the user request a banking product by entering name, surname and mobile number and sending
 * them with a product choice through SetApplyForProductExecutor. When productName is null,
 * onCreateView starts GetProductsExecutor, onResult fills the product spinner with top-level
 * products, and onItemSelected fills the subproduct spinner with the children of the chosen one.
 * When productName is set, the spinners are hidden and the calculator values and an optional token
 * serial are sent instead. Both executors are handed this fragment's tag as their result and error
 * handler key; onDone then hides the keyboard and swaps in FragmentThankYou.
 */
package hr.telleza.android.jimba.calculators;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import hr.telleza.android.CustomBaseExecutor;
import hr.telleza.android.JimbaApplication;
import hr.telleza.android.adapter.TextSpinnerAdapter;
import hr.telleza.android.jimba.ActivityHome;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.token.Token;
import hr.telleza.android.utils.AppState;
import hr.telleza.android.utils.BankingUtils;
import hr.telleza.android.utils.FragmentFactory;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.ApplyForProduct;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.KeyValue;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Product;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.GetProductsExecutor;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.SetApplyForProductExecutor;

import java.util.ArrayList;

/**
 * Allows user to submit a request for a banking product.
 */
public class FragmentApplyForProduct extends Fragment implements OnClickListener,OnItemSelectedListener,GetProductsExecutor.ErrorHandler,GetProductsExecutor.ResultHandler,SetApplyForProductExecutor.ErrorHandler,SetApplyForProductExecutor.ResultHandler{
    /**
     * Canonical class name of the fragment.
     */
    public static final String TAG=FragmentApplyForProduct.class.getCanonicalName();
    
    private Button submitButton;
    /**
     * Navigates between available products for submition.
     */
    private Spinner productSpinner,subproductSpinner;
    /**
     * Applicant fields; onClick refuses to submit unless all three hold text, and onCreateView
     * prefills them from AppState when the application holds a token.
     */
    private EditText nameEdit,surnameEdit,mobileEdit;
    /**
     * Label above the product spinner, hidden together with both spinners when productName is set.
     */
    private TextView productLabel;
    /**
     * Holds a cached list of products received from server.
     */
    private ArrayList<Product> products,parentProducts;
    /**
     * Display names kept index-aligned with parentProducts, so a productSpinner position picks the
     * matching Product from either list.
     */
    private ArrayList<String> parentNames;
    /**
     * Children of the selected parent product, rebuilt on every onItemSelected; while it is still
     * null, onClick returns without sending anything.
     */
    private ArrayList<Product> subproducts;
    
    /**
     * Collected parameters related to the product.
     */
    private String productName,amount,period,interest;
    /**
     * Product id sent only when productName is set; the constructor starts it at -1.
     */
    private long productId;
    /**
     * Looked up in onCreateView and used by onDone to close the soft keyboard.
     */
    private InputMethodManager inputMethodManager;

    /**
     * Filled on submit when productName is set; its serial is sent under the "tokenSn" key.
     */
    private Token token;

    private JimbaApplication app;
	
	/**
	 * productName starts null, which puts the fragment in spinner mode, where products are fetched
	 * from the server.
	 */
	public FragmentApplyForProduct(){
		super();
		productName=null;
		productId=-1;
	}

    /**
     * Caches the full product list and keeps only entries whose "parent" property parses to 0 as
     * top-level choices. An empty result leaves the spinner with no entries.
     */
    @Override
    public void onResult(ArrayList<Product> result) {
        products=result;
        parentNames=new ArrayList<String>();
        parentProducts=new ArrayList<Product>();
        for(int i=0;i<result.size();i++){
        	// Long.valueOf needs a numeric "parent" value here; parentProducts and parentNames
        	// grow in step so their indexes stay aligned.
        	if(Long.valueOf(BankingUtils.findTripletValue("parent", result.get(i).getAdditionalProperties()))==0){
                parentProducts.add(result.get(i));
                parentNames.add(result.get(i).getName());
        	}
        }
        TextSpinnerAdapter spinnerAdapter=new TextSpinnerAdapter(getActivity(), R.layout.item_spinner_dark, parentNames);
        productSpinner.setAdapter(spinnerAdapter);
        // Selecting the first entry makes this fragment's onItemSelected build the subproduct list
        // for it.
        productSpinner.setSelection(0, true);
    }

    @Override
    public void onClick(View v) {
        // Only the submit button reaches this code; any other clicked view is ignored.
        if(v.getId()==submitButton.getId()){
            if(nameEdit.getText().toString().length()==0||surnameEdit.getText().toString().length()==0||mobileEdit.getText().toString().length()==0){
                Toast.makeText(getActivity(), R.string.common_alert_please_fill_all_fields, BankingUtils.mode).show();
                return;
            }
            ApplyForProduct applyForProduct=new ApplyForProduct();
            ArrayList<KeyValue> properties=new ArrayList<KeyValue>();
            // In spinner mode the chosen subproduct is sent. The parent product is used only when
            // it has no children, and nothing is sent before a parent has been selected.
            if(productName==null) {
            	if(subproducts==null){
            		return;
            	}
            	if(subproducts.size()==0){
            		properties.add(new KeyValue("productName", parentProducts.get(productSpinner.getSelectedItemPosition()).getName()));
            		applyForProduct.setProductId(parentProducts.get(productSpinner.getSelectedItemPosition()).getId());
            	}else{
            		properties.add(new KeyValue("productName", subproducts.get(subproductSpinner.getSelectedItemPosition()).getName()));
                    applyForProduct.setProductId(subproducts.get(subproductSpinner.getSelectedItemPosition()).getId());
            	}
            } else {
                // When productName is set, the calculator values are sent as plain string
                // properties next to the product name.
                properties.add(new KeyValue("productName", productName));
                properties.add(new KeyValue("calcAmount", amount));
                properties.add(new KeyValue("calcPeriod", period));
                properties.add(new KeyValue("calcInterest", interest));

                // A failing load is ignored, so the field keeps what it held before, which is null
                // on the first submit.
                try {
                    token = app.getRequestSender().load(1, app.getConfigStore());
                } catch (Exception e) {
                }
                if (token != null) {
                    Log.d("@@@", "Token sn: " + token.getSerial());
                    properties.add(new KeyValue("tokenSn", token.getSerial()));
                }

                applyForProduct.setProductId(productId);
            }
            applyForProduct.setAdditionalProperties(properties);
            applyForProduct.setName(nameEdit.getText().toString());
            applyForProduct.setSurname(surnameEdit.getText().toString());
            applyForProduct.setMsisdn(mobileEdit.getText().toString());

            SetApplyForProductExecutor executor=new SetApplyForProductExecutor();
            // The fragment's tag goes under both handler keys, so the executor reports results and
            // errors back to this fragment.
            executor.getArguments().putString(CustomBaseExecutor.getResultHandlerKey(), getTag());
            executor.getArguments().putString(CustomBaseExecutor.getErrorHandlerKey(), getTag());
            executor.setApplyForProduct(applyForProduct);
            // The executor is shown through the fragment manager; the outcome arrives later
            // through onDone.
            executor.showIn(getFragmentManager());
            
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.fragment_apply_for_product, container, false);
        // The title depends on the host activity; only ActivityHome also updates its support
        // action bar.
        if(getActivity() instanceof ActivityHome){
            getActivity().setTitle(R.string.title_apply_for_a_product);
            ((ActivityHome) getActivity()).getSupportActionBar().setTitle(R.string.title_apply_for_a_product);
        }else{
            getActivity().setTitle(R.string.title_request_an_offer);
        }
        app=(JimbaApplication) getActivity().getApplication();
        inputMethodManager=(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        productSpinner=(Spinner) rootView.findViewById(R.id.spinner_product);
        subproductSpinner=(Spinner) rootView.findViewById(R.id.spinner_subproduct);
        submitButton=(Button) rootView.findViewById(R.id.button_submit);
        submitButton.setOnClickListener(this);
        productSpinner.setOnItemSelectedListener(this);
        nameEdit=(EditText) rootView.findViewById(R.id.edit_name);
        surnameEdit=(EditText) rootView.findViewById(R.id.edit_surname);
        mobileEdit=(EditText) rootView.findViewById(R.id.edit_mobile_phone);
        productLabel=(TextView) rootView.findViewById(R.id.text_product_label);
        // The name, surname and mobile fields are filled from AppState's account number, recipient
        // name and description respectively.
        if(((JimbaApplication) getActivity().getApplication()).getToken() != null) {
            nameEdit.setText(AppState.getInstance().getAccountNumber());
            surnameEdit.setText(AppState.getInstance().getRecipientName());
            mobileEdit.setText(AppState.getInstance().getDescription());
        }
        
        // Products are fetched only in spinner mode; reset runs before showIn is called.
        if(productName==null){
            GetProductsExecutor executor=new GetProductsExecutor();
            executor.getArguments().putString(CustomBaseExecutor.getResultHandlerKey(), getTag());
            executor.getArguments().putString(CustomBaseExecutor.getErrorHandlerKey(), getTag());
            executor.reset();
            executor.showIn(getFragmentManager());
        }else{
        	// With productName set, the title changes to the offer request title and all product
        	// selectors are hidden.
        	if(getActivity() instanceof ActivityHome){
                getActivity().setTitle(R.string.title_request_an_offer);
                ((ActivityHome) getActivity()).getSupportActionBar().setTitle(R.string.title_request_an_offer);
            }
            productLabel.setVisibility(View.GONE);
            productSpinner.setVisibility(View.GONE);
            subproductSpinner.setVisibility(View.GONE);
        }
        
        return rootView;
    }
    
    /**
     * After a successful call, closes the keyboard if it is open and replaces the menu container
     * with FragmentThankYou.
     */
    @Override
    public void onDone() {
        if(inputMethodManager.isAcceptingText()){
            // getCurrentFocus can be null even while the input method is accepting text, so it is
            // checked before its window token is read.
            if(getActivity().getCurrentFocus()!=null){
               inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        FragmentManager fm2= getFragmentManager();
        FragmentThankYou fragmentThankYou=(FragmentThankYou) FragmentFactory.getInstance().createFragment(FragmentThankYou.class, null);
        fm2.beginTransaction().replace(R.id.container_menu, fragmentThankYou).commit();
    }

    /**
     * Rebuilds the subproduct list from the cached products whose "parent" value equals the id of
     * the selected parent. The position is read from productSpinner, because only that spinner
     * registers this listener.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
       ArrayList<String> nameList = new ArrayList<String>();
       subproducts= new ArrayList<Product>();
       Long parentId= parentProducts.get(productSpinner.getSelectedItemPosition()).getId();
       for(int i=0;i<products.size();i++){
       	// parentId is a boxed Long, so equals compares by value; == would compare object identity.
       	if(Long.valueOf(BankingUtils.findTripletValue("parent", products.get(i).getAdditionalProperties())).equals(parentId)){
       		nameList.add(products.get(i).getName());
       		subproducts.add(products.get(i));
       	}	
       }
       // With no children the subproduct spinner is hidden, and onClick then falls back to the
       // parent product because subproducts is empty.
       if (nameList.size()==0){
    	   subproductSpinner.setVisibility(View.GONE);
       }else{
       subproductSpinner.setVisibility(View.VISIBLE);
       TextSpinnerAdapter spinnerAdapter = new TextSpinnerAdapter(getActivity(), R.layout.item_spinner_dark, nameList);
       subproductSpinner.setAdapter(spinnerAdapter);
       subproductSpinner.setSelection(0, true);
       }
       }

    /**
     * Leaves subproducts unchanged from the last selection.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
