/*
 * Converts JSON values to Integer and back for Gson, registered in GsonContext for both Integer
 * and int. An empty string or the text "null" reads as 0, a number or numeric string is parsed,
 * and any other value raises JsonSyntaxException. Output is a plain JSON number.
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

public class IntegerAdapter implements JsonDeserializer<Integer>, JsonSerializer<Integer> {
    @Override
    public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // getAsString gives a number's text, so 7 yields "7" and skips this branch; only "" or a
        // string reading null returns 0.
        if (json.getAsString().equals("") || json.getAsString().equals("null")) {//定义为int类型,如果后台返回""或者null,则返回0
            return 0;
        }
        try {
            return json.getAsInt();
        } catch (NumberFormatException e) {
            // A string such as "abc" fails parsing with NumberFormatException, which is rewrapped
            // as a Gson syntax error.
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public JsonElement serialize(Integer src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }
}
