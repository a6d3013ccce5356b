package com.fr.base.background;

import java.awt.Image;
public class ImageBackground extends com.fr.general.Background {
    public ImageBackground(Image image) {}
    public void setLayout(int layout) {}
}
