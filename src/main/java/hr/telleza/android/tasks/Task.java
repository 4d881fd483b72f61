package hr.telleza.android.tasks;

/**
 * Task to be executed by <code>TaskExecutor</code>
 */
public abstract class Task {
	/**
	 * Task ID
	 */
	private int taskId = -1;

	/**
	 * Task tag
	 */
	@SuppressWarnings("unused")
	private String tag = null;
	
	/**
	 * Used as the progress dialog's cancelable flag; when true, cancelling the dialog cancels the
	 * task.
	 */
	protected boolean finished = false;
	
	/**
	 * Gets task ID
	 * @return task ID, -1 by default
	 */
	public final int getTaskId() {
		return taskId;
	}
	
	/**
	 * Returns the flag used as the progress dialog's cancelable setting
	 * @return flag value
	 */
	public final boolean isFinished() {
		return this.finished;
	}
}
