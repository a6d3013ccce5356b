package com.fr.general;

/** Stand-in for the host application: its logger. */
public class FRLogger {
    public void error(String message, Throwable t) {}
}
