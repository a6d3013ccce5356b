/*
 * Checks that FeatureCollection maps each named GeoJSON feature to a list of coordinates, and that
 * its clone copies the JSON. feature builds one feature's JSON text and leaves properties empty
 * when the name is null.
 */
package com.fr.plugin.chart.map.geojson;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

public class FeatureCollectionTest {

    static String feature(String name, String type, String coordinates) {
        return "{\"type\":\"Feature\",\"properties\":{" + (name == null ? "" : "\"name\":\"" + name + "\"")
                + "},\"geometry\":{\"type\":\"" + type + "\",\"coordinates\":" + coordinates + "}}";
    }

    @Test
    void orderCoordinatesAndDeepClone() throws Exception {
        // A point, a polygon with a hole, a multi-polygon of two polygons and an unnamed point;
        // the unnamed one is left out, so 3 names remain.
        FeatureCollection map = new FeatureCollection("area/m.json", new JSONObject("{\"type\":\"FeatureCollection\",\"features\":["
                + feature("p", "Point", "[100,30]") + ","
                + feature("a", "Polygon", "[[[1,2],[3,4],[5,6],[1,2]],[[9,9],[8,8],[9,9]]]") + ","
                + feature("m", "MultiPolygon", "[[[[0,0],[1,1],[0,0]]],[[[5,5],[6,6],[7,7],[5,5]]]]") + ","
                + feature(null, "Point", "[1,1]") + "]}"));
        Map<String, List<double[]>> coordinates = map.getOrderCoordinates();
        assertEquals(3, coordinates.size());
        assertArrayEquals(new double[]{100, 30}, coordinates.get("p").get(0));
        // the outer ring only; of a multi-polygon the largest outer ring
        assertEquals(4, coordinates.get("a").size());
        // The second polygon's ring has four points against three, so its points are the ones
        // kept; index 2 is [7, 7].
        assertArrayEquals(new double[]{7, 7}, coordinates.get("m").get(2));

        // Removing the first feature from the clone leaves the original with all 4, and the
        // clone's coordinates lose "p", so they come from the clone's own JSON.
        FeatureCollection clone = (FeatureCollection) map.clone();
        clone.getJSON().getJSONArray("features").remove(0);
        assertEquals(4, map.getJSON().getJSONArray("features").length());
        assertFalse(clone.getOrderCoordinates().containsKey("p"));
    }
}
