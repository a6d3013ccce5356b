package com.fr.general;

import java.awt.Graphics;
import java.awt.Shape;

/** Stand-in for the host application: common supertype of the backgrounds, which fill a shape. */
public abstract class Background implements Cloneable {
    public abstract void paint(Graphics g, Shape shape);

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
