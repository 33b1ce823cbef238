/*
 * Gson adapter for java.time.LocalDate. It reads and writes a date as a three-element JSON array
 * of year, month and day.
 */
package com.pelravia.integrator.mobile.client.tools;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.time.LocalDate;

public class LocalDateJsonDeserializer implements JsonDeserializer<LocalDate>, JsonSerializer<LocalDate> {
    @Override
    public LocalDate deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonArray
                jsonValues = json.getAsJsonArray();
        // Elements after the third are ignored, and fewer than three cause an exception. Month is
        // 1-based, as LocalDate.of expects, so an out-of-range month or day throws
        // DateTimeException.
        int year = jsonValues.get(0).getAsInt();
        int month = jsonValues.get(1).getAsInt();
        int day = jsonValues.get(2).getAsInt();

        return LocalDate.of(year, month, day);
    }

    @Override
    public JsonElement serialize(LocalDate src, Type typeOfSrc, JsonSerializationContext context) {
        JsonArray jsonValues = new JsonArray();
        // getMonthValue writes the month as 1 to 12, matching what deserialize passes to
        // LocalDate.of, so values survive a round trip unchanged.
        jsonValues.add(src.getYear());
        jsonValues.add(src.getMonthValue());
        jsonValues.add(src.getDayOfMonth());

        return jsonValues;
    }
}
