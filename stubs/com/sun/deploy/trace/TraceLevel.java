/* Stand-in for the deployment toolkit's TraceLevel. */
package com.sun.deploy.trace;

public enum TraceLevel {
    BASIC, UI
}
