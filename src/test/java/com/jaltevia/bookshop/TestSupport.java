package com.jaltevia.bookshop;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

/**
 * Test helpers: a new database for each test, and what a user does with the windows the program
 * shows.
 */
public final class TestSupport {

    /**
     * Each call names a new database, so no test sees another test's rows.
     */
    private static int databases;

    /**
     * Points the DAOs at a new in-memory database holding the schema and the sample rows.
     */
    public static void useNewDatabase() {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database after the DAO's connection closes;
        // without it each connect would start empty. The third call names mem:test3.
        System.setProperty("bookshop.db", "mem:test" + (++databases) + ";DB_CLOSE_DELAY=-1");
    }

    /**
     * The first component of the type in the container that matches the test.
     */
    public static <T extends Component> T find(Container container, Class<T> type, Predicate<T> test) {
        for (Component component : container.getComponents()) {
            // Depth first: a component and everything inside it are searched before its next
            // sibling; null when nothing matches.
            if (type.isInstance(component) && test.test(type.cast(component)))
                return type.cast(component);
            if (component instanceof Container) {
                T found = find((Container) component, type, test);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /**
     * Waits for a showing window that holds a component of the type and returns that component.
     */
    public static <T extends Component> T showing(Class<T> type) throws InterruptedException {
        // 100 tries 50 ms apart wait about 5 seconds before failing.
        for (int tries = 0; tries < 100; tries++) {
            for (Window window : Window.getWindows()) {
                // Windows that are not showing are skipped, so disposed dialogs from earlier steps
                // are not found.
                T found = window.isShowing() && window instanceof RootPaneContainer
                        ? find(((RootPaneContainer) window).getRootPane(), type, component -> true) : null;
                if (found != null)
                    return found;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no window shows a " + type.getSimpleName());
    }

    /**
     * Gives the showing JOptionPane the answer and returns its title and message, as "title: message".
     */
    public static String answer(int value) throws Exception {
        JOptionPane pane = showing(JOptionPane.class);
        // Title and message are read first, since answering closes the dialog.
        String shown = ((Dialog) SwingUtilities.getWindowAncestor(pane)).getTitle() + ": " + pane.getMessage();
        SwingUtilities.invokeAndWait(() -> pane.setValue(value));
        return shown;
    }

    /**
     * Clicks the button with the text on the event thread, without waiting for what it opens.
     */
    public static void click(Container container, String text) {
        JButton button = find(container, JButton.class, candidate -> text.equals(candidate.getText()));
        // invokeLater, because a button that opens a modal dialog would block an invokeAndWait
        // caller.
        SwingUtilities.invokeLater(button::doClick);
    }

    /**
     * Waits until the event thread has done what it was given.
     */
    public static void settle() throws Exception {
        // An empty task runs only after everything queued before it.
        SwingUtilities.invokeAndWait(() -> { });
    }
}
