package com.pb.spectrum.ie.textClassification.training.MaxEnt;

import com.pb.spectrum.ie.textClassification.training.TextClassificationModel;
import com.pb.spectrum.ie.training.model.ModelMetadata;

/**
 * Text classification model trained with OpenNLP MaxEnt; it keeps the serialized DoccatModel.
 */
public class TextClassificationMaxEntModel extends TextClassificationModel {

	private byte[] model;

	public TextClassificationMaxEntModel(byte[] model, ModelMetadata modelMetadata) {
		super(modelMetadata);
		this.model = model;
	}

	@Override
	public byte[] getModelAsByteArray() {
		// Returns the array it holds, not a copy, so a change to it changes the model.
		return model;
	}

}
