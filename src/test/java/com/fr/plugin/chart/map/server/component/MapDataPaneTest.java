/*
 * Drives MapDataTreePane and MapDataEditPane in a real frame over a temporary map-data folder,
 * checking both the files on disk and the tree nodes. Each test writes GeoJSON files, shows a
 * pane, then creates, renames, deletes, searches or saves. Swing work goes through invokeAndWait,
 * JavaFX work through fx, and run answers the option panes a task opens, collecting their messages
 * in shown. setUp must set the folder property before a pane is built, and tearDown disposes
 * frame, so every test must call show.
 */
package com.fr.plugin.chart.map.server.component;

import com.fr.general.Inter;
import com.fr.plugin.chart.map.MapEditor;
import com.fr.plugin.chart.map.server.GEOJSONHelper;
import com.fr.plugin.chart.map.server.MapDataType;

import javafx.application.Platform;
import javafx.scene.Group;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

@Timeout(60)
public class MapDataPaneTest {

    /**
     * An empty feature collection, enough for a file to be listed in the tree.
     */
    static final String MAP = "{\"type\":\"FeatureCollection\",\"features\":[]}";

    @TempDir
    Path dir;

    /**
     * Set by show on the event thread; tree is the first MapDataTree found in the shown pane.
     */
    JFrame frame;
    MapDataTree tree;
    // messages of the option panes answered while a task ran
    final List<Object> shown = new CopyOnWriteArrayList<Object>();

    @BeforeEach
    void setUp() {
        Platform.setImplicitExit(false);
        System.setProperty(GEOJSONHelper.MAP_DATA_FOLDER, dir.toString());
    }

    @AfterEach
    void tearDown() throws Exception {
        System.clearProperty(GEOJSONHelper.MAP_DATA_FOLDER);
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    /**
     * Creates the parent folders first, so nested paths such as area/a/b.json can be written.
     */
    void write(String path, String text) throws Exception {
        File file = dir.resolve(path).toFile();
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    boolean exists(String path) {
        return dir.resolve(path).toFile().exists();
    }

    <T extends Container> T show(T pane) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame();
            frame.add(pane);
            frame.setSize(800, 500);
            frame.setVisible(true);
            tree = find(pane, MapDataTree.class);
        });
        return pane;
    }

    /**
     * Depth-first over the children in order, returning the first match or null; the container
     * itself is not tested. MapActionsTest uses it too.
     */
    public static <T> T find(Container container, Class<T> type) {
        for (Component child : container.getComponents()) {
            T found = type.isInstance(child) ? type.cast(child) : child instanceof Container ? find((Container) child, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A preorder walk that matches each node's user object, the path relative to the folder,
     * against path; it returns null when no node has it.
     */
    DefaultMutableTreeNode node(String path) {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        for (Object node : java.util.Collections.list(root.preorderEnumeration())) {
            if (path.equals(((DefaultMutableTreeNode) node).getUserObject())) {
                return (DefaultMutableTreeNode) node;
            }
        }
        return null;
    }

    void select(String path) throws Exception {
        // Blocks until the tree's own selectTreeNode has run with the tree's model.
        SwingUtilities.invokeAndWait(() -> tree.selectTreeNode(node(path), (javax.swing.tree.DefaultTreeModel) tree.getModel()));
    }

    /** Runs the task on the event thread, answering every option pane it opens with answer. */
    void run(Runnable task, int answer) throws Exception {
        // Every 50 ms the answerer looks for a showing dialog holding a JOptionPane, records its
        // message and sets the answer, which closes it. The modal dialog's nested event loop still
        // runs that invokeAndWait, so the task on the event thread can go on.
        Thread answerer = new Thread(() -> {
            try {
                while (true) {
                    for (Window window : Window.getWindows()) {
                        JOptionPane pane = window instanceof JDialog && window.isShowing() ? find((JDialog) window, JOptionPane.class) : null;
                        if (pane != null) {
                            shown.add(pane.getMessage());
                            SwingUtilities.invokeAndWait(() -> pane.setValue(answer));
                        }
                    }
                    Thread.sleep(50);
                }
            } catch (Exception e) {
                // interrupted: the task is done
            }
        });
        answerer.start();
        try {
            SwingUtilities.invokeAndWait(task);
        } finally {
            // Interrupting ends the loop through the exception from sleep or invokeAndWait, which
            // the catch above swallows.
            answerer.interrupt();
        }
    }

    /**
     * Calls a private no-argument method of MapDataTreePane by name, inside run, so every
     * confirmation it asks for is answered OK.
     */
    void call(MapDataTreePane pane, String method) throws Exception {
        Method m = MapDataTreePane.class.getDeclaredMethod(method);
        m.setAccessible(true);
        run(() -> {
            try {
                m.invoke(pane);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, JOptionPane.OK_OPTION);
    }

    /**
     * Selects the node, edits it in place, types the new name into the tree's editor field, and
     * commits by stopping the edit; any error pane is answered OK.
     */
    void rename(String path, String name) throws Exception {
        select(path);
        run(() -> {
            tree.startEditingAtPath(tree.getSelectionPath());
            find(tree, JTextField.class).setText(name);
            tree.stopEditing();
        }, JOptionPane.OK_OPTION);
    }

    @Test
    void createRenameSearchDelete() throws Exception {
        write("area/a.json", MAP);
        write("area/zeta.json", MAP);
        MapDataTreePane pane = show(new MapDataTreePane(MapDataType.AREA));
        // The two files give the root two children.
        assertEquals(2, ((TreeNode) tree.getModel().getRoot()).getChildCount());

        // New under a file node: the file becomes a folder beside its companion, new.json is edited
        select("area/a.json");
        call(pane, "createJSON");
        assertTrue(exists("area/a.json") && exists("area/a/new.json"));
        assertEquals("area/a/new.json", node("area/a/new.json").getUserObject());
        // The new node is left in edit mode; typing "b" and stopping the edit renames new.json to
        // b.json on disk and selects it.
        assertTrue(tree.isEditing());
        SwingUtilities.invokeAndWait(() -> {
            find(tree, JTextField.class).setText("b");
            tree.stopEditing();
        });
        assertTrue(exists("area/a/b.json") && !exists("area/a/new.json"));
        assertEquals("area/a/b.json", tree.getSelectNodePath());

        // The first text field in the pane is the search field; "zet" selects the file whose name
        // matches.
        SwingUtilities.invokeAndWait(() -> find(pane, JTextField.class).setText("zet"));
        assertEquals("area/zeta.json", tree.getSelectNodePath());

        call(pane, "deleteSelectJSON");
        assertFalse(exists("area/zeta.json"));
        assertEquals(null, node("area/zeta.json"));
        // Deleting asked for confirmation exactly once, and that message is the only one shown.
        assertEquals(java.util.Collections.singletonList(Inter.getLocText("Confirm-Delete-File")), shown);
    }

    @Test
    void renameAndDeleteRules() throws Exception {
        write("area/a.json", MAP);
        write("area/a/b.json", MAP);
        write("area/c.json", MAP);
        write("area/h.json", MAP);
        write("area/d.json", MAP);
        write("area/d/e.json", MAP);
        write("area/d/f.json", MAP);
        MapDataTreePane pane = show(new MapDataTreePane(MapDataType.AREA));

        // a name taken by a folder, by a file without or with its suffix, or empty (the type's
        // folder): nothing moves, the error is shown each time
        for (String taken : new String[]{"a", "h", "h.json", ""}) {
            rename("area/c.json", taken);
        }
        assertTrue(exists("area/c.json") && exists("area/a.json") && exists("area/h.json"));
        assertTrue(!exists("area/h.json.json") && !exists("area.json"));
        assertEquals("area/c.json", node("area/c.json").getUserObject());
        // One rename error for each of the four rejected names.
        assertEquals(java.util.Collections.nCopies(4, Inter.getLocText("Plugin-ChartF_Rename_Error")), shown);
        // keeping the name renames nothing and shows nothing
        rename("area/c.json", "c");
        assertTrue(exists("area/c.json") && shown.size() == 4);

        // renaming a folder takes its companion file along
        rename("area/d", "g");
        // Folder d becomes g and d.json becomes g.json, so the first leaf under g is now
        // area/g/e.json.
        assertTrue(exists("area/g/e.json") && exists("area/g.json") && !exists("area/d.json"));
        assertEquals("area/g/e.json", node("area/g").getFirstLeaf().getUserObject());

        // the only child of a folder: the emptied folder goes, its node is the companion file again
        select("area/a/b.json");
        call(pane, "deleteSelectJSON");
        assertTrue(!exists("area/a") && exists("area/a.json"));
        assertTrue(node("area/a.json").isLeaf());

        // a folder goes with its companion file
        select("area/g");
        call(pane, "deleteSelectJSON");
        assertTrue(!exists("area/g") && !exists("area/g.json"));
        // a.json, c.json and h.json are left under the root, 3 children.
        assertEquals(3, ((TreeNode) tree.getModel().getRoot()).getChildCount());
    }

    @Test
    void aClickOnTheSelectedNodeRenamesItOnTheEventThread() throws Exception {
        write("area/a.json", MAP);
        show(new MapDataTreePane(MapDataType.AREA));
        select("area/a.json");
        // records the threads that ask for a repaint off the event thread, as starting an edit does
        List<Thread> offThread = new CopyOnWriteArrayList<Thread>();
        // The manager replaces Swing's current one until the finally block sets it back to null.
        RepaintManager.setCurrentManager(new RepaintManager() {
            @Override
            public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
                if (!SwingUtilities.isEventDispatchThread()) {
                    offThread.add(Thread.currentThread());
                }
                super.addDirtyRegion(c, x, y, w, h);
            }
        });
        try {
            // the first click marks the node as the last one clicked, the second one renames it
            for (int i = 0; i < 2; i++) {
                SwingUtilities.invokeAndWait(() -> {
                    // Presses 5 pixels inside the selected row's bounds with the left button and a
                    // click count of 1.
                    Rectangle row = tree.getPathBounds(tree.getSelectionPath());
                    tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                            InputEvent.BUTTON1_DOWN_MASK, row.x + 5, row.y + 5, 1, false, MouseEvent.BUTTON1));
                });
                // Waits after each press, so the pane has time to start the edit before isEditing
                // is checked.
                Thread.sleep(1000);
            }
        } finally {
            RepaintManager.setCurrentManager(null);
        }
        assertTrue(tree.isEditing());
        assertEquals(java.util.Collections.emptyList(), offThread);
    }

    /**
     * Runs callable on the JavaFX thread and waits up to 10 seconds for its result; a failure in
     * it comes back wrapped by get, and a slow one times out.
     */
    static <T> T fx(Callable<T> callable) throws Exception {
        CompletableFuture<T> future = new CompletableFuture<T>();
        Platform.runLater(() -> {
            try {
                future.complete(callable.call());
            } catch (Exception e) {
                future.completeExceptionally(e);
            }
        });
        return future.get(10, TimeUnit.SECONDS);
    }

    @Test
    void selectLoadsMapAndPageSaves() throws Exception {
        // One named point feature; selecting the file loads it into the editor.
        String map = "{\"type\":\"FeatureCollection\",\"features\":[{\"type\":\"Feature\",\"properties\":{\"name\":\"x\"},"
                + "\"geometry\":{\"type\":\"Point\",\"coordinates\":[1,2]}}]}";
        write("area/a.json", map);
        MapEditor editor = find(show(new MapDataEditPane(MapDataType.AREA)), MapEditor.class);
        select("area/a.json");
        assertTrue(new JSONObject(map).similar(editor.getCurrentMap().getJSON()));
        // The editor holds a different object from the one GEOJSONHelper returns for the same
        // path.
        assertNotSame(GEOJSONHelper.getInstance().getGeoJSON("area/a.json"), editor.getCurrentMap());

        // the page's Save writes the map back over whatever is on disk
        write("area/a.json", "{}");
        // The page's WebView is the first child of the Group at the root of the editor's scene.
        WebEngine engine = fx(() -> ((WebView) ((Group) editor.getScene().getRoot()).getChildren().get(0)).getEngine());
        // Polls up to 100 times at 100 ms, about 10 seconds, until the page has set
        // window.mapEditor.
        for (int i = 0; i < 100 && !(Boolean) fx(() -> engine.executeScript("window.mapEditor != null")); i++) {
            Thread.sleep(100);
        }
        // saveMap sets the status text to "Saved"; the file then holds the feature collection
        // again in place of "{}".
        assertEquals("Saved", fx(() -> engine.executeScript("saveMap(); document.getElementById('status').textContent")));
        assertTrue(new JSONObject(map).similar(new JSONObject(new String(Files.readAllBytes(dir.resolve("area/a.json")), "UTF-8"))));
    }
}
