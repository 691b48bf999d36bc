package com.fennerel.baozhi.data.local;

import com.fennerel.baozhi.api.gson.GsonContext;
import com.fennerel.baozhi.model.Extra;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Room type converters: the columns Task.extra and Train.trainee hold JSON text. A null value is
 * stored as NULL and a NULL column reads back as null.
 */
public class RoomDataConverter {

    public static String extraToJson(Extra extra) {
        return extra == null ? null : GsonContext.getGson().toJson(extra);
    }

    public static Extra fromJson(String json) {
        return GsonContext.getGson().fromJson(json, Extra.class);
    }

    /**
     * The trainee mobiles of a train.
     */
    public static String toGenResJson(List<String> list) {
        return list == null ? null : GsonContext.getGson().toJson(list);
    }

    public static List<String> toGenResList(String json) {
        return GsonContext.getGson().fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }
}
