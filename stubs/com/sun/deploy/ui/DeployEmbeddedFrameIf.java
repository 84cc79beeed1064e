/* Stand-in for the deployment toolkit's DeployEmbeddedFrameIf. */
package com.sun.deploy.ui;

import java.awt.Component;

public interface DeployEmbeddedFrameIf {
    void push(Component comp);

    Component pop();

    int getLayerID();
}
