/*
 * Menu action that opens the map data dialog for area maps on the designer frame. The image and
 * point actions differ only in the label key and in the map data type they pass to the dialog.
 */
package com.fr.plugin.chart.map.server.action;

import com.fr.base.BaseUtils;
import com.fr.design.actions.UpdateAction;
import com.fr.design.mainframe.DesignerContext;
import com.fr.general.Inter;
import com.fr.plugin.chart.map.server.MapDataDialog;
import com.fr.plugin.chart.map.server.MapDataType;

import java.awt.event.ActionEvent;

public class AreaMapAction extends UpdateAction {
    public AreaMapAction() {
        this.setName(Inter.getLocText("Plugin-ChartF_Area_Map_Data"));
        this.setSmallIcon(BaseUtils.readIcon(""));
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // A new dialog is built on every invocation, so no dialog state carries over from one use
        // to the next.
        MapDataDialog mapDataDialog = new MapDataDialog(DesignerContext.getDesignerFrame(),MapDataType.AREA);
        mapDataDialog.setVisible(true);
    }
}
