/*
 * Trains an SVM model through the fixtures, classifies three texts, checks the ranked categories
 * and checks that cleanup leaves no temporary model directory. A second test passes the serialized
 * bytes of another class as model data.
 */
package com.pb.spectrum.ie.textClassification.training.SVM;

import static com.pb.spectrum.ie.textClassification.TrainingFixtures.classify;
import static com.pb.spectrum.ie.textClassification.TrainingFixtures.extractor;
import static com.pb.spectrum.ie.textClassification.TrainingFixtures.feature;
import static com.pb.spectrum.ie.textClassification.TrainingFixtures.options;
import static com.pb.spectrum.ie.textClassification.TrainingFixtures.train;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pb.spectrum.ie.extraction.Extractor;
import com.pb.spectrum.ie.textClassification.training.TextClassificationTrainer;
import com.pb.spectrum.ie.training.model.ModelMetadata;
import com.pb.spectrum.ie.training.model.TrainingOptions;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.SerializationException;
import org.apache.commons.lang.SerializationUtils;
import org.junit.Test;

public class SVMTextCategorizerTest {

	/**
	 * Counts entries in the system temp directory whose names start with the model name and an
	 * underscore, the prefix IETrainingUtil.getTempDir gives its directories.
	 */
	private static int modelDirectories(String modelName) {
		return new File(System.getProperty("java.io.tmpdir")).list((dir, name) -> name.startsWith(modelName + "_")).length;
	}

	@Test
	public void trainsGetsBackClassifiesAndCleansUp() throws Exception {
		TrainingOptions options = options("SVM", feature("NGram", "Count", "2"), feature("KeyWords", "KeyWordList", "bank"));
		TextClassificationTrainer trainer = new TextClassificationTrainer();
		// The extractor is built with a count of 2, matching the two ranked entries the mortgage
		// text yields below.
		Extractor extractor = extractor(train(trainer, options), "SVM", 2);

		// Each Category value reads as name:::score, so a prefix check tests only the top-ranked
		// name.
		assertTrue(classify(extractor, "the coach and the players").get(0).get("Category").toString()
				.startsWith("Sports:::"));
		assertTrue(classify(extractor, "storm and snow").get(0).get("Category").toString().startsWith("Weather:::"));
		List<Map<String, Object>> categories = classify(extractor, "a mortgage from the bank");
		assertEquals(2, categories.size());
		assertEquals(2, categories.get(1).get("Rank"));
		String[] best = categories.get(0).get("Category").toString().split(":::");
		String[] second = categories.get(1).get("Category").toString().split(":::");
		assertEquals("HomeLoan", best[0]);
		// The score after ::: parses as an integer; the best must exceed 50 and be no lower than
		// the second.
		assertTrue(Integer.parseInt(best[1]) > 50 && Integer.parseInt(best[1]) >= Integer.parseInt(second[1]));

		// one directory for the trainer's model and one for the categorizer's copy
		assertEquals(2, modelDirectories(options.getModelName()));
		// The directory count reaches zero only after both cleanups have run.
		extractor.cleanUp();
		trainer.cleanUp();
		assertEquals(0, modelDirectories(options.getModelName()));
	}

	@Test
	public void modelDataOfAnotherClassIsRefused() {
		try {
			// The bytes of a serialized Date go in as model data; reading the metadata must fail
			// with a SerializationException whose cause names the class it found.
			new TextClassificationSVMModel(new ModelMetadata(), SerializationUtils.serialize(new Date()))
					.getSvmModelMetadata();
			fail("read a Date as model data");
		} catch (SerializationException e) {
			assertTrue(e.getCause().getMessage().contains("java.util.Date"));
		}
	}

}
