/*
 * Stand-in for the host platform's API, which no registry serves: only the members this module calls.
 */
package com.pb.spectrum.ie.evaluation;

public class CategoryWiseAnalysis {
	private String categoryName;
	private int totalMatchCount;
	private int misMatch;
	private int categoryWiseTotalInput;
	/** Matches at ranks 2 and below, one count a rank, joined by "|". */
	private String otherLevelMatch;

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public int getTotalMatchCount() {
		return totalMatchCount;
	}

	public void setTotalMatchCount(int totalMatchCount) {
		this.totalMatchCount = totalMatchCount;
	}

	public int getMisMatch() {
		return misMatch;
	}

	public void setMisMatch(int misMatch) {
		this.misMatch = misMatch;
	}

	public int getCategoryWiseTotalInput() {
		return categoryWiseTotalInput;
	}

	public void setCategoryWiseTotalInput(int categoryWiseTotalInput) {
		this.categoryWiseTotalInput = categoryWiseTotalInput;
	}

	public String getOtherLevelMatch() {
		return otherLevelMatch;
	}

	public void setOtherLevelMatch(String otherLevelMatch) {
		this.otherLevelMatch = otherLevelMatch;
	}
}
