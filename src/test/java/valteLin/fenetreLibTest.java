/*
 * Starts the book shop frame through its main method and checks its title, bounds and close
 * operation, and that its image has finished loading.
 */
package valteLin;

import static org.junit.Assert.assertEquals;

import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The Book Shop window opened on its own.
 */
public class fenetreLibTest {

    @Test
    public void mainShowsTheBookShopWindow() throws Exception {
        fenetreLib.main(new String[0]);
        // The lookup does not wait, so main must have shown the frame before it returns.
        fenetreLib fenetre = (fenetreLib) Arrays.stream(JFrame.getFrames())
                .filter(frame -> frame instanceof fenetreLib && frame.isShowing()).findFirst().get();
        assertEquals("Book Shop", fenetre.getTitle());
        assertEquals(new Rectangle(400, 120, 560, 560), fenetre.getBounds());
        assertEquals(JFrame.DISPOSE_ON_CLOSE, fenetre.getDefaultCloseOperation());
        // COMPLETE means the image loaded without error.
        assertEquals(MediaTracker.COMPLETE, fenetre.img.getImageLoadStatus());
        SwingUtilities.invokeAndWait(fenetre::dispose);
    }
}
