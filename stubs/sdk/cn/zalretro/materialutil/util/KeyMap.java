// Stand-in for the ADSuyi material-report tool's KeyMap (cn.zalretro.materialutil.util), not served
// here.
package cn.zalretro.materialutil.util;

import java.util.HashMap;

/**
 * What is known per key, for ads by their key; safe to use from several threads.
 */
public class KeyMap<K, V> {
    private final HashMap<K, V> map = new HashMap<>();

    public synchronized V put(K key, V value) {
        return map.put(key, value);
    }

    public synchronized V get(K key) {
        return map.get(key);
    }
}
