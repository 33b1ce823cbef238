/*
 * Static HTTP helper over OkHttp and Gson that builds requests, checks status codes and turns JSON
 * responses into objects. init must run first, because it fills the shared gson and client fields
 * used by every request and every deserialization. A call flows through buildRequest,
 * executeRequest, assertOkResponseCode and then getDeserializedResponseBody, which closes the
 * response, and failures surface as PFServerException subclasses. The public get, post and put
 * variants differ in method, in whether a bearer token is sent and in whether the status is
 * checked. URL helpers build schema, table, container and file paths by plain string
 * concatenation.
 */
package lormevik.com.libp.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.pelravia.integrator.mobile.client.core.IntegratorServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import lormevik.com.libp.model.common.webhotel.ContainerStructure;
import lormevik.com.libp.server.model.PFDoc;
import lormevik.com.libp.server.model.SchemaTable;
import lormevik.com.libp.server.model.response.SchemaResponse;
import lormevik.com.libp.utils.IOUtils;
import lormevik.com.libp.utils.PLog;

public class PFServer {

    public static final String TAG = "PFServer";
    /**
     * Initialize from IntegratorServer
     *
     * @param server
     */
    public static void init(IntegratorServer server) {
        // Must be called before any request: until then gson and client are null, and any request
        // or JSON call throws NullPointerException.
        gson = server.gson();
        client = server.client();
    }

    /**
     * Public and static, so once init sets it, every caller shares it; buildRequest also uses it
     * to serialize plain objects.
     */
    public static Gson gson;
    private static OkHttpClient client;
    // Constants
    private static final String HTTP_GET = "GET";

    /**
     * A 401 is mapped to PFServerAuthenticationException rather than the generic status-code
     * exception.
     */
    private static final int HTTP_UNAUTHORIZED = 401;
    protected static final int HTTP_CONFLICT = 409;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Joins the parts with single slashes whether or not serverUrl already ends with one, e.g.
     * ("h", "Rutine", "s", 5) and ("h/", "Rutine", "s", 5) both give "h/Rutine/s/5/filesystem";
     * only serverUrl's trailing slash is checked.
     */
    public static String filesystemUrl(String serverUrl, String downstream, String schemaName, long recordId) {
        if (serverUrl.endsWith("/")) {
            return serverUrl + downstream + "/" + schemaName + "/" + recordId + "/filesystem";
        } else {

            return serverUrl + "/" + downstream + "/" + schemaName + "/" + recordId + "/filesystem";
        }
    }

    /**
     * Runs the call synchronously on the calling thread and wraps network failures in
     * PFServerIOException; the returned response stays open, so the caller must close it.
     */
    private static Response executeRequest(String url, String method, Object body, String accessToken) throws PFServerException {
        Request request = buildRequest(url, method, body, accessToken);
        try {
            return PFServer.client.newCall(request).execute();
        } catch (IOException e) {
            throw new PFServerIOException(e);
        }
    }

    /**
     * Chooses the encoding from the runtime type of body: a CharSequence is sent as is, an
     * InputStream as octet-stream bytes, a File as a multipart form with one part named file, and
     * anything else as Gson JSON; null means no body.
     */
    private static Request buildRequest(String url, String method, Object body, String accessToken) throws PFServerException {
        Request.Builder builder = new Request.Builder().url(url);
        builder.addHeader("Accept", "application/json");
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=UTF-8");

        // The media type is fixed here, before the body branches below, so a CharSequence body is
        // sent with the JSON media type too.
        boolean isBytes = body instanceof InputStream;
        MediaType mediaType = MEDIA_TYPE_JSON;
        if (isBytes) {
            mediaType = MediaType.parse("application/octet-stream");
        } else if (body instanceof File) {
            mediaType = MultipartBody.FORM;
        }


        // Callers pass their connect hash as accessToken, so it goes out as a bearer token; null
        // sends no Authorization header.
        if (accessToken != null) {
            builder.addHeader("Authorization", "Bearer " + accessToken);
        }
        RequestBody requestBody = null;
        boolean hasBody = body != null;
        if (hasBody) {
            if (body instanceof CharSequence) {
                requestBody = RequestBody.create(mediaType, body.toString());
            } else if (isBytes) {
                try {
                    // Reads the whole stream into memory before sending, so request size is
                    // bounded by the heap.
                    requestBody = RequestBody.create(mediaType, IOUtils.toByteArray((InputStream) body));
                } catch (IOException e) {
                    throw new PFServerIOException(e);
                }
            } else if (body instanceof File) {
                File file = (File) body;
                // The inner file part is always octet-stream, while the outer body gets the
                // multipart/form-data type chosen above.
                requestBody = new MultipartBody.Builder()
                        .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                        .setType(mediaType)
                        .build();
            } else {
                String json = gson.toJson(body);
                requestBody = RequestBody.create(mediaType, json);
            }
        }

        // OkHttp rejects a null body for POST and PUT and a non-null body for GET, so the method
        // and body chosen by callers must agree.
        return builder.method(method, requestBody).build();
    }

    private static Response executeRequestAndAssertHttpCode(String url) throws PFServerException {
        return executeRequestAndAssertHttpCode(url, HTTP_GET, null, null);
    }

    private static Response executeRequestAndAssertHttpCode(String url, String connectHash) throws PFServerException {
        return executeRequestAndAssertHttpCode(url, HTTP_GET, null, connectHash);
    }

    /**
     * On a status failure the response is closed before rethrowing, so the connection is released;
     * on success the caller owns the open response.
     */
    private static Response executeRequestAndAssertHttpCode(String url, String method, Object body, String accessToken) throws PFServerException {
        Response response = executeRequest(url, method, body, accessToken);
        try {
            assertOkResponseCode(response);
        } catch (Exception e) {
            response.close();
            throw e;
        }
        return response;
    }

    /**
     * 401 is checked first so it gets its own type; any other code of 300 or more fails, while
     * codes below 300 pass.
     */
    private static void assertOkResponseCode(Response response) throws PFServerException {
        int statusCode = response.code();
        String statusLine = response.message();
        Log.d(TAG, "Got response: " + statusCode + " " + statusLine);
        if (statusCode == HTTP_UNAUTHORIZED) {
            throw new PFServerAuthenticationException();
        } else if (statusCode > 299) {
            throw new PFServerUnexpectedHttpCodeException(statusCode, statusLine);
        }
    }

    private static <T> T getDeserializedResponseBody(Response response, Class<T> cls) throws PFServerIOException, PFServerUnexpectedBodyResultException {
        return getDeserializedResponseBody(response, cls, false);
    }

    /**
     * Streams the body through a UTF-8 reader into Gson and closes the response in every outcome.
     * Malformed JSON becomes PFServerUnexpectedBodyResultException and a read failure becomes
     * PFServerIOException. An empty body makes Gson return null rather than throw.
     */
    private static <T> T getDeserializedResponseBody(Response response, Class<T> cls, boolean isNullable) throws PFServerIOException, PFServerUnexpectedBodyResultException {
        try {
            return gson.fromJson(
                    new InputStreamReader(
                            response.body().byteStream(),
                            UTF_8
                    ),
                    cls
            );
        } catch (JsonSyntaxException e) {
            throw new PFServerUnexpectedBodyResultException(e);
        } catch (JsonIOException e) {
            throw new PFServerIOException(e);
        } finally {
            response.close();
        }
    }

    /**
     * Unauthenticated GET; the response is closed once its body is deserialized.
     */
    protected static <T> T get(String url, Class<T> cls) throws PFServerException {
        Log.d(TAG, "GET: " + url);
        Response response = executeRequestAndAssertHttpCode(url);
        return getDeserializedResponseBody(response, cls);
    }

    /**
     * Same as the unauthenticated get, but sends connectHash as the bearer token; the table,
     * schema and container lookups all go through here.
     */
    protected static <T> T get(String url, Class<T> cls, String connectHash) throws PFServerException {
        Log.d(TAG, "GET-WITH-TOKEN: " + url);
        Response response = executeRequestAndAssertHttpCode(url, connectHash);
        return getDeserializedResponseBody(response, cls);
    }

    /**
     * Clears every key in the default shared preferences, not only login data; apply writes to
     * disk in the background, but in-memory reads see the cleared values at once.
     */
    public static void logOut(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Maps each environment to a host; url() gives Production https and the others plain http.
     */
    public enum ServerType {
        Production("server.example"),
        Test("test.server.example"),
        School("school.server.example"),
        Localhost("203.0.113.110:8081");

        private final String host;

        ServerType(String hostname) {
            this.host = hostname;
        }

        public String host() {
            return this.host;
        }

        /**
         * Get default baseUrl for server
         */
        public String url() {
            switch (this) {
                case Production:
                    return String.format("https://%1$s/", this.host);
                case Test:
                case School:
                case Localhost:
                    return String.format("http://%1$s/", this.host);
                default:
                    throw new IncompatibleClassChangeError();
            }
        }
    }


    public static <T> T post(String url, Object payloadObject, Class<T> cls) throws PFServerException {
        return post(url, payloadObject, cls, null, true);
    }

    public static <T> T post(String url, Object payloadObject, Class<T> cls, String connectHash) throws PFServerException {
        return post(url, payloadObject, cls, connectHash, true);
    }

    /**
     * Whatever hasResponse is, the body is still deserialized into cls and the response closed;
     * the two shorter overloads pass true.
     */
    public static <T> T post(String url, Object payloadObject, Class<T> cls, String connectHash, boolean hasResponse) throws PFServerException {
        Response response = executeRequest(url, "POST", payloadObject, connectHash);
        // The response code is only checked when requested
        if (hasResponse) {
            try {
                assertOkResponseCode(response);
            } catch (Exception e) {
                response.close();
                throw e;
            }
        }
        return getDeserializedResponseBody(response, cls, true);
    }

    public static <T> T put(String url, Object payloadObject, Class<T> cls) throws PFServerException {
        // PUT without a token; the status is checked, and the response is closed after
        // deserialization.
        Response response = executeRequestAndAssertHttpCode(url, "PUT", payloadObject, null);
        return getDeserializedResponseBody(response, cls);
    }

    public static <T> T put(String url, Object payloadObject, Class<T> cls, String connectHash) throws PFServerException {
        // Same as the tokenless put, but sends connectHash as the bearer token.
        Response response = executeRequestAndAssertHttpCode(url, "PUT", payloadObject, connectHash);
        return getDeserializedResponseBody(response, cls);
    }

    /**
     * Returns the open body stream, and closing it is the caller's job; on a failing status the
     * response is closed before the exception propagates.
     */
    public static InputStream getStream(String url) throws PFServerException, IOException {
        Response response = executeRequestAndAssertHttpCode(url);
        return response.body().byteStream();
    }

    public static InputStream download(String url) throws PFServerException, IOException {
        // Same flow as getStream: an unauthenticated GET that hands the open stream to the caller.
        Response response = executeRequestAndAssertHttpCode(url);
        return response.body().byteStream();
    }

    /**
     * baseUrl is the URL prefix here, so it must end with a slash. Prefix "h/" and filename "a
     * b.pdf" give "h/ny/filer/<uuid>/last-ned/a%20b.pdf".
     */
    public String downloadUrl(String baseUrl, PFDoc doc) {
        // Uri.encode escapes spaces and reserved characters, so the filename stays a single path
        // segment.
        final String encoded = Uri.encode(doc.filename);

        PLog.leaveBreadcrumb(TAG, "downloadImage initated: " + encoded);

        return baseUrl + "ny/filer/" + doc.uuid + "/last-ned/" + encoded;
    }


    public static SchemaTable getTableDetails(String url, String accessToken, Long id) throws PFServerException {
        // Appends "/table/" and the id, e.g. url "h/s" and id 7 give "h/s/table/7"; a null id
        // gives "h/s/table/null".
        String tableDetailsUrl = url + "/table/" + id;

        return get(tableDetailsUrl, SchemaTable.class, accessToken);
    }

    public static SchemaResponse getSchemaList(String url, String accessToken, Long id, Downstream downstream) throws PFServerException {
        // For iAvvik the path becomes url/id/schemalist, and for IKK and Rutine only url/id; e.g.
        // with url "u" and id 3 these give "u/3/schemalist" and "u/3".
        String schemaListUrl = url + "/" + id;

        if (downstream == Downstream.iAvvik)
            schemaListUrl += "/schemalist";

        return get(schemaListUrl, SchemaResponse.class, accessToken);
    }

    // Root container
    public ContainerStructure getRootContainer(String url, String connectHash) throws PFServerException {
        return get(url, ContainerStructure.class, connectHash);
    }

    // Child container
    public ContainerStructure getContainer(String url, String cid, String connectHash) throws PFServerException {
        // cid is appended as one raw path segment, without URL encoding.
        String containersUrl = url + "/" + cid;

        return get(containersUrl, ContainerStructure.class, connectHash);
    }


    public static class PreLogin {
        public String userName;
        public String name;
    }
}
