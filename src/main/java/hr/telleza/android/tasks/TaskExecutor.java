package hr.telleza.android.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.Window;

import hr.telleza.android.ActionsContract;
import hr.telleza.android.AppConstants;
import hr.telleza.android.R;
import hr.telleza.android.lifecycle.LockReceiver;
import hr.telleza.android.lifecycle.PauseActivity;
import hr.telleza.android.remoting.ResultCodes;
import hr.telleza.android.remoting.open.VersionInfo;

/**
 * Activity that runs a task in the background while showing a progress dialog
 * and returns the task result to the caller
 */
public class TaskExecutor extends Activity implements LockReceiver.LockAction, PauseActivity {
	/**
	 * These are dialog ids for showDialog and removeDialog. Each must stay distinct, because
	 * onCreateDialog picks the dialog to build by this value.
	 */
	final static int EXTRA_TASK_PRECONFIRM_DIALOG = 0;
	final static int EXTRA_TASK_ERROR_DIALOG = 1;
	final static int EXTRA_TASK_FAIL_DIALOG = 2;
	final static int EXTRA_TASK_EXIT_DIALOG = 3;
	final static int EXTRA_TASK_SUCCESS_DIALOG = 4;
	final static int EXTRA_UPGRADE_DIALOG_MANDATORY = 6;
	final static int EXTRA_UPGRADE_DIALOG_OPTIONAL = 7;
	
	/**
	 * Static map from the int in the TASK_EXECUTOR_TASK extra to the Task to run. Being static, it
	 * outlives activity recreation. The entry is removed in finish().
	 */
	protected static SparseArray pendingTasks = new SparseArray();
	
	protected static int nextTaskId = 0;
	
	/**
	 * Saves persistent state of <code>TaskExecutor</code> (progress Dialog, title, message...)
	 */
	protected static final class TaskState {
		// Task state
		/**
		 * Background task
		 */
		private BackgroundTask task;
		
		/**
		 * Task to be executed in background thread
		 */
		private Task taskDefinition;
		
		// Strings
		/**
		 * Dialog title
		 */
		private CharSequence title;
		
		/**
		 * Dialog message
		 */
		private CharSequence message;
		
		/**
		 * Message shown before task execution
		 */
		private CharSequence preConfirmMessage;
		
		/**
		 * Message shown after task execution on success
		 */
		private CharSequence successMessage;
		
		/**
		 * Message shown after task execution on failure
		 */
		private CharSequence errorMessage;
		
		/**
		 * Task status code
		 */
		private int statusCode;
		
		/**
		 * Result intent
		 */
		private Intent resultIntent;
		
		/**
		 * Version info
		 */
		private VersionInfo versionInfo;
		
		/**
		 * Is task running
		 */
		private boolean running = false;
		
		/**
		 * Default constructor
		 */
		public TaskState() { }
		
		/**
		 * Release member objects
		 */
		public final void release() {
			// Cancels the running task and drops its references so the retained state no longer
			// holds the activity. Afterwards getResultIntent returns null.
			if (task != null) {
				task.cancel(true);
				task.clearReferences();
				task = null;
			}
			taskDefinition = null;
			resultIntent = null;
		}
		
		/**
		 * Sets the task status code
		 * @param code status code
		 */
		public final void setStatusCode(int code) {
			this.statusCode = code;
		}
		
		/**
		 * Sets version info
		 */
		public final void setVersionInfo(VersionInfo versionInfo) {
			this.versionInfo = versionInfo;
		}
		
		/**
		 * Associates this task with executing activity
		 * @param owner activity owner
		 */
		public final void attach(TaskExecutor owner) {
			if (task != null) {
				task.setOwner(owner);
			}
		}
		
		/**
		 * Start a new background task using given activity (task owner)
		 * @param owner Task owner
		 * @param taskDefinition Task to execute
		 */
		public final void start(TaskExecutor owner, Task taskDefinition) {
			// Set before execute so that a configuration change right after start still finds the
			// task running and shows progress again.
			running = true;
			
			this.taskDefinition = taskDefinition;
			// A fresh result intent on every start. BackgroundTask keeps this same instance, so
			// what it returns is what getResultIntent returns.
			this.resultIntent = new Intent();
			
			task = new BackgroundTask(owner, taskDefinition, title, message, resultIntent);
			
			// Must be called on the main thread. onPreExecute runs inside execute and calls
			// owner.showProgress, so owner must not be null here.
			task.execute(new Void[0]);
		}
		
		/**
		 * Set title (if titles enabled)
		 * @param title
		 */
		public final void setTitle(CharSequence title) {
			// With titles disabled, an empty string is stored instead of the given title, never
			// null.
			if (TaskExecutor.titlesEnabled) {
				this.title = title;
			} else {
				this.title = "";
			}
		}
		
		/**
		 * Get title
		 * @return title
		 */
		public final CharSequence getTitle() {
			// Masked again on read because titlesEnabled is static and may change after setTitle.
			return TaskExecutor.titlesEnabled ? title : "";
		}
		
		/**
		 * Set message
		 * @param message
		 */
		public final void setMessage(CharSequence message) {
			this.message = message;
		}
		
		/**
		 * Get message
		 * @return message
		 */
		public final CharSequence getMessage() {
			return this.message;
		}
		
		/**
		 * Set message to be displayed before task is started
		 * @param message
		 */
		public final void setPreConfirmMessage(CharSequence message) {
			this.preConfirmMessage = message;
		}
		
		/**
		 * Get message to be displayed before task is started
		 * @return message
		 */
		public final CharSequence getPreConfirmMessage() {
			return this.preConfirmMessage;
		}

		/**
		 * Set message to be displayed when task finishes successfully
		 * @param message
		 */
		public final void setSuccessMessage(CharSequence message) {
			this.successMessage = message;
		}
		
		/**
		 * Get message to be displayed when task finishes successfully
		 * @return message
		 */
		public final CharSequence getSuccessMessage() {
			return this.successMessage;
		}

		/**
		 * Set message to be displayed when task finishes not successfully
		 * @param message
		 */
		public final void setErrorMessage(CharSequence message) {
			this.errorMessage = message;
		}
		
		/**
		 * Get message to be displayed when task finishes not successfully
		 * @return message
		 */
		public final CharSequence getErrorMessage() {
			return this.errorMessage;
		}

		/**
		 * Returns the status code of last executed task
		 * @return status code
		 */
		public final int getStatusCode() {
			return this.statusCode;
		}

		/**
		 * Check if task is running
		 * @return true if running, false otherwise
		 */
		public final boolean isRunning() {
			return this.running;
		}
		
		/**
		 * Call this method when task is done
		 */
		public final void stop() {
			this.running = false;
		}
		
		/**
		 * Get the result intent of last task
		 * @return result intent
		 */
		public final Intent getResultIntent() {
			return this.resultIntent;
		}
		
		/**
		 * Get version info
		 *
		 * @return VersionInfo object
		 */
		public final VersionInfo getVersionInfo() {
			return this.versionInfo;
		}

		/**
		 * Cancel currently running task
		 */
		public final void cancelTask() {
			this.running = false;
			// detach owner (dismisses its dialog) and cancel
			if (task != null) {
				// Detaching first dismisses the old owner's progress dialog. It also makes
				// onCancelled find no owner, so no result handling runs for this cancel.
				task.setOwner(null);
				task.cancel(true);
			}
		}
	}

	/**
	 * Do a background task and present user with progress of it
	 */
	private static final class BackgroundTask extends AsyncTask<Void, Integer, Intent> {
		/**
		 * Owner of a progress dialog (to display/remove progress dialog)
		 */
		private TaskExecutor owner;
		
		/**
		 * Delegate to do background task
		 */
		private Task taskDefinition;
		
		/**
		 * Progress dialog title
		 */
		private CharSequence title;
		
		/**
		 * Progress dialog message
		 */
		private CharSequence message;
		
		/**
		 * The result intent to return to task caller
		 */
		private Intent resultIntent;
		
		/**
		 * Default constructor
		 * @param taskDelegate task delegate
		 */
		public BackgroundTask(TaskExecutor owner, Task taskDelegate, CharSequence title, CharSequence message, Intent resultIntent) {
			this.owner = owner;
			this.taskDefinition = taskDelegate;
			this.title = title;
			this.message = message;
			this.resultIntent = resultIntent;
		}
		
		/**
		 * Clears local object references
		 */
		public final void clearReferences() {
			// Once cleared, onCancelled and onPostExecute find no owner and do nothing.
			owner = null;
			taskDefinition = null;
			resultIntent = null;
		}

		/**
		 * Replaces current owner with new owner
		 * @param newOwner new parent activity
		 */
		public final void setOwner(TaskExecutor newOwner) {
			// remove previous dialog
			if (owner != null && owner.progressDialog != null) {
				// Goes through dismissDialog, which swallows exceptions, e.g. when the dialog's
				// window is already gone.
				dismissDialog(owner.progressDialog);
			}
			
			// update owner
			owner = newOwner;
		}
		
		/**
		 * Returns the result intent
		 * @return action execution result
		 */
		@Override
		protected final Intent doInBackground(Void... args) {
			// This is the same object TaskState holds, so onPostExecute, ContinueClickListener and
			// SkipUpgradeListener all see the same extras.
			return resultIntent;
		}
		
		/**
		 * Handle task cancel event
		 */
		@Override
		protected final void onCancelled() {
			// Owner is null after cancelTask or onTimeout, and then nothing is reported from here.
			if (owner != null) {
				// handle task status
				owner.handleTaskStatus(resultIntent, true, false);
			}
		}
		
		/**
		 * Handles result of action execution
		 */
		@Override
		protected final void onPostExecute(Intent result) {
			if (AppConstants.DEBUG_LOGGING)
			 {
				Log.d("TASK_EXECUTOR", "BackgroundTask: onPostExecute()");
			}
			
			// With no owner attached, the result is not handled and no dialog is closed.
			if (owner != null) {
				// close progress dialog
				owner.dismissProgress();

				// handle task status
				owner.handleTaskStatus(result, false, true);
			}
		}
		
		/**
		 * Show progress dialog
		 */
		@Override
		protected final void onPreExecute() {
			// show progress dialog
			owner.showProgress(title, message);
		}
	}
	
	/**
	 * Static and shared by every TaskExecutor. It is false unless set, so titles stay empty by
	 * default.
	 */
	protected static boolean titlesEnabled;
	
	/**
	 * Any Throwable from dismiss is swallowed, so dismissing an already detached dialog never
	 * crashes the caller.
	 */
	static void dismissDialog(DialogInterface dialog) {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Throwable t) {
				// ignore
			}
		}
	}
	
	protected LockReceiver helper;
	protected ActionsContract app;
	
	/**
	 * Current TaskState (encapsulates state)
	 */
	protected TaskState state;
	
	/**
	 * User should be presented with some kind of progress dialog - store current state
	 */
	protected Dialog progressDialog = null;
	
	/**
	 * Task to execute
	 */
	protected Task task = null;
	
	/**
	 * Returns if current activity is visible (not paused) or not
	 */
	private boolean paused = true;

	/**
	 * Called by LockReceiver on lock timeout. The task is cancelled only if one was started, but
	 * the activity finishes in every case.
	 */
	@Override
	public final void onTimeout() {
		if (state != null) {
			// kill background task
			if (state.taskDefinition != null) {
				try {
					// cancel with task state
					state.cancelTask();						
					// cancelTask has already detached the owner, so the progress dialog is closed
					// here. release then cancels again and drops references.
					dismissProgress();
					state.release();
				} catch (Exception e) {
					// log exception
					if (AppConstants.DEBUG_LOGGING)
					 {
						Log.e("TASK_EXECUTOR", e.getMessage(), e);
					}
				}
			}
		}
		
		// finish activity if still active
		finish();
		
		// start login activity only if activity is visible (not paused)
		if (!paused) {
			// The login screen is started only while this activity is resumed; paused is kept by
			// onPause and onResume.
			Intent intent = new Intent(ActionsContract.loginAction);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);			
		}
	}
	
	/**
	 * Finishes task executor and returns a result
	 * @param result intent representing task result
	 */
	protected final void finishWithResult(Intent result) {
		
		// do some cleanup
		if (state != null) {
			// Released before finishing so the background task is cancelled and references
			// dropped. State is null from here on.
			state.release();
			state = null;
		}
		
		// A null result, as on the cancel paths, leaves the activity result as last set:
		// RESULT_CANCELED from onCreate unless changed.
		if(null != result) {
			if (AppConstants.DEBUG_LOGGING)
				Log.d("TASK_EXECUTOR", "TASK_EXECUTOR_COPY_INPUT_INTENT_TO_RESULT=" +getIntent().getBooleanExtra("hr.telleza.android.TASK_EXECUTOR_COPY_INPUT_INTENT_TO_RESULT", true));
			// The extra defaults to true, so copying happens unless the caller passes false.
			// FILL_IN_DATA lets the input's data overwrite the result's. Extras are merged, with
			// the result's own values kept.
			if (getIntent().getBooleanExtra("hr.telleza.android.TASK_EXECUTOR_COPY_INPUT_INTENT_TO_RESULT", true)) {
				// copy input intent to result intent
				result.fillIn(getIntent(), Intent.FILL_IN_DATA);
			}
			
			// The OK branch is chosen by ResultCodes.isOkCode on the TASK_STATUS extra.
			if (ResultCodes.isOkCode(result.getIntExtra("hr.telleza.android.TASK_STATUS", -1))) {
				task = null;
				setResult(RESULT_OK, result);
				// Optional follow-up activity. It gets the input intent's flags, and
				// FLAG_ACTIVITY_FORWARD_RESULT hands this activity's result target to it.
				final Class<?> resultActivityClass = (Class<?>) getIntent().getSerializableExtra("hr.telleza.android.TASK_EXECUTOR_RESULT_ACTIVITY_CLASS");
				if (resultActivityClass != null) {
					Intent resultActivityIntent = new Intent(this, resultActivityClass);
					// copy result stuff to the new intent
					resultActivityIntent.fillIn(result, Intent.FILL_IN_DATA	);
					// copy flags that will be applied to the new intent
					resultActivityIntent.setFlags(getIntent().getFlags());
					// forward the result to the original caller
					resultActivityIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
					startActivity(resultActivityIntent);
				}
				// Returns so finish() below is not called a second time.
				finish();
				return;
			} else {
				setResult(RESULT_CANCELED, result);
			}
		}
		// finish this activity
		finish();		
	}
	
	/**
	 * cancelled is true only from onCancelled. isUpdateAction is true from onPostExecute and false
	 * from SkipUpgradeListener, which bypasses the version check. Runs on the main thread.
	 */
	protected final void handleTaskStatus(Intent result, boolean cancelled, boolean isUpdateAction) {
		state.stop();
		
		if (!cancelled) {
			// task finished normally - get task error/status message/code
			CharSequence errorMsg = result.getStringExtra("hr.telleza.android.TASK_STATUS_MESSAGE");
			// -1 when the task put no status in the result.
			int statusCode = result.getIntExtra("hr.telleza.android.TASK_STATUS", -1);
			
			// store error message and status code in state
			state.setErrorMessage(errorMsg);
			state.setStatusCode(statusCode);

			/// check for new version only if update action is invoked
			if (isUpdateAction) {
				// check for version info
				VersionInfo vi = (VersionInfo) result.getParcelableExtra("hr.telleza.android.REMOTING_RESPONSE_VERSION");
				
				// store version info in state
				state.setVersionInfo(vi);
				
				boolean showVersionInfoDialog = false;
				
				// prepare to show version info if available
				if (vi != null) {
					// Version status 2 forces the mandatory dialog and 1 the optional one. Any
					// other value falls through to normal status handling.
					if (2 == vi.getVersionStatus()) {
						// force upgrade - show current version and mandatory upgrade
						showDialog(EXTRA_UPGRADE_DIALOG_MANDATORY);
						showVersionInfoDialog = true;
						
					} else if (1 == vi.getVersionStatus()) {						
						// check if we already skipped this version
						String toSkip = app.getSessionToken();						
						String sessionToken = toSkip; 
						// only show optional update if we haven't skipped it
						if (sessionToken == null || !sessionToken.equals(toSkip)) {
							showDialog(EXTRA_UPGRADE_DIALOG_OPTIONAL);
							showVersionInfoDialog = true;
						}
					}
				}
				
				// return if an upgrade dialog was shown (task has finished, we just wait for user's decision to upgrade, skip or cancel)
				if (showVersionInfoDialog) {
					// The task is finished, but the activity stays open. The upgrade dialog's
					// buttons finish it, or Skip re-enters here with isUpdateAction false.
					return;					
				}
			}
			
			// finish task immediately if there is no error message and status is OK
			if (errorMsg == null && (
						ResultCodes.isOkCode(statusCode) || 
						statusCode == 999 ||
						statusCode == 111 ||
						statusCode == 112
					)
				) {
				// The success dialog appears only for an OK code with a success message. Codes
				// 999, 111 and 112 without a message finish at once.
				if (ResultCodes.isOkCode(statusCode) && state.getSuccessMessage() != null) {
					// show success message
					// when user closes it we return with success status
					showDialog(EXTRA_TASK_SUCCESS_DIALOG);
				} else {
					// no success message
					// return immediately
					finishWithResult(result);
				}
			} else {
				// Task has encountered some status error
				// Show proper message to user
				int dialogCode = EXTRA_TASK_FAIL_DIALOG;
				// Also reached by codes 999, 111 and 112 when a message is present. Example:
				// status 500 with message "X" gives the fail dialog, the message wrapped by
				// task_error_string, and a title carrying 500.
				if (statusCode == ResultCodes.OK_CODE || 
					statusCode == 999 ||
					statusCode == 111
				) {
					dialogCode = EXTRA_TASK_ERROR_DIALOG;
				} else if (statusCode == 112 || statusCode == 113) {
					dialogCode = EXTRA_TASK_EXIT_DIALOG;
				} else {
					errorMsg = getString(R.string.task_error_string, errorMsg);
				}
				
				// For these codes onMainMenu is called as well, before the dialog is shown.
				if (statusCode == 39 ||
					statusCode == 32 ||
					statusCode == 5
				) {
					app.onMainMenu();
				}
				
				// store message and code
				state.setErrorMessage(errorMsg);
				// Stored again because errorMsg may have been reformatted above; onCreateDialog
				// reads both values from state.
				state.setStatusCode(statusCode);
				
				// showDialog builds a dialog once per id and then reuses it. ContinueClickListener
				// removes these dialogs so the next showing picks up the current message.
				showDialog(dialogCode);
			}
		} else {
			// Cancel path: the shared result intent gets status 999 and loses its message.
			// finishWithResult(null) then leaves the activity result untouched.
			if (result.hasExtra("hr.telleza.android.TASK_STATUS_MESSAGE")) {
				result.removeExtra("hr.telleza.android.TASK_STATUS_MESSAGE");
			}
			result.putExtra("hr.telleza.android.TASK_STATUS", 999);
			
			state.setErrorMessage(null);
			state.setStatusCode(999);
			
			// return task result
			finishWithResult(null);
		}
	}
	
	/**
	 * Convenience methods to show wait-for-progress dialog
	 * @param title dialog title
	 * @param message dialog message
	 */
	protected final void showProgress(CharSequence title, CharSequence message) {
		// The dialog is built once and reused. Task.isFinished is the cancelable flag, and a
		// cancel listener is attached only when it is true.
		if (progressDialog == null) {
			if (state != null && state.taskDefinition != null) {		
				if (!titlesEnabled) {
					title = "";
				}			
				
				CancelListener cancelListener = null;
				if (state.taskDefinition.isFinished()) {
					cancelListener = new CancelListener(this);
				}
				progressDialog = ProgressDialog.show(this, title, message, false, state.taskDefinition.isFinished(), cancelListener);			
				progressDialog.setOnKeyListener(new MenuKeyListener(this));
				progressDialog.setCanceledOnTouchOutside(false);
			} else {
				// Without state or a started task there is nothing to wait for, so the activity
				// ends as cancelled.
				setResult(RESULT_CANCELED);
				finish();
				return;
			}
		}
		progressDialog.show();
	}
	
	/**
	 * Remove wait-for-progress dialog
	 */
	protected final void dismissProgress() {
		// Nulled so the next showProgress builds a new dialog for the current window.
		if (progressDialog != null) {
			dismissDialog(progressDialog);
			progressDialog = null;
		}
	}
	
	/**
	 * Start background task
	 */
	protected final void startTask() {
		// Requires state and task to be set. Called from onCreate, or from ConfirmClickListener
		// after the user agrees.
		state.start(this, task);
	}
	
	/**
	 * Returns the paused flag of this activity
	 * @return <code>true</code> if activity is in pause state
	 */
	@Override
	public final boolean isOnTop() {
		// Returns true while the activity is paused and false between onResume and onPause.
		return paused;
	}
	
	/**
	 * Overridden to remove the task from pending tasks before finishing
	 */
	@Override
	public void finish() {
		// remove task from pending task map
		pendingTasks.remove(getIntent().getIntExtra("hr.telleza.android.TASK_EXECUTOR_TASK", -1));
		// onLogout runs only when the application implements ActionsContract.
		final Application tempApp = getApplication();
		if (tempApp instanceof ActionsContract)
			app.onLogout();
		super.finish();
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// set timeout receiver
		helper = LockReceiver.createWithAction(this, this);

		// application instance
		app = ((ActionsContract) getApplication());
		
		// Default result, so every exit path that never calls setResult reports a cancel.
		setResult(RESULT_CANCELED);
		
		// load item from intent extras
		task = (Task) pendingTasks.get(getIntent().getIntExtra("hr.telleza.android.TASK_EXECUTOR_TASK", -1));
		// A missing extra (key -1) or unknown key leaves no task, and the activity finishes at
		// once.
		if (task == null) {
			// kill activity - no task was specified
			finish();		
		} else {
			// Must be requested before any content is added to the window.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		
			// default UI boolean
			boolean startTaskImmediatly = true;
			
			if (AppConstants.DEBUG_LOGGING) {
				 Log.d("TASK_EXECUTOR", "onCreate()");
			}
			
			if (getApplication() instanceof ActionsContract) {
				app.onLogin();
			}
			
			// check if we're starting activity from scratch or we got configuration change
			Object retainedState = getLastNonConfigurationInstance();
			
			// After a configuration change, the retained state is reattached to this instance and
			// progress is shown again. The task is not restarted.
			if (retainedState != null && retainedState instanceof TaskState) {			
				state = (TaskState) retainedState;
				
				// also change owner
				state.attach(this);
				
				// still running?
				if (state.isRunning()) {
					// get progress data and show dialog 
					showProgress(state.getTitle(), state.getMessage());
				}
			} else {
				// Init and retrieve state
				state = new TaskState();
				
				// USER PROVIDED DATA
				// get title (check if titles are enabled, note: titlesEnabled is static)
				if (titlesEnabled) {
					// Read first as CharSequence, then as String, for callers that put either
					// type.
					CharSequence taskTitle = getIntent().getCharSequenceExtra("hr.telleza.android.TASK_EXECUTOR_TITLE");
					if (taskTitle == null) { 
						taskTitle = getIntent().getStringExtra("hr.telleza.android.TASK_EXECUTOR_TITLE");
					}
					// A blank title counts as absent.
					if (taskTitle != null && taskTitle.toString().trim().length() == 0) {
						taskTitle = null;
					}
					state.setTitle(taskTitle);
				}
				
				// get message
				CharSequence sequence = getIntent().getCharSequenceExtra("hr.telleza.android.TASK_EXECUTOR_MESSAGE");
				if (sequence == null) { 
					sequence = getIntent().getStringExtra("hr.telleza.android.TASK_EXECUTOR_MESSAGE");
				}
				if (sequence == null) {
					// Fallback text when the caller supplies no message.
					sequence = getText(R.string.task_waiting_message);
				}
				state.setMessage(sequence);
				
				// get message shown before task execution (task may have `message' when it's running)
				sequence = getIntent().getCharSequenceExtra("hr.telleza.android.TASK_EXECUTOR_PRE_CONFIRMATION_MESSAGE");
				state.setPreConfirmMessage(sequence);
				
				// get message shown after task execution
				sequence = getIntent().getCharSequenceExtra("hr.telleza.android.TASK_EXECUTOR_SUCESS_MESSAGE");
				state.setSuccessMessage(sequence);
				
				// delayed (user action for task start?)
				if (state.getPreConfirmMessage() != null) {
					startTaskImmediatly = false;
					showDialog(EXTRA_TASK_PRECONFIRM_DIALOG);				
				}
				
				if (startTaskImmediatly) {
					startTask();
				}
			}
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
			case EXTRA_TASK_SUCCESS_DIALOG:
			case EXTRA_TASK_ERROR_DIALOG:
			case EXTRA_TASK_FAIL_DIALOG:
			case EXTRA_TASK_EXIT_DIALOG: {
				// The success dialog shows the success message; the others show the stored error
				// message.
				CharSequence message = id == EXTRA_TASK_SUCCESS_DIALOG ? state.getSuccessMessage() : state.getErrorMessage();
				CharSequence title = null;
				if (titlesEnabled) {
					switch (id) {
						case EXTRA_TASK_ERROR_DIALOG:
						case EXTRA_TASK_SUCCESS_DIALOG:
							title = getString(R.string.messageBox_title_info);
							break;
						case EXTRA_TASK_FAIL_DIALOG:
							// The fail title is formatted with the numeric status code.
							title = getString(R.string.messageBox_title_error_taskExecutor, state.getStatusCode());
							break;
						case EXTRA_TASK_EXIT_DIALOG:		
							title = getString(R.string.messageBox_title_warning);
							break;
					}
				}
				
				// set up listeners
				ContinueClickListener continueListener = new ContinueClickListener(this);
				
				// set up button labels
				CharSequence positiveLabel = getString(R.string.messageBox_button_ok);
				
				// build dialog
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				// Not cancelable, so only the OK button leaves, and that finishes with the result
				// intent.
				builder.setCancelable(false);
				builder.setTitle(title);
				builder.setMessage(message);
				builder.setPositiveButton(positiveLabel, continueListener);
				dialog = builder.create();
			} break;
			case EXTRA_TASK_PRECONFIRM_DIALOG: {
				// message to show to user before task is executed
				CharSequence message = state.getPreConfirmMessage();
				CharSequence title = null;
				if (titlesEnabled) {
					title = getString(R.string.messageBox_title_qustion);
				}
				
				// set up listeners
				ConfirmClickListener confirmListener = new ConfirmClickListener(this);
				DeclineClickListener declineListener = new DeclineClickListener(this);
				
				// set up button labels
				CharSequence positiveLabel = getString(R.string.messageBox_button_yes);
				CharSequence negativeLabel = getString(R.string.messageBox_button_no);
				
				// build dialog
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				// Not cancelable: the user must choose Yes, which starts the task, or No, which
				// finishes with result 2.
				builder.setCancelable(false);
				builder.setTitle(title);
				builder.setMessage(message);
				builder.setPositiveButton(positiveLabel, confirmListener);
				builder.setNegativeButton(negativeLabel, declineListener);
				dialog = builder.create();
			} break;
			case EXTRA_UPGRADE_DIALOG_MANDATORY: {
				CharSequence title = getString(R.string.task_upgrade_title);
				
				VersionInfo vi = state.getVersionInfo();
				CharSequence message = getString(R.string.task_upgrade_mandatory);
				// Extra info from the version response replaces the default upgrade text.
				if (vi != null && vi.getExtraInfo() != null) {
					message = vi.getExtraInfo();
				}
				
				// set up listeners
				MarketMandatoryListener marketListener = new MarketMandatoryListener(this);
				ExitUpgradeClickListener exitListener = new ExitUpgradeClickListener(this);
				
				// set up button labels
				CharSequence positiveLabel = getString(R.string.task_button_upgrade);
				CharSequence negativeLabel = getString(R.string.messageBox_button_cancel);
				
				// build dialog
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setCancelable(true);
				builder.setTitle(title);
				builder.setMessage(message);
				builder.setPositiveButton(positiveLabel, marketListener);
				builder.setNegativeButton(negativeLabel, exitListener);
				dialog = builder.create();				
			} break;
			case EXTRA_UPGRADE_DIALOG_OPTIONAL: {
				CharSequence title = getString(R.string.task_upgrade_title);		
				VersionInfo vi = state.getVersionInfo();
				CharSequence message = getString(R.string.task_upgrade_optional);
				if (vi != null && vi.getExtraInfo() != null) {
					message = vi.getExtraInfo();
				}
				
				// set up listeners
				MarketOptionalListener marketListener = new MarketOptionalListener(this);
				SkipUpgradeListener skipListener = new SkipUpgradeListener(this);
				ExitClickListener exitListener = new ExitClickListener(this);
				
				// set up button labels
				CharSequence positiveLabel = getString(R.string.task_button_upgrade);
				CharSequence negativeLabel = getString(R.string.messageBox_button_cancel);
				CharSequence neutralLabel = getString(R.string.task_button_skip);
				
				// build dialog
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setCancelable(true);
				builder.setTitle(title);
				builder.setMessage(message);
				builder.setPositiveButton(positiveLabel, marketListener);
				// Skip handles the stored result as if no new version had been reported.
				builder.setNeutralButton(neutralLabel, skipListener);
				builder.setNegativeButton(negativeLabel, exitListener);
				dialog = builder.create();
			} break;
		}

		return dialog;
	}
	
	@Override
	protected void onDestroy() {
		// helper is created first in onCreate, so it exists even when the activity finished for
		// lack of a task.
		super.onDestroy();
		
		// destroy timeout receiver
		helper.unregister();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The search key is swallowed here, in MenuKeyListener and in onSearchRequested.
		switch (keyCode) {
			case KeyEvent.KEYCODE_SEARCH:
				return true;
		}
		
		return super.onKeyDown(keyCode, event);		
	}
	
	@Override
	protected void onPause() {
		paused = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		paused = false;
		super.onResume();
	}	
	
	@Override
	public Object onRetainNonConfigurationInstance() {
	
		// The old window's dialog is closed before this instance is destroyed. The new instance
		// builds its own in showProgress.
		if (progressDialog != null) {
			dismissDialog(progressDialog);
		}
			
		// Detaching keeps the background task from holding the old activity until the new one
		// attaches.
		if (state != null) {
			// remove context
			state.attach(null);
		}
		
		return state;
	}
	
	@Override
	public boolean onSearchRequested() {
		return false;
	}
}
