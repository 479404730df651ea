/*
 * Stand-in for Fabric, which is not rebuilt here: the first Fabric.with records its kits, by
 * class, for the rest of the process; later calls keep them.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Fabric {
    private static Fabric singleton;

    private final Map<Class<? extends Kit>, Kit> kits = new HashMap<>();

    public static synchronized void with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
            for (Kit kit : kits) {
                singleton.kits.put(kit.getClass(), kit);
            }
        }
    }

    public static synchronized boolean isInitialized() {
        return singleton != null;
    }

    public static synchronized <T extends Kit> T getKit(Class<T> type) {
        return type.cast(singleton.kits.get(type));
    }
}
