/*
 * Builds word n-gram features for an OpenNLP document categorizer by joining each run of count
 * consecutive tokens with underscores under an "ngram=" prefix.
 */
package com.pb.spectrum.ie.textClassification.training.feature;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import opennlp.tools.doccat.FeatureGenerator;

public class NGramFeatureGenerator implements FeatureGenerator {

	private static final String NGRAM_DELIMETER = "_";
	private static final String NGRAM = "ngram=";
	private int count = 2;
	
	/**
	 * An empty string keeps the default size of 2; any other text must parse as an int, or
	 * parseInt throws.
	 */
	public NGramFeatureGenerator(String countStr){
		if(countStr.length() >0){
			count = Integer.parseInt(countStr);
		}
	}
	@Override
	public Collection<String> extractFeatures(String[] text,
			Map<String, Object> extraInformation) {
		List<String> features = new ArrayList<String>();
		StringBuffer featureStr = new StringBuffer();
		// The window slides one token at a time and yields length-count+1 features. For example,
		// tokens a,b,c with count 2 give ngram=a_b and ngram=b_c, and fewer tokens than count give
		// none.
		for(int i=0;i<text.length-count + 1;i++){
			// One buffer is reused for every window, so it is cleared before each one.
			featureStr.setLength(0);
			featureStr.append(NGRAM);
			for(int j=0;j<count;j++){
				featureStr.append(text[i+j]+NGRAM_DELIMETER);
			}
			// drop the trailing delimiter
			featureStr.setLength(featureStr.length()-1);
			features.add(featureStr.toString());
		}
		
		return features;
	}

}
