/*
 * Wraps a MapDataTree with a search box above it and a right-click menu for creating, renaming and
 * deleting GeoJSON files, keeping the tree in step with the disk through GEOJSONHelper. Left
 * presses are timed by a shared daemon Timer. A second press within one 300 ms tick counts as a
 * double click. A lone click on the same node as the previous click starts an in-place rename.
 */
package com.fr.plugin.chart.map.server.component;

import com.fr.design.actions.UpdateAction;
import com.fr.design.gui.itextfield.UISearchTextField;
import com.fr.design.utils.gui.GUICoreUtils;
import com.fr.general.ComparatorUtils;
import com.fr.general.Inter;
import com.fr.plugin.chart.map.server.GEOJSONHelper;
import com.fr.plugin.chart.map.server.MapDataType;
import com.fr.stable.StableUtils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class MapDataTreePane extends JPanel {

    private UISearchTextField searchTextField;

    private MapDataTree mapDataTree;

    private JPopupMenu popupMenu;

    //当前鼠标点击的节点路径
    private TreePath currentTreePath;
    //保存最后一次选中的节点路径
    private TreePath lastSelectPath;

    private GEOJSONHelper geojsonHelper = GEOJSONHelper.getInstance();

    /**
     * Set once the pending click is resolved, either by a second press or by the timer task; the
     * task cancels itself when it sees the flag.
     */
    private boolean clickHandled = false;

    /**
     * Set to 1 by the timer task after its first tick. A press that finds it at 1 is taken as the
     * second click of a double click.
     */
    private int clickNum = 0;
    /**
     * Daemon timer, so pending click tasks do not keep the JVM alive. One instance is shared by
     * every scheduled task.
     */
    private Timer timer = new Timer(true);

    MouseListener mouseTreeListener = new MouseAdapter() {
        public void mousePressed(MouseEvent evt) {
            //点击完就结束对树节点的编辑状态
            mapDataTree.stopEditing();

            //右键弹出菜单,否则按两次点击间隔判断是否进入重命名
            if (SwingUtilities.isRightMouseButton(evt)) {
                showPopMenu(evt);
            } else {
                currentTreePath =  mapDataTree.getPathForLocation(evt.getX(),evt.getY());
                if(currentTreePath == null) {
                    return;
                }
                clickHandled = false;
                // A second press within one timer period counts as a double click. It sets
                // clickHandled so the pending task cancels without starting a rename.
                if(clickNum ==1){
                    clickNum = 0;
                    clickHandled = true;
                    lastSelectPath = currentTreePath;
                    return;
                }
                // The first run happens at once and later runs follow every 300 ms. The first run
                // sets clickNum to 1, so a press within the next 300 ms is read as a double click.
                timer.schedule(new ClickTimerTask(), new Date(), 300);

            }
        }
    };

    public MapDataTreePane() {
        this(MapDataType.AREA);
    }

    public MapDataTreePane(MapDataType mapDataType) {
        this.setLayout(new BorderLayout());

        this.mapDataTree = new MapDataTree(mapDataType);

        mapDataTree.addMouseListener(mouseTreeListener);
        this.add(mapDataTree,BorderLayout.CENTER);
        //加Searchbox
        initSearchTextField();

        this.add(searchTextField,BorderLayout.NORTH);
    }

    public void addTreeSelectionListener(TreeSelectionListener treeSelectionListener) {
        this.mapDataTree.addTreeSelectionListener(treeSelectionListener);
    }

    private void showPopMenu(MouseEvent e) {
        if (popupMenu == null) {
            popupMenu = new JPopupMenu();

            //创建地图JSON
            UpdateAction createAction = new UpdateAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    createJSON();
                }
            };

            UpdateAction renameAction = new UpdateAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    renameSelectJSON();
                }
            };

            UpdateAction deleteAction = new UpdateAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    deleteSelectJSON();
                }
            };

            createAction.setName(Inter.getLocText("Plugin-ChartF_New_Map"));
            renameAction.setName(Inter.getLocText("FR-Chart-Map_Rename"));
            deleteAction.setName(Inter.getLocText("Plugin-ChartF_Delete"));

            popupMenu.add(createAction);
            popupMenu.add(renameAction);
            popupMenu.add(deleteAction);
        }
        GUICoreUtils.showPopupMenu(popupMenu, mapDataTree, e.getX(), e.getY());
    }

    /**
     * 新建时是以某一个节点展开的
     * 如果这一个节点不是目录,则把这个节点变为目录,再新建一个JSON
     */
    private void createJSON() {
        DefaultMutableTreeNode mutableNode = (DefaultMutableTreeNode) mapDataTree.getLastSelectedPathComponent();
        boolean create = true;

        // With no selection, the new file goes under the root node.
        if(mutableNode == null) {
            mutableNode = (DefaultMutableTreeNode) ((DefaultTreeModel)mapDataTree.getModel()).getRoot();
        }

        // A selected leaf is a file. It becomes a directory node once the directory is created on
        // disk, and new.json is placed inside it.
        if(mutableNode.isLeaf()) {
            // The leaf's stored path is turned into a directory path. If that directory cannot be
            // created, no file is made and the error dialog is shown.
            String pathName = mutableNode.getUserObject().toString();

            pathName = GEOJSONHelper.getGeoJSONDirName(pathName);

            if(create) {
                if(!geojsonHelper.createDir(pathName)) {
                    create = false;
                } else {
                    mutableNode.setUserObject(pathName);
                }
            }
        }

        // The new file is always named new.json inside the directory node; for example,
        // "maps/area" gives "maps/area/new.json".
        String newName = StableUtils.pathJoin(new String[]{mutableNode.getUserObject().toString(), "new.json"});

        if(create) {
            if(!geojsonHelper.createJSONFile(newName)) {
                create = false;
            }
        }

        if(create) {
            // insertNode selects the new node, which fires the selection listeners and makes it
            // the path that renameSelectJSON edits next.
            mapDataTree.insertNode(mutableNode,newName);
        }

        if(create) {
            renameSelectJSON();
        } else {
            JOptionPane.showMessageDialog(null, Inter.getLocText("Plugin-ChartF_Create_Error"));
        }
    }

    private void renameSelectJSON() {
        mapDataTree.startEditingAtPath(mapDataTree.getSelectionPath());
    }

    private void deleteSelectJSON() {

        int result = JOptionPane.showConfirmDialog(null, Inter.getLocText("Confirm-Delete-File"));

        if(result != JOptionPane.OK_OPTION) {
            return;
        }

        DefaultMutableTreeNode node = (DefaultMutableTreeNode) mapDataTree.getLastSelectedPathComponent();

        if(node == null) {
            return;
        }

        String nodePath = node.getUserObject().toString();

        // The node's own path is deleted first. The extra deletes below run only if it succeeded,
        // because && short-circuits.
        boolean delete = this.geojsonHelper.delete(nodePath);

        // Deleting the only leaf of a directory also deletes the directory's path. Deleting a
        // directory node also deletes the file at the same path plus GEO_JSON_SUFFIX.
        if(node.isLeaf()) {
            DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
            if(parent != null && parent.getChildCount() == 1) {
                delete = delete && this.geojsonHelper.delete(parent.getUserObject().toString());
            }
        } else {
            delete = delete && this.geojsonHelper.delete(nodePath + GEOJSONHelper.GEO_JSON_SUFFIX);
        }

        if(delete) {
            // Only when every delete succeeded does GEOJSONHelper handle the child JSON and the
            // node leave the tree, and the removal moves the selection to a neighbour.
            this.geojsonHelper.deleteChildJSON(node);
            mapDataTree.deleteCurrentSelectNode();
        } else {
            JOptionPane.showMessageDialog(null, Inter.getLocText("Plugin-ChartF_Delete_Error"));
        }
    }

    private void initSearchTextField() {
        this.searchTextField = new UISearchTextField();
        this.searchTextField.setIconPosition(SwingConstants.LEFT);
        // Every insert, removal or attribute change of the text reruns the search. An empty box
        // leaves the selection unchanged.
        this.searchTextField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                doSearch();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                doSearch();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                doSearch();
            }
        });
    }

    private void doSearch() {
        mapDataTree.search(searchTextField.getText());
    }

    class ClickTimerTask extends TimerTask{
        private  int tickCount = 0;
        public void run(){
            // The timer's thread hands each run to the event thread, where the presses are read.
            if (!SwingUtilities.isEventDispatchThread()) {
                SwingUtilities.invokeLater(this);
                return;
            }
            // A second press has already resolved this click, so the counters are reset and the
            // task stops.
            if(clickHandled){
                tickCount = 0;
                clickNum = 0;
                this.cancel();
            }else{
                // Second run, 300 ms after the press with no second press, so this is a single
                // click. It renames only when the pressed path equals the previously clicked path,
                // so the first click on a node just selects it.
                if(tickCount == 1){
                    if(ComparatorUtils.equals(currentTreePath,lastSelectPath)) {
                        renameSelectJSON();
                    }
                    clickHandled = true;
                    clickNum = 0;
                    tickCount = 0;
                    this.cancel();
                    lastSelectPath = currentTreePath;
                    return;
                }
                // First run: marks one click as pending, so a press before the next tick counts as
                // a double click.
                clickNum ++;
                tickCount++;
            }
        }
    }
}
