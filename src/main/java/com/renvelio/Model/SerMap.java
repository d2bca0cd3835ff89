package com.renvelio.Model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Carries a list of string maps (the logistics traces) through a Bundle.
 */
public class SerMap implements Serializable {

    private List<HashMap<String, String>> map;

    public List<HashMap<String, String>> getMap() {
        return map;
    }

    public void setMap(List<HashMap<String, String>> map) {
        this.map = map;
    }
}
