/*
 * Posted task that delivers a loader result to its executor, then closes the executor's dialog.
 */
package hr.telleza.android.stub;

final class DeliveryRunnable implements Runnable {

    final BaseExecutor executor;
    final LoaderResult result;

    DeliveryRunnable(BaseExecutor executor, LoaderResult result) {
        this.executor = executor;
        this.result = result;
    }

    @Override
    public final void run() {
        // A null result skips both handlers, but the dialog is still dismissed.
        if (result != null) {
            SessionData.ServiceException error = result.getError();
            if (error != null) {
                // An error reaches the listener only when the executor declines it; with no
                // listener it is dropped.
                if (!executor.handleError(error)) {
                    BaseExecutor.ErrorListener errorListener = executor.findTarget(null, BaseExecutor.ErrorListener.class);
                    if (errorListener != null) {
                        errorListener.notifyError(error);
                    }
                }
            } else {
                executor.handleResult(result.getValue());
            }
        }

        // Dismissal is skipped when the fragment has no FragmentManager.
        if (executor.getFragmentManager() != null) {
            executor.dismissAllowingStateLoss();
        }
    }

}
