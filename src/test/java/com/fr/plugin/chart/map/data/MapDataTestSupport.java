/*
 * Helpers shared by the map data tests. calculator loads CSV text as table "t", the name the table
 * definitions refer to. roundTrip writes an XMLable under a "Definition" element and reads it
 * back. values turns a series into key -> value.
 */
package com.fr.plugin.chart.map.data;

import com.fr.general.data.MemoryDataModel;
import com.fr.general.xml.GeneralXMLTools;
import com.fr.script.Calculator;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Shared helpers of the map data tests: a calculator holding a CSV table, XML round trip, series as key -> value. */
class MapDataTestSupport {
    static Calculator calculator(String csv) throws Exception {
        Calculator calculator = new Calculator();
        calculator.setTableData("t", MemoryDataModel.readCSV(new StringReader(csv)));
        return calculator;
    }

    static Object roundTrip(XMLable xmlable) {
        StringWriter out = new StringWriter();
        XMLPrintWriter writer = XMLPrintWriter.create(out);
        GeneralXMLTools.writeXMLable(writer, xmlable, "Definition");
        // Closing the writer flushes everything into the StringWriter before its text is read
        // back.
        writer.close();
        return GeneralXMLTools.readXMLable(XMLableReader.createXMLableReader(new StringReader(out.toString())));
    }

    /**
     * The LinkedHashMap keeps series order, but a later duplicate key overwrites an earlier one;
     * tests that expect repeated keys count the list instead.
     */
    static Map<Object, Object> values(List<MapAreaNameValue> series) {
        Map<Object, Object> map = new LinkedHashMap<Object, Object>();
        for (MapAreaNameValue value : series) {
            map.put(value.getKey(), value.getValue());
        }
        return map;
    }
}
