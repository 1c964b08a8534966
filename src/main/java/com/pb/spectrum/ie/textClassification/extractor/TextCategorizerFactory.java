package com.pb.spectrum.ie.textClassification.extractor;

import com.pb.spectrum.ie.extraction.Extractor;
import com.pb.spectrum.ie.textClassification.training.MaxEnt.MaxEntTextCategorizer;
import com.pb.spectrum.ie.textClassification.training.SVM.SVMTextCategorizer;

import java.util.Map;

/**
 * Class for creating instances of text classifier class based on the map of
 * training parameters optionally passed as part of extractor options
 *
 */
public class TextCategorizerFactory {
	/**
	 * create an instance of either SVMTextCategorizer or
	 * MaxEntTextCategorizer based on the algorithm name provided. Open NLP
	 * MaxEntTextCategorizer and ClearTK SVMTextCategorizer are used for
	 * MaxEnt and SVM models respectively
	 * 
	 * @param trainingParams
	 * @return
	 */
	public static Extractor createTextCategrizer(Map trainingParams) {
		Extractor extractor = null;
		// Only an "Algorithm" value of "SVM", in any case, selects SVM; a missing or other value
		// falls back to MaxEnt.
		if ((trainingParams.containsKey("Algorithm")) && ((String) trainingParams.get("Algorithm")).equalsIgnoreCase("SVM")) {
			extractor = new SVMTextCategorizer();
		} else {
			extractor = new MaxEntTextCategorizer();
		}
		return extractor;
	}

}
