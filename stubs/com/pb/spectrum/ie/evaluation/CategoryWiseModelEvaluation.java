/*
 * Stand-in for the host platform's API, which no registry serves: only the members this module calls.
 */
package com.pb.spectrum.ie.evaluation;

import java.util.List;

public class CategoryWiseModelEvaluation extends ModelEvaluationResults {
	private List<CategoryWiseAnalysis> categoryWiseAnalysisList;
	private ModelEvaluationStatistics modelEvaluationStatistic;

	public List<CategoryWiseAnalysis> getCategoryWiseAnalysisList() {
		return categoryWiseAnalysisList;
	}

	public void setCategoryWiseAnalysisList(List<CategoryWiseAnalysis> categoryWiseAnalysisList) {
		this.categoryWiseAnalysisList = categoryWiseAnalysisList;
	}

	public ModelEvaluationStatistics getModelEvaluationStatistic() {
		return modelEvaluationStatistic;
	}

	public void setModelEvaluationStatistic(ModelEvaluationStatistics modelEvaluationStatistic) {
		this.modelEvaluationStatistic = modelEvaluationStatistic;
	}
}
