package com.fr.base;

public class FRContext {
    public static com.fr.general.FRLogger getLogger() { return null; }
}
