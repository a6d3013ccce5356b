package com.fr.design.mainframe;

public class DesignerContext {
    public static com.fr.design.mainframe.DesignerFrame getDesignerFrame() { return null; }
}
