package com.fr.general;

/** Stand-in for the host application: common supertype of the backgrounds. */
public abstract class Background {
}
