package com.fr.general;

import java.awt.Font;

/** Stand-in for the host application: a font with a colour. */
public class FRFont extends Font {
    public FRFont(String name, int style, int size) { super(name, style, size); }
}
