/*
 * Shows a bundled HTML map editor page in a JavaFX panel that can sit in Swing, and hands the page
 * this object so its scripts can reach the current GeoJSON map. setCurrentMap must be given the
 * map before the page calls saveEditingMap, which passes it to GEOJSONHelper for writing and
 * returns that call's result.
 */
package com.fr.plugin.chart.map;

import com.fr.plugin.chart.map.geojson.GeoJSON;
import com.fr.plugin.chart.map.server.GEOJSONHelper;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Group;
import javafx.scene.Scene;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import netscape.javascript.JSObject;

import org.w3c.dom.Document;

public class MapEditor extends JFXPanel {

    private static final String path = "/com/fr/plugin/chart/map/htmlEditor/index.html";

    private GeoJSON currentMap;

    public MapEditor() {
    }

    public void showMapEditor() {
        // JavaFX scene and WebView objects must be created on the FX application thread, so the
        // setup is queued there and runs after this method returns.
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                Group root  =  new  Group();
                final Scene scene = new Scene(root);
                setScene(scene);

                final WebView view = new WebView();
                final  WebEngine engine = view.getEngine();
                // The leading slash makes the path absolute on the classpath; if the resource is
                // absent, getResource returns null and toString throws on the FX thread.
                engine.load(getClass().getResource(path).toString());

                root.getChildren().add(view);

                // expose this editor to the page's scripts, once the page's document is there
                engine.documentProperty().addListener(new ChangeListener<Document>() {
                    @Override
                    public void changed(ObservableValue<? extends Document> observable, Document oldDocument, Document document) {
                        // The listener fires on each document change, so the bridge object is set
                        // again after every page load.
                        JSObject window  =  (JSObject) engine.executeScript("window");
                        window.setMember("mapEditor", MapEditor.this);
                    }
                });
            }
        });
    }

    public void setCurrentMap(GeoJSON geoJSON) {
        this.currentMap = geoJSON;
    }

    public GeoJSON getCurrentMap() {
        return currentMap;
    }

    public boolean saveEditingMap() {
        return GEOJSONHelper.getInstance().writeGeoJSON(currentMap);
    }

    public boolean isEditCurrentMap() {
        return false;
    }
}
