/*
 * Abstract base for text classification models: it keeps the metadata passed to the constructor,
 * answers the model name from that metadata, and carries an id that is set separately.
 */
package com.pb.spectrum.ie.textClassification.training;

import com.pb.spectrum.ie.training.model.IEModel;
import com.pb.spectrum.ie.training.model.ModelMetadata;

import java.io.Serializable;

/**
 * Abstract class representing Text classification model
 *
 *
 */
public abstract class TextClassificationModel implements IEModel, Serializable {
	/** model meta data */
	private ModelMetadata modelMetadata;
	/* spectrum internal unique model id */
	private String modelID;

	public TextClassificationModel(ModelMetadata metaData) {
		this.modelMetadata = metaData;
	}

	@Override
	public String getModelName() {
		// A null metadata from the constructor makes this throw NullPointerException.
		return modelMetadata.getModelName();
	}

	@Override
	public ModelMetadata getModelMetaData() {
		return modelMetadata;
	}

	/**
	 * Stays null until setModelID is called, since the constructor does not set it.
	 */
	public String getModelID() {
		return modelID;
	}

	public void setModelID(String modelID) {
		this.modelID = modelID;
	}

}
