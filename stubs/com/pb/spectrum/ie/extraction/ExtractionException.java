/*
 * Stand-in for the host platform's API, which no registry serves: only the members this module calls.
 */
package com.pb.spectrum.ie.extraction;

public class ExtractionException extends Exception {
	private static final long serialVersionUID = 1L;

	public ExtractionException(String message) {
		super(message);
	}

	public ExtractionException(Throwable cause) {
		super(cause);
	}
}
