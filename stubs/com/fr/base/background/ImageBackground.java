package com.fr.base.background;

import com.fr.general.Background;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;

/** Stand-in for the host application: an image background, stretched over the shape's bounds. */
public class ImageBackground extends Background {
    private final Image image;
    private int layout;

    public ImageBackground(Image image) {
        this.image = image;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public void paint(Graphics g, Shape shape) {
        if (image != null) {
            Rectangle r = shape.getBounds();
            // This stub ignores the stored layout and always fills the bounds, unlike the real
            // ImageBackground, which places the image by its layout (for example tiled or
            // centred).
            g.drawImage(image, r.x, r.y, r.width, r.height, null);
        }
    }

    public boolean equals(Object o) {
        return o instanceof ImageBackground && ((ImageBackground) o).image == image && ((ImageBackground) o).layout == layout;
    }

    public int hashCode() {
        return layout;
    }
}
