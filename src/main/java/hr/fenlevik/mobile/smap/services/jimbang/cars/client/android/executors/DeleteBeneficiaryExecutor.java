/*
 * Deletes one beneficiary by id: setBeneficiaryId stores it, onCreateLoader passes it to the
 * loader, and onSaveInstanceState with onCreate keep it across recreation. Unlike the setters of
 * the other executors it returns nothing, so it cannot be chained. handleError returns true only
 * when a handler is found under the error key and its onError returns true.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.os.Bundle;
import android.support.v4.content.Loader;

import hr.telleza.android.stub.BaseExecutor;
import hr.telleza.android.stub.SessionData;

public class DeleteBeneficiaryExecutor extends BaseExecutor {

    private String beneficiaryId;

    public void setBeneficiaryId(String beneficiaryId) {
        this.beneficiaryId = beneficiaryId;
    }


    public interface DeleteBeneficiaryResultHandler {
    }

    @Override
    protected final void handleResult(Object result) {

        findTarget("resultHanlder", DeleteBeneficiaryExecutor.DeleteBeneficiaryResultHandler.class);

    }

    public interface DeleteBeneficiaryErrorHandler {

        boolean onError();
    }

    @Override
    protected final boolean handleError(SessionData.ServiceException e) {

        DeleteBeneficiaryExecutor.DeleteBeneficiaryErrorHandler target = findTarget("errorHandler", DeleteBeneficiaryExecutor.DeleteBeneficiaryErrorHandler.class);
        return target != null && target.onError();

    }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    // On first creation the field keeps the setter's value; only a recreated instance reads it
    // from the Bundle, where a missing key gives null.
    if(savedInstanceState != null) {

          this.beneficiaryId = savedInstanceState.getString("beneficiaryId");
    }
  }

  @Override
  public Loader onCreateLoader(int id, Bundle args) {

    return new DeleteBeneficiaryExecutor2(getActivity(), this.beneficiaryId );

  }

  @Override
  public void onSaveInstanceState(Bundle outState) {

    super.onSaveInstanceState(outState);

          outState.putString("beneficiaryId", this.beneficiaryId);
  }
}
