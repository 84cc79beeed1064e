/*
 * Embeds remote plugin content in this frame: the constructor asks the CALayerProvider registered
 * under the server name for a remote layer built over the frame's own layer. Host input arrives as
 * maps through synthesizeEvent, which picks a handler by the integer "type" entry; each handler
 * unpacks its fields and calls an inherited handle method. A dialog stack swaps what the frame
 * shows. While the stack is non-empty, components added through normal container calls are only
 * remembered, and pop restores either the next stacked component or that remembered base. A
 * toolkit-wide window listener is registered in the constructor and removed in dispose.
 */
package sun.plugin2.main.client;

import com.sun.deploy.config.Config;
import com.sun.deploy.trace.Trace;
import com.sun.deploy.trace.TraceLevel;
import com.sun.deploy.ui.DeployEmbeddedFrameIf;
import com.sun.deploy.uitoolkit.SynthesizedEventListener;
import com.sun.deploy.uitoolkit.impl.awt.ui.AWTDialog;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.util.Map;
import java.util.Stack;

import sun.lwawt.macosx.CEmbeddedFrame;
import sun.plugin2.message.Pipe;
import sun.plugin2.util.NativeLibLoader;

/** 
 *  An EmbeddedFrame based on the remote CALayer support. Uses the
 *  RemoteCALayer to bring the remote content back into the domain of
 *  the local process.
 */

public class PluginEmbeddedFrame extends CEmbeddedFrame implements DeployEmbeddedFrameIf, SynthesizedEventListener {
    /**
     * Read once at class load; it gates the console traces printed by the synthesize methods.
     */
    private static final boolean VERBOSE = Config.getDeployVerbose();

    static {
        // The static block creates the event listener singleton and loads the native library
        // before any instance can call nativeSetBounds.
        Plugin2EventListener.getInstance();
        NativeLibLoader.load(new String[] { "npjp2" });
    }

    /**
     * Null after dispose; setBounds and getLayerID test it before touching native state.
     */
    RemoteCALayer remoteLayer;
    ModalityInterface modality;
    DetachedAppletController detachedAppletController;
    AWTEventListener windowListener;


    /**
     * If no provider exists for csdServerName, this throws a RuntimeException before the window
     * listener is registered, so a failed frame leaves no listener behind.
     */
    public PluginEmbeddedFrame(long appContextID, String csdServerName, boolean normalCursor,
			       ModalityInterface modality, Pipe p, int instanceID)
    {
        this.modality = modality;
        Trace.println("Creating PluginEmbeddedFrame served by " + csdServerName, TraceLevel.BASIC);
        CALayerProvider provider = CALayerProvider.getInstanceForName(csdServerName);

        if (provider == null) {
            throw new RuntimeException("Failed to create CALayerProvider");
        }

        remoteLayer = provider.createRemoteLayerForLayer(getLayerPtr());

        // Input events arrive from the host via synthesizeEvent(); this
        // listener only re-activates the frame when a modal dialog owned
        // by it is closed
        Toolkit.getDefaultToolkit().addAWTEventListener(windowListener = new AWTEventListener() {
        		// Reactivation needs all three conditions: a modal dialog, owned by this frame,
        		// closing while the parent window is active. A modeless or foreign dialog closing
        		// changes nothing.
        		public void eventDispatched(AWTEvent e) {
        		    if (e instanceof WindowEvent) {
        			if (e.getID() ==
        			    WindowEvent.WINDOW_CLOSED) {
        			    Window w = ((WindowEvent)e).getWindow();
        			    if (w instanceof Dialog) {
        				Dialog dlg = (Dialog)w;
        				if (dlg.isModal() &&
				              dlg.getOwner() == PluginEmbeddedFrame.this &&
				                PluginEmbeddedFrame.this.isParentWindowActive()) {
					    synthesizeWindowActivation(true);
        			        }
        			    }
                                }
        		    }
        		}
        	    },
        	    AWTEvent.WINDOW_EVENT_MASK);

        Trace.println("Done creating PluginEmbeddedFrame", TraceLevel.BASIC);
    }

    /**
     * Disposes the remote layer only once, and nulls it so later setBounds calls skip the native
     * resize. The toolkit listener is removed so the toolkit stops delivering window events to
     * this frame.
     */
    public void dispose() {
        if (remoteLayer != null) {
            remoteLayer.dispose();
            remoteLayer = null;
        }
        Toolkit.getDefaultToolkit().removeAWTEventListener(windowListener);
        super.dispose();
    }

    /**
     * Only width and height reach the native layer; the position is left to the superclass.
     */
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        if (remoteLayer != null) {
            nativeSetBounds(getLayerPtr(), width, height);
        }
    }

    private native void nativeSetBounds(long ptr, int width, int height);

    /**
     * Wraps the AWT dialog with AWTDialog.getAWTDialog before reporting it; does nothing when no
     * modality interface was supplied.
     */
    public void notifyModalBlocked(Dialog dialog, boolean blocked) {
	if (modality != null) {
            if (blocked) {
                modality.modalityPushed(AWTDialog.getAWTDialog(dialog));
            } else {
                modality.modalityPopped(AWTDialog.getAWTDialog(dialog));
            }
        }
    }

    /**
     * Each field is read by key and unboxed by cast, so a missing key or a value of the wrong type
     * ends in an exception. keyCode is narrowed to short when passed on.
     */
    private void synthesizeKeyEvent(Map event) {
        if (VERBOSE) {
            System.out.println("KeyEvent");
        }
        int eventType = ((Integer) event.get("type")).intValue();
        int modifierFlags = ((Integer) event.get("modifierFlags")).intValue();
        String characters = (String) event.get("characters");
        String charactersIgnoringModifiers = (String) event.get("charactersIgnoringModifiers");
        boolean isARepeat = ((Boolean) event.get("isARepeat")).booleanValue();
        int keyCode = ((Integer) event.get("keyCode")).intValue();
        boolean needsKeyTyped = ((Boolean) event.get("needsKeyTyped")).booleanValue();

        handleKeyEvent(eventType,
        	       modifierFlags,
        	       characters,
        	       charactersIgnoringModifiers,
        	       isARepeat,
        	       (short) keyCode,
        	       needsKeyTyped);
    }

    /**
     * Plugin-relative coordinates are passed on as doubles, without rounding.
     */
    private void synthesizeMouseEvent(Map event) {
        if (VERBOSE) {
            System.out.println("MouseEvent");
        }
        int eventType = ((Integer) event.get("type")).intValue();
        double x = ((Double) event.get("pluginX")).doubleValue();
        double y = ((Double) event.get("pluginY")).doubleValue();
        int modifierFlags = ((Integer) event.get("modifierFlags")).intValue();
        int buttonNumber = ((Integer) event.get("buttonNumber")).intValue();
        int clickCount = ((Integer) event.get("clickCount")).intValue();

        handleMouseEvent(eventType, modifierFlags, x, y, buttonNumber, clickCount);
    }

    private void synthesizeScrollEvent(Map event) {
    	if (VERBOSE) {
    	    System.out.println("ScrollEvent");
        }
        handleScrollEvent(((Double) event.get("pluginX")).doubleValue(),
        	          ((Double) event.get("pluginY")).doubleValue(),
        	          ((Integer) event.get("modifierFlags")).intValue(),
        	          ((Double) event.get("deltaX")).doubleValue(),
        	          ((Double) event.get("deltaY")).doubleValue(),
        	          ((Double) event.get("deltaZ")).doubleValue());

    }

    private void synthesizeTextEvent(Map event) {
        if (VERBOSE) {
            System.out.println("TextEvent");
        }
        handleInputEvent((String) event.get("text"));
    }

    /**
     * The int casts truncate toward zero, so 10.7 becomes 10 and -0.5 becomes 0.
     */
    private void synthesizeOverlayWindowMoveEvent(Map event) {
        double x = ((Double) event.get("x")).doubleValue();
        double y = ((Double) event.get("y")).doubleValue();
        if (VERBOSE) {
            System.out.println("Moving window to " + x + ", " + y);
        }
        setLocation((int) x, (int) y);
    }

    /**
     * Same effect as synthesizeWindowActivation, but the flag is read from the map's "hasFocus"
     * entry.
     */
    private void synthesizeWindowActivationEvent(Map event) {
    	boolean hasFocus = ((Boolean) event.get("hasFocus")).booleanValue();
    	if (VERBOSE) {
    	    System.out.println("Setting window active state to " + hasFocus);
        }
        handleWindowFocusEvent(hasFocus);
    }

    /**
     * this function is for synthesizing activation events from the framework
     * in case of modal dialogs hosted in plugin.
     */
    public void synthesizeWindowActivation(boolean active) {
        if (VERBOSE) {
            System.out.println("Setting window active state to " + active);
        }
        handleWindowFocusEvent(active);
    }

    private void synthesizeFocusEvent(Map event) {
    	boolean hasFocus = ((Boolean) event.get("hasFocus")).booleanValue();
    	if (VERBOSE) {
    	    System.out.println("Setting focus to " + hasFocus);
        }
        handleFocusEvent(hasFocus);
    }

    /**
     * Dispatch by code: 2 to 7 go to mouse, 8 to 10 to key, 11 to focus, 12 to window activation,
     * 13 to scroll and 14 to text. Any other value is traced at UI level and dropped; for example,
     * type 9 reaches synthesizeKeyEvent, which reads "type" again.
     */
    public void synthesizeEvent(Map event) {
        int eventType = ((Integer) event.get("type")).intValue();
        switch (eventType) {
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
            synthesizeMouseEvent(event);
            break;
        case 8:
        case 9:
        case 10:
            synthesizeKeyEvent(event);
            break;
        case 11:
            synthesizeFocusEvent(event);
            break;
        case 12:
            synthesizeWindowActivationEvent(event);
            break;
        case 13:
            synthesizeScrollEvent(event);
            break;
        case 14:
            synthesizeTextEvent(event);
            break;
        default:
            Trace.println("No such event type!! " + eventType, TraceLevel.UI);
            break;
        }
    }

    /**
     * Created on first call, with a null second argument, and reused by every later call.
     */
    DetachedAppletController getDetachedAppletController() {
        if (detachedAppletController != null) {
            return detachedAppletController;
        }
        detachedAppletController = new DetachedAppletController(this, null);
        return detachedAppletController;
    }

    /**
     * Also serves as the lock that guards baseComponent and the frame's children in the add,
     * remove, push and pop methods.
     */
    final Stack dialogStack = new Stack();
    Component baseComponent = null;

    /**
     * The component is always recorded as the base, replacing any earlier one, but it is attached
     * only when no dialog is stacked; otherwise pop shows it later.
     */
    protected void addImpl(Component c, Object constraints, int index) {
    	synchronized(dialogStack) {
       	    this.baseComponent = c;
       	    // do not display if dialog is showing
       	    if(dialogStack.empty()) {
                super.addImpl(c, constraints, index);
       	    }
    	}
    }

    /**
     * Clears the base; the shown children stay while a dialog is stacked, so the dialog remains
     * visible.
     */
    public void removeAll() {
    	synchronized(dialogStack) {
       	    baseComponent = null;
       	    if(dialogStack.empty()) {
	      	    super.removeAll();
       	    }
    	}
    }

    /**
     * Only index 0 is honoured, and it clears the whole frame through removeAll; other indices are
     * ignored.
     */
    public void remove(int index) {
    	if(index == 0) {
       	    removeAll();
        }
    }

    /**
     * Hides whatever is shown and displays comp centered; the base stays recorded for later
     * restoration.
     */
    public void push(Component comp) {
        synchronized(dialogStack) {
            dialogStack.push(comp);
            super.removeAll();
            super.addImpl(comp, "Center", 0);
        }
    }

    /**
     * Returns the removed top, or null when the stack is empty. After pushing A then B, the first
     * pop returns B and shows A, the second returns A and shows the base, and a third returns null
     * and shows the base again.
     */
    public Component pop() {
        synchronized(dialogStack) {
            Component out = dialogStack.empty() ? null : (Component)dialogStack.pop();
            Component peekTop = dialogStack.empty() ? null : (Component)dialogStack.peek();
            super.removeAll();
       	    if(peekTop != null) {
             	super.addImpl(peekTop, "Center", 0);
       	    } else {
                if(baseComponent != null) {
                    super.addImpl(baseComponent, "Center", 0);
                }
            }
       	    return out;
        }
    }

    /**
     * Returns -1 when there is no remote layer, for example after dispose.
     */
    public int getLayerID() {
	if (remoteLayer != null) {
	    return remoteLayer.getLayerId();
	} else {
	    return -1;
	}
    }

}
