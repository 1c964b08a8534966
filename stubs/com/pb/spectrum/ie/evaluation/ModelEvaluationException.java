/*
 * Stand-in for the host platform's API, which no registry serves: only the members this module calls.
 */
package com.pb.spectrum.ie.evaluation;

public class ModelEvaluationException extends Exception {
	private static final long serialVersionUID = 1L;

	public ModelEvaluationException(String message) {
		super(message);
	}

	public ModelEvaluationException(Throwable cause) {
		super(cause);
	}
}
