package sun.plugin2.main.client;

/** The plug-in's one event listener, made once for the JVM before the first frame. */
class Plugin2EventListener {
    /**
     * Built once when the class loads; every caller shares it.
     */
    private static final Plugin2EventListener instance = new Plugin2EventListener();

    static Plugin2EventListener getInstance() {
        return instance;
    }
}
