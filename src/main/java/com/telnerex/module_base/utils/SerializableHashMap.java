package com.telnerex.module_base.utils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A map that can travel in a Bundle (putSerializable) with the values a page hands to the next.
 */
public class SerializableHashMap implements Serializable {

    private HashMap<String, Object> map = new HashMap<>();

    public HashMap<String, Object> getMap() {
        return map;
    }

    public void setMap(HashMap<String, Object> map) {
        this.map = map;
    }
}
