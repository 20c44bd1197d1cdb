package gz.calrovia.weidong.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/** Server JSON read into the app's beans, through fastjson. */
public class JsonUtils {

    public static <T> T parseObject(String json, Class<T> type) {
        // Malformed JSON throws fastjson's JSONException, and nothing here catches it.
        return JSON.parseObject(json, type);
    }

    public static <T> List<T> parseArray(String json, Class<T> type) {
        return JSON.parseArray(json, type);
    }
}
