/*
 * Stand-in for the host platform's API, which no registry serves: only the members this module calls.
 */
package com.pb.spectrum.ie.evaluation;

import com.pb.spectrum.ie.training.model.IEModel;
import com.pb.spectrum.ie.training.model.TrainingOptions;

public interface ModelEvaluator {
	void initialize(TrainingOptions option, String modelName);

	ModelEvaluationResults evaluateModel(ModelEvaluationConfiguration configuration, IEModel model)
			throws ModelEvaluationException;

	void cleanUp() throws ModelEvaluationException;
}
