/*
 * Wraps fastjson serialization and parsing behind two static calls.
 */
package framework.mobile.common.tools.json;

import com.alibaba.fastjson.JSON;

/**
 * JSON 转换(fastjson)
 */
public class JsonConvertUtils {

    public static String writeValueAsString(Object value) {
        return JSON.toJSONString(value);
    }

    //解析失败返回 null
    public static <T> T readValue(String json, Class<T> type) {
        try {
            // fastjson's JSONException is a RuntimeException, so malformed text lands in the
            // catch, while Errors still propagate.
            return JSON.parseObject(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
