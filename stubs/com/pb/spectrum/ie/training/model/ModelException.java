/*
 * Stand-in for the host platform's API, which no registry serves: only the members this module calls.
 */
package com.pb.spectrum.ie.training.model;

public class ModelException extends Exception {
	private static final long serialVersionUID = 1L;
}
