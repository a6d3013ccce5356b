package com.fr.design.mainframe;

/** Stand-in for the host application: holds the designer's frame. */
public class DesignerContext {
    private static DesignerFrame designerFrame;

    public static synchronized DesignerFrame getDesignerFrame() {
        if (designerFrame == null) {
            designerFrame = new DesignerFrame();
        }
        return designerFrame;
    }
}
