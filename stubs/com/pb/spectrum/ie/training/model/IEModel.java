/*
 * Stand-in for the host platform's API, which no registry serves: only the members this module calls.
 */
package com.pb.spectrum.ie.training.model;

public interface IEModel {
	String getModelName();

	ModelMetadata getModelMetaData();

	/** The bytes the host stores for the model and later hands back to ModelTrainer.getModel. */
	byte[] getModelAsByteArray() throws ModelException;
}
