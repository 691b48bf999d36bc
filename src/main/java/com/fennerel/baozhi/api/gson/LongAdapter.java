/*
 * Converts JSON values to Long and back for Gson, registered in GsonContext for both Long and
 * long. An empty string or the text "null" reads as 0, a number or numeric string is parsed, and
 * anything else raises JsonSyntaxException. Output is a plain JSON number.
 */
package com.fennerel.baozhi.api.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class LongAdapter implements JsonDeserializer<Long>, JsonSerializer<Long> {
    @Override
    public Long deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // A numeric value such as 1500000 yields its own text here, so only "" or a string reading
        // null returns 0L.
        if (json.getAsString().equals("") || json.getAsString().equals("null")) {//定义为long类型,如果后台返回""或者null,则返回0
            return 0L;
        }
        try {
            return json.getAsLong();
        } catch (NumberFormatException e) {
            // A non-numeric string such as "abc" fails parsing and is rewrapped as a Gson syntax
            // error.
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public JsonElement serialize(Long src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }
}
