/*
 * Stand-in for the host platform's API, which no registry serves: only the members this module calls.
 */
package com.pb.spectrum.ie.training.model;

import com.pb.spectrum.ie.components.nlp.common.resource.NLPResource;

import javax.xml.bind.JAXBException;

public interface ModelTrainer {
	void initialize(TrainingOptions trainingOptions) throws TrainModelException;

	IEModel trainModel() throws TrainModelException;

	IEModel getModel(String modelName, byte[] modelAsByteArray) throws TrainModelException;

	NLPResource getModelNLPResource(TrainingOptions trainingOptions) throws JAXBException;
}
