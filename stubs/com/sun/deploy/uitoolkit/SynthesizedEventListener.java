/* Stand-in for the deployment toolkit's SynthesizedEventListener. */
package com.sun.deploy.uitoolkit;

import java.util.Map;

public interface SynthesizedEventListener {
    void synthesizeEvent(Map event);
}
