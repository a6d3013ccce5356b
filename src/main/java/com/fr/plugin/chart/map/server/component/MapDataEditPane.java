/*
 * Pairs a file tree of GeoJSON map data with a map editor. Selecting a tree node first offers to
 * save any pending edit, then loads a clone of that node's GeoJSON into the editor. The tree sits
 * in a scroll pane on the west with a preferred size of 200 by 600, and the editor fills the
 * center. This pane listens to the tree's selection.
 */
package com.fr.plugin.chart.map.server.component;

import com.fr.base.FRContext;
import com.fr.general.Inter;
import com.fr.plugin.chart.map.MapEditor;
import com.fr.plugin.chart.map.geojson.GeoJSON;
import com.fr.plugin.chart.map.server.GEOJSONHelper;
import com.fr.plugin.chart.map.server.MapDataType;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class MapDataEditPane extends JPanel implements TreeSelectionListener {

    public static final Dimension DEFAULT = new Dimension(200,600);

    private MapEditor mapEditor;

    /**
     * Defaults to area map data.
     */
    public MapDataEditPane() {
        this(MapDataType.AREA);
    }

    public MapDataEditPane(MapDataType mapDataType) {
        this.setLayout(new BorderLayout());

        //左侧树区域
        MapDataTreePane mapDataTreePane = new MapDataTreePane(mapDataType);

        JScrollPane treeScrollPane = new JScrollPane(mapDataTreePane);

        treeScrollPane.setPreferredSize(DEFAULT);

        add(treeScrollPane,BorderLayout.WEST);

        //加编辑器
        this.mapEditor = new MapEditor();

        this.mapEditor.showMapEditor();

        this.add(this.mapEditor,BorderLayout.CENTER);

        // The listener is registered last, so no selection event reaches valueChanged before
        // mapEditor exists.
        mapDataTreePane.addTreeSelectionListener(this);

    }

    /**
     * Called whenever the value of the selection changes.
     *
     * @param e the event that characterizes the change.
     */
    @Override
    public void valueChanged(TreeSelectionEvent e) {
        // The save prompt runs before the new selection is read, so edits to the map shown so far
        // are saved or dropped before it is replaced. A failed save only warns, and loading still
        // goes ahead.
        if(mapEditor.isEditCurrentMap()) {
            int saveResult = JOptionPane.showConfirmDialog(null, Inter.getLocText("Plugin-ChartF_Save_Edit"));
            if(saveResult == JOptionPane.OK_OPTION) {
                boolean success = mapEditor.saveEditingMap();
                if(!success) {
                    JOptionPane.showMessageDialog(null,Inter.getLocText("Plugin-ChartF_Save_Error"));
                }
            }
        }

        MapDataTree tree = (MapDataTree) e.getSource();
        DefaultMutableTreeNode selectedMutableNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        //没有选中节点
        if(selectedMutableNode == null) {
            return;
        }

        String path = GEOJSONHelper.getGeoJSONFileName(selectedMutableNode);

        try {
            // 加载被点击节点对应的json文件的数据副本到地图编辑器中去
            GeoJSON geoJSON = (GeoJSON) GEOJSONHelper.getInstance().getGeoJSON(path).clone();

            this.mapEditor.setCurrentMap(geoJSON);
        } catch (Exception exception) {
            // If the file cannot be read or cloned, the failure is logged and reported, and the
            // editor keeps whatever map it had.
            FRContext.getLogger().error(exception.getMessage(), exception);
            JOptionPane.showMessageDialog(null,"load geojson error");
        }
    }
}
