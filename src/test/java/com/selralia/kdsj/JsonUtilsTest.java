/*
 * Parses a small object holding a string, a double, an int and an explicit null, then reads it
 * through JsonUtils with and without an explicit default. The absent key x and the null key n are
 * used side by side to show they fall back alike.
 */
package com.selralia.kdsj;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selralia.kdsj.net.model.util.JsonUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** JsonUtils: the opt* readers give the value when present, else the default (missing key or JSON null). */
public class JsonUtilsTest {

    @Test
    public void optReadsValuesAndDefaultsMissingOrNull() {
        JsonObject o = new JsonParser().parse("{\"s\":\"a\",\"d\":2.5,\"i\":7,\"n\":null}").getAsJsonObject();
        JsonUtils json = new JsonUtils(o);
        assertEquals("a", json.optString("s"));
        assertEquals(2.5, json.optDouble("d"), 0);
        // 2.5 is exact in float, so a zero tolerance holds.
        assertEquals(2.5f, json.optFloat("d"), 0);
        assertEquals(7, json.optInt("i"));

        assertEquals("", json.optString("x"));
        assertEquals("", json.optString("n"));
        assertEquals(0, json.optDouble("n"), 0);
        assertEquals(0, json.optFloat("x"), 0);
        assertEquals(0, json.optInt("n"));
        // With an explicit default, a null key returns that default just as a missing one does.
        assertEquals("b", json.optString("n", "b"));
        assertEquals(1.5, json.optDouble("x", 1.5), 0);
        assertEquals(3, json.optInt("x", 3));
    }
}
