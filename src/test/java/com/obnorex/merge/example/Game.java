/*
 * Test-side game: settings() parses settings.json from the classpath anew on each call. callback()
 * returns a dynamic proxy of any callback interface that prints and records each call.
 */
package com.obnorex.merge.example;

import org.json.JSONObject;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The game's side, shared by the example and the tests: its settings, and callbacks of any of the
 * SDK's callback interfaces that print and note each call they receive.
 */
public class Game {
    public final List<String> calls = new ArrayList<>();

    public static JSONObject settings() throws Exception {
        return new JSONObject(new String(Game.class.getResourceAsStream("/settings.json").readAllBytes(),
                StandardCharsets.UTF_8));
    }

    public <T> T callback(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // No-argument calls are just the name, as "onAdClosed"; onReward("bonus", "", 0)
            // becomes "onReward[bonus, , 0]".
            String call = method.getName() + (args == null ? "" : Arrays.toString(args));
            System.out.println(type.getSimpleName() + " " + call);
            calls.add(call);
            // Null suits every callback method, all of which return void.
            return null;
        }));
    }
}
