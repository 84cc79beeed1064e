package sun.plugin2.main.client;

/** A frame's CALayer as the layer server hosts it. */
class RemoteCALayer {
    private final int layerId;

    RemoteCALayer(int layerId) {
        this.layerId = layerId;
    }

    int getLayerId() {
        return layerId;
    }

    /** Releases the layer on the server. */
    native void dispose();
}
