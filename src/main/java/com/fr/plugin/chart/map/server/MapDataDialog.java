package com.fr.plugin.chart.map.server;

public class MapDataDialog extends javax.swing.JDialog {
    public MapDataDialog(com.fr.design.mainframe.DesignerFrame owner, MapDataType type) {}
}
