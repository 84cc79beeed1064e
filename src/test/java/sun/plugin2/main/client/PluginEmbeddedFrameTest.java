/*
 * JUnit tests for PluginEmbeddedFrame in which the test object is also the frame's
 * ModalityInterface, and every callback is logged as a string in told. Before each test, a frame
 * is built from an anonymous subclass that logs window activation instead of performing it, and a
 * text field and a button are laid out in it and shown. Tests feed it event maps through send,
 * whose defaults the given fields override, then drain the event queue with flush before asserting
 * on told or on the field's text.
 */
package sun.plugin2.main.client;

import static org.junit.Assert.*;

import com.sun.deploy.uitoolkit.impl.awt.ui.AWTDialog;
import java.awt.*;
import java.awt.event.InputEvent;
import java.io.*;
import java.util.*;
import java.util.List;
import org.junit.*;

public class PluginEmbeddedFrameTest implements ModalityInterface {
    private final List told = new ArrayList();
    private final TextField text = new TextField(9);
    private final Button button = new Button();
    private PluginEmbeddedFrame frame;

    public void modalityPushed(AWTDialog dialog) {
        told.add("pushed " + dialog.getDialog());
    }

    public void modalityPopped(AWTDialog dialog) {
        told.add("popped " + dialog.getDialog());
    }

    @Before
    public void showApplet() {
        // The fourth argument, this, is the ModalityInterface. The override replaces real
        // activation with a log entry, so tests can see when the frame reactivates itself.
        frame = new PluginEmbeddedFrame(0, "test", true, this, null, 1) {
            public void synthesizeWindowActivation(boolean active) {
                told.add("activated " + active);
            }
        };
        frame.setLayout(new FlowLayout());
        frame.add(text);
        frame.add(button);
        frame.setBounds(0, 0, 300, 100);
        frame.setVisible(true);
    }

    @Test
    public void eachFrameHasItsOwnLayerUntilDisposed() {
        // A second frame built with the same name still gets its own layer id. After dispose it
        // reports -1.
        PluginEmbeddedFrame other = new PluginEmbeddedFrame(0, "test", true, null, null, 2);
        assertNotEquals(frame.getLayerID(), other.getLayerID());
        other.setBounds(10, 20, 200, 150);
        assertEquals(new Rectangle(10, 20, 200, 150), other.getBounds());
        other.dispose();
        assertEquals(-1, other.getLayerID());
        Exception e = assertThrows(RuntimeException.class, () -> new PluginEmbeddedFrame(0, "", true, null, null, 3));
        assertEquals("Failed to create CALayerProvider", e.getMessage());
    }

    @Test
    public void dialogsShowInPlaceOfTheApplet() {
        Label late = new Label();
        // Whatever was pushed last sits at index 0, even ahead of a component added later. Pop
        // returns pushed components in reverse order and gives null once none are left, which
        // leaves the added label first.
        frame.push(text);
        frame.push(button);
        frame.add(late);
        for (Component dialog : new Component[] { button, text }) {
            assertSame(dialog, frame.getComponent(0));
            assertSame(dialog, frame.pop());
        }
        assertSame(late, frame.getComponent(0));
        assertNull(frame.pop());
        frame.remove(0);
        assertEquals(0, frame.getComponentCount());
    }

    @Test
    public void modalBlockingReachesTheHost() {
        Dialog dialog = new Dialog(frame);
        frame.notifyModalBlocked(dialog, true);
        frame.notifyModalBlocked(dialog, false);
        // With modality cleared, the third notification reaches no one and throws nothing, so only
        // the push and pop are logged. Each log entry holds the wrapped Dialog, unwrapped again by
        // getDialog.
        frame.modality = null;
        frame.notifyModalBlocked(dialog, true);
        assertEquals(Arrays.asList("pushed " + dialog, "popped " + dialog), told);
    }

    @Test
    public void closingAModalDialogReactivatesAnActiveFrame() throws Exception {
        // Round 0 sends hasFocus false, so closing its dialog reactivates nothing. Round 1 is
        // active and logs "activated true". In round 2 the frame is disposed before its dialog, so
        // nothing is logged.
        for (int i = 0; i < 3; i++) {
            send(12, "hasFocus", i > 0);
            Dialog dialog = new Dialog(frame, true);
            dialog.pack();
            if (i == 2) {
                frame.dispose();
            }
            dialog.dispose();
            flush();
        }
        assertEquals(Arrays.asList("activated true"), told);
    }

    @Test
    public void aClickFiresTheButton() throws Exception {
        button.addActionListener(e -> told.add("action"));
        send(2);
        send(3);
        flush();
        assertEquals(Arrays.asList("action"), told);
    }

    @Test
    public void keysAndTextLandOnlyWithFocusInAnActiveWindow() throws Exception {
        // The first text "x" arrives before any type 12 has been sent, and the second arrives
        // after focus was dropped, so neither lands. Key down then gives "a", key up adds nothing,
        // type 10 is ignored, and the final text adds "bc".
        send(11);
        send(14);
        send(11, "hasFocus", false);
        send(12);
        send(14);
        send(11);
        for (int type = 8; type <= 10; type++) {
            send(type);
        }
        send(14, "text", "bc");
        flush();
        assertEquals("abc", text.getText());
    }

    @Test
    public void theWheelScrollsTheComponentUnderIt() throws Exception {
        button.addMouseWheelListener(e -> told.add(e.getX() + "," + e.getY() + " " + e.getModifiersEx() + " " + e.getWheelRotation()));
        // Shift (1 << 17) and option (1 << 19) become SHIFT_DOWN_MASK and ALT_DOWN_MASK. A deltaY
        // of 1.0 is turned into a rotation of -1, and the point (5, 6) is given in the button's
        // own coordinates.
        send(13, "deltaY", 1.0, "modifierFlags", 1 << 17 | 1 << 19);
        flush();
        assertEquals(Arrays.asList("5,6 " + (InputEvent.SHIFT_DOWN_MASK | InputEvent.ALT_DOWN_MASK) + " -1"), told);
    }

    @Test
    public void anUnknownEventIsTracedNotThrown() {
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream old = System.err;
        // Trace writes to System.err, so the stream is captured around the send and put back
        // before the assertion.
        System.setErr(new PrintStream(err));
        send(99);
        System.setErr(old);
        assertTrue(err.toString().contains("No such event type!! 99"));
    }

    private static void flush() throws Exception {
        EventQueue.invokeAndWait(() -> { });
        EventQueue.invokeAndWait(() -> { });
    }

    /** Sends an event at (5, 6) in the button, of the key "a", but for the fields given. */
    private void send(int type, Object... fields) {
        Map event = new HashMap();
        Object[] defaults = { "type", type, "text", "x", "pluginX", button.getX() + 5.0, "pluginY", button.getY() + 6.0,
            "modifierFlags", 0, "buttonNumber", 0, "clickCount", 1, "deltaX", 0.0, "deltaY", 0.0, "deltaZ", 0.0,
            "characters", "a", "charactersIgnoringModifiers", "a", "isARepeat", false, "keyCode", 0,
            "needsKeyTyped", true, "hasFocus", true };
        // Defaults go in first, so any field given by the caller overwrites the default for its
        // key.
        for (Object[] pairs : new Object[][] { defaults, fields }) {
            for (int i = 0; i < pairs.length; i += 2) {
                event.put(pairs[i], pairs[i + 1]);
            }
        }
        frame.synthesizeEvent(event);
    }
}
