package com.fr.chart.chartattr;

import com.fr.general.Background;

/** Stand-in for the host application: a chart title (its text, opacity and background). */
public class Title {
    private Object textObject = "";
    private float alpha = 1;
    private Background background;

    public Object getTextObject() {
        return textObject;
    }

    public void setTextObject(Object text) {
        this.textObject = text;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public Background getBackground() {
        return background;
    }

    public void setBackground(Background background) {
        this.background = background;
    }
}
