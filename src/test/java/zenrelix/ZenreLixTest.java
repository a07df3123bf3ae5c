/*
 * Runs the program's main on its own thread so the test can inspect the windows while it runs. The
 * edit form for the first category must appear, with its current sub-categories, over the book
 * shop frame. Disposing that frame must then let the program's thread end within five seconds.
 */
package zenrelix;

import static com.jaltevia.bookshop.TestSupport.find;
import static com.jaltevia.bookshop.TestSupport.showing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jaltevia.bookshop.TestSupport;
import com.jaltevia.bookshop.ui.CategoryEditJPanel;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import valteLin.fenetreLib;

/**
 * The program's start, on a new database.
 */
public class ZenreLixTest {

    @Test
    public void mainShowsTheEditFormForTheFirstCategoryOverTheBookShopWindow() throws Exception {
        TestSupport.useNewDatabase();
        // main is given a fresh database set just before, so the first category is the sample
        // "Romans".
        Thread program = new Thread(() -> ZenreLix.main(new String[0]));
        program.start();
        CategoryEditJPanel panel = showing(CategoryEditJPanel.class);
        assertEquals("Romans", find(panel, JTextField.class, field -> true).getText());
        // The second and third sample categories, in id order.
        assertEquals("[Policier, Science-fiction]", panel.getSubCategories().toString());
        assertNotNull(find(panel, JLabel.class, label -> label.getText().equals("Modification")));
        // The form's dialog is owned by the book shop frame.
        fenetreLib fenetre = (fenetreLib) panel.getParentWindow().getOwner();
        assertTrue(fenetre.isShowing());

        SwingUtilities.invokeAndWait(fenetre::dispose);
        // Join gives up after five seconds, so an unfinished program fails the next check instead
        // of hanging the test.
        program.join(5000);
        assertFalse(program.isAlive());
    }
}
