package lormevik.com.libp.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bugsnag.android.Bugsnag;

import lormevik.com.libp.R;
import lormevik.com.libp.config.PFConfiguration;
import lormevik.com.libp.model.common.AuthenticationJson;
import lormevik.com.libp.model.common.IntegratorBusinessModule;
import lormevik.com.libp.model.common.MobileAuthenticationJson;
import lormevik.com.libp.model.common.MobileDeviceInfoJson;
import lormevik.com.libp.model.common.MobilePlatform;
import lormevik.com.libp.model.common.login.AuthenticationResultKey;
import lormevik.com.libp.model.common.login.BusinessUnitJson;
import lormevik.com.libp.model.common.login.LocalizedMessageJson;
import lormevik.com.libp.model.common.login.LoginResponse;
import lormevik.com.libp.server.PFErrorHandler;
import lormevik.com.libp.server.PFServer;
import lormevik.com.libp.server.PFServerException;
import lormevik.com.libp.utils.AndroidUtils;
import lormevik.com.libp.utils.VersionHelper;

/**
 * A login screen that offers login via user name and password.
 */
public abstract class LoginBaseActivity extends PFAppCompatActivity {

	protected static final String TAG = "LoginBaseActivity";

	/** Keeps track of the running login task */
	private UserLoginTask _authTask = null;

	/** Holds PreLogin data received from the server */
	private PFServer.PreLogin _preLogin;

	// UI references.
	private EditText	_userNameView;
	private EditText	_passwordView;
	private View 		_loginFormView;
	private View		_loginStatusView;
	private TextView	_appNameView;
	private TextView	_loginStatusMessageView;
	private Button		_loginButton;

	/** Returns the business module of the app */
	protected abstract IntegratorBusinessModule getAppBusinessModule();

	/** Get the current API server connection URL */
	protected abstract String getAPIServer();

	/** Set a new API server connection URL */
	protected abstract void setAPIServer(String url);

	/** Sends the PreLogin request to the server. */
	protected abstract PFServer.PreLogin sendPreLoginRequest(String deviceId) throws PFServerException;

	/** Get the SharedPreferences key for last user name */
	protected abstract String getConstantsUsername();

	/** Get the Version prefix */
	protected abstract String getConstantsVersionPrefix();

	/** Action that is performed on successfull login */
	protected abstract void loginSuccess(LoginResponse response);

	private int _selectedServerButton;
	private String customLoginServer;

	protected String	_userName;
	private String _password;

	/**
	 * Sends the login request to the server
	 * @param loginParms
	 * @param businessUnitId
	 * @return LoginResponse
	 * @throws PFServerException
	 */
	protected abstract LoginResponse sendLoginRequest(MobileAuthenticationJson loginParms, long businessUnitId) throws PFServerException;

	@Override
	protected void onCreate(Bundle savedState)
	{
		// Window features have to be requested before setContentView below, or the request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Set up the login form.
		getSupportActionBar().hide();

		setContentView(R.layout.activity_login);

		_userNameView = findViewById(R.id.userName);
		// This shows whatever _userName holds at creation, which is empty on a first start. The
		// pre-login result may replace it after resume.
		_userNameView.setText(_userName);

		_passwordView = findViewById(R.id.password);
		_passwordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent)
			{
				// Action id 666 or IME_NULL (the Enter key) submits the form from the password
				// field. Returning true consumes the event so the editor does nothing more with
				// it.
				if (id == 666 || id == EditorInfo.IME_NULL)
				{
					attemptLogin();
					return true;
				}
				return false;
			}
		});

		// Login Settings dialog access
		_appNameView = findViewById(R.id.login_app_name);
		_appNameView.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				openLoginSettingsDialog();
				// Returning false leaves the long click unconsumed, so the view's own long-click
				// handling still runs after the dialog opens.
				return false;
			}
		});

		_loginFormView = findViewById(R.id.login_form);
		_loginStatusView = findViewById(R.id.login_status);
		_loginStatusMessageView = findViewById(R.id.login_status_message);

		_loginButton = findViewById(R.id.sign_in_button);
		_loginButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				attemptLogin();
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/** Requests PreLogin data from the server and fills in the user name */
	@Override
	protected void onPostResume() {
		super.onPostResume();
		Bugsnag.leaveBreadcrumb(TAG + ": onPostResume");

		// This runs on every onPostResume, so each return to this screen repeats the pre-login
		// request. A user name the user has already typed is kept.
		new AndroidUtils.AsyncTaskWithProgressForApiWork<Void>(this, getString(R.string.connect_server_title), "") {
			@Override
			protected Integer inBackground(Void... parameters) throws PFServerException {
				Bugsnag.leaveBreadcrumb(LoginBaseActivity.TAG + ": inBackground {prelogin related}");
				Context context = LoginBaseActivity.this.getApplicationContext();
				// With no context no request is sent. _preLogin keeps the value from an earlier
				// resume, and the task still reports OK.
				if (context != null) {
					String deviceId = Settings.Secure.getString(context.getContentResolver(),
							Settings.Secure.ANDROID_ID);

					// This is written on the background thread and read in onPostExecute on the
					// main thread.
					_preLogin = sendPreLoginRequest(deviceId);
				}

				return OK;
			}

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);

				if (_preLogin != null) {
					// Display the user name
					if (!TextUtils.isEmpty(_preLogin.userName) && TextUtils.isEmpty(_userNameView.getText())) {
						_userNameView.setText(_preLogin.userName);
					}

					Bugsnag.leaveBreadcrumb(LoginBaseActivity.TAG + ": onPostExecute {prelogin is set}");
				} else {
					Bugsnag.leaveBreadcrumb(LoginBaseActivity.TAG + ": onPostExecute {prelogin is not set}");
				}
			}
		}.execute();
	}

	/** Configure Bugsnag context for LoginBaseActivity */
	@Override
	protected void onResume() {
		super.onResume();

		resumeContext(this, new PFConfiguration(this.TAG,
												this.getConstantsUsername(),
												VersionHelper.versionString(getConstantsVersionPrefix(), this)));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.login_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle item selection
		int id = item.getItemId();

		if (R.id.action_login_settings == id)
		{
			openLoginSettingsDialog();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Creates and displays dialog. Used to select server, where login request should be send
	 */
	void openLoginSettingsDialog()
	{
		final Dialog dialog = new Dialog(this);
		dialog.setTitle(getString(R.string.login_server_dialog_title));
		dialog.setContentView(R.layout.login_settings_dialog);

		// anonymous class used as onCheckedChangeListener to provide visual effects on radio group when server is selected
		RadioGroup rgServers = dialog.findViewById(R.id.login_server_group);
		rgServers.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				// show customServer edit field only when customServer option is selected. Hide in other cases.
				EditText customServer = dialog.findViewById(R.id.custom_server_input);
				if (R.id.custom_server == checkedId)
				{
					customServer.setVisibility(View.VISIBLE);
				}
				else
				{
					customServer.setVisibility(View.INVISIBLE);
				}

				// keep selected serverButton
				_selectedServerButton = checkedId;
			}
		});

		// check currently active server
		String currentLoginServer = this.getAPIServer();

		// getAPIServer must not return null. Any URL that differs from the three known ones is
		// treated as custom and copied into the edit field.
		if (currentLoginServer.equals(PFServer.ServerType.Production.url()))
		{
			_selectedServerButton = R.id.prod_server;
		}
		else if (currentLoginServer.equals(PFServer.ServerType.Test.url()))
		{
			_selectedServerButton = R.id.test_server;
		}
		else if (currentLoginServer.equals(PFServer.ServerType.School.url()))
		{
			_selectedServerButton = R.id.school_server;
		}
		else
		{ // it has to be a customServer set before => display it's value in edit text and mark radio button
			_selectedServerButton = R.id.custom_server;
			EditText customServer = dialog.findViewById(R.id.custom_server_input);
			customServer.setText(currentLoginServer);
		}

		// The button is checked after the listener is registered. The listener then sets the
		// custom field's visibility to match the initial selection.
		RadioButton rb = dialog.findViewById(_selectedServerButton);
		rb.setChecked(true);

		// anonymous listeners for confirmation buttons
		Button cancel = dialog.findViewById(R.id.cancel_action);
		cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});

		Button save = dialog.findViewById(R.id.save_action);
		save.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String password;
				String toChange;
				// Production is saved at once. Every other choice goes through the password dialog
				// first.
				if (_selectedServerButton == R.id.prod_server)
				{ // set server. no password needed.
					LoginBaseActivity.this.setAPIServer(PFServer.ServerType.Production.url());
					dialog.dismiss();
				}
				else
				{ // prepare custom server string for request password dialog
					if (_selectedServerButton == R.id.custom_server)
					{
						password = ":)";
						EditText customServer = dialog.findViewById(R.id.custom_server_input);
						String toChangeServer = String.valueOf(customServer.getText());
						toChange = verifyNewBaseUrl(toChangeServer);
					}
					else if (_selectedServerButton == R.id.test_server)
					{
						password = ":)";
						toChange = PFServer.ServerType.Test.url();
					}
					else if (_selectedServerButton == R.id.school_server)
					{
						password = ":)";
						toChange = PFServer.ServerType.School.url();
					}
					else
					{
						// With no recognised selection, the password is null. Since equals(null)
						// is false, confirming the next dialog always shows the failure alert.
						password = null;
						toChange = null;
					}
					LoginBaseActivity.this.openServerSettingsPasswordDialog(toChange, password);
					dialog.dismiss();
				}
			}
		});

		dialog.show();
	}

	/**
	 * Verify server url. Add https/ and slash suffix if not already included and return new, verified serverUrl.
	 *
	 * @param toChangeServer
	 * @return String
	 */
	String verifyNewBaseUrl(String toChangeServer)
	{
		String newServerUrl = toChangeServer;
		String httpPrefix = "https://";
		if (!newServerUrl.startsWith("http"))
		{
			newServerUrl = httpPrefix + newServerUrl;
		}
		newServerUrl += (newServerUrl.endsWith("/")) ? "" : "/";
		return newServerUrl;
	}

	/**
	 * Creates dialogView for setting new server used in login request.
	 *
	 * @param newServerUrl
	 * @param password
	 */
	void openServerSettingsPasswordDialog(final String newServerUrl, final String password)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(getString(R.string.login_server_dialog_password_title));
		alert.setMessage(getString(R.string.login_server_dialog_password_message));

		// Set an EditText view to get user input
		final EditText input = new EditText(this);
		input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		input.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		alert.setView(input);
		alert.setPositiveButton(R.string.action_confirm, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				String value = String.valueOf(input.getText());

				// The comparison is exact and case-sensitive. The server URL is changed only on a
				// match.
				if (value.equals(password))
				{
					LoginBaseActivity.this.setAPIServer(newServerUrl);

					AndroidUtils.showSimpleAlert(
							LoginBaseActivity.this,
							getString(R.string.success),
							String.format(getString(R.string.login_server_dialog_success), newServerUrl));
				}
				else
				{
					AndroidUtils.showSimpleAlert(
							LoginBaseActivity.this,
							getString(R.string.wrong_password),
							getString(R.string.login_server_dialog_failed));
				}

				dialog.dismiss();
			}
		});

		alert.setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				dialog.cancel();
			}
		});

		alert.show();
	}

	/**
	 * Attempts to sign in the account specified by the login form.
	 * If there are form errors (invalid user name, missing fields, etc.), the
	 * errors are presented and no actual login attempt is made.
	 */
	void attemptLogin()
	{
		// A login already in flight blocks new attempts. The guard is cleared only in
		// onPostExecute or onCancelled.
		if (_authTask != null)
		{
			return;
		}

		// Reset errors.
		_userNameView.setError(null);
		_passwordView.setError(null);

		// Store values at the time of the login attempt.
		if(_userNameView.getText() != null)
		{
			// The values are copied into fields because the background task reads _userName and
			// _password, not the views.
			_userName = _userNameView.getText().toString();
		}
		if(_passwordView.getText() != null)
		{
			_password = _passwordView.getText().toString();
		}

		boolean cancel = false;
		View focusView = null;

		// Check for a valid password.
		if (TextUtils.isEmpty(_password))
		{
			_passwordView.setError(getString(R.string.error_field_required));
			focusView = _passwordView;
			cancel = true;
		}
		else if (_password.length() < 4)
		{
			_passwordView.setError(getString(R.string.error_invalid_password));
			focusView = _passwordView;
			cancel = true;
		}

		// Check for a valid user name.
		if (TextUtils.isEmpty(_userName))
		{
			_userNameView.setError(getString(R.string.error_field_required));
			focusView = _userNameView;
			cancel = true;
		}

		if (cancel)
		{
			// There was an error; don't attempt login and focus the
			// form field with an error.
			focusView.requestFocus();
		}
		else
		{
			// Show a progress spinner, and kick off a background task to
			// perform the user login attempt.
			_loginStatusMessageView.setText(R.string.login_progress_signing_in);
			showProgress(true);
			_authTask = new UserLoginTask();
			_authTask.context = this;
			_authTask.execute((Void) null);
		}
	}

	/**
	 * Handles the login response
	 * @param loginResponse
	 */
	void loginHandleResponse(LoginResponse loginResponse)
	{
		// A business-unit choice leads to a second request. Every key other than SUCCESS and
		// SELECT_BUSINESS_UNIT is shown as an error.
		switch (loginResponse.resultKey)
		{
			case SUCCESS:
				loginSuccess(loginResponse);
				break;

			case SELECT_BUSINESS_UNIT:
				selectBusinessUnit(loginResponse);
				break;

			default:
				showErrorMessage(loginResponse.localizedMessage);
				break;
		}
	}

	/**
	 * Shows the error message
	 * @param localizedMessage
	 */
	void showErrorMessage(LocalizedMessageJson localizedMessage)
	{
		String errorMessage = localizedMessage.key; // will be displayed if key won't be proper match
		try
		{
			// Try to match error code with localized message
			AuthenticationResultKey resultKey = AuthenticationResultKey.valueOf(localizedMessage.key);
			AuthenticationResultKey.Entry errorEntry = resultKey.new Entry(this);
			errorMessage = errorEntry.toString();
		}
		catch (IllegalArgumentException e)
		{
		}
		// All login errors are shown on the password field, whatever caused them.
		_passwordView.setError(errorMessage);
		_passwordView.requestFocus();
	}

	/**
	 * Shows a dialog box asking the user to pick a business unit
	 */
	void selectBusinessUnit(final LoginResponse response)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(AuthenticationResultKey.SELECT_BUSINESS_UNIT.new Entry(this).toString());

		// Adapter position equals list index. The click handler relies on this to map "which" back
		// to a business unit.
		final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);

		// The click handler below depends upon identical order of the adapter and the list

		// Make simple list of business unit names from JSON retrieved from server
		for(BusinessUnitJson bsu : response.businessUnits.list)
		{
			arrayAdapter.add(bsu.organization.name);
		}

		builder.setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});

		builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface di, int which)
			{
				BusinessUnitJson bsu = response.businessUnits.list.get(which);
				_loginStatusMessageView.setText(R.string.login_progress_signing_in);
				showProgress(true);
				_authTask = new UserLoginTask();
				_authTask.context = LoginBaseActivity.this;
				// The chosen unit's id goes with the repeated login. The first attempt sends 0.
				_authTask.businessUnitId = bsu.id;
				_authTask.execute((Void) null);
			}
		});

		builder.show();
	}

	/**
	 * Shows the progress UI and hides the login form.
	 */
	private void showProgress(final boolean show)
	{
		int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

		// Both views are made visible before fading so the cross-fade can be seen. Their final
		// visibility is set only when each animation ends.
		_loginStatusView.setVisibility(View.VISIBLE);
		// The status view fades in while the form fades out, or the reverse when show is false.
		_loginStatusView.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0).setListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				_loginStatusView.setVisibility(show ? View.VISIBLE : View.GONE);
			}
		});

		_loginFormView.setVisibility(View.VISIBLE);
		_loginFormView.animate().setDuration(shortAnimTime).alpha(show ? 0 : 1).setListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				_loginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
			}
		});
	}

	/**
	 * Represents an asynchronous login task used to authenticate
	 * the user.
	 */
	public class UserLoginTask extends AndroidUtils.AsyncTaskWithProgressForApiWork<Void>
	{
		private final Integer OK = 0;
		public Context context = null;
		private LoginResponse response = null;
		/**
		 * This stays 0 unless selectBusinessUnit set a unit for a repeated login.
		 */
		private long businessUnitId = 0;

		UserLoginTask()
		{
			super(LoginBaseActivity.this, null);
		}

		@Override
		protected Integer inBackground(Void... params)	throws PFServerException
		{
			// Make model string with manufacturer name
			final String model = android.os.Build.MODEL;
			final String versionAndroid = android.os.Build.VERSION.RELEASE;
			// The device description has the form "<MANUFACTURER> <MODEL> (Android = <RELEASE>)".
			final String description = android.os.Build.MANUFACTURER
					+ " " + model + " (Android = " + versionAndroid + ")";

			Context context = getApplicationContext();
			if (null != context)
			{
				String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

				MobileDeviceInfoJson mobileDeviceInfoJson = new MobileDeviceInfoJson(getAppBusinessModule(), MobilePlatform.ANDROID, deviceId, description);
				MobileAuthenticationJson mobileAuthenticationJson = new MobileAuthenticationJson(new AuthenticationJson(_userName, _password), mobileDeviceInfoJson);
				response = sendLoginRequest(mobileAuthenticationJson, businessUnitId);
			}
			else
			{
				// No request is sent in this case, and onPostExecute passes the code to
				// PFErrorHandler.
				return OTHER_API_ERROR;
			}
			return OK;
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			super.onPostExecute(result);
			// The guard is cleared before the response is handled so the user can submit again,
			// including after a business-unit prompt.
			_authTask = null;
			// The form is restored before any error or business-unit dialog appears over it.
			showProgress(false);

			// Get any necessary responses
			if(result.equals(OK)) {
				loginHandleResponse(response);
			} else {
				PFErrorHandler.handleError(LoginBaseActivity.this, result, null);
			}
		}

		@Override
		protected void onCancelled()
		{
			super.onCancelled();
			// A cancelled task also releases the guard and restores the form. Otherwise login
			// would stay blocked.
			_authTask = null;
			showProgress(false);
		}
	}
}
