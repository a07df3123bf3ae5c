/*
 * Drives the category edit form inside its modal dialog the way a user would, each test on a fresh
 * in-memory database. The dialog is shown with invokeLater so the test thread is not blocked.
 * Buttons are clicked on the event thread, and each JOptionPane is answered from the test thread.
 * settle then waits for queued work before the database is read back through a new DAO. Every
 * database notification from the form increments updates, and each test ends by disposing the
 * dialog on the event thread.
 */
package com.jaltevia.bookshop.ui;

import static com.jaltevia.bookshop.TestSupport.answer;
import static com.jaltevia.bookshop.TestSupport.click;
import static com.jaltevia.bookshop.TestSupport.find;
import static com.jaltevia.bookshop.TestSupport.settle;
import static com.jaltevia.bookshop.TestSupport.showing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jaltevia.bookshop.TestSupport;
import com.jaltevia.bookshop.dao.CategoryDAO;
import com.jaltevia.bookshop.entity.Category;
import com.jaltevia.bookshop.uidefault.GenericJDialog;
import com.jaltevia.bookshop.uidefault.SelectableListJPanel;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicButtonUI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The category edit form in its dialog, against a new database, answered as a user would.
 */
public class CategoryEditJPanelTest {

    private List<Category> categories;
    /**
     * Owned by no window, and reused by the tests that swap in a blank form.
     */
    private GenericJDialog dialog;
    private CategoryEditJPanel panel;
    /**
     * Counts the form's database notifications; a save or delete is expected to add exactly one.
     */
    private int updates;

    @Before
    public void openFormOnFirstCategory() throws Exception {
        TestSupport.useNewDatabase();
        categories = new CategoryDAO().getAll();
        dialog = new GenericJDialog(null);
        // The form starts on "Romans", whose sub-categories are the second and third sample
        // categories.
        open(new CategoryEditJPanel(dialog, categories.get(0)));
    }

    /**
     * Shared by the setup and the blank-form tests, so each form gets the same counting listener.
     */
    private void open(CategoryEditJPanel form) throws Exception {
        panel = form;
        panel.addDatabaseListener(() -> updates++);
        dialog.setContentPane(panel);
        dialog.pack();
        // setVisible on a modal dialog does not return until it closes, so it is queued, and
        // showing waits until the panel is actually on screen.
        SwingUtilities.invokeLater(() -> dialog.setVisible(true));
        showing(CategoryEditJPanel.class);
    }

    @After
    public void closeForm() throws Exception {
        SwingUtilities.invokeAndWait(dialog::dispose);
    }

    private void rename(String name) throws Exception {
        // The form's first text field is taken as its name field.
        SwingUtilities.invokeAndWait(() -> find(panel, JTextField.class, field -> true).setText(name));
    }

    private Category first() {
        // A new DAO reads the stored rows, not the form's objects, so the check sees only what was
        // saved.
        return new CategoryDAO().getAll().get(0);
    }

    @Test
    public void saveWritesNameAndSubCategoriesThenTellsListenersAndCloses() throws Exception {
        rename("Romans noirs");
        // Calls the listener method directly, as the selection dialog would, choosing the fourth
        // and fifth categories.
        panel.elementsSelected(categories.subList(3, 5));
        click(panel, "Valider");
        // The first pane asks for confirmation; the second reports the result, and its title tells
        // success ("Info") from failure ("Erreur").
        answer(JOptionPane.YES_OPTION);
        assertEquals("Info: Categorie modifié avec succés", answer(JOptionPane.OK_OPTION));
        settle();
        assertEquals("Romans noirs", first().getName());
        assertEquals(categories.subList(3, 5), first().getCategories());
        assertEquals(1, updates);
        // Not displayable means the dialog was disposed, not merely hidden.
        assertFalse(dialog.isDisplayable());
    }

    @Test
    public void saveAnsweredNoChangesNothing() throws Exception {
        rename("Romans noirs");
        click(panel, "Valider");
        answer(JOptionPane.NO_OPTION);
        settle();
        assertEquals("Romans", first().getName());
        assertEquals(0, updates);
        // Answering no leaves the form open for further changes.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void saveFailingShowsErrorAndKeepsWindowOpen() throws Exception {
        // A 51-character name makes the database reject the save, and the error text appears in
        // the message.
        rename("x".repeat(51));
        click(panel, "Valider");
        answer(JOptionPane.YES_OPTION);
        assertTrue(answer(JOptionPane.OK_OPTION).startsWith("Erreur: Value too long"));
        settle();
        assertEquals("Romans", first().getName());
        assertEquals(0, updates);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void editerListsEveryCategoryWithCurrentOnesChosenAndReplacesTheFormList() throws Exception {
        click(panel, "Editer...");
        SelectableListJPanel<?> selection = showing(SelectableListJPanel.class);
        JList<?> list = find(selection, JList.class, any -> true);
        // All five sample categories are listed, with the form's current two already selected.
        assertEquals(5, list.getModel().getSize());
        assertEquals(categories.subList(1, 3), list.getSelectedValuesList());
        // Selecting rows 3 and 4 must replace the form's list, not add to it.
        SwingUtilities.invokeAndWait(() -> list.setSelectedIndices(new int[] {3, 4}));
        click(selection, "Valider");
        settle();
        assertFalse(selection.isShowing());
        JList<?> formList = find(panel, JList.class, any -> true);
        assertEquals(categories.get(3), formList.getModel().getElementAt(0));
        assertEquals(categories.get(4), formList.getModel().getElementAt(1));
        assertEquals(2, formList.getModel().getSize());
    }

    @Test
    public void blankFormChoosesSubCategoriesAndSavesANewCategory() throws Exception {
        // Disposes the setup's dialog so the same dialog can show a blank form; open packs and
        // shows it again.
        SwingUtilities.invokeAndWait(dialog::dispose);
        open(new CategoryEditJPanel(dialog));
        rename("Poésie");
        click(panel, "Editer...");
        SelectableListJPanel<?> selection = showing(SelectableListJPanel.class);
        JList<?> list = find(selection, JList.class, any -> true);
        // A blank form has no sub-categories, so nothing is preselected.
        assertTrue(list.isSelectionEmpty());
        SwingUtilities.invokeAndWait(() -> list.setSelectedIndex(4));
        click(selection, "Valider");
        // Both clicks are queued on the event thread in order, so the form's save runs after the
        // selection has been handed back.
        click(panel, "Valider");
        answer(JOptionPane.YES_OPTION);
        assertEquals("Info: Categorie modifié avec succés", answer(JOptionPane.OK_OPTION));
        settle();
        // The new category takes the next id after the five samples and so comes last in id order.
        Category created = new CategoryDAO().getAll().get(5);
        assertEquals("Poésie", created.getName());
        assertEquals(categories.subList(4, 5), created.getCategories());
        assertEquals(1, updates);
        assertFalse(dialog.isDisplayable());
    }

    @Test
    public void blankFormDeleteRemovesNothingAndCloses() throws Exception {
        SwingUtilities.invokeAndWait(dialog::dispose);
        open(new CategoryEditJPanel(dialog));
        click(panel, "Supprimer");
        answer(JOptionPane.YES_OPTION);
        assertEquals("Info: Categorie supprimé avec succés", answer(JOptionPane.OK_OPTION));
        settle();
        // Deleting from a blank form still reports success and closes, while every sample category
        // stays.
        assertEquals(categories, new CategoryDAO().getAll());
        assertFalse(dialog.isDisplayable());
    }

    @Test
    public void deleteRemovesCategoryThenTellsListenersAndCloses() throws Exception {
        click(panel, "Supprimer");
        answer(JOptionPane.YES_OPTION);
        assertEquals("Info: Categorie supprimé avec succés", answer(JOptionPane.OK_OPTION));
        settle();
        assertEquals(categories.subList(1, 5), new CategoryDAO().getAll());
        assertEquals(1, updates);
        assertFalse(dialog.isDisplayable());
    }

    @Test
    public void cancelClosesWithoutSaving() throws Exception {
        rename("Romans noirs");
        click(panel, "Annuler");
        // Cancel also asks first; answering yes closes the form without writing the new name.
        answer(JOptionPane.YES_OPTION);
        settle();
        assertFalse(dialog.isDisplayable());
        assertEquals("Romans", first().getName());
    }

    @Test
    public void publicCallsChangeTheFormAndBlankFormIsEmpty() throws Exception {
        // A separate UI instance lets assertSame show that setCancelButton installs exactly this
        // one.
        BasicButtonUI look = new BasicButtonUI();
        SwingUtilities.invokeAndWait(() -> {
            panel.setTitle("Modification");
            panel.allowDeletion(false);
            panel.setCancelButton(look);
        });
        assertNotNull(find(panel, JLabel.class, label -> label.getText().equals("Modification")));
        assertFalse(find(panel, JButton.class, button -> button.getText().equals("Supprimer")).isVisible());
        assertSame(look, find(panel, JButton.class, button -> button.getText().equals("Annuler")).getUI());

        // A blank form is checked without being shown: empty name and no sub-categories.
        CategoryEditJPanel blank = new CategoryEditJPanel(dialog);
        assertEquals("", find(blank, JTextField.class, field -> true).getText());
        assertEquals(0, find(blank, JList.class, list -> true).getModel().getSize());
    }
}
