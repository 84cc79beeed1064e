package sun.plugin2.main.client;

import java.awt.Window;

/** Controls an applet dragged out of its page; the window is null while it sits there. */
class DetachedAppletController {
    private final PluginEmbeddedFrame frame;
    private final Window detachedWindow;

    DetachedAppletController(PluginEmbeddedFrame frame, Window detachedWindow) {
        this.frame = frame;
        this.detachedWindow = detachedWindow;
    }
}
