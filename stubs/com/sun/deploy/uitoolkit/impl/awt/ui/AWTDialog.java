/* Stand-in for the deployment toolkit's AWTDialog: wraps an AWT Dialog. */
package com.sun.deploy.uitoolkit.impl.awt.ui;

import java.awt.Dialog;

public class AWTDialog {
    private final Dialog dialog;

    private AWTDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public static AWTDialog getAWTDialog(Dialog dialog) {
        return new AWTDialog(dialog);
    }

    public Dialog getDialog() {
        return dialog;
    }
}
