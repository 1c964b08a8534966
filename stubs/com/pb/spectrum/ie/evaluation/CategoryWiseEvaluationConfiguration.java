/*
 * Stand-in for the host platform's API, which no registry serves: only the members this module calls.
 */
package com.pb.spectrum.ie.evaluation;

public class CategoryWiseEvaluationConfiguration extends ModelEvaluationConfiguration {
	private String modelName;
	/** How many ranked categories are asked for each line. */
	private int categoryCount;
	/** Path of a category<TAB>text file. */
	private String testFile;

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public int getCategoryCount() {
		return categoryCount;
	}

	public void setCategoryCount(int categoryCount) {
		this.categoryCount = categoryCount;
	}

	public String getTestFile() {
		return testFile;
	}

	public void setTestFile(String testFile) {
		this.testFile = testFile;
	}
}
