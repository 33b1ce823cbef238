/*
 * Loads the active controls from the server on a background task that shows a progress dialog,
 * then hands the result to a delegate supplied by the caller. A static inProgress flag is shared
 * by all callers, so only one load runs at a time. The flag is set just before the task starts and
 * cleared in onPostExecute on both the error path and the success path.
 */
package com.lormevik.ikk.managers;

import android.app.Activity;

import com.lormevik.ikk.R;
import com.lormevik.ikk.server.APIManager;
import com.lormevik.ikk.utils.SessionUtil;

import lormevik.com.libp.model.ikk.ActiveControlResponse;
import lormevik.com.libp.server.PFErrorHandler;
import lormevik.com.libp.server.PFServerException;
import lormevik.com.libp.utils.AndroidUtils;
import lormevik.com.libp.utils.PLog;

/**
 * Coordinates background loading of the active controls.
 */
public class PFControlCoordinater
{
  /**
   * didGetActiveControls is called only on an OK result. failedToGetActiveControlsMissingToken is
   * called only when no session token exists. A server error shows an alert instead and calls
   * neither method.
   */
  public interface PFControlDatasource
  {
    public void didGetActiveControls(ActiveControlResponse response);
    public void failedToGetActiveControlsMissingToken();
  }

  private static String TAG = "PFControlCoordinater";
  private static boolean inProgress = false;

  public static void getActiveControls(final Activity activity, final PFControlDatasource delegate)
  {
    // A second call while a load is running returns silently, without calling the delegate.
    if(inProgress) { return; }

    if(!SessionUtil.hasToken(activity))
    {
      PLog.leaveBreadcrumb(TAG, "no token leaving");
      delegate.failedToGetActiveControlsMissingToken();
      return;
    }

    PLog.leaveBreadcrumb(TAG, "getActiveControls called");
    // With a null or finishing activity nothing is started, and inProgress stays false.
    if (activity != null && !activity.isFinishing()) {
      inProgress = true;
      AndroidUtils.AsyncTaskWithProgressForApiWork<Void> updateOnStart = new AndroidUtils.AsyncTaskWithProgressForApiWork<Void>(activity, activity.getString(R.string.loading_control_title), activity.getString(R.string.please_wait)) {
        ActiveControlResponse response;

        @Override
        protected Integer inBackground(Void... params) throws PFServerException {
          PLog.leaveBreadcrumb(TAG, "getActiveControls inBackground");
          // This relies on getInstance(IntegratorServer) having been called earlier, because the
          // no-argument getInstance only returns the stored instance.
          response = APIManager.getInstance().getActiveControls(SessionUtil.getToken(activity));
          return OK;
        }


        @Override
        protected void onPostExecute(Integer result) {
          super.onPostExecute(result);
          PLog.leaveBreadcrumb(TAG, "getActiveControls onPostExecute");
          if (!result.equals(OK)) {
            AndroidUtils.showSimpleAlert(activity, activity.getString(R.string.default_error_title), PFErrorHandler.getSuggestedErrorMessage(result));
            inProgress = false;
            return;
          }

          inProgress = false;
          // The delegate builds views, so it is called here on the UI thread.
          delegate.didGetActiveControls(response);
          PLog.leaveBreadcrumb(TAG, "getActiveControls done");

        }
      };
      updateOnStart.execute();
    }
  }
}
