package com.taltavik.game3;

import java.util.HashMap;

/**
 * A key to value map.
 */
public class KeyValueStore<K, V> extends HashMap<K, V> {
}
