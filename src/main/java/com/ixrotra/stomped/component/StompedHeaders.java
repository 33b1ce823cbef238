package com.ixrotra.stomped.component;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The "key:value" headers of a frame, kept in the order they were added.
 */
public class StompedHeaders {

    private final Map<String, String> headers = new LinkedHashMap<>();

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public boolean hasHeader(String key) {
        return headers.containsKey(key);
    }

    public String getHeader(String key) {
        return headers.get(key);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
