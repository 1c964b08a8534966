/*
 * Trains one MaxEnt model for the whole class on the fixture file, then evaluates it against a
 * six-line test file. That file has two Sports lines, one Weather line, two Home Loan lines, one
 * line with no tab, and a Sports line whose words belong to Home Loan. The asserted total of five
 * shows that the line with no tab is not counted. The misfiled Sports line is the one miss at rank
 * one, and it moves into the lower levels when three categories are ranked.
 */
package com.pb.spectrum.ie.textClassification.evaluation;

import static com.pb.spectrum.ie.textClassification.TrainingFixtures.lines;
import static com.pb.spectrum.ie.textClassification.TrainingFixtures.options;
import static com.pb.spectrum.ie.textClassification.TrainingFixtures.train;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pb.spectrum.ie.evaluation.CategoryWiseAnalysis;
import com.pb.spectrum.ie.evaluation.CategoryWiseEvaluationConfiguration;
import com.pb.spectrum.ie.evaluation.CategoryWiseModelEvaluation;
import com.pb.spectrum.ie.evaluation.ModelEvaluationConfiguration;
import com.pb.spectrum.ie.evaluation.ModelEvaluationException;
import com.pb.spectrum.ie.evaluation.ModelEvaluationStatistics;
import com.pb.spectrum.ie.textClassification.training.TextClassificationTrainer;
import com.pb.spectrum.ie.training.model.IEModel;
import com.pb.spectrum.ie.training.model.TrainingOptions;

import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class TextClassificationEvaluatorTest {

	/**
	 * Shared by all the tests; cleanUp releases it after the last one.
	 */
	private static TextClassificationTrainer trainer = new TextClassificationTrainer();
	private static TrainingOptions options;
	private static IEModel model;
	private static String testFile;

	@BeforeClass
	public static void trainModel() throws Exception {
		options = options("MaxEnt");
		model = train(trainer, options);
		// Every line except the fifth has the category TAB text form that the training file uses.
		testFile = lines("test file", "Sports\tthe players and the coach", "Weather\tsnow and storm",
				"Home Loan\tbank and mortgage", "Home Loan\tthe loan and the house", "a line without a tab",
				"Sports\tthe bank and the mortgage").getAbsolutePath();
	}

	@AfterClass
	public static void cleanUp() {
		trainer.cleanUp();
	}

	/**
	 * Returns the per-category analyses keyed by name, with All holding the totals, and passes the
	 * overall statistics out through the one-slot array.
	 */
	private static Map<String, CategoryWiseAnalysis> evaluate(int categoryCount, ModelEvaluationStatistics[] statistics)
			throws ModelEvaluationException {
		TextClassificationEvaluator evaluator = new TextClassificationEvaluator();
		evaluator.initialize(options, options.getModelName());
		CategoryWiseEvaluationConfiguration configuration = new CategoryWiseEvaluationConfiguration();
		configuration.setModelName(options.getModelName());
		configuration.setCategoryCount(categoryCount);
		configuration.setTestFile(testFile);
		// The cast depends on a category-wise configuration, since the last test shows that a
		// plain configuration is refused.
		CategoryWiseModelEvaluation evaluation = (CategoryWiseModelEvaluation) evaluator.evaluateModel(configuration, model);
		evaluator.cleanUp();
		statistics[0] = evaluation.getModelEvaluationStatistic();
		Map<String, CategoryWiseAnalysis> analyses = new HashMap<String, CategoryWiseAnalysis>();
		for (CategoryWiseAnalysis analysis : evaluation.getCategoryWiseAnalysisList()) {
			analyses.put(analysis.getCategoryName(), analysis);
		}
		return analyses;
	}

	/**
	 * The arguments go input count, then matches, then misses.
	 */
	private static void assertCounts(int input, int matches, int misses, CategoryWiseAnalysis analysis) {
		assertEquals(input, analysis.getCategoryWiseTotalInput());
		assertEquals(matches, analysis.getTotalMatchCount());
		assertEquals(misses, analysis.getMisMatch());
	}

	@Test
	public void countsEachCategoryTheTotalsAndTheStatistics() throws Exception {
		ModelEvaluationStatistics[] statistics = new ModelEvaluationStatistics[1];
		// With only one category ranked, every line is either a hit or a miss at rank one.
		Map<String, CategoryWiseAnalysis> analyses = evaluate(1, statistics);

		assertEquals(4, analyses.size());
		assertCounts(2, 1, 1, analyses.get("Sports"));
		assertCounts(1, 1, 0, analyses.get("Weather"));
		assertCounts(2, 2, 0, analyses.get("Home Loan"));
		assertCounts(5, 4, 1, analyses.get("All"));
		// With one category there are no lower levels, so the per-category string stays null while
		// All gets an empty one.
		assertNull(analyses.get("Sports").getOtherLevelMatch());
		assertEquals("", analyses.get("All").getOtherLevelMatch());
		// Four of five lines are right and none is wrongly kept, so precision is 4/4 = 1.0, recall
		// is 4/5 = 0.8, accuracy is 0.8, and F1 is 2 × 1.0 × 0.8 / (1.0 + 0.8).
		assertEquals(4, statistics[0].getTruePositive());
		assertEquals(0, statistics[0].getFalsePositive());
		assertEquals(1, statistics[0].getFalseNegative());
		assertEquals(1.0, statistics[0].getPrecision(), 1e-9);
		assertEquals(0.8, statistics[0].getRecall(), 1e-9);
		assertEquals(0.8, statistics[0].getAccuracy(), 1e-9);
		assertEquals(2 * 0.8 / 1.8, statistics[0].getF1Measure(), 1e-9);
	}

	@Test
	public void lowerRanksAreCountedPerLevel() throws Exception {
		// With three ranks, the Sports miss no longer counts as a mismatch.
		Map<String, CategoryWiseAnalysis> analyses = evaluate(3, new ModelEvaluationStatistics[1]);

		assertCounts(2, 1, 0, analyses.get("Sports"));
		String sportsLevels = analyses.get("Sports").getOtherLevelMatch();
		// The level string holds one count for each lower rank, two and three, joined by a bar;
		// Home Loan's lines all hit at rank one.
		assertEquals("0|0", analyses.get("Home Loan").getOtherLevelMatch());
		// the Sports line about a mortgage is second or third, and "All" adds up the levels alike
		assertEquals(sportsLevels, analyses.get("All").getOtherLevelMatch());
		// Exactly one hit lies across the lower levels: the mortgage line, at whichever of the two
		// ranks it took.
		assertEquals(1, Integer.parseInt(sportsLevels.split("\\|")[0]) + Integer.parseInt(sportsLevels.split("\\|")[1]));
	}

	@Test(expected = ModelEvaluationException.class)
	public void onlyACategoryWiseConfigurationIsEvaluated() throws Exception {
		TextClassificationEvaluator evaluator = new TextClassificationEvaluator();
		evaluator.initialize(options, options.getModelName());
		evaluator.evaluateModel(new ModelEvaluationConfiguration(), model);
	}

}
