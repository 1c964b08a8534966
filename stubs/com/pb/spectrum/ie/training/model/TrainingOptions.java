/*
 * Stand-in for the host platform's API, which no registry serves: only the members this module calls.
 */
package com.pb.spectrum.ie.training.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class TrainingOptions {
	private String inputFilePath;
	private String algorithm;
	private String language;
	private String modelName;
	private String modelType;
	private List<TrainingFeature> trainingFeatures = new ArrayList<TrainingFeature>();

	public String getInputFilePath() {
		return inputFilePath;
	}

	public void setInputFilePath(String inputFilePath) {
		this.inputFilePath = inputFilePath;
	}

	public String getAlgorithm() {
		return algorithm;
	}

	public void setAlgorithm(String algorithm) {
		this.algorithm = algorithm;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getModelType() {
		return modelType;
	}

	public void setModelType(String modelType) {
		this.modelType = modelType;
	}

	public List<TrainingFeature> getTrainingFeatures() {
		return trainingFeatures;
	}

	public void setTrainingFeatures(List<TrainingFeature> trainingFeatures) {
		this.trainingFeatures = trainingFeatures;
	}
}
