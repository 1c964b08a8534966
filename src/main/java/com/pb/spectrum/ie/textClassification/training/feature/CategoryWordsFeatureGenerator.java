package com.pb.spectrum.ie.textClassification.training.feature;

import com.pb.spectrum.ie.textClassification.training.TextProcessor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import opennlp.tools.doccat.FeatureGenerator;

import org.apache.commons.collections.map.MultiValueMap;

/**
 * Emits one "cat=" feature per category whose keyword list contains a token, so a word shared by
 * two categories yields two features.
 */
public class CategoryWordsFeatureGenerator implements FeatureGenerator {

	private MultiValueMap categoryMap;
	private final String CATEGORY_FEATURE = "cat=";
	
	public CategoryWordsFeatureGenerator(Map<String,String> categories,TextProcessor textProcessor){
		categoryMap = new MultiValueMap();
		
		for (Map.Entry<String, String> entry : categories.entrySet()) {
			// Keywords pass through the same text processor as the documents, so lookups match
			// processed tokens; the processed string is split on commas and the spaces the
			// tokenizer puts around them.
			String categoryKeyWords = textProcessor.processText(entry.getValue());
			String[] categoryWords = categoryKeyWords.split("\\s*,\\s*");
			for (String word : categoryWords) {
				categoryMap.put(word, entry.getKey());
			}
		}
	}
	

	@Override
	public Collection<String> extractFeatures(String[] text, Map<String, Object> extraInformation) {
		Collection<String> categoryOfWords = new ArrayList<String>(text.length);
		for (String word : text) {
			// Tokens with no category return null here and add nothing.
			Collection matches = categoryMap.getCollection(word);
			if(matches != null){
				matches.forEach(match -> categoryOfWords.add(CATEGORY_FEATURE+match));
			}
		}
		return categoryOfWords;
		
	}

}
