/*
 * Wraps a HashMap and passes each call straight through, so keys, nulls and duplicates behave as
 * in HashMap: put on an existing key replaces and returns the old value. The constructor argument
 * is only the initial capacity, and putAll overwrites matching keys.
 */
package com.mivabex.sdk;

import java.util.Collection;
import java.util.HashMap;

class KeyedStore<K, V> {
    private HashMap<K, V> map;

    public KeyedStore(int paramInt) {
        this.map = new HashMap<>(paramInt);
    }

    public Collection<V> values() {
        return this.map.values();
    }

    public V remove(K paramK) {
        return this.map.remove(paramK);
    }

    public V put(K paramK, V paramV) {
        return this.map.put(paramK, paramV);
    }

    public int size() {
        return this.map.size();
    }

    public void putAll(KeyedStore<K, V> paramKeyedStore) {
        this.map.putAll(paramKeyedStore.map);
    }

    public V get(K paramK) {
        return this.map.get(paramK);
    }

    public void clear() {
        this.map.clear();
    }
}
