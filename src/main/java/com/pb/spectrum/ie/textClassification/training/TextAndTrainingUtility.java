package com.pb.spectrum.ie.textClassification.training;

import com.pb.spectrum.ie.textClassification.training.feature.CategoryWordsFeatureGenerator;
import com.pb.spectrum.ie.textClassification.training.feature.KeyWordFeatureGenerator;
import com.pb.spectrum.ie.textClassification.training.feature.MyBagOfWordsFeatureGenerator;
import com.pb.spectrum.ie.textClassification.training.feature.NGramFeatureGenerator;
import com.pb.spectrum.ie.training.model.TrainingFeature;
import com.pb.spectrum.ie.training.model.TrainingOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import opennlp.tools.doccat.FeatureGenerator;

import org.apache.lucene.analysis.util.CharArraySet;

/**
 * Utility class providing methods for text processing and feature generation
 * with respect to text classification
 *
 *
 */
public class TextAndTrainingUtility {
	/**
	 * Create and initialize a text processor instance using the training
	 * options. The training feature corresponding to IgnoreWords feature would
	 * contains command separated stop words that needs to be ignored by the
	 * text processor which would be used in removing such stopwords while
	 * training and prediction
	 * 
	 * 
	 * @param trainingOptions
	 * @return
	 */
	public static TextProcessor createTextProcessor(TrainingOptions trainingOptions) {
		CharArraySet stopWordSet = null;
		boolean append = false;
		boolean stemming = false;

		// If a feature name appears more than once, the later one overwrites the stop word set and
		// the append flag.
		for (TrainingFeature feature : trainingOptions.getTrainingFeatures()) {
			if (feature.getFeatureName().equalsIgnoreCase("IgnoreWords")) {
				Map<String, String> params = feature.getFeatureParams();
				if (params != null) {
					String stopWords = params.get("WordList");
					if (stopWords != null && stopWords.trim().length() > 0) {
						// Words are split on bare commas with no per-word trim, so "a, b" keeps
						// the leading space in " b".
						String[] stopWordList = stopWords.trim().split(TrainingConstants.COMMA_STR);
						// The false argument makes stop word matching case-sensitive.
						stopWordSet = new CharArraySet(Arrays.asList(stopWordList), false);
					}
					// Append is read whenever params exist, even without a WordList; a missing
					// Append value counts as true.
					append = getBooleanOption(feature.getFeatureParams().get("Append"));
				}

			} else if (feature.getFeatureName().equalsIgnoreCase("Stemming")) {
				stemming = true;
			}
		}
		return new TextProcessor(stemming, stopWordSet, append);
	}

	/**
	 * Method for creating Feature generator array based training options and
	 * creates feature generator corresponding to the training features
	 * 
	 * @param trainingOptions
	 * @param textProcessor
	 * @return
	 */
	public static FeatureGenerator[] createFeatureGenerators(TrainingOptions trainingOptions, TextProcessor textProcessor) {
		List<FeatureGenerator> featureGenerators = new ArrayList<FeatureGenerator>();
		boolean enableDefaultFeature = true;
		// Generators are added in the order the features are listed, and the bag-of-words default
		// is always added last.
		for (TrainingFeature feature : trainingOptions.getTrainingFeatures()) {
			// Features whose params are still null are skipped here, so
			// checkAndPopulateTrainingFeatures has to run first to fill them in.
			if (feature.getFeatureName().equalsIgnoreCase("CategoryKeywords") && feature.getFeatureParams() != null) {
				featureGenerators.add(new CategoryWordsFeatureGenerator(feature.getFeatureParams(), textProcessor));
			} else if (feature.getFeatureName().equalsIgnoreCase("KeyWords") && feature.getFeatureParams() != null) {
				featureGenerators.add(new KeyWordFeatureGenerator(feature.getFeatureParams().get("KeyWordList")));
			} else if (feature.getFeatureName().equalsIgnoreCase("NGram") && feature.getFeatureParams() != null) {
				featureGenerators.add(new NGramFeatureGenerator(feature.getFeatureParams().get("Count")));
			} else if (feature.getFeatureName().equalsIgnoreCase("DisableDefaultFeature")) {
				enableDefaultFeature = false;
			}

		}
		if (enableDefaultFeature) {
			featureGenerators.add(new MyBagOfWordsFeatureGenerator());
		}
		return featureGenerators.toArray(new FeatureGenerator[featureGenerators.size()]);
	}

	/**
	 * The parameter categoryMap contains all the category names and
	 * checkAndPopulates any of CategoryKeywords or KeyWords training features
	 * for which no values are provided by the user
	 * 
	 * @param trainingOptions
	 * @param textProcessor
	 * @param categoryMap
	 */
	public static void checkAndPopulateTrainingFeatures(TrainingOptions trainingOptions, TextProcessor textProcessor, Map<String, String> categoryMap) {
		for (TrainingFeature feature : trainingOptions.getTrainingFeatures()) {
			// The category map is installed as the feature params without a copy, so later changes
			// to the map show through.
			if (feature.getFeatureName().equalsIgnoreCase("CategoryKeywords") && feature.getFeatureParams() == null) {
				// user did not pass any keywords, therefore auto-generate the
				// keywords
				feature.setFeatureParams(categoryMap);
			} else if (feature.getFeatureName().equalsIgnoreCase("KeyWords") && feature.getFeatureParams() == null) {
				// auto-generate the keywords from the category values
				StringBuffer keywords = new StringBuffer();
				for (Map.Entry<String, String> entry : categoryMap.entrySet()) {
					keywords.append(entry.getValue() + TrainingConstants.COMMA_STR);
				}
				// This removes the trailing comma; an empty categoryMap leaves the buffer empty.
				if (keywords.length() > 0)
					keywords.deleteCharAt(keywords.length() - 1);
				feature.setFeatureParams(new HashMap<String, String>());
				feature.getFeatureParams().put("KeyWordList", keywords.toString());
			}
		}
	}

	/**
	 * method for converting the string value of boolean option in to either
	 * true and false. N, F, False and No are considered to be false values;
	 * any other value, including null, is true
	 * 
	 * @param option
	 * @return
	 */
	public static boolean getBooleanOption(String option) {
		boolean optionValue = true;
		// Any value outside N, No, F and False, in any case, counts as true, including null and
		// the empty string.
		if ((option != null) && (option.equalsIgnoreCase("N") || option.equalsIgnoreCase("false") || option.equalsIgnoreCase("No") || option.equalsIgnoreCase("F"))) {
			optionValue = false;
		}
		return optionValue;
	}
}
