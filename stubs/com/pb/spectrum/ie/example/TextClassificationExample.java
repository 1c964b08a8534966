/*
 * Does the part of the host platform that loads this module, and no more: trains a model, gets it
 * back from its stored bytes, classifies each line of standard input and evaluates the model on a
 * test file.
 */
package com.pb.spectrum.ie.example;

import com.pb.spectrum.ie.evaluation.CategoryWiseAnalysis;
import com.pb.spectrum.ie.evaluation.CategoryWiseEvaluationConfiguration;
import com.pb.spectrum.ie.evaluation.CategoryWiseModelEvaluation;
import com.pb.spectrum.ie.evaluation.ModelEvaluationStatistics;
import com.pb.spectrum.ie.extraction.Extractor;
import com.pb.spectrum.ie.textClassification.evaluation.TextClassificationEvaluator;
import com.pb.spectrum.ie.textClassification.extractor.TextCategorizerFactory;
import com.pb.spectrum.ie.textClassification.training.TextClassificationTrainer;
import com.pb.spectrum.ie.textClassification.training.TrainingConstants;
import com.pb.spectrum.ie.training.model.IEModel;
import com.pb.spectrum.ie.training.model.TrainingOptions;
import com.pb.spectrum.ie.training.util.IETrainingUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextClassificationExample {

	/**
	 * Arguments: the options XML file, the training file, the test file and the category count.
	 */
	public static void main(String[] args) throws Exception {
		TrainingOptions options = IETrainingUtil
				.getTrainingOptions(new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8));
		options.setInputFilePath(new File(args[1]).getAbsolutePath());
		TextClassificationTrainer trainer = new TextClassificationTrainer();
		trainer.initialize(options);
		// The host stores the model's bytes and gets the model back from them.
		byte[] storedModel = trainer.trainModel().getModelAsByteArray();
		IEModel model = trainer.getModel(options.getModelName(), storedModel);

		Map<String, String> algorithm = new HashMap<String, String>();
		algorithm.put("Algorithm", options.getAlgorithm());
		Extractor extractor = TextCategorizerFactory.createTextCategrizer(algorithm);
		Map<String, String> extractorOptions = new HashMap<String, String>();
		extractorOptions.put(TrainingConstants.CategoryCountOption, args[3]);
		extractorOptions.put(TrainingConstants.Probability, "true");
		extractor.initialize(model, extractorOptions);
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = input.readLine(); line != null; line = input.readLine()) {
			Map<String, Object> data = new HashMap<String, Object>();
			extractor.extract(line, data);
			StringBuilder categories = new StringBuilder(line + " =>");
			for (Map category : (List<Map>) data.get(TrainingConstants.Categories)) {
				categories.append("  " + category.get(TrainingConstants.Rank) + ". " + category.get(TrainingConstants.Category));
			}
			System.out.println(categories);
		}

		TextClassificationEvaluator evaluator = new TextClassificationEvaluator();
		evaluator.initialize(options, options.getModelName());
		CategoryWiseEvaluationConfiguration configuration = new CategoryWiseEvaluationConfiguration();
		configuration.setModelName(options.getModelName());
		configuration.setCategoryCount(Integer.parseInt(args[3]));
		configuration.setTestFile(new File(args[2]).getAbsolutePath());
		CategoryWiseModelEvaluation evaluation = (CategoryWiseModelEvaluation) evaluator.evaluateModel(configuration, model);
		System.out.println("Category: input, first-rank matches, misses, matches at lower ranks");
		for (CategoryWiseAnalysis analysis : evaluation.getCategoryWiseAnalysisList()) {
			System.out.println(analysis.getCategoryName() + ": " + analysis.getCategoryWiseTotalInput() + ", "
					+ analysis.getTotalMatchCount() + ", " + analysis.getMisMatch() + ", " + analysis.getOtherLevelMatch());
		}
		ModelEvaluationStatistics statistics = evaluation.getModelEvaluationStatistic();
		System.out.println("TP " + statistics.getTruePositive() + ", FP " + statistics.getFalsePositive() + ", FN "
				+ statistics.getFalseNegative() + ", precision " + statistics.getPrecision() + ", recall "
				+ statistics.getRecall() + ", F1 " + statistics.getF1Measure() + ", accuracy " + statistics.getAccuracy());

		trainer.cleanUp();
		extractor.cleanUp();
		evaluator.cleanUp();
	}

}
