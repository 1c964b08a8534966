/*
 * Turns tokens into bag-of-words features for an OpenNLP document categorizer, prefixing each word
 * with a class chosen by OpenNLP's StringPattern. By default only all-letter tokens are kept, as
 * "let=word"; the package-private constructor can turn that filter off so every token is emitted.
 */
package com.pb.spectrum.ie.textClassification.training.feature;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import opennlp.tools.doccat.FeatureGenerator;
import opennlp.tools.util.featuregen.StringPattern;

public class MyBagOfWordsFeatureGenerator implements FeatureGenerator {

	private boolean useOnlyAllLetterTokens = true;

	public MyBagOfWordsFeatureGenerator() {
	}

	@SuppressWarnings("unused")
	MyBagOfWordsFeatureGenerator(boolean useOnlyAllLetterTokens) {
		this.useOnlyAllLetterTokens = useOnlyAllLetterTokens;
	}

	@Override
	public Collection<String> extractFeatures(String[] text,
			Map<String, Object> extraInformation) {
		Collection<String> bagOfWords = new ArrayList<String>(text.length);
		String featureStr = "generic";

		for (String word : text) {

			StringPattern pattern = StringPattern.recognize(word);

			// Only all-digit tokens get "dig"; every other token, letters or mixed, gets "let".
			// For example, with the filter off, "42" gives "dig=42" and "a1" gives "let=a1".
			if (pattern.isAllDigit())
				featureStr = "dig";
			else if (pattern.isAllLetter())
				featureStr = "let";
			else
				featureStr = "let";

			// With the default flag, the prefix computed above is not used, and tokens containing
			// any digit or punctuation are dropped.
			if (useOnlyAllLetterTokens) {
				if (pattern.isAllLetter())
					bagOfWords.add("let" + "=" + word);
			} else
				bagOfWords.add(featureStr + "=" + word);

		}
		return bagOfWords;

	}

}
