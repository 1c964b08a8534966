/*
 * Stand-in for the host platform's API, which no registry serves: only the members this module calls.
 */
package com.pb.spectrum.ie.evaluation;

public class ModelEvaluationStatistics {
	private int truePositive;
	private int falsePositive;
	private int falseNegative;
	private double precision;
	private double recall;
	private double f1Measure;
	private double accuracy;

	public int getTruePositive() {
		return truePositive;
	}

	public void setTruePositive(int truePositive) {
		this.truePositive = truePositive;
	}

	public int getFalsePositive() {
		return falsePositive;
	}

	public void setFalsePositive(int falsePositive) {
		this.falsePositive = falsePositive;
	}

	public int getFalseNegative() {
		return falseNegative;
	}

	public void setFalseNegative(int falseNegative) {
		this.falseNegative = falseNegative;
	}

	public double getPrecision() {
		return precision;
	}

	public void setPrecision(double precision) {
		this.precision = precision;
	}

	public double getRecall() {
		return recall;
	}

	public void setRecall(double recall) {
		this.recall = recall;
	}

	public double getF1Measure() {
		return f1Measure;
	}

	public void setF1Measure(double f1Measure) {
		this.f1Measure = f1Measure;
	}

	public double getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(double accuracy) {
		this.accuracy = accuracy;
	}
}
