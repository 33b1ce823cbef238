/*
 * Gson adapter for java.util.Date. It writes dates as epoch milliseconds and reads either such a
 * number or a date string, parsing the string as a Joda local date.
 */
package com.pelravia.integrator.mobile.client.tools;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

import org.joda.time.LocalDate;

public class DateJsonDeserializer implements JsonDeserializer<Date>, JsonSerializer<Date> {

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            // A non-numeric primitive makes getAsLong throw NumberFormatException, which triggers
            // string parsing. The parsed result is the start of that day in the default time zone.
            // A non-primitive element throws from getAsJsonPrimitive and is not caught here.
            return new Date(json.getAsJsonPrimitive().getAsLong());
        } catch (NumberFormatException nfe) {
            return new LocalDate(json.getAsString()).toDate();
        }
    }

    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.getTime());
    }
}
