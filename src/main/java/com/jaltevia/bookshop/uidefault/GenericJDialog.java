package com.jaltevia.bookshop.uidefault;

import java.awt.Window;

import javax.swing.JDialog;

/**
 * Modal dialog that holds a form as its content pane and is disposed when closed.
 */
public class GenericJDialog extends JDialog {

    public GenericJDialog(Window owner) {
        // While shown it blocks the app's other windows, and setVisible(true) does not return
        // until it closes.
        super(owner, ModalityType.APPLICATION_MODAL);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }
}
