package com.fr.general;

import java.awt.Color;
import java.awt.Font;

/** Stand-in for the host application: a font with a colour. */
public class FRFont extends Font {
    private final Color foreground;

    public FRFont(String name, int style, int size) {
        this(name, style, size, Color.BLACK);
    }

    public FRFont(String name, int style, int size, Color foreground) {
        super(name, style, size);
        this.foreground = foreground;
    }

    public Color getForeground() {
        return foreground;
    }

    public boolean equals(Object o) {
        return o instanceof FRFont && super.equals(o) && ComparatorUtils.equals(((FRFont) o).foreground, foreground);
    }

    public int hashCode() {
        return super.hashCode();
    }
}
