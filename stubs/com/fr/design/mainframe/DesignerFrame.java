package com.fr.design.mainframe;

import javafx.application.Platform;

import javax.swing.JFrame;

/** Stand-in for the host application: the designer's main frame. */
public class DesignerFrame extends JFrame {
    public DesignerFrame() {
        super("Designer");
        // dialogs with web views come and go: JavaFX must outlive each of them
        Platform.setImplicitExit(false);
        // closing the designer ends the program (JavaFX no longer ends it by itself)
        setDefaultCloseOperation(EXIT_ON_CLOSE);
    }
}
