package com.jaltevia.bookshop.listener;

import java.util.List;

/**
 * Receives the elements chosen in a selection list.
 */
public interface SelectElementListener<T> {

    /**
     * Chosen elements in list order; empty when none is chosen.
     */
    void elementsSelected(List<T> selectedElements);
}
