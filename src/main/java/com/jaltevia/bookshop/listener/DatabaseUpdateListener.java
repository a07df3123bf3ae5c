package com.jaltevia.bookshop.listener;

/**
 * Told when a form has changed the database.
 */
public interface DatabaseUpdateListener {

    /**
     * Called only after a save or delete succeeded; a failed or refused one does not call it.
     */
    void databaseUpdated();
}
