/*
 * Runs the ExampleProgram test class through JUnit from a plain main method, prints each failure's
 * header and stack trace to stderr, and exits with status 0 only when every test passed.
 */
package com.lorrafen.example;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Start of the example: boots Robolectric (the Android host) and runs {@link ExampleProgram}, which
 * plays the Unity game's part. Run with {@code mvn -q -Pexample process-test-classes}.
 */
public final class ExampleMain {
    public static void main(String[] args) {
        Result r = new JUnitCore().run(ExampleProgram.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTestHeader() + ": " + f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
