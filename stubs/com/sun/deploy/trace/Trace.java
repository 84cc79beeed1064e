/* Stand-in for the deployment toolkit's Trace: prints each line to System.err. */
package com.sun.deploy.trace;

public class Trace {
    public static void println(String message, TraceLevel level) {
        System.err.println(message);
    }
}
