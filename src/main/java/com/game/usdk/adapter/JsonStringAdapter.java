/*
 * Gson deserializer that lets String fields accept any JSON value. Objects and arrays become their
 * JSON text, JSON null becomes an empty string, and other primitives become their string form, so
 * {"a":1} yields the text {"a":1} and 5 yields "5".
 */
package com.game.usdk.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class JsonStringAdapter implements JsonDeserializer<String> {
    @Override
    public String deserialize(JsonElement json, Type typeOfT,
                              JsonDeserializationContext context) throws JsonParseException {
        String result = "";
        if (json.isJsonObject() || json.isJsonArray()) {
            result = json.toString();
        } else if (!json.isJsonNull()) {
            result = json.getAsString();
        }

        return result;
    }
}
