package com.fr.design.mainframe;

import javax.swing.JFrame;

/** Stand-in for the host application: the designer's main frame. */
public class DesignerFrame extends JFrame {
}
