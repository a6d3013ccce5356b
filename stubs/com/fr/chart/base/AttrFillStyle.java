package com.fr.chart.base;

import java.awt.Color;
import java.io.Serializable;

/** Stand-in for the host application: the colour scheme of a plot, a list of colours used in turn. */
public class AttrFillStyle implements Serializable {
    private static final Color[] DEFAULT_COLORS = {
            new Color(0x63, 0xb2, 0xee), new Color(0x76, 0xda, 0x91), new Color(0xf8, 0xcb, 0x7f),
            new Color(0xf8, 0x95, 0x88), new Color(0x7c, 0xd6, 0xcf), new Color(0x91, 0x92, 0xab),
            new Color(0x78, 0x98, 0xe1), new Color(0xef, 0xa6, 0x66), new Color(0xed, 0xdd, 0x86),
            new Color(0x99, 0x87, 0xce)
    };

    private Color[] colors = DEFAULT_COLORS;

    public Color[] getColors() {
        return colors;
    }
}
