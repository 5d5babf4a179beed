package com.selralia.kdsj.net.model.util;

import com.b.a.o;

public class JsonUtils {

    o json;

    public JsonUtils(o json) {
        this.json = json;
    }

    /**
     * return the empty string, even there is no the key
     */
    public String optString(String key) {
        return optString(key, "");
    }

    public String optString(String key, String defaultValue) {
        return (json.b(key) && !json.c(key).s()) ? json.c(key).d() : defaultValue;
    }

    public double optDouble(String key) {
        return optDouble(key, 0D);
    }

    public double optDouble(String key, double defaultValue) {
        return (json.b(key) && !json.c(key).s()) ? json.c(key).e() : defaultValue;
    }

    public float optFloat(String key) {
        return optFloat(key, 0F);
    }

    public float optFloat(String key, float defaultValue) {
        return (json.b(key) && !json.c(key).s()) ? json.c(key).h() : defaultValue;
    }

    public int optInt(String key) {
        return optInt(key, 0);
    }

    public int optInt(String key, int defaultValue) {
        return (json.b(key) && !json.c(key).s()) ? json.c(key).j() : defaultValue;
    }
}
