/*
 * Tallies integer counts per key in first-insertion order; add merges into a running total, count
 * reads one key and all sums every total.
 */
package com.pelravia.integrator.mobile.protocol.common;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class XCountedData<K> implements Serializable {

    private Map<K, Integer> countMap = new LinkedHashMap<>();

    public XCountedData() {}

    /**
     * Stores the given map itself, so add writes into the caller's map.
     */
    public XCountedData(Map<K, Integer> map) {
        countMap = map;
    }

    public void add(K element) {
        add(element, 1);
    }

    /**
     * A new key starts at count and an existing one grows: add(x,2) then add(x,3) gives 5.
     */
    public void add(K element, int count) {
        Integer ctn = countMap.get(element);
        if (ctn == null) {
            ctn = count;
        } else {
            ctn += count;
        }
        countMap.put(element, ctn);
    }

    public Map<K, Integer> getCountMap() {
        return countMap;
    }

    public int count(K element) {
        final Integer ctn = countMap.get(element);
        return (ctn != null) ? ctn : 0;
    }

    public int all() {
        int ctn = 0;
        for (Integer count : countMap.values()) {
            ctn += count;
        }
        return ctn;
    }

    @Override
    public String toString() {
        return "CountedData{" +
                "countMap=" + countMap +
                '}';
    }
}
