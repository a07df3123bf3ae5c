package com.jaltevia.bookshop.exception;

/**
 * Thrown by the DAOs when the database fails; its message tells the user what went wrong.
 */
public class DatabaseException extends RuntimeException {

    public DatabaseException(Throwable cause) {
        // The cause's message is kept so a form can show it as it is.
        super(cause.getMessage(), cause);
    }
}
