/*
 * Wraps one base URL and a ClientEssentials around a shared OkHttp client and Gson instance to
 * send JSON GET and POST requests, either blocking or through a RequestCallback. Every request
 * goes through requestBuilder, which joins the base URL and path and adds an Authorization header
 * from the essentials token. Blocking calls parse successful bodies in output, while asynchronous
 * calls send OkHttp results through the inner XCallback to the caller's callback. newServer
 * returns a copy with a different URL or essentials that keeps the same request helper objects.
 */
package com.pelravia.integrator.mobile.client.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelravia.integrator.mobile.client.core.request.CallbackRequest;
import com.pelravia.integrator.mobile.client.core.request.PromiseRequest;
import com.pelravia.integrator.mobile.client.core.request.SimpleRequest;
import com.pelravia.integrator.mobile.client.tools.DateJsonDeserializer;
import com.pelravia.integrator.mobile.client.tools.GsonProcessingEnabler;
import com.pelravia.integrator.mobile.client.tools.LocalDateJsonDeserializer;

import java.io.IOException;
import java.time.LocalDate;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class IntegratorServer {

    /**
     * Static, so every instance and every newServer copy shares one client and its connection
     * pool; each timeout is 600000 ms, which is ten minutes.
     */
    private final static OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(600000L, TimeUnit.MILLISECONDS)
            .readTimeout(600000L, TimeUnit.MILLISECONDS)
            .writeTimeout(600000L, TimeUnit.MILLISECONDS)
            .build();
    /**
     * Also static and shared; the registered deserializers control how Date and LocalDate fields
     * are read from responses.
     */
    private final static Gson gson = new GsonBuilder()
            .registerTypeAdapterFactory(new GsonProcessingEnabler())
            .registerTypeAdapter(Date.class, new DateJsonDeserializer())
            .registerTypeAdapter(LocalDate.class, new LocalDateJsonDeserializer())
            .create();

    private final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");

    private final String URL;

    private final ClientEssentials essentials;
    private final SimpleRequest simpleRequest;
    private final CallbackRequest callbackRequest;
    private final PromiseRequest promiseRequest;

    /**
     * Private so that newServer can reuse the existing SimpleRequest, CallbackRequest and
     * PromiseRequest instead of creating new ones.
     */
    private IntegratorServer(String URL,
                             ClientEssentials essentials,
                             SimpleRequest simpleRequest,
                             CallbackRequest callbackRequest,
                             PromiseRequest promiseRequest)
    {
        this.URL = URL;
        this.essentials = essentials;
        this.simpleRequest = simpleRequest;
        this.callbackRequest = callbackRequest;
        this.promiseRequest = promiseRequest;
    }

    public IntegratorServer(String URL, ClientEssentials essentials) {
        this(URL, essentials, new SimpleRequest(), new CallbackRequest(), new PromiseRequest());
    }

    public OkHttpClient client() {
        return client;
    }

    public Gson gson() {
        return gson;
    }

    public ClientEssentials essentials() {
        return essentials;
    }

    public CallbackRequest callback() {
        return this.callbackRequest;
    }

    public SimpleRequest request() {
        return this.simpleRequest;
    }


    public PromiseRequest promise() {
        return this.promiseRequest;
    }

    public String url() {
        return URL;
    }

    public IntegratorServer newServer(ClientEssentials essentials) {
        return new IntegratorServer(URL, essentials, simpleRequest, callbackRequest, promiseRequest);
    }

    public IntegratorServer newServer(String URL) {
        return new IntegratorServer(URL, essentials, simpleRequest, callbackRequest, promiseRequest);
    }

    public <O> O get(String path, Class<O> output) throws Exception {
        return output(executeGetRequest(path), output);
    }

    public <O> void get(String path, Class<O> output, RequestCallback<O> requestCallback) {
        callForGet(path, output, requestCallback);
    }

    /**
     * Ignores the status code: the response is closed at once and nothing is read from it.
     */
    public <I> void post(I input, String path) throws Exception {
        executePostRequest(path, requestBody(input)).close();
    }

    public <I> void post(I input, String path, RequestCallback<Void> requestCallback) {
        callForPost(path, requestBody(input), requestCallback);
    }

    public <I, O> O post(I input, String path, Class<O> output) throws Exception {
        return output(executePostRequest(path, requestBody(input)), output);
    }

    public <I, O> void post(I input, String path, Class<O> output, RequestCallback<O> requestCallback) {
        callForPost(path, requestBody(input), output, requestCallback);
    }

    /**
     * Every 2xx status is accepted; an empty body, as with 204, gives null. Any other code closes
     * the response and throws before the body is read.
     */
    private <O> O output(Response response, Class<O> resultClass) throws IOException {
        if (!response.isSuccessful()) {
            response.close();
            throw new IllegalArgumentException("Got unexpected response status code: " + response.code());
        }
        // body().string() reads the whole body and closes it, so this path needs no separate
        // close.
        String json = response.body().string();
        return gson.fromJson(json, resultClass);
    }

    private Response executePostRequest(String path, RequestBody requestBody) throws Exception {
        Request request = requestBuilder(path)
                .post(requestBody)
                .build();
        // Only an IOException from execute is wrapped here; status codes are checked later, in
        // output.
        try {
            return client.newCall(request).execute();
        } catch (IOException e) {
            throw new Exception("Executing POST request fails", e);
        }
    }

    private void callForPost(String path, RequestBody requestBody, RequestCallback<Void> requestCallback) {
        Request request = requestBuilder(path)
                .post(requestBody)
                .build();
        // enqueue returns at once; XCallback runs later on an OkHttp thread and reports the
        // outcome to the caller's callback.
        client.newCall(request).enqueue(new XCallback<>(Void.class, requestCallback));
    }

    private <O> void callForPost(String path, RequestBody requestBody, Class<O> output, RequestCallback<O> requestCallback) {
        Request request = requestBuilder(path)
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new XCallback<>(output, requestCallback));
    }

    private Response executeGetRequest(String path) throws Exception {
        Request request = requestBuilder(path)
                .get()
                .build();
        try {
            return client.newCall(request).execute();
        } catch (IOException e) {
            throw new Exception("Executing GET request fails", e);
        }
    }

    private <O> void callForGet(String path, Class<O> output, RequestCallback<O> requestCallback) {
        Request request = requestBuilder(path)
                .get()
                .build();
        client.newCall(request).enqueue(new XCallback<>(output, requestCallback));
    }

    /**
     * Each request carries the Authorization header built from this instance's essentials, so a
     * different token needs a newServer copy.
     */
    private Request.Builder requestBuilder(String path) {
        return new Request.Builder()
                .url(buildUrl(path))
                .addHeader("Authorization", "Bearer: " + essentials.token());
    }

    /**
     * Joins base and path with one slash when both or neither supply it: base api/ with /chat and
     * base api with chat both give api/chat. Other combinations are joined unchanged.
     */
    private String buildUrl(String path) {
        if (URL.endsWith("/") && path.startsWith("/")) {
            path = path.substring(1);
        }
        if (!URL.endsWith("/") && !path.startsWith("/")) {
            path = "/" + path;
        }
        return URL + path;
    }

    private <I> RequestBody requestBody(I input) {
        String requestContent = gson.toJson(input);
        return RequestBody.create(jsonMediaType, requestContent);
    }

    /**
     * Adapts OkHttp's Callback to RequestCallback and carries the target class, so the body can be
     * parsed with Gson.
     */
    private final class XCallback<O> implements Callback {

        private final Class<O> output;
        private final RequestCallback<O> requestCallback;

        private XCallback(Class<O> output, RequestCallback<O> requestCallback) {
            this.output = output;
            this.requestCallback = requestCallback;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // A network failure becomes a Failure with code 1 and the exception message, which can
            // be null.
            requestCallback.failure(new Failure(1, e.getMessage()));
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // Successful responses are parsed by output, which checks the status again. Any other
            // status passes the HTTP code and the body text to failure, or Unknown error when
            // there is no body.
            if (response.isSuccessful()) {
                requestCallback.success(output(response, output));
            } else {
                ResponseBody body = response.body();
                String error = body != null ? body.string() : "Unknown error";
                requestCallback.failure(new Failure(response.code(), error));
            }
        }
    }

}
