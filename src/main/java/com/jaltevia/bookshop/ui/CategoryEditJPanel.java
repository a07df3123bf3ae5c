/*
 * Builds a Swing form for creating or editing a category, with a name field, a list of
 * sub-categories picked from all stored categories, and delete, cancel and confirm buttons. The
 * constructor lays out the widgets, then copies the given category's name and sub-category list
 * into them; with no category the form starts empty. Confirm writes the name and current
 * sub-category list back to the category and saves it through CategoryDAO, while delete removes
 * it; each path asks a yes/no question first. After a successful save or delete every registered
 * DatabaseUpdateListener is told and the parent window is closed. The sub-category list is
 * replaced when the selection dialog opened by the edit button calls back elementsSelected.
 */
package com.jaltevia.bookshop.ui;

import com.jaltevia.bookshop.dao.CategoryDAO;
import com.jaltevia.bookshop.entity.Category;
import com.jaltevia.bookshop.exception.DatabaseException;
import com.jaltevia.bookshop.listener.DatabaseUpdateListener;
import com.jaltevia.bookshop.listener.SelectElementListener;
import com.jaltevia.bookshop.uidefault.GenericJDialog;
import com.jaltevia.bookshop.uidefault.SelectableListJPanel;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ButtonUI;

/**
 * Implements SelectElementListener so the selection dialog opened by editAction can hand the
 * chosen categories back to this panel.
 */
public class CategoryEditJPanel extends JPanel implements SelectElementListener<Category> {
    
    /**
     * Category being edited; null on the creation form until confirmAction builds a new one.
     */
    private Category category;
    /**
     * Window holding this panel; confirm, delete and cancel close it, and when it is null those
     * actions return after the question without acting on the answer.
     */
    private Window parent;
    /**
     * Starts as an empty list, then initFields replaces it with the object returned by the
     * category's getCategories, so elementsSelected later refills that same object in place.
     */
    private List<Category> subCategories;
    /**
     * Told by notifyDatabaseListener after each successful save or delete, in the order the
     * listeners were added.
     */
    private List<DatabaseUpdateListener> listeners;

    /**
     * Order matters: initComponents must create the widgets before initFields writes into the name
     * field, and initFields must choose the list before initCategoryList copies it into the JList
     * model.
     */
    public CategoryEditJPanel(Window parent, Category category) {
        this.category = category;
        this.parent = parent;
        this.subCategories = new ArrayList<>();
        this.listeners = new ArrayList<>();
        initComponents();
        initFields();
        initCategoryList();
    }

    /**
     * Creation form: with no category the name field is empty and the sub-category list starts
     * empty.
     */
    public CategoryEditJPanel(Window parent) {
        this(parent, null);
    }

    /**
     * Keeps the defaults when there is no category; otherwise loads the name and adopts the
     * category's sub-category list as this panel's list.
     */
    private void initFields() {
        if (this.category == null) {
            return;
        }
        nameTextField.setText(this.category.getName());
        subCategories = category.getCategories();
    }

    /**
     * Builds a fresh model from subCategories on each call instead of editing the old one, so the
     * JList shows exactly the current contents; for example, after a selection of two categories
     * the model holds those two, in the list's order.
     */
    private void initCategoryList() {
        DefaultListModel<Category> model = new DefaultListModel<>();
        for (Category category : subCategories) {
            model.addElement(category);
        }
        subCategoriesList.setModel(model);
    }
    
    /**
     * Creates every widget and nests them with GroupLayout: the title on top, the name row and
     * sub-category row inside the fields panel, and the button row at the bottom. Only the fields
     * panel takes extra height; the title and button panels keep their preferred height.
     */
    private void initComponents() {

        titlePanel = new JPanel();
        titleLabel = new JLabel();
        fieldsPanel = new JPanel();
        nameSubPanel = new JPanel();
        nameLabel = new JLabel();
        nameTextField = new JTextField();
        subCategoriesPanel = new JPanel();
        subCategoriesLabel = new JLabel();
        jScrollPane1 = new JScrollPane();
        subCategoriesList = new JList<>();
        editSubCategories = new JButton();
        buttonsPanel = new JPanel();
        cancelButton = new JButton();
        deleteButton = new JButton();
        confirmButton = new JButton();

        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // Default title; setTitle can replace it later.
        titleLabel.setText("Création");

        GroupLayout titlePanelLayout = new GroupLayout(titlePanel);
        titlePanel.setLayout(titlePanelLayout);
        titlePanelLayout.setHorizontalGroup(
            titlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(titleLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        titlePanelLayout.setVerticalGroup(
            titlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, titlePanelLayout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE).addComponent(titleLabel))
        );

        nameLabel.setText("Nom");

        // The minimum size keeps the text field from collapsing to nothing when the row is narrow.
        nameTextField.setMinimumSize(new Dimension(20, 22));
        nameTextField.addActionListener((ActionEvent evt) -> {
            nameTextFieldActionPerformed(evt);
        });

        GroupLayout nameSubPanelLayout = new GroupLayout(nameSubPanel);
        nameSubPanel.setLayout(nameSubPanelLayout);
        nameSubPanelLayout.setHorizontalGroup(
            nameSubPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(nameSubPanelLayout.createSequentialGroup().addGap(12, 12, 12)
                .addComponent(nameLabel, GroupLayout.PREFERRED_SIZE, 149, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(nameTextField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        nameSubPanelLayout.setVerticalGroup(
            nameSubPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, nameSubPanelLayout.createSequentialGroup().addContainerGap()
                .addGroup(nameSubPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(nameLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(nameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        subCategoriesLabel.setText("Sous-catégories");

        // Empty placeholder model; initCategoryList replaces it once the sub-categories are known.
        subCategoriesList.setModel(new DefaultListModel<>());
        jScrollPane1.setViewportView(subCategoriesList);

        editSubCategories.setText("Editer...");
        editSubCategories.addActionListener((ActionEvent evt) -> {
            editSubCategoriesActionPerformed(evt);
        });

        GroupLayout subCategoriesPanelLayout = new GroupLayout(subCategoriesPanel);
        subCategoriesPanel.setLayout(subCategoriesPanelLayout);
        subCategoriesPanelLayout.setHorizontalGroup(
            subCategoriesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(subCategoriesPanelLayout.createSequentialGroup().addGap(12, 12, 12)
                .addGroup(subCategoriesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(editSubCategories)
                    .addComponent(subCategoriesLabel, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1)
                .addContainerGap())
        );
        subCategoriesPanelLayout.setVerticalGroup(
            subCategoriesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(subCategoriesPanelLayout.createSequentialGroup().addContainerGap()
                .addGroup(subCategoriesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE)
                    .addGroup(subCategoriesPanelLayout.createSequentialGroup().addComponent(subCategoriesLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(editSubCategories)))
                .addGap(0, 0, Short.MAX_VALUE))
        );

        GroupLayout fieldsPanelLayout = new GroupLayout(fieldsPanel);
        fieldsPanel.setLayout(fieldsPanelLayout);
        fieldsPanelLayout.setHorizontalGroup(
            fieldsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(nameSubPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(subCategoriesPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        fieldsPanelLayout.setVerticalGroup(
            fieldsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(fieldsPanelLayout.createSequentialGroup().addComponent(nameSubPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(subCategoriesPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        cancelButton.setText("Annuler");
        cancelButton.addActionListener((ActionEvent evt) -> {
            cancelButtonActionPerformed(evt);
        });

        deleteButton.setText("Supprimer");
        deleteButton.addActionListener((ActionEvent evt) -> {
            deleteButtonActionPerformed(evt);
        });

        confirmButton.setText("Valider");
        confirmButton.addActionListener((ActionEvent evt) -> {
            confirmButtonActionPerformed(evt);
        });

        GroupLayout buttonsPanelLayout = new GroupLayout(buttonsPanel);
        buttonsPanel.setLayout(buttonsPanelLayout);
        // The stretchable gap after the delete button pushes cancel and confirm against the right
        // edge, with delete alone on the left.
        buttonsPanelLayout.setHorizontalGroup(
            buttonsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, buttonsPanelLayout.createSequentialGroup().addContainerGap()
                .addComponent(deleteButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(cancelButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(confirmButton)
                .addContainerGap())
        );
        buttonsPanelLayout.setVerticalGroup(
            buttonsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, buttonsPanelLayout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(buttonsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(confirmButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton))
                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap()
                .addComponent(titlePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
                .addComponent(fieldsPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(buttonsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap()
                .addComponent(titlePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(fieldsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(buttonsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

    }

    /**
     * Pressing Enter in the name field triggers no action; the name is read from the field only
     * when confirmAction runs.
     */
    private void nameTextFieldActionPerformed(ActionEvent evt) {

    }

    private void confirmButtonActionPerformed(ActionEvent evt) {
        confirmAction();
    }    

    private void cancelButtonActionPerformed(ActionEvent evt) {
        cancelAction();
    }

    private void editSubCategoriesActionPerformed(ActionEvent evt) {
        editAction();
    }

    private void deleteButtonActionPerformed(ActionEvent evt) {
        deleteAction();
    }

    /**
     * Asks first, then closes the parent window on Yes. Nothing typed in the form is saved on
     * either answer, and with no parent window the answer is ignored.
     */
    protected void cancelAction() {
        int result = JOptionPane.showConfirmDialog(this, 
                "Etes-vous sur ?", 
                "Annuler la modification", 
                JOptionPane.YES_NO_OPTION);

        if (getParentWindow() == null)
            return;

        if (result == JOptionPane.YES_OPTION) {
            getParentWindow().dispose();
        }
    }

    /**
     * On Yes, copies the field values into the category, saves it, reports success, notifies
     * listeners and closes the window. If the DAO throws DatabaseException its message is shown
     * and the method returns, so listeners are not told and the window stays open for another try.
     */
    protected void confirmAction() {
        int result = JOptionPane.showConfirmDialog(this, 
                "Etes-vous sur ?", 
                "Confirmer la modification", 
                JOptionPane.YES_NO_OPTION);

        if (this.getParentWindow() == null) 
            return;
        
        if (result == JOptionPane.YES_OPTION) {
            // The creation form has no category yet; this new one, with id 0, gets its id from the
            // DAO when it is first saved.
            if (getCategory() == null)
                this.category = new Category(0, null);
            getCategory().setName(getCategoryName());
            getCategory().setCategories(getSubCategories());
            try {
                // The same update call serves both a new category and an existing one.
                new CategoryDAO().update(getCategory());
            } catch (DatabaseException ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage(), "Erreur", JOptionPane.ERROR_MESSAGE);
                return;
            }
            JOptionPane.showMessageDialog(this, "Categorie modifié avec succés", "Info", JOptionPane.INFORMATION_MESSAGE);
            notifyDatabaseListener();
            getParentWindow().dispose();
        }
    }

    /**
     * On Yes, deletes the category, reports success, notifies listeners and closes the window. On
     * the creation form the success message and notification still follow although no DAO call is
     * made. A DatabaseException shows its message and leaves the window open without notifying.
     */
    protected void deleteAction() {
        int result = JOptionPane.showConfirmDialog(this, 
                "Etes-vous sur ?", 
                "Confirmer la suppression", 
                JOptionPane.YES_NO_OPTION);

        if (this.getParentWindow() == null) 
            return;

        if (result == JOptionPane.YES_OPTION) {
            try {
                // The creation form has no category in the database, so there is nothing to delete.
                if (getCategory() != null)
                    new CategoryDAO().delete(getCategory());
            } catch (DatabaseException ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage(), "Erreur", JOptionPane.ERROR_MESSAGE);
                return;
            }
            JOptionPane.showMessageDialog(this, "Categorie supprimé avec succés", "Info", JOptionPane.INFORMATION_MESSAGE);
            notifyDatabaseListener();
            getParentWindow().dispose();
        }
    }

    /**
     * Opens a dialog owned by this panel's window ancestor and centred on the parent window. The
     * full category list is reloaded through CategoryDAO.getAll each time the button is pressed.
     */
    protected void editAction() {
        GenericJDialog dialog = new GenericJDialog(SwingUtilities.getWindowAncestor(this));
        List<Category> categories = new CategoryDAO().getAll();
        // The selection dialog lists every category from the database and starts from the
        // form's current sub-categories; this panel receives the result through
        // elementsSelected.
        SelectableListJPanel<Category> selectablePanel = new SelectableListJPanel<>(dialog, categories, getSubCategories());
        selectablePanel.addListener(this);
        dialog.setContentPane(selectablePanel);
        dialog.pack();
        dialog.setLocationRelativeTo(getParentWindow());
        dialog.setVisible(true);
    }

    /**
     * Replaces the contents of the existing list rather than the reference, so anyone holding the
     * list from getSubCategories sees the new selection, then rebuilds the JList model. Example: a
     * list holding A and B, with a selection of just C, ends holding only C.
     */
    @Override
    public void elementsSelected(List<Category> selectedElements) {
        subCategories.clear();
        subCategories.addAll(selectedElements);
        initCategoryList();
    }

    /**
     * Listeners stay registered for the panel's lifetime; the same listener added twice is
     * notified twice.
     */
    public void addDatabaseListener(DatabaseUpdateListener listener) {
        listeners.add(listener);
    }

    protected void notifyDatabaseListener() {
        for (DatabaseUpdateListener listener : listeners)
            listener.databaseUpdated();
    }

    public Window getParentWindow() {
        return parent;
    }

    public String getCategoryName() {
        return nameTextField.getText();
    }

    public Category getCategory() {
        return this.category;
    }

    /**
     * Returns the panel's own list, not a copy; changes made through it appear in the JList after
     * the next initCategoryList.
     */
    public List<Category> getSubCategories() {
        return this.subCategories;
    }

    public void setTitle(String title) {
        titleLabel.setText(title);
    }

    /**
     * Swaps the look-and-feel delegate of the cancel button only, then asks the panel to refresh
     * its own UI delegate.
     */
    public void setCancelButton(ButtonUI buttonUI) {
        cancelButton.setUI(buttonUI);
        this.updateUI();
    }

    /**
     * Both disables and hides the delete button, so callers can show a form with only cancel and
     * confirm.
     */
    public void allowDeletion(boolean isAllowed) {
        deleteButton.setEnabled(isAllowed);
        deleteButton.setVisible(isAllowed);
    }

    /**
     * Widgets created by initComponents; they stay null until the constructor has run that method.
     */
    private JPanel buttonsPanel;
    private JButton cancelButton;
    private JButton confirmButton;
    private JButton deleteButton;
    private JButton editSubCategories;
    private JPanel fieldsPanel;
    private JScrollPane jScrollPane1;
    private JLabel nameLabel;
    private JPanel nameSubPanel;
    private JTextField nameTextField;
    private JLabel subCategoriesLabel;
    private JList<Category> subCategoriesList;
    private JPanel subCategoriesPanel;
    private JLabel titleLabel;
    private JPanel titlePanel;
}
