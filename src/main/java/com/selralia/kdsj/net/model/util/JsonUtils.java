/*
 * Wraps a Gson JsonObject and reads typed values that fall back to a default when a key is absent
 * or holds JSON null. Each one-argument reader delegates to its two-argument form, passing an
 * empty string or zero.
 */
package com.selralia.kdsj.net.model.util;

import com.google.gson.JsonObject;

public class JsonUtils {

    JsonObject json;

    public JsonUtils(JsonObject json) {
        this.json = json;
    }

    /**
     * return the empty string, even there is no the key
     */
    public String optString(String key) {
        return optString(key, "");
    }

    public String optString(String key, String defaultValue) {
        // has() is also true for a key explicitly set to JSON null, so the isJsonNull check makes
        // {"name": null} return defaultValue instead of calling getAsString on a null element.
        return (json.has(key) && !json.get(key).isJsonNull()) ? json.get(key).getAsString() : defaultValue;
    }

    public double optDouble(String key) {
        return optDouble(key, 0D);
    }

    public double optDouble(String key, double defaultValue) {
        return (json.has(key) && !json.get(key).isJsonNull()) ? json.get(key).getAsDouble() : defaultValue;
    }

    public float optFloat(String key) {
        return optFloat(key, 0F);
    }

    public float optFloat(String key, float defaultValue) {
        return (json.has(key) && !json.get(key).isJsonNull()) ? json.get(key).getAsFloat() : defaultValue;
    }

    public int optInt(String key) {
        return optInt(key, 0);
    }

    public int optInt(String key, int defaultValue) {
        return (json.has(key) && !json.get(key).isJsonNull()) ? json.get(key).getAsInt() : defaultValue;
    }
}
