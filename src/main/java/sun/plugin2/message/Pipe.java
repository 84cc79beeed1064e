package sun.plugin2.message;

/** The message pipe between the client JVM and the browser. */
public class Pipe {
}
