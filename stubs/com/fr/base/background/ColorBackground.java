package com.fr.base.background;

import java.awt.Color;
public class ColorBackground extends com.fr.general.Background {
    public static ColorBackground getInstance(Color color) { return null; }
}
