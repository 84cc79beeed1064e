/* Stand-in for the macOS JDK's CEmbeddedFrame: an AWT Frame that hands Cocoa events on as AWT events. */
package sun.lwawt.macosx;

import java.awt.*;
import java.awt.event.*;
import javax.swing.SwingUtilities;

public class CEmbeddedFrame extends Frame {
    private boolean focused;
    private boolean parentWindowActive;

    public CEmbeddedFrame() {
        setUndecorated(true);
        setAutoRequestFocus(false); // the browser holds the system's focus
    }

    /**
     * Returns the frame's identity hash code in this stub, not a native layer pointer as the JDK's
     * CEmbeddedFrame does.
     */
    public long getLayerPtr() {
        return System.identityHashCode(this);
    }

    /**
     * Only stores the flag in this stub. The JDK's version also keeps track of a single globally
     * focused embedded frame and passes the change on to its responder.
     */
    public void handleFocusEvent(boolean focused) {
        this.focused = focused;
    }

    public void handleWindowFocusEvent(boolean active) {
        parentWindowActive = active;
    }

    public boolean isParentWindowActive() {
        return parentWindowActive;
    }

    /** Cocoa's types 2..7 are AWT's from MOUSE_PRESSED on, and 1 is MOUSE_CLICKED; buttons 0..2 are 1, 3, 2. */
    public void handleMouseEvent(int eventType, int modifierFlags, double x, double y,
                                 int buttonNumber, int clickCount) {
        int button = eventType < 4
            ? new int[] { MouseEvent.BUTTON1, MouseEvent.BUTTON3, MouseEvent.BUTTON2 }[buttonNumber] : MouseEvent.NOBUTTON;
        dispatchAt(new MouseEvent(this, MouseEvent.MOUSE_PRESSED + eventType - 2, System.currentTimeMillis(),
                                  modifiers(modifierFlags), (int) x, (int) y, clickCount, false, button));
        if (eventType == 3) {
            handleMouseEvent(1, modifierFlags, x, y, buttonNumber, clickCount);
        }
    }

    public void handleScrollEvent(double x, double y, int modifierFlags,
                                  double deltaX, double deltaY, double deltaZ) {
        dispatchAt(new MouseWheelEvent(this, MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(),
                                       modifiers(modifierFlags), (int) x, (int) y, 0, false,
                                       MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, (int) -Math.signum(deltaY)));
    }

    /** Key down 8 and up 9 reach the applet; 10, modifier flags changed, does not. */
    public void handleKeyEvent(int eventType, int modifierFlags, String characters,
                               String charactersIgnoringModifiers, boolean isRepeat,
                               short keyCode, boolean needsKeyTyped) {
        Component target = keyTarget();
        if (eventType == 10 || target == null) {
            return;
        }
        int modifiers = modifiers(modifierFlags);
        dispatch(new KeyEvent(target, eventType == 8 ? KeyEvent.KEY_PRESSED : KeyEvent.KEY_RELEASED,
                              System.currentTimeMillis(), modifiers,
                              KeyEvent.getExtendedKeyCodeForChar(charactersIgnoringModifiers.charAt(0)),
                              characters.charAt(0)));
        dispatchTyped(target, modifiers, eventType == 8 && needsKeyTyped ? characters : "");
    }

    public void handleInputEvent(String text) {
        dispatchTyped(keyTarget(), 0, text);
    }

    private Component keyTarget() {
        return focused && parentWindowActive ? getMostRecentFocusOwner() : null;
    }

    private static void dispatchTyped(Component target, int modifiers, String characters) {
        for (int i = 0; target != null && i < characters.length(); i++) {
            dispatch(new KeyEvent(target, KeyEvent.KEY_TYPED, System.currentTimeMillis(), modifiers,
                                  KeyEvent.VK_UNDEFINED, characters.charAt(i)));
        }
    }

    /** Cocoa's shift 1 << 17, control 1 << 18, option 1 << 19 and command 1 << 20 as AWT's down masks. */
    private static int modifiers(int flags) {
        return flags >> 11 & (InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK)
            | flags >> 10 & InputEvent.ALT_DOWN_MASK | flags >> 12 & InputEvent.META_DOWN_MASK;
    }

    private void dispatchAt(MouseEvent e) {
        Component c = SwingUtilities.getDeepestComponentAt(this, e.getX(), e.getY());
        if (c != null) {
            dispatch(SwingUtilities.convertMouseEvent(this, e, c));
        }
    }

    private static void dispatch(AWTEvent e) {
        EventQueue.invokeLater(() -> ((Component) e.getSource()).dispatchEvent(e));
    }
}
