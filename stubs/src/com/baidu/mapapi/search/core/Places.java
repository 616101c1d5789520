// Part of the Baidu search and location stand-ins (not an SDK class): the place list they answer
// from, read once from places.tsv on the classpath (cityCode, cityName, name, address, lat, lng).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Places {
    /**
     * Places within this many metres of a point count as near it.
     */
    private static final double NEAR_RADIUS = 3000;
    private static final int NEAR_MAX = 10;

    private static List<PoiInfo> places;
    private static Map<String, Integer> cityCodes;

    /**
     * Every place, in file order.
     */
    public static synchronized List<PoiInfo> all() {
        if (places == null) {
            load();
        }
        return places;
    }

    public static synchronized int cityCode(String city) {
        if (cityCodes == null) {
            load();
        }
        return cityCodes.get(city);
    }

    public static PoiInfo nearest(LatLng point) {
        return byDistance(point).get(0);
    }

    /**
     * The places within NEAR_RADIUS of the point, nearest first, at most NEAR_MAX.
     */
    public static List<PoiInfo> near(LatLng point) {
        List<PoiInfo> result = new ArrayList<>();
        for (PoiInfo poiInfo : byDistance(point)) {
            if (result.size() == NEAR_MAX || DistanceUtil.getDistance(point, poiInfo.location) > NEAR_RADIUS) {
                break;
            }
            result.add(poiInfo);
        }
        return result;
    }

    private static List<PoiInfo> byDistance(final LatLng point) {
        List<PoiInfo> sorted = new ArrayList<>(all());
        Collections.sort(sorted, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(DistanceUtil.getDistance(point, a.location), DistanceUtil.getDistance(point, b.location));
            }
        });
        return sorted;
    }

    private static void load() {
        places = new ArrayList<>();
        cityCodes = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                Places.class.getResourceAsStream("/places.tsv"), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("#") || line.trim().isEmpty()) {
                    continue;
                }
                String[] fields = line.split("\t");
                PoiInfo poiInfo = new PoiInfo();
                poiInfo.city = fields[1];
                poiInfo.name = fields[2];
                poiInfo.address = fields[3];
                poiInfo.location = new LatLng(Double.parseDouble(fields[4]), Double.parseDouble(fields[5]));
                places.add(poiInfo);
                cityCodes.put(fields[1], Integer.valueOf(fields[0]));
            }
        } catch (IOException e) {
            throw new IllegalStateException("places.tsv", e);
        }
    }
}
