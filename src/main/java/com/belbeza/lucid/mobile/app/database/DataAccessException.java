package com.belbeza.lucid.mobile.app.database;

/**
 * Unchecked wrapper for a database error raised inside a DAO.
 */
public class DataAccessException extends RuntimeException {

	public DataAccessException(String message, Throwable cause) {
		super(message, cause);
	}
}
