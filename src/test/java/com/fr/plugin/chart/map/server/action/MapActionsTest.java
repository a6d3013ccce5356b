/*
 * Checks that each of the three map actions opens a showing MapDataDialog for its data type. The
 * folder property points the map data at a temporary directory. Each round writes one file into
 * its type's folder and runs the action on the event thread. It then finds the dialog and checks
 * its title, owner, editor and tree, and disposes the dialog before the next round.
 */
package com.fr.plugin.chart.map.server.action;

import com.fr.design.actions.UpdateAction;
import com.fr.design.mainframe.DesignerContext;
import com.fr.general.Inter;
import com.fr.plugin.chart.map.MapEditor;
import com.fr.plugin.chart.map.server.GEOJSONHelper;
import com.fr.plugin.chart.map.server.MapDataDialog;
import com.fr.plugin.chart.map.server.MapDataType;
import com.fr.plugin.chart.map.server.component.MapDataTree;

import javafx.application.Platform;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import static com.fr.plugin.chart.map.server.component.MapDataPaneTest.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

/**
 * Caps the test at 60 seconds so a dialog that never appears or closes fails the test.
 */
@Timeout(60)
public class MapActionsTest {

    @TempDir
    Path dir;

    @AfterEach
    void tearDown() {
        // Clears the folder property so later tests do not read this temporary directory.
        System.clearProperty(GEOJSONHelper.MAP_DATA_FOLDER);
    }

    @Test
    void eachActionOpensTheDialogOfItsType() throws Exception {
        // Keeps the JavaFX runtime alive after its last window closes, so each later round can
        // still use it.
        Platform.setImplicitExit(false);
        System.setProperty(GEOJSONHelper.MAP_DATA_FOLDER, dir.toString());
        UpdateAction[] actions = {new AreaMapAction(), new PointMapAction(), new ImageMapAction()};
        // actions[i] pairs with MapDataType.values()[i], so the array must list the actions in the
        // enum's order.
        for (int i = 0; i < actions.length; i++) {
            MapDataType type = MapDataType.values()[i];
            Files.createDirectories(dir.resolve(type.getDirName()));
            Files.write(dir.resolve(type.getDirName() + "/map" + i + ".json"), "{}".getBytes());
            UpdateAction action = actions[i];
            // The window search below runs only after actionPerformed has returned on the event
            // thread.
            SwingUtilities.invokeAndWait(() -> action.actionPerformed(null));

            // A one-element array lets the lambda on the event thread hand the dialog back.
            MapDataDialog[] dialog = new MapDataDialog[1];
            SwingUtilities.invokeAndWait(() -> {
                for (Window window : Window.getWindows()) {
                    if (window instanceof MapDataDialog && window.isShowing()) {
                        dialog[0] = (MapDataDialog) window;
                    }
                }
            });
            assertNotNull(dialog[0]);
            assertEquals(Inter.getLocText(type.getLocaleKey()), dialog[0].getTitle());
            assertSame(DesignerContext.getDesignerFrame(), dialog[0].getOwner());
            assertNotNull(find(dialog[0], MapEditor.class));
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) find(dialog[0], MapDataTree.class).getModel().getRoot();
            // The tree's first node holds the file path relative to the data folder, for example
            // "<dir>/map0.json" for the first type.
            assertEquals(type.getDirName() + "/map" + i + ".json", ((DefaultMutableTreeNode) root.getFirstChild()).getUserObject());
            // The disposed dialog is no longer showing, so the next round finds only its own
            // dialog.
            SwingUtilities.invokeAndWait(() -> dialog[0].dispose());
        }
    }
}
