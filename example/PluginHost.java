/*
 * Builds an embedded frame around a small applet panel holding a text field and a button, shows it
 * and prints its layer id, then drives it the way a browser would, through event maps passed to
 * synthesizeEvent. The frame gets types 11 and 12 with hasFocus true, text "Hello" as type 14,
 * then types 2 and 3 at a point inside the button. After the event queue is drained, the program
 * prints what the text field holds and exits.
 */
import java.awt.*;
import java.util.HashMap;
import java.util.Map;
import sun.plugin2.main.client.PluginEmbeddedFrame;

/** Plays the browser: shows an applet's frame and hands it the user's input. */
public class PluginHost {
    static PluginEmbeddedFrame frame;

    public static void main(String[] args) throws Exception {
        // The optional first argument replaces the name "PluginHost". The test shows that an empty
        // name makes this constructor throw "Failed to create CALayerProvider".
        frame = new PluginEmbeddedFrame(0, args.length > 0 ? args[0] : "PluginHost", true, null, null, 1);
        TextField text = new TextField(20);
        Button button = new Button("Press me");
        button.addActionListener(e -> System.out.println("Applet: button pressed"));
        Panel applet = new Panel();
        applet.add(text);
        applet.add(button);
        frame.add(applet);
        frame.setBounds(0, 0, 320, 80);
        frame.setVisible(true);
        System.out.println("Host: layer id " + frame.getLayerID());
        send(11, "hasFocus", true);
        send(12, "hasFocus", true);
        send(14, "text", "Hello");
        for (int type = 2; type <= 3; type++) {
            send(type, "pluginX", button.getX() + 5.0, "pluginY", button.getY() + 5.0, "modifierFlags", 0,
                 "buttonNumber", 0, "clickCount", 1);
        }
        // Two passes are needed because an event dispatched in the first pass can post further
        // events, and the second pass waits for those too.
        EventQueue.invokeAndWait(() -> { });
        EventQueue.invokeAndWait(() -> { });
        System.out.println("Applet: text field holds \"" + text.getText() + "\"");
        frame.dispose();
        System.exit(0);
    }

    @SuppressWarnings("unchecked")
    private static void send(int type, Object... fields) {
        Map event = new HashMap();
        event.put("type", type);
        // The fields are read as key and value pairs, so an odd count throws on the missing value.
        // A key given twice, "type" included, keeps its last value.
        for (int i = 0; i < fields.length; i += 2) {
            event.put(fields[i], fields[i + 1]);
        }
        frame.synthesizeEvent(event);
    }
}
