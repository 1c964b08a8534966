/*
 * Produces one feature per map key whose word set contains the token, named by that key and valued
 * with the token. No match gives an empty list.
 */
package com.pb.spectrum.ie.textClassification.training.SVM;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.cleartk.ml.Feature;

public class KeyWordsFeatureGeneratorSVM {

	public static List<Feature> generateKeyWordFeature(String token,Map<String,Set<String>> categoryMap) {
		List<Feature> featureList = new ArrayList<>();
		for (String key : categoryMap.keySet()) {
			if(categoryMap.get(key).contains(token)){
				featureList.add(new Feature(key, token));
			}
		}
		return featureList;
	}
}
