/*
 * Menu action that opens the map data dialog on the designer frame with the point map data type,
 * so the dialog's tree and editor work on point map files.
 */
package com.fr.plugin.chart.map.server.action;

import com.fr.base.BaseUtils;
import com.fr.design.actions.UpdateAction;
import com.fr.design.mainframe.DesignerContext;
import com.fr.general.Inter;
import com.fr.plugin.chart.map.server.MapDataDialog;
import com.fr.plugin.chart.map.server.MapDataType;

import java.awt.event.ActionEvent;

public class PointMapAction extends UpdateAction {
    public PointMapAction() {
        this.setName(Inter.getLocText("Plugin-ChartF_Point_Map_Data"));
        this.setSmallIcon(BaseUtils.readIcon(""));
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // A new dialog is built on every invocation, so no dialog state carries over from one use
        // to the next.
        MapDataDialog mapDataDialog = new MapDataDialog(DesignerContext.getDesignerFrame(),MapDataType.POINT);
        mapDataDialog.setVisible(true);
    }
}
