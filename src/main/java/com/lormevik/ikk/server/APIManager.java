/*
 * Wraps the server API as a lazily created singleton: getInstance(IntegratorServer) builds it
 * once, and the no-argument getInstance returns that stored instance. configure derives every
 * endpoint URL from the server's base url; the URL fields stay null until it runs. Each endpoint
 * method builds its URL, and for the write calls a request object, then delegates to the inherited
 * get, post or put with the session token. Most write calls log the outgoing request and the
 * response as breadcrumbs, and failures surface as PFServerException.
 */
package com.lormevik.ikk.server;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.pelravia.backend.IntegratorApi;
import com.pelravia.integrator.mobile.client.core.IntegratorServer;
import com.lormevik.ikk.utils.IKKStorage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

import lormevik.com.libp.model.common.MobileAuthenticationJson;
import lormevik.com.libp.model.common.login.LoginResponse;
import lormevik.com.libp.model.ikk.ActiveControlResponse;
import lormevik.com.libp.model.ikk.BuildingPart;
import lormevik.com.libp.model.ikk.ControlResponse;
import lormevik.com.libp.model.ikk.ControlStatusRequest;
import lormevik.com.libp.model.ikk.ControlTemplates;
import lormevik.com.libp.model.ikk.CreatePeriodControlRequest;
import lormevik.com.libp.model.ikk.MessageResponse;
import lormevik.com.libp.model.ikk.PeriodicControlRequest;
import lormevik.com.libp.server.PFServer;
import lormevik.com.libp.server.PFServerException;
import lormevik.com.libp.server.PFServerUnexpectedHttpCodeException;
import lormevik.com.libp.server.model.PFDoc;
import lormevik.com.libp.utils.PLog;

/**
 * Manages access to API for all communication between application and server.
 * 
 * This also holds all endpoints for more easily configured servers.
 */
public final class APIManager extends PFServer {

	private static final String TAG = "Lormevik.APIManager";
	private static final Charset UTF_8 = Charset.forName("UTF-8");
	private static APIManager instance = null;

	/**
	 * This ISO 8601 date-time parser is public and shared; Joda formatters are immutable, so one
	 * instance can serve all threads.
	 */
	public static DateTimeFormatter parser = ISODateTimeFormat.dateTimeParser();

	/**
	 * Root url of the configured server, which downloadUrl also uses to build document links.
	 */
	public String BASE_URL;

	/**
	 * These endpoint URLs are all set together in configure. Some have no trailing slash, and
	 * their callers add "/" before a suffix; the single-control, image and control-upload URLs end
	 * with "/", and an id is appended directly.
	 */
	private String API_URL;
	private String API_TOKEN_URL;
	private String API_ACTIVE_CONTROLS_URL;
	private String API_CONTROL_TEMPLATES_URL;
	private String API_SINGLE_CONTROL_URL;
	private String API_CONTROL_UPLOAD_URL;
	private String API_IMAGE_UPLOAD_URL;
	private String API_DEVICE_URL;
	private String API_ISSUE_TEXT_URL;
	private String API_ISSUE_RECOMMANDATION_URL;

	/**
	 * Replaced together with api on every configure call.
	 */
	private IntegratorServer integratorServer;
	private IntegratorApi api;

	/**
	 * Singleton pattern, use static getInstance isntead
	 */
	protected APIManager() {
	}

	/**
	 * Returns null until getInstance(IntegratorServer) has created the instance, so callers depend
	 * on that call having happened first.
	 */
	public static APIManager getInstance() {
		return instance;
	}

	public static APIManager getInstance(IntegratorServer server) {
		// Creation happens only on the first call; later calls ignore their server argument and
		// return the existing instance, so switching servers goes through configure.
		if (instance == null) {
			instance = new APIManager();
			init(server);
		}
		return instance;
	}

	public static void clearPreferences(Context context) {
		// Clears every key in the app's default shared preferences, not only keys written by this
		// class; apply writes the change asynchronously.
		PreferenceManager.getDefaultSharedPreferences(context).edit().clear().apply();
	}

	private String apiUpdateControlStatusUrl(long controlId) {
		// Example: controlId 42 gives API_URL + "ikk/v1/control/42/status".
		return API_URL + "ikk/v1/control/" + controlId + "/status";
	}

	private String apiCreateControlUrl(long buildingId) {
		return API_URL + "ikk/v1/building/" + buildingId + "/controls";
	}

	private String apiCopyControlUrl(long buildingId) {
		return API_URL + "ikk/v1/building/" + buildingId + "/createCopy";
	}

	/**
	 * @name Specific API calls for the Lormevik Common service parts of API
	 */
	//@{

	public PFServer.PreLogin preLogin(String deviceId) throws PFServerException {
		// The device id is appended after a slash, for example API_URL + "issues/v1/device/abc"
		// for the id "abc".
		return get(API_DEVICE_URL + "/" + deviceId, PFServer.PreLogin.class);
	}

	public LoginResponse login(MobileAuthenticationJson body, long businessUnitId) throws PFServerException {
		String requestUrl = API_TOKEN_URL;
		// A businessUnitId of 0 means no business-unit segment. Otherwise the id is appended, for example
		// ".../ikk/authenticate/12".
		if (businessUnitId != 0) {
			requestUrl += "/" + businessUnitId;
		}
		// The body is serialized to JSON here with IKKStorage.gson, and post is given a null
		// token.
		String json = IKKStorage.gson.toJson(body);
		return post(requestUrl, json, LoginResponse.class, null, false);
	}

	//@}
	///////////////////////////////////////////////////////////////////////////////////////
	/**
	 * @name Specific API calls for the IKK part of the API
	 */
	//@{

	/**
	 * Return the active control for a given user.
	 */
	public ActiveControlResponse getActiveControls(String token) throws PFServerException {
		return get(API_ACTIVE_CONTROLS_URL, ActiveControlResponse.class, token);
	}

	/**
	 * Return the control template for a given user.
	 */
	public ControlTemplates getControlTemplates(String token) throws PFServerException {
		return get(API_CONTROL_TEMPLATES_URL, ControlTemplates.class, token);
	}

	/**
	 * Get a single control including its issues.
	 */
	public ControlResponse getControl(String token, long controlId) throws PFServerException {
		// Example: controlId 42 gives API_URL + "ikk/v1/controls/42?issues=true", which asks for
		// the issues as well.
		return get(API_SINGLE_CONTROL_URL + controlId + "?issues=true", ControlResponse.class, token);
	}

	public void uploadImage(UUID tmpUUID, String token, String name, InputStream stream) throws PFServerException {
		// Example: a name of photo.jpg gives API_URL + "ikk/v1/image/" + the UUID +
		// "?filename=photo.jpg", and the stream is sent as the body of the put.
		String endpoint = API_IMAGE_UPLOAD_URL + tmpUUID.toString() + "?filename=" + name;
		MessageResponse response = put(endpoint, stream, MessageResponse.class, token);
		PLog.leaveBreadcrumb(TAG, "Got response: " + response);
	}

	public void createControl(long buildingId, String description, String title, Date date, String responsible, String token, boolean enabled) throws PFServerException {
		CreatePeriodControlRequest request = new CreatePeriodControlRequest(description, title, responsible, date, enabled);

		String endpoint = apiCreateControlUrl(buildingId);
		PLog.leaveBreadcrumb(TAG, "Sending request: " + request.toString());
		MessageResponse response = post(endpoint, request, MessageResponse.class, token);
		PLog.leaveBreadcrumb(TAG, "Got response: " + response);
	}

	/**
	 * Create a new period control based on a given control.
	 *
	 * @param buildingId control parent building
	 * @param controlId control id to be copied
	 * @param description control description
	 * @param title control title
	 * @param date control control at date
	 * @param responsible control responsible
	 * @param token server authorized token
	 * @param enabled copied control is enabled
	 */
	public void copyControl(long buildingId, Long controlId, String description, String title, Date date, String responsible, String token, Boolean enabled) throws PFServerException {
		CreatePeriodControlRequest request = new CreatePeriodControlRequest(description, title, responsible, date, enabled);

		// Example: buildingId 7 and controlId 3 give API_URL +
		// "ikk/v1/building/7/createCopy?copyFrom=3".
		String endpoint = apiCopyControlUrl(buildingId) + "?copyFrom=" + controlId;
		PLog.leaveBreadcrumb(TAG, "Sending request: " + request.toString());
		MessageResponse response = post(endpoint, request, MessageResponse.class, token);
		PLog.leaveBreadcrumb(TAG, "Got response: " + response);
	}

  public void updateControlStatus(long controlId, String token) throws PFServerException {
    // The status is stamped with the device's current time at the moment the request is built.
    ControlStatusRequest request = new ControlStatusRequest(new Date());
    MessageResponse response = put(apiUpdateControlStatusUrl(controlId), request, MessageResponse.class, token);
    PLog.leaveBreadcrumb(TAG, "Got response: " + response);
  }

  /**
	 * Upload control and tight issues and checkitem parts to server.
	 *
	 * Remember to call this method on a background thread to prevent UI blocking the call.
	 */
	public void uploadControl(long controlId, String token, List<BuildingPart> parts) throws PFServerException {
		PeriodicControlRequest request = new PeriodicControlRequest(controlId, parts);

		// Uses the same base path as updateControlStatus; controlId 42 gives API_URL +
		// "ikk/v1/control/42", and the request wraps the id and all the building parts.
		String endpoint = API_CONTROL_UPLOAD_URL + controlId;
		PLog.leaveBreadcrumb(TAG, "Sending request: " + request.toString());
		MessageResponse response = put(endpoint, request, MessageResponse.class, token);
		PLog.leaveBreadcrumb(TAG, "Got response: " + response);
	}

	public List getShortDescriptionSuggestions(String token) throws PFServerException {
		// The response is parsed into a raw List, with no element type given.
		return get(API_ISSUE_TEXT_URL, List.class, token);
	}

	public List getShortRecommendationSuggestions(String token) throws PFServerException {
		String url = API_ISSUE_RECOMMANDATION_URL;
		Log.d(TAG, url);
		return get(url, List.class, token);
	}

	public String downloadUrl(PFDoc doc) {
		// Passes BASE_URL as the root, so the link follows whichever server is currently
		// configured.
		return super.downloadUrl(BASE_URL, doc);
	}

	public IntegratorServer server() {
		return integratorServer;
	}
	
	public IntegratorApi api() {
		return api;
	}

	public void configure(String remote) {
		// Asks the current server object for a new one at remote, then runs the full configure
		// below so that api and all the URLs switch together.
		integratorServer = integratorServer.newServer(remote);
		configure(integratorServer);
	}
	
	public void configure(IntegratorServer integratorServer) {
		this.integratorServer = integratorServer;
		api = new IntegratorApi(integratorServer);

		// Example: for a base url B, API_URL is B + "ny/api/" and the active-controls endpoint is
		// B + "ny/api/ikk/v1/activeControls". B is joined with no separator, so it is expected to
		// end with "/".
		BASE_URL = integratorServer.url();
		API_URL = BASE_URL + "ny/api/";

		API_TOKEN_URL = API_URL + "ikk/authenticate";
		API_ACTIVE_CONTROLS_URL = API_URL + "ikk/v1/activeControls";
    API_CONTROL_TEMPLATES_URL = API_URL + "ikk/v1/controlTemplates";
		API_SINGLE_CONTROL_URL = API_URL + "ikk/v1/controls/";
		API_IMAGE_UPLOAD_URL = API_URL + "ikk/v1/image/";
		API_CONTROL_UPLOAD_URL = API_URL + "ikk/v1/control/";
		API_ISSUE_TEXT_URL = API_URL + "ikk/v1/issueTextSuggestions";
		API_ISSUE_RECOMMANDATION_URL = API_URL + "ikk/v1/issueTextSuggestionsRecommendation";
    // The device lookup lives under the issues path, not under ikk like the other endpoints.
    API_DEVICE_URL = API_URL + "issues/v1/device";
	}

	public static boolean isConflict(PFServerUnexpectedHttpCodeException e) {
		// True only for HTTP 409; every other code, including the other 4xx codes, gives false.
		return e.getHttpCode() == HttpURLConnection.HTTP_CONFLICT;
	}

}
