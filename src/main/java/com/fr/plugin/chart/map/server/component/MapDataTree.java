/*
 * Editable JTree over the GeoJSON map-data directory of one map type. Each node's user object is a
 * path on disk, while the renderer and editor show only the present name derived from it. Renaming
 * a cell renames the file through GEOJSONHelper and rewrites the stored paths of the node and all
 * its descendants. Removal moves the selection to a neighbour before detaching the node.
 */
package com.fr.plugin.chart.map.server.component;

import com.fr.design.constants.UIConstants;
import com.fr.design.gui.ilable.UILabel;
import com.fr.general.ComparatorUtils;
import com.fr.general.Inter;
import com.fr.plugin.chart.map.server.GEOJSONHelper;
import com.fr.plugin.chart.map.server.MapDataType;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Enumeration;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class MapDataTree extends JTree {
    private MapDataType mapDataType;

    /**
     * Shows the present name instead of the full stored path. Each row is sized from a UILabel
     * with the same text and icon plus 2 pixels of height, so a 16-pixel label gives an 18-pixel
     * row.
     */
    private DefaultTreeCellRenderer treeCellRenderer = new DefaultTreeCellRenderer() {
        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
            String displayName = node.getUserObject().toString();
            displayName = GEOJSONHelper.getPresentName(displayName);
            this.setText(displayName);

            UILabel nodeLabel = new UILabel();
            nodeLabel.setText(this.getText());
            nodeLabel.setIcon(this.getIcon());
            this.setSize(nodeLabel.getPreferredSize());
            Dimension dimension = nodeLabel.getPreferredSize();
            dimension.height += 2;
            this.setPreferredSize(dimension);
            this.setBackgroundNonSelectionColor(UIConstants.NORMAL_BACKGROUND);
            this.setForeground(UIConstants.FONT_COLOR);
            this.setBackgroundSelectionColor(UIConstants.FLESH_BLUE);
            return this;
        }
    };

    /**
     * Editing starts from the present name rather than the full path, so the user types only the
     * short name, and valueForPathChanged rebuilds the full path from it.
     */
    private DefaultTreeCellEditor treeCellEditor = new DefaultTreeCellEditor(this,treeCellRenderer){
        @Override
        public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
            String displayName = node.getUserObject().toString();
            displayName = GEOJSONHelper.getPresentName(displayName);
            return super.getTreeCellEditorComponent(tree, displayName, isSelected, expanded, leaf, row);
        }
    };

    public MapDataTree() {
        this(MapDataType.AREA);
    }

    public MapDataTree(MapDataType mapDataType) {
        super(new DefaultTreeModel(GEOJSONHelper.getInstance().getRootNode(mapDataType)){
            @Override
            public void valueForPathChanged(TreePath path, Object newValue) {

                Object oldValue = path.getLastPathComponent();
                //节点名未做更改,不做处理
                if(oldValue == newValue || !(newValue instanceof String)) {
                    return;
                }

                DefaultMutableTreeNode node = (DefaultMutableTreeNode) oldValue;

                // 这里要做文件的重命名,所以name是文件在磁盘上的实际路径
                String name = node.getUserObject().toString();
                String presentName = GEOJSONHelper.getPresentName(name);
                // The new path keeps everything before the last occurrence of the present name and
                // joins the typed name to it. With stored path "maps/area/east", present name
                // "east" and typed "west", the prefix "maps/area/" is joined with "west".
                String newName = StableUtils.pathJoin(new String[]{name.substring(0, name.lastIndexOf(presentName)),newValue.toString()});

                if (GEOJSONHelper.getInstance().rename(newName,name)) {
                    // depthFirstEnumeration visits the descendants and finally the node itself, so
                    // each stored path gets its old prefix swapped. For example,
                    // "maps/area/east/a.json" becomes newName + "/a.json", and the node itself
                    // becomes exactly newName.
                    for (Enumeration nodes = node.depthFirstEnumeration(); nodes.hasMoreElements(); ) {
                        DefaultMutableTreeNode child = (DefaultMutableTreeNode) nodes.nextElement();
                        child.setUserObject(newName + child.getUserObject().toString().substring(name.length()));
                    }
                    nodeChanged(node);
                } else {
                    JOptionPane.showMessageDialog(null, Inter.getLocText("Plugin-ChartF_Rename_Error"));
                }

            }
        });

        this.mapDataType = mapDataType;

        this.setEditable(true);
        this.setRootVisible(false);
        this.setShowsRootHandles(true);
        this.setBackground(UIConstants.NORMAL_BACKGROUND);
        this.setCellRenderer(treeCellRenderer);
        this.setCellEditor(treeCellEditor);
    }

    /**
     * 更换根节点
     */
    public void changeRootNode(DefaultMutableTreeNode node) {
        DefaultTreeModel defaultTreeModel = (DefaultTreeModel) this.getModel();
        defaultTreeModel.setRoot(node);
    }

    /**
     * Returns an empty string when nothing is selected; otherwise it returns the file name
     * GEOJSONHelper derives from the selected node.
     */
    public String getSelectNodePath() {
        DefaultMutableTreeNode mutableNode = (DefaultMutableTreeNode) this.getLastSelectedPathComponent();
        if(mutableNode == null) {
            return "";
        }
        return GEOJSONHelper.getGeoJSONFileName(mutableNode);
    }

    /**
     * Selection by path goes through search with the path's directory name. It selects the first
     * node whose text contains that name, which is not an exact match.
     */
    public void setSelectNodePath(String path) {
        this.search(GEOJSONHelper.getGeoJSONDirName(path));
    }

    public void search(String value) {
        if(StringUtils.isEmpty(value)) {
            return;
        }
        String search = value.toUpperCase();
        DefaultTreeModel model = (DefaultTreeModel) this.getModel();
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) model.getRoot();

        // Matching is a case-insensitive substring test on each node's toString, which is its
        // stored path. Postorder reaches every child before its parent. Nodes whose text contains
        // this map type's data-source path are skipped, and only the first hit is selected.
        Enumeration nodeEnumeration = rootNode.postorderEnumeration();
        String sources = GEOJSONHelper.getMapDataSourcesPath(mapDataType);
        sources = sources.toUpperCase();
        while (nodeEnumeration.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodeEnumeration.nextElement();
            String nodeText = node.toString().toUpperCase();
            if(!nodeText.contains(sources)) {
                if (nodeText.contains(search)) {
                    selectTreeNode(node, model);
                    return;
                }
            }
        }
    }

    public void selectTreeNode(DefaultMutableTreeNode node, DefaultTreeModel model) {
        TreeNode[] treeNodes = model.getPathToRoot(node);
        TreePath treePath = new TreePath(treeNodes);
        this.setSelectionPath(treePath);
        this.scrollPathToVisible(treePath);
    }

    public void deleteCurrentSelectNode() {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) this.getLastSelectedPathComponent();
        removeNode(node);
    }

    /**
     * A null node or a node without a parent is ignored. The neighbour is picked and selected
     * while the node is still attached, because the sibling lookup needs its parent. Selection
     * listeners therefore load a remaining file before the removal.
     */
    private void removeNode(DefaultMutableTreeNode node) {
        if(node == null) {
            return;
        }

        DefaultTreeModel model = (DefaultTreeModel) this.getModel();
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();

        if(parent == null) {
            return;
        } else if(parent.getChildCount() == 1 && !isRootNode(parent)) {
            String geoNodePath = GEOJSONHelper.getGeoJSONFileName(parent);
            parent.setUserObject(geoNodePath);
        }

        DefaultMutableTreeNode selection = getSibling(node);

        if(selection == null) {
            selection = parent;
        }

        selectTreeNode(selection,model);

        model.removeNodeFromParent(node);
    }

    private boolean isRootNode(DefaultMutableTreeNode node) {
        Object treeRootNode = this.getModel().getRoot();
        return ComparatorUtils.equals(node,treeRootNode);
    }

    private DefaultMutableTreeNode getSibling(DefaultMutableTreeNode node) {
        DefaultMutableTreeNode selection = node.getPreviousSibling();
        if(selection == null) {
            selection = node.getNextSibling();
        }

        return selection;
    }

    /**
     * Appends the new node as the last child and selects it, so a caller can start editing on the
     * selection straight away.
     */
    public void insertNode(DefaultMutableTreeNode node,String newNodeName) {
        DefaultTreeModel model = (DefaultTreeModel) this.getModel();
        DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(newNodeName);
        model.insertNodeInto(newNode,node,node.getChildCount());

        selectTreeNode(newNode,model);
    }
}
