package sun.plugin2.main.client;

import com.sun.deploy.uitoolkit.impl.awt.ui.AWTDialog;

/** How a frame tells the browser that a modal dialog blocks its applet, and that it has gone. */
public interface ModalityInterface {
    void modalityPushed(AWTDialog dialog);

    void modalityPopped(AWTDialog dialog);
}
