package com.pb.spectrum.ie.textClassification.extractor;

/**
 * One predicted category with its probability; sorting a list of these puts the most probable
 * category first.
 */
public class TextExtractionOuput implements Comparable<TextExtractionOuput> {

	private String category;
	private double probability;

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public double getProbability() {
		return probability;
	}

	public void setProbability(double probability) {
		this.probability = probability;
	}

	@Override
	public int compareTo(TextExtractionOuput other) {
		// Compares other to this, so a higher probability sorts first; Double.compare counts NaN
		// above every number, so a NaN probability sorts first.
		return Double.compare(other.probability, this.probability);
	}

}
