// Stands in for the shop's server (test/start-command only, not the real server): JSON over plain
// JDK types (maps, lists, String, Long/Double, Boolean, null), with the Gson the app already uses.
package stub.shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Json {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private Json() { }

    /** Objects become ordered maps, arrays lists. */
    public static Object parse(String text) { return GSON.fromJson(text, Object.class); }

    public static String write(Object value) { return GSON.toJson(value); }

    /** An ordered map from key/value pairs: map("a", 1, "b", "x"). */
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }
}
