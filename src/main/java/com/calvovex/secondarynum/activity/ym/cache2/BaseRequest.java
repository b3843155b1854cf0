package com.calvovex.secondarynum.activity.ym.cache2;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计请求的参数，setter 返回 this 以便连写。
 */
public class BaseRequest {

    protected Map<String, String> params = new HashMap<String, String>();

    public static BaseRequest create() {
        return new BaseRequest();
    }

    public BaseRequest setType(String type) {
        params.put("type", type);
        return this;
    }

    public BaseRequest setValue(String value) {
        // Stored under the key "val"; a later call to the same setter overwrites the earlier
        // value.
        params.put("val", value);
        return this;
    }

    public BaseRequest setTime(long time) {
        params.put("time", Long.toString(time));
        return this;
    }
}
