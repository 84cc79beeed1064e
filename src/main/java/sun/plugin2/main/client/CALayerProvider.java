package sun.plugin2.main.client;

import java.util.HashMap;
import java.util.Map;

/** Has the layer server of one name host the frames' CALayers. */
class CALayerProvider {
    private static final Map providers = new HashMap();

    private final String serverName;

    private CALayerProvider(String serverName) {
        this.serverName = serverName;
    }

    /** The one provider for the server of this name, or null where no server answers to it. */
    static synchronized CALayerProvider getInstanceForName(String serverName) {
        // Only names a server answers to are cached, so an unanswered name is asked again on every
        // call and gives null.
        if (!providers.containsKey(serverName) && serverAnswers(serverName)) {
            providers.put(serverName, new CALayerProvider(serverName));
        }
        return (CALayerProvider) providers.get(serverName);
    }

    RemoteCALayer createRemoteLayerForLayer(long layerPtr) {
        return new RemoteCALayer(createRemoteLayer(serverName, layerPtr));
    }

    private static native boolean serverAnswers(String serverName);

    private static native int createRemoteLayer(String serverName, long layerPtr);
}
