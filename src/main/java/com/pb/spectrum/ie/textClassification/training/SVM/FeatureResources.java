/*
 * Holds the switches and word lists that decide which features are built: keyword, category,
 * default and n-gram features, the n-gram size, and two maps from a name to a set of words. It is
 * plain mutable state, read and written through getters and setters with no checks.
 */
package com.pb.spectrum.ie.textClassification.training.SVM;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FeatureResources {
	private boolean isKeywordFeatureEnabled = false;
	private boolean isCategoryFeatureEnabled = false;
	private boolean isDefaultFeatureEnabled = true;
	private boolean isNGramEnabled = false;
	/**
	 * Defaults to 2. The setter applies no range check.
	 */
	private int ngramCount = 2;
	private Map<String, Set<String>> categoryMap = new HashMap<>();
	private Map<String,Set<String>> keywordsMap = new HashMap<>();
	
	public boolean isKeywordFeatureEnabled() {
		return isKeywordFeatureEnabled;
	}
	public void setKeywordFeatureEnabled(boolean isKeywordFeatureEnabled) {
		this.isKeywordFeatureEnabled = isKeywordFeatureEnabled;
	}
	public boolean isCategoryFeatureEnabled() {
		return isCategoryFeatureEnabled;
	}
	public void setCategoryFeatureEnabled(boolean isCategoryFeatureEnabled) {
		this.isCategoryFeatureEnabled = isCategoryFeatureEnabled;
	}
	public boolean isDefaultFeatureEnabled() {
		return isDefaultFeatureEnabled;
	}
	public void setDefaultFeatureEnabled(boolean isDefaultFeatureEnabled) {
		this.isDefaultFeatureEnabled = isDefaultFeatureEnabled;
	}
		public boolean isNGramEnabled() {
		return isNGramEnabled;
	}
	public void setNGramEnabled(boolean isNGramEnabled) {
		this.isNGramEnabled = isNGramEnabled;
	}
	public int getNgramCount() {
		return ngramCount;
	}
	public void setNgramCount(int ngramCount) {
		this.ngramCount = ngramCount;
	}
	/**
	 * Returns the held map itself, not a copy, so changes a caller makes to it change this object.
	 */
	public Map<String, Set<String>> getCategoryMap() {
		return categoryMap;
	}
	public void setCategoryMap(Map<String, Set<String>> categoryMap) {
		this.categoryMap = categoryMap;
	}
	public Map<String, Set<String>> getKeywordsMap() {
		return keywordsMap;
	}
	public void setKeywordsMap(Map<String, Set<String>> keywordsMap) {
		this.keywordsMap = keywordsMap;
	}

}
