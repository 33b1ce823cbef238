/*
 * Android helpers for alerts, orientation locking, resource URIs and dialog dismissal, plus two
 * AsyncTask bases. AsyncTaskWithProgress ties a progress dialog and an orientation lock to a
 * task's lifetime. onPreExecute locks the orientation and shows the dialog, and onPostExecute or
 * onCancelled dismisses it, unlocks the orientation and reports the elapsed time.
 * AsyncTaskWithProgressForApiWork builds on it for API calls: it checks connectivity and maps each
 * server exception to an integer code that onPostExecute receives.
 */
package lormevik.com.libp.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import lormevik.com.libp.server.PFServerAuthenticationException;
import lormevik.com.libp.server.PFServerException;
import lormevik.com.libp.server.PFServerIOException;
import lormevik.com.libp.server.PFServerUnexpectedBodyResultException;
import lormevik.com.libp.server.PFServerUnexpectedHttpCodeException;

public class AndroidUtils {
	private static final String TAG = "lormevik.utils";


	//region Dialogs
	public static AlertDialog showSimpleAlert(Context context, int titleId, int messageId) {
		return new AlertDialog.Builder(context)
				.setTitle(titleId)
				.setMessage(messageId)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}

	public static void showSimpleAlert(Activity activity, String title, String message) {
		if (activity.isFinishing()) {
			// no point in showing alerts since activity is no longer "used"
			return;
		}

		new AlertDialog.Builder(activity).setTitle(title)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
	//endregion

	//region Orientation
	public static void lockCurrentOrientation(Activity activity) {
		// Locks to the sensor variant of the current orientation, so the screen may flip 180
		// degrees but cannot switch between portrait and landscape, which would recreate the
		// activity while a task runs.
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
	}

	public static void unlockOrientation(Activity activity) {
		// Hands rotation back to the sensor; dismiss calls this once a task finishes or is
		// cancelled.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}
	//endregion

	//region Resources
	public static Uri resourceToUri(Context context, int resID) {
		return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
				"://" + context.getResources().getResourcePackageName(resID)
				+ '/' + context.getResources().getResourceTypeName(resID)
				+ '/' + context.getResources().getResourceEntryName(resID));
	}
	//endregion

	//region ProgressDialog
	public static abstract class AsyncTaskWithProgress<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

		protected final Activity activity;
		private final ProgressDialog progressDialog;
		/**
		 * The second constructor sets it and onPreExecute resets it, so measured time runs from
		 * the task's start rather than from object creation.
		 */
		private long startTime;

		public AsyncTaskWithProgress(Activity activity, String title, String message) {
			this.activity = activity;
			progressDialog = new ProgressDialog(activity);
			progressDialog.setTitle(title);
			progressDialog.setMessage(message);
			progressDialog.setIndeterminate(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
		}

		/**
		 * The supplied dialog may be null, in which case only the orientation lock and the timing
		 * apply; a dialog that is already showing is left as is rather than shown again.
		 */
		public AsyncTaskWithProgress(Activity activity, ProgressDialog progressDialog) {
			this.activity = activity;
			this.progressDialog = progressDialog;
			this.startTime = System.currentTimeMillis();
		}

		@Override
		protected void onPreExecute() {
			Log.d(TAG, "onPreExecute: " + this.getClass().getSimpleName());
			startTime = System.currentTimeMillis();
			AndroidUtils.lockCurrentOrientation(activity);
			if (progressDialog == null || progressDialog.isShowing()) {
				return;
			}
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(Result result) {
			Log.d(TAG, "onPostExecute: " + this.getClass().getSimpleName() + ": Result: " + result);
			dismiss();
			long endTime = System.currentTimeMillis();
			ReportUtil.reportTiming(activity, "asyncTask", this.getClass().getSimpleName(), endTime - startTime);
		}

		@Override
		protected void onCancelled() {
			// AsyncTask calls this instead of onPostExecute after cancellation, so dismissal must
			// happen here too; the timing is reported under a separate event name.
			long endTime = System.currentTimeMillis();
			ReportUtil.reportTiming(activity, "asyncTask-cancelled", this.getClass().getSimpleName(), endTime - startTime);
			dismiss();
		}

		private void dismiss() {
			if (progressDialog != null) {
				AndroidUtils.dismissQuietly(progressDialog);
			}
			AndroidUtils.unlockOrientation(activity);
		}

	}
	//endregion

	public static abstract class AsyncTaskWithProgressForApiWork<Params> extends AsyncTaskWithProgress<Params, Void, Integer> {

		/**
		 * Codes returned by doInBackground and received by onPostExecute: doActualWork produces 1
		 * to 5 and 10, and the other codes are for subclasses to return from inBackground.
		 */
		public static final Integer OK = 0;

		public static final Integer NO_NETWORK_ERROR = 1;
		public static final Integer AUTHENTICATION_ERROR = 2;
		public static final Integer IO_ERROR = 3;
		public static final Integer UNEXPECTED_HTTP_CODE_ERROR = 4;
		public static final Integer UNEXPECTED_HTTP_BODY_ERROR = 5;
		public static final Integer OTHER_API_ERROR = 10;

		public static final Integer MISSING_IMAGE = 11;

		public static final Integer FILE_NOT_FOUND = 239132;

		protected AsyncTaskWithProgressForApiWork(Activity activity, String title, String message) {
			super(activity, title, message);
		}
		protected AsyncTaskWithProgressForApiWork(Activity activity, ProgressDialog progressDialog) {
			super(activity, progressDialog);
		}

		@SafeVarargs
		@Override
		protected final Integer doInBackground(Params... params) {

			Integer result = doActualWork(params);

			ReportUtil.reportEvent(activity, "asyncTaskApi", this.getClass().getSimpleName(),
					"result", result == null ? null : result.longValue());

			return result;
		}

		private Integer doActualWork(Params[] params) {
			if (!IOUtils.isNetworkAvailable(activity)) {
				return NO_NETWORK_ERROR;
			}

			// The specific exception types are caught before PFServerException, so each maps to
			// its own code; unchecked exceptions are not caught and propagate.
			try {
				return inBackground(params);
			} catch (PFServerAuthenticationException e) {
				Log.i(TAG, "Exception while performing background API-task: " + this, e);
				return AUTHENTICATION_ERROR;
			} catch (PFServerIOException e) {
				Log.i(TAG, "Exception while performing background API-task: " + this, e);
				return IO_ERROR;
			} catch (PFServerUnexpectedHttpCodeException e) {
				Log.i(TAG, "Exception while performing background API-task: " + this, e);
				return UNEXPECTED_HTTP_CODE_ERROR;
			} catch (PFServerUnexpectedBodyResultException e) {
				Log.i(TAG, "Exception while performing background API-task: " + this, e);
				return UNEXPECTED_HTTP_BODY_ERROR;
			} catch (PFServerException e) {
				Log.i(TAG, "Exception while performing background API-task: " + this, e);
				return OTHER_API_ERROR;
			}
		}

		/**
		 * Runs on the background thread, so it must not touch views; a PFServerException is how it
		 * reports an API failure.
		 */
		protected abstract Integer inBackground(Params... params) throws PFServerException;
	}

	//region Misc
	public static void dismissQuietly(DialogInterface dialog) {
		// A null dialog is logged and ignored, and an exception from dismiss is logged instead of
		// thrown.
		if (dialog == null) {
			Log.w(TAG, "Dialog is null!");
			return;
		}

		try {
			dialog.dismiss();
		} catch (Exception e) {
			Log.e(TAG, "Dialog dismiss failed", e);
		}
	}
	//endregion

}
