/*
 * Stand-in for the host platform's API, which no registry serves: only the members this module calls.
 */
package com.pb.spectrum.ie.training.model;

import java.io.Serializable;

public class ModelMetadata implements Serializable {
	private static final long serialVersionUID = 1L;
	private String modelName;
	/** The training options, marshalled to XML. */
	private String trainingOptions;
	private String modelType;

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getTrainingOptions() {
		return trainingOptions;
	}

	public void setTrainingOptions(String trainingOptions) {
		this.trainingOptions = trainingOptions;
	}

	public String getModelType() {
		return modelType;
	}

	public void setModelType(String modelType) {
		this.modelType = modelType;
	}
}
