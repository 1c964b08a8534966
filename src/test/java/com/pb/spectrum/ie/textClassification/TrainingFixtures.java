/*
 * Builds a temporary training file, the training options and the training features. It then trains
 * a model, rebuilds the model from its bytes, wraps it in a factory-made extractor and reads back
 * the ranked categories. The tests call these in that order: options, train, extractor, classify.
 */
package com.pb.spectrum.ie.textClassification;

import com.pb.spectrum.ie.extraction.Extractor;
import com.pb.spectrum.ie.textClassification.extractor.TextCategorizerFactory;
import com.pb.spectrum.ie.textClassification.training.TextClassificationTrainer;
import com.pb.spectrum.ie.textClassification.training.TrainingConstants;
import com.pb.spectrum.ie.training.model.IEModel;
import com.pb.spectrum.ie.training.model.TrainingFeature;
import com.pb.spectrum.ie.training.model.TrainingOptions;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Trains, gets back and classifies as the host does, on a small file of three categories.
 */
public class TrainingFixtures {

	/**
	 * Each row holds a category name and its six space-separated words.
	 */
	private static final String[][] CATEGORIES = { { "Sports", "team match goal players coach football" },
			{ "Weather", "rain wind snow storm forecast sunny" },
			{ "Home Loan", "bank mortgage interest loan deposit house" } };

	/** Twelve lines a category, each of its six words in six of them. */
	public static File trainingFile() throws IOException {
		List<String> lines = new ArrayList<String>();
		for (int line = 0; line < 12; line++) {
			for (String[] category : CATEGORIES) {
				String[] words = category[1].split(" ");
				lines.add(category[0] + "\t" + words[line % 6] + " and " + words[(line + 1) % 6] + " the "
						+ words[(line + 3) % 6]);
			}
		}
		return lines("training data", lines.toArray(new String[0]));
	}

	public static File lines(String name, String... lines) throws IOException {
		// The file is removed when the JVM exits; the lines are joined with newlines, with no
		// trailing one, in UTF-8.
		File file = File.createTempFile(name, ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
		return file;
	}

	/** A feature with the given params, key then value; with none, its params stay null. */
	public static TrainingFeature feature(String name, String... params) {
		TrainingFeature feature = new TrainingFeature();
		feature.setFeatureName(name);
		if (params.length > 0) {
			feature.setFeatureParams(new HashMap<String, String>());
			// Params are read in pairs, so an odd count throws at the missing value.
			for (int i = 0; i < params.length; i += 2) {
				feature.getFeatureParams().put(params[i], params[i + 1]);
			}
		}
		return feature;
	}

	public static TrainingOptions options(String algorithm, TrainingFeature... features) throws IOException {
		TrainingOptions options = new TrainingOptions();
		options.setAlgorithm(algorithm);
		options.setLanguage("English");
		// The nano time gives every call its own model name.
		options.setModelName("Test" + algorithm + System.nanoTime());
		options.setModelType("TextClassification");
		// Each call writes a new training file.
		options.setInputFilePath(trainingFile().getAbsolutePath());
		Collections.addAll(options.getTrainingFeatures(), features);
		return options;
	}

	/** Trains, then gets the model back from its bytes, as a host that stored them would. */
	public static IEModel train(TextClassificationTrainer trainer, TrainingOptions options) throws Exception {
		trainer.initialize(options);
		// The model is rebuilt by name from the trained model's bytes, so the tests go through the
		// same path a stored model would.
		return trainer.getModel(options.getModelName(), trainer.trainModel().getModelAsByteArray());
	}

	public static Extractor extractor(IEModel model, String algorithm, int categoryCount) throws Exception {
		Map<String, String> factoryOptions = new HashMap<String, String>();
		// The factory picks the categorizer by the Algorithm option.
		factoryOptions.put("Algorithm", algorithm);
		Extractor extractor = TextCategorizerFactory.createTextCategrizer(factoryOptions);
		Map<String, String> extractorOptions = new HashMap<String, String>();
		extractorOptions.put(TrainingConstants.CategoryCountOption, Integer.toString(categoryCount));
		// With a count of 2, the MaxEnt test gets back two ranked entries.
		extractorOptions.put(TrainingConstants.Probability, "true");
		extractor.initialize(model, extractorOptions);
		return extractor;
	}

	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> classify(Extractor extractor, String text) throws Exception {
		Map<String, Object> data = new HashMap<String, Object>();
		extractor.extract(text, data);
		// The extractor leaves its ranked entries, each a map, under the Categories key; if
		// nothing was put there, the result is null.
		return (List<Map<String, Object>>) data.get(TrainingConstants.Categories);
	}

}
