package com.fr.general;

import java.util.logging.Level;
import java.util.logging.Logger;

/** Stand-in for the host application: its logger, handed on to java.util.logging. */
public class FRLogger {
    private final Logger logger = Logger.getLogger("host");

    public void error(String message, Throwable t) {
        logger.log(Level.SEVERE, message, t);
    }

    public void error(String message) {
        logger.log(Level.SEVERE, message);
    }
}
