/*
 * Converts JSON values to Double and back for Gson, as registered in GsonContext for both Double
 * and double. On input, an empty string or the text "null" becomes 0.0, a number or numeric string
 * is parsed, and anything else fails. On output, the value is written as a plain JSON number.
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

public class DoubleAdapter implements JsonDeserializer<Double>, JsonSerializer<Double> {
    @Override
    public Double deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // getAsString returns a number's text, so 3.5 gives "3.5" and falls through. Only "" and a
        // string reading null take this branch.
        if (json.getAsString().equals("") || json.getAsString().equals("null")) {//定义为double类型,如果后台返回""或者null,则返回0.0
            return 0.0;
        }
        try {
            return json.getAsDouble();
        } catch (NumberFormatException e) {
            // A string such as "abc" makes getAsDouble throw NumberFormatException, which is
            // rewrapped so Gson reports an ordinary syntax error.
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }
}
