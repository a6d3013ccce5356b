package com.fr.plugin.chart.map.server;

import com.fr.design.mainframe.DesignerFrame;
import com.fr.general.Inter;
import com.fr.plugin.chart.map.server.component.MapDataEditPane;

import java.awt.BorderLayout;

import javax.swing.JDialog;

/**
 * The designer's dialog for one type of map data: the tree of its map files and the map editor.
 */
public class MapDataDialog extends JDialog {

    public MapDataDialog(DesignerFrame owner, MapDataType type) {
        super(owner, Inter.getLocText(type.getLocaleKey()));
        getContentPane().add(new MapDataEditPane(type), BorderLayout.CENTER);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setSize(900, 600);
        setLocationRelativeTo(owner);
    }
}
