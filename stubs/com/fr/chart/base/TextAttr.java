package com.fr.chart.base;

import com.fr.general.FRFont;

import java.awt.Font;
import java.io.Serializable;

/** Stand-in for the host application: how text is drawn, here its font. */
public class TextAttr implements Serializable {
    private static final FRFont DEFAULT_FONT = new FRFont("SansSerif", Font.PLAIN, 12);

    private FRFont font;

    /** A null font means the default one. */
    public TextAttr(FRFont font) {
        this.font = font == null ? DEFAULT_FONT : font;
    }

    public FRFont getFRFont() {
        return font;
    }
}
