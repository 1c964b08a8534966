/*
 * Checks TextAndTrainingUtility and TextProcessor together. It covers how the processor's flags
 * combine stop-word removal and stemming, and how IgnoreWords builds the stop list. It also covers
 * which feature generators a feature list yields and in what order, and how parameterless features
 * are filled from a category map. Category keywords must match tokens processed the same way.
 */
package com.pb.spectrum.ie.textClassification.training;

import static com.pb.spectrum.ie.textClassification.TrainingFixtures.feature;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.pb.spectrum.ie.textClassification.training.feature.CategoryWordsFeatureGenerator;
import com.pb.spectrum.ie.textClassification.training.feature.KeyWordFeatureGenerator;
import com.pb.spectrum.ie.textClassification.training.feature.MyBagOfWordsFeatureGenerator;
import com.pb.spectrum.ie.textClassification.training.feature.NGramFeatureGenerator;
import com.pb.spectrum.ie.training.model.TrainingFeature;
import com.pb.spectrum.ie.training.model.TrainingOptions;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import opennlp.tools.doccat.FeatureGenerator;

import org.apache.lucene.analysis.util.CharArraySet;
import org.junit.Test;

public class TextAndTrainingUtilityTest {

	private static TrainingOptions options(TrainingFeature... features) {
		TrainingOptions options = new TrainingOptions();
		options.setTrainingFeatures(Arrays.asList(features));
		return options;
	}

	@Test
	public void textProcessorRemovesStopWordsStemsBothOrNeither() {
		CharArraySet stopWords = new CharArraySet(Arrays.asList("the"), false);
		// The double space shows which calls rejoin tokens: the call with both flags off and no
		// stop set returns the text untouched, and the others collapse it.
		String text = "the  players running";
		assertEquals(text, new TextProcessor(false, null, false).processText(text));
		assertEquals("player run", new TextProcessor(true, new CharArraySet(stopWords, false), false).processText(text));
		// Stemming without a stop set keeps "the" but turns players and running into player and
		// run.
		assertEquals("the player run", new TextProcessor(true, null, false).processText(text));
		assertEquals("players running", new TextProcessor(false, stopWords, false).processText(text));
		// The four-argument form rejoins every token with a trailing space, even when it removes
		// and stems nothing.
		assertEquals("the players running ", new TextProcessor().processText(text, false, false, null));
		assertEquals("players running ", new TextProcessor().processText(text, false, true, stopWords));
	}

	@Test
	public void ignoreWordsAppendsEnglishStopWordsUnlessAppendIsFalse() {
		String text = "foo the bar baz";
		// With Append false only the listed words are removed, so "the" survives; leaving Append
		// out adds the English stop words, so "the" goes too.
		assertEquals("the baz", TextAndTrainingUtility
				.createTextProcessor(options(feature("IgnoreWords", "WordList", "foo,bar", "Append", "false")))
				.processText(text));
		assertEquals("baz", TextAndTrainingUtility
				.createTextProcessor(options(feature("IgnoreWords", "WordList", "foo,bar"))).processText(text));
	}

	@Test
	public void featureGeneratorsFollowTheFeaturesAndSkipNullParams() {
		TextProcessor textProcessor = new TextProcessor();
		FeatureGenerator[] generators = TextAndTrainingUtility.createFeatureGenerators(options(
				feature("NGram", "Count", "2"), feature("CategoryKeywords"), feature("KeyWords", "KeyWordList", "bank"),
				feature("CategoryKeywords", "Sports", "goal")), textProcessor);
		// One generator comes per feature that has parameters, in list order, so the parameterless
		// CategoryKeywords adds none; the bag-of-words default comes last.
		assertArrayEquals(new Class[] { NGramFeatureGenerator.class, KeyWordFeatureGenerator.class,
				CategoryWordsFeatureGenerator.class, MyBagOfWordsFeatureGenerator.class },
				Arrays.stream(generators).map(Object::getClass).toArray());
		// DisableDefaultFeature alone drops the default, which leaves an empty array.
		assertEquals(0, TextAndTrainingUtility.createFeatureGenerators(options(feature("DisableDefaultFeature")),
				textProcessor).length);
	}

	@Test
	public void missingKeywordsAreFilledFromTheCategories() {
		Map<String, String> categoryMap = new HashMap<String, String>();
		categoryMap.put("HomeLoan", "Home,Loan");
		categoryMap.put("Sports", "Sports");
		TrainingFeature given = feature("KeyWords", "KeyWordList", "bank");
		TrainingOptions options = options(feature("CategoryKeywords"), feature("KeyWords"), given);
		// KeyWords and CategoryKeywords arrive without parameters and are filled in; the KeyWords
		// that has a list is left alone.
		TextAndTrainingUtility.checkAndPopulateTrainingFeatures(options, new TextProcessor(), categoryMap);

		// The category map itself, not a copy, becomes the CategoryKeywords parameters.
		assertSame(categoryMap, options.getTrainingFeatures().get(0).getFeatureParams());
		String keywords = options.getTrainingFeatures().get(1).getFeatureParams().get("KeyWordList");
		// The filled list holds every category word in no fixed order, hence the set comparison;
		// split with -1 keeps a trailing empty entry, which would fail it.
		assertEquals(new HashSet<String>(Arrays.asList("Home", "Loan", "Sports")),
				new HashSet<String>(Arrays.asList(keywords.split(",", -1))));
		assertEquals("bank", given.getFeatureParams().get("KeyWordList"));
	}

	@Test
	public void categoryKeywordsMatchProcessedTokens() {
		Map<String, String> categories = Collections.singletonMap("HomeLoan", "Homes,Loans");
		TextProcessor stemming = TextAndTrainingUtility.createTextProcessor(options(feature("Stemming")));
		// Stemming folds Homes and Loans in both the category list and the text, so each token
		// gives one cat=HomeLoan feature; the second argument may be null here.
		assertEquals(Arrays.asList("cat=HomeLoan", "cat=HomeLoan"), new CategoryWordsFeatureGenerator(categories,
				stemming).extractFeatures(stemming.processText("Homes Loans").split(" "), null));
	}

}
