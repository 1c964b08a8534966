package com.pb.spectrum.ie.textClassification.training.SVM;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.cleartk.ml.Feature;

public class KeyWordsFeatureGeneratorSVM {

	/**
	 * Emits one feature per key whose word set holds the token, named by the key with the token as
	 * value; an empty map gives an empty list, and a null set for a key throws.
	 */
	public static List<Feature> generateKeyWordFeature(String token,Map<String,Set<String>> categoryMap) {
		List<Feature> featureList = new ArrayList<>();
		Feature feature;
		for (String key : categoryMap.keySet()) {
		boolean containsToken = categoryMap.get(key).contains(token);
			if(containsToken){
				feature = new Feature(key, token);
				featureList.add(feature);
			}
		}
		return featureList;
	}
}
