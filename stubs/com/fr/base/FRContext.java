package com.fr.base;

import com.fr.general.FRLogger;

/** Stand-in for the host application: its shared context; here only the logger. */
public class FRContext {
    private static final FRLogger LOGGER = new FRLogger();

    public static FRLogger getLogger() {
        return LOGGER;
    }
}
