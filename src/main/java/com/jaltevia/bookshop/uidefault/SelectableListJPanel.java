/*
 * Shows a list in which any set of elements can be chosen, with the given ones already selected.
 * The Valider button hands the current choice to every registered listener and then disposes the
 * window passed to the constructor. The constructor builds the components first, then fills the
 * model in the order of elements, then maps each preselected element to its index. Listeners are
 * kept in the order they were added, and only those added before the click receive the choice.
 */
package com.jaltevia.bookshop.uidefault;

import com.jaltevia.bookshop.listener.SelectElementListener;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;

/**
 * List of elements of which several can be chosen; Valider hands the chosen ones to the listeners
 * and closes the parent window.
 */
public class SelectableListJPanel<T> extends JPanel {

    /**
     * The window to dispose after the choice is handed on. It is not looked up from the panel's
     * own ancestors.
     */
    private Window parent;
    /**
     * Listeners, called in the order they were added.
     */
    private List<SelectElementListener<T>> listeners;

    public SelectableListJPanel(Window parent, List<T> elements, List<T> selectedElements) {
        this.parent = parent;
        this.listeners = new ArrayList<>();
        initComponents();
        DefaultListModel<T> model = new DefaultListModel<>();
        // Model positions follow the order of elements, so the indices computed below line up with
        // the rows.
        model.addAll(elements);
        elementsList.setModel(model);
        // indexOf matches with equals, so Category elements match by id even when they are
        // separate copies; for example, elements [A, B, C, D, E] with selectedElements [B, C]
        // selects rows 1 and 2.
        elementsList.setSelectedIndices(selectedElements.stream().mapToInt(elements::indexOf).toArray());
    }

    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        elementsList = new JList<>();
        confirmButton = new JButton();

        // Lets the user choose rows that are not next to each other, such as rows 3 and 4 without
        // row 1.
        elementsList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        jScrollPane1.setViewportView(elementsList);

        confirmButton.setText("Valider");
        // The handler receives the event, though it does not use it.
        confirmButton.addActionListener((ActionEvent evt) -> {
            confirmButtonActionPerformed(evt);
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The list stretches with the panel from a preferred width of 250, and the button stays at
        // the trailing edge beneath it.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addGroup(layout.createSequentialGroup().addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                    .addComponent(confirmButton))
                .addContainerGap())
        );
        // Only the list grows in height, from 200; the button keeps its size at the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(confirmButton)
                .addContainerGap())
        );
    }

    /**
     * Hands each listener its own new list of the chosen elements, then closes the parent window.
     */
    private void confirmButtonActionPerformed(ActionEvent evt) {
        for (SelectElementListener<T> listener : listeners)
            listener.elementsSelected(elementsList.getSelectedValuesList());
        // Disposing after the loop means every listener runs while the window still exists.
        parent.dispose();
    }

    public void addListener(SelectElementListener<T> listener) {
        listeners.add(listener);
    }

    private JButton confirmButton;
    private JList<T> elementsList;
    private JScrollPane jScrollPane1;
}
