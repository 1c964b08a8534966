/*
 * Emits a "key=" feature for each document token that exactly matches one entry of a fixed
 * comma-separated keyword list, as an OpenNLP document-categorizer feature generator.
 */
package com.pb.spectrum.ie.textClassification.training.feature;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import opennlp.tools.doccat.FeatureGenerator;

public class KeyWordFeatureGenerator implements FeatureGenerator {

	private Set<String> keywordSet;
	private final String KEYWORD_FEATURE = "key=";
	
	public KeyWordFeatureGenerator(String allKeyWords){
		keywordSet = new HashSet<String>();
		// Splitting only on commas, with no trimming, keeps any surrounding spaces inside the
		// keyword, so "a, b" stores " b" and never matches the token "b".
		String[] keywords = allKeyWords.split(",");
		for(String word : keywords){
			keywordSet.add(word);
		}
	}
	

	@Override
	public Collection<String> extractFeatures(String[] text, Map<String, Object> extraInformation) {
		Collection<String> keyWordFeatures = new ArrayList<String>(text.length);
		for (String word : text) {
			// Matching is exact and case-sensitive, and a keyword appearing twice in the text
			// yields two features.
			if(keywordSet.contains(word))
					keyWordFeatures.add(KEYWORD_FEATURE+word);
		}
		return keyWordFeatures;
		
	}

}
