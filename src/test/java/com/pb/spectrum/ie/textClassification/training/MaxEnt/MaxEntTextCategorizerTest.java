/*
 * Checks the MaxEnt path end to end through the shared fixtures. Trained with stemming, an ignore
 * list and category keywords, the model ranks the matching category first for each kind of text.
 * An unsupported language stops both training and extraction with the same message.
 */
package com.pb.spectrum.ie.textClassification.training.MaxEnt;

import static com.pb.spectrum.ie.textClassification.TrainingFixtures.classify;
import static com.pb.spectrum.ie.textClassification.TrainingFixtures.extractor;
import static com.pb.spectrum.ie.textClassification.TrainingFixtures.feature;
import static com.pb.spectrum.ie.textClassification.TrainingFixtures.options;
import static com.pb.spectrum.ie.textClassification.TrainingFixtures.train;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pb.spectrum.ie.extraction.ExtractionException;
import com.pb.spectrum.ie.extraction.Extractor;
import com.pb.spectrum.ie.textClassification.training.TextClassificationTrainer;
import com.pb.spectrum.ie.training.model.ModelMetadata;
import com.pb.spectrum.ie.training.model.TrainModelException;
import com.pb.spectrum.ie.training.model.TrainingOptions;
import com.pb.spectrum.ie.training.util.IETrainingUtil;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class MaxEntTextCategorizerTest {

	@Test
	public void trainsGetsBackAndClassifiesIntoRankedCategories() throws Exception {
		TextClassificationTrainer trainer = new TextClassificationTrainer();
		// IgnoreWords drops and, while CategoryKeywords comes with null params; with a count of 2,
		// each classification returns two ranked entries.
		Extractor extractor = extractor(train(trainer, options("MaxEnt", feature("Stemming"),
				feature("IgnoreWords", "WordList", "and"), feature("CategoryKeywords"))), "MaxEnt", 2);

		assertTrue(classify(extractor, "the coach and the players").get(0).get("Category").toString()
				.startsWith("Sports:::"));
		// The word storms is in no training line, where only storm appears.
		assertTrue(classify(extractor, "storms and snow").get(0).get("Category").toString().startsWith("Weather:::"));
		List<Map<String, Object>> categories = classify(extractor, "a mortgage from the bank");
		assertEquals(2, categories.size());
		// The category comes back with its space removed and a number after the three colons.
		assertTrue(categories.get(0).get("Category").toString().matches("HomeLoan:::\\d+"));
		// Ranks start at 1 and follow probability order.
		assertEquals(1, categories.get(0).get("Rank"));
		assertEquals(2, categories.get(1).get("Rank"));
		extractor.cleanUp();
		trainer.cleanUp();
	}

	@Test
	public void unsupportedLanguageOrNoInitializeFails() throws Exception {
		TrainingOptions options = options("MaxEnt");
		options.setLanguage("Elvish");
		TextClassificationTrainer trainer = new TextClassificationTrainer();
		try {
			// trainModel checks that initialize has run before anything else.
			trainer.trainModel();
			fail("trained before initialize");
		} catch (TrainModelException e) {
			assertEquals("Trainer not initialized", e.getMessage());
		}
		// initialize accepts the unsupported language; only trainModel rejects it.
		trainer.initialize(options);
		try {
			trainer.trainModel();
			fail("trained for an unsupported language");
		} catch (TrainModelException e) {
			assertEquals("Unsupported language Elvish", e.getMessage());
		}
		trainer.cleanUp();

		ModelMetadata metadata = new ModelMetadata();
		metadata.setTrainingOptions(IETrainingUtil.marshallTrainingOptions(options));
		try {
			// The language check comes before the empty model bytes are read, so the language
			// error is the one that surfaces.
			extractor(new TextClassificationMaxEntModel(new byte[0], metadata), "MaxEnt", 1);
			fail("initialized for an unsupported language");
		} catch (ExtractionException e) {
			assertEquals("Unsupported language Elvish", e.getMessage());
		}
	}

}
