package com.fr.chart.base;

/** Stand-in for the host application: the colour scheme of a plot. */
public class AttrFillStyle {
}
