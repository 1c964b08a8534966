/*
 * Stand-in for the host platform's API, which no registry serves: only the members this module calls.
 */
package com.pb.spectrum.ie.training.model;

import java.util.Map;

public class TrainingFeature {
	private String featureName;
	/** May be null: the module fills some features in from the training data. */
	private Map<String, String> featureParams;

	public String getFeatureName() {
		return featureName;
	}

	public void setFeatureName(String featureName) {
		this.featureName = featureName;
	}

	public Map<String, String> getFeatureParams() {
		return featureParams;
	}

	public void setFeatureParams(Map<String, String> featureParams) {
		this.featureParams = featureParams;
	}
}
