/*
 * Checks two SVM feature helpers. The first is the n-gram generator's windows over a word array.
 * The second is how DocumentClassificationAnnotator.createFeatureResources turns a
 * training-feature list into flags, an n-gram count and a stemmed category map, which
 * KeyWordsFeatureGeneratorSVM then matches single words against.
 */
package com.pb.spectrum.ie.textClassification.training.SVM;

import static com.pb.spectrum.ie.textClassification.TrainingFixtures.feature;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pb.spectrum.ie.training.model.TrainingOptions;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.cleartk.ml.Feature;
import org.junit.Test;

public class SVMFeatureTest {

	@Test
	public void everyRunOfCountWordsIsAnNGram() {
		// Five words with a count of 2 give the bigrams "a b", "b c", "c d" and "d e" in order, so
		// index 3 is the last; two words give one and one word gives none, as words minus count
		// plus one.
		List<Feature> features = NGramFeatureGeneratorSVM.generateNGramFeature("a b c d e".split(" "), 2);
		assertEquals(4, features.size());
		assertEquals("d e", features.get(3).getValue());
		assertEquals(1, NGramFeatureGeneratorSVM.generateNGramFeature(new String[] { "a", "b" }, 2).size());
		assertEquals(0, NGramFeatureGeneratorSVM.generateNGramFeature(new String[] { "a" }, 2).size());
	}

	@Test
	public void keywordFeaturesComeFromTheTrainingFeatures() {
		TrainingOptions options = new TrainingOptions();
		// After each feature name the fixture takes keys and values in pairs, so HomeLoan maps to
		// the list Homes,Loans.
		options.setTrainingFeatures(Arrays.asList(feature("Stemming"), feature("KeyWords"),
				feature("CategoryKeywords", "HomeLoan", "Homes,Loans", "Sports", "goals"),
				feature("NGram", "Count", "3"), feature("DisableDefaultFeature")));
		FeatureResources resources = DocumentClassificationAnnotator.createFeatureResources(options);

		// KeyWords given without parameters leaves keyword features off, and DisableDefaultFeature
		// turns the default feature off.
		assertFalse(resources.isKeywordFeatureEnabled());
		assertFalse(resources.isDefaultFeatureEnabled());
		assertTrue(resources.isCategoryFeatureEnabled() && resources.isNGramEnabled());
		assertEquals(3, resources.getNgramCount());
		// the keywords are stemmed as the document text is
		assertEquals(new HashSet<String>(Arrays.asList("Home", "Loan")), resources.getCategoryMap().get("HomeLoan"));
		// A word in a category's set gives one feature named for that category, with the word as
		// its value; a word in no set gives none.
		List<Feature> features = KeyWordsFeatureGeneratorSVM.generateKeyWordFeature("Loan", resources.getCategoryMap());
		assertEquals(1, features.size());
		assertEquals("HomeLoan", features.get(0).getName());
		assertEquals("Loan", features.get(0).getValue());
		assertTrue(KeyWordsFeatureGeneratorSVM.generateKeyWordFeature("bank", resources.getCategoryMap()).isEmpty());
	}

}
