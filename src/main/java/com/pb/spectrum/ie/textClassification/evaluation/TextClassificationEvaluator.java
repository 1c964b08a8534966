/*
 * Scores a text categorizer against a labelled test file, counting for each expected category how
 * often it comes first in the ranked result, lower down, or not at all. initialize builds the
 * extractor from training options and must run before evaluateModel or cleanUp, which both use
 * that field. evaluateModel reads each line and tallies into two maps keyed by category. It turns
 * them into CategoryWiseAnalysis entries with a pipe-separated per-rank string and appends an
 * "All" total entry. It then derives precision, recall, F1 and accuracy from the per-category
 * entries.
 */
package com.pb.spectrum.ie.textClassification.evaluation;

import com.pb.spectrum.ie.evaluation.CategoryWiseAnalysis;
import com.pb.spectrum.ie.evaluation.CategoryWiseEvaluationConfiguration;
import com.pb.spectrum.ie.evaluation.CategoryWiseModelEvaluation;
import com.pb.spectrum.ie.evaluation.ModelEvaluationConfiguration;
import com.pb.spectrum.ie.evaluation.ModelEvaluationException;
import com.pb.spectrum.ie.evaluation.ModelEvaluationResults;
import com.pb.spectrum.ie.evaluation.ModelEvaluationStatistics;
import com.pb.spectrum.ie.evaluation.ModelEvaluator;
import com.pb.spectrum.ie.extraction.ExtractionException;
import com.pb.spectrum.ie.extraction.Extractor;
import com.pb.spectrum.ie.textClassification.extractor.TextCategorizerFactory;
import com.pb.spectrum.ie.textClassification.training.TextClassificationTrainer;
import com.pb.spectrum.ie.textClassification.training.TrainingConstants;
import com.pb.spectrum.ie.training.model.IEModel;
import com.pb.spectrum.ie.training.model.TrainingOptions;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.stream.Stream;

public class TextClassificationEvaluator implements ModelEvaluator {

	/**
	 * Set by initialize and shared by evaluateModel and cleanUp; it stays null until initialize
	 * runs.
	 */
	private Extractor extractor;

	/**
	 * Add language and algorithm parameters to a map for the text categorizer factory.
	 */
	private HashMap<String, String> getTraininigParamsMap(TrainingOptions trainingOptions) {
		HashMap<String, String> paramMap = new HashMap<>(0);
		if (trainingOptions != null) {

			// The algorithm is added only inside this check, so options with a null language give
			// a map with neither key; empty strings are left out too.
			if ((trainingOptions.getLanguage() != null)) {
				if ((trainingOptions.getLanguage() != null) && (!trainingOptions.getLanguage().isEmpty())) {
					paramMap.put("Language", trainingOptions.getLanguage());
				}
				if ((trainingOptions.getAlgorithm() != null) && (!trainingOptions.getAlgorithm().isEmpty())) {
					paramMap.put("Algorithm", trainingOptions.getAlgorithm());
				}
			}
		}
		return paramMap;
	}

	@Override
	public void initialize(TrainingOptions option, String modelName) {
		Map<String, String> trainingParams = getTraininigParamsMap(option);
		// Receives an empty map when the options are null or have no language.
		this.extractor = TextCategorizerFactory.createTextCategrizer(trainingParams);
	}

	@Override
	public void cleanUp() throws ModelEvaluationException {
		try {
			// Throws a NullPointerException if initialize was never called, since the extractor is
			// set only there; extraction failures are wrapped so callers see one exception type.
			this.extractor.cleanUp();
		} catch (ExtractionException e) {
			throw new ModelEvaluationException(e);
		}
		
	}

	public ModelEvaluationResults evaluateModel(
			ModelEvaluationConfiguration modelEvaluationConfiguration, IEModel model)
			throws ModelEvaluationException {

		CategoryWiseModelEvaluation evaluation = new CategoryWiseModelEvaluation();

		// Only the category-wise configuration carries the test file and category count this
		// scoring needs; any other type ends in the exception in the else branch.
		if (modelEvaluationConfiguration instanceof CategoryWiseEvaluationConfiguration) {

			// First-rank matches, mismatches and per-category input counts, keyed by the trimmed
			// expected category.
			Map<String, CategoryWiseAnalysis> categoryWiseAnalysisMap = new HashMap<String, CategoryWiseAnalysis>();

			// Per category, how many lines matched at each lower rank, keyed by rank index, where
			// 1 is the second candidate.
			Map<String, Map<Integer, Integer>> categoryWiseDifferntLevelMatch = new HashMap<String, Map<Integer, Integer>>();
			// Reused for every line and read back after each extract call for the ranked
			// candidates.
			Map<String, Object> inputDataMap = new HashMap<String, Object>();
			CategoryWiseEvaluationConfiguration categoryWiseEvaluationConfiguration = (CategoryWiseEvaluationConfiguration) modelEvaluationConfiguration;
			Stream<String> lines = null;
			Map<String, String> options = new HashMap<String, String>();
			// The categorizer is initialized with the model name and the number of categories to
			// consider per line.
			options.put(TrainingConstants.CategorizerNameOption, categoryWiseEvaluationConfiguration.getModelName());
			options.put(TrainingConstants.CategoryCountOption, Integer.toString(categoryWiseEvaluationConfiguration.getCategoryCount()));
			try {
				extractor.initialize(model, options);
				Path testFilePath = Paths.get(categoryWiseEvaluationConfiguration.getTestFile());

				// Files.lines reads lazily, so the stream stays open through the loop and is
				// closed in the finally block even when extraction fails.
				lines = Files.lines(testFilePath, StandardCharsets.UTF_8);

				// Each line: expected category, tab, text to classify
				for (String line : (Iterable<String>) lines::iterator) {
					String[] data = line.split(TextClassificationTrainer.SEPERATOR);
					// Lines without a separator yield one field and are skipped without counting
					// toward any category.
					if (data.length > 1) {
						// The trimmed name keys the statistics maps, so labels that differ only in
						// surrounding whitespace merge, while inner spaces stay in the key.
						String category = data[0].trim();
						// Only the second field is classified; any further fields after another
						// separator are ignored.
						String description = data[1];
						extractor.extract(description, inputDataMap);
						List dataMapList = (List) inputDataMap.get(TrainingConstants.Categories);

						boolean matchFound = false;
						for (int i = 0; i < dataMapList.size(); i++) {
							Map dataMap = (Map) dataMapList.get(i);
							// A category appears at most once per line in the statistics. The
							// first match in the ranked list decides the level, and the break
							// stops lower ranks from also counting. The categorizers return the
							// name as the trainer stores it, without spaces.
							if (dataMap.get(TrainingConstants.Category).equals(category.replaceAll(" ", ""))) {
								matchFound = true;

								// Rank 0 is a first-level match; for example, a hit at index 2
								// records one match at level 2 for this category.
								if (i == 0) {
									createFirstLevelMatch(categoryWiseAnalysisMap, category);
								} else {
									createNLevelMatch(categoryWiseDifferntLevelMatch, category, i,
											categoryWiseAnalysisMap);
								}
								break;
							}
						}
						// A line whose category is absent from the whole ranked list, including an
						// empty list, counts as a mismatch.
						if (!matchFound) {
							createMissMatch(categoryWiseAnalysisMap, category);
						}
					}
				}

				List<CategoryWiseAnalysis> categoryWiseAnalysisList = createFinalAnalysis(categoryWiseAnalysisMap,
						categoryWiseDifferntLevelMatch, categoryWiseEvaluationConfiguration.getCategoryCount());

				// The "All" entry is appended after the per-category ones, so the statistics step
				// must skip it to avoid counting totals twice.
				addCumulativeResults(categoryWiseAnalysisList, categoryWiseEvaluationConfiguration.getCategoryCount());

				evaluation.setCategoryWiseAnalysisList(categoryWiseAnalysisList);

				evaluation.setModelEvaluationStatistic(calculateModelEvaluationStatistics(categoryWiseAnalysisList));
			} catch (IOException | ExtractionException e) {
				throw new ModelEvaluationException(e);
			} finally {
				if (lines != null)
					lines.close();
			}
		} else {
			throw new ModelEvaluationException("Wrong configuration");
		}
		return evaluation;
	}

	private List<CategoryWiseAnalysis> createFinalAnalysis(
			Map<String, CategoryWiseAnalysis> categoryWiseAnalysisMap,
			Map<String, Map<Integer, Integer>> categoryWiseDifferntLevelMatch, int categoryCount) {
		// With a category count of one or less there are no lower ranks, so the level string is
		// not set on any entry here.
		if (categoryCount > 1) {
			for (Entry<String, CategoryWiseAnalysis> categoryWiseAnalysisEntry : categoryWiseAnalysisMap.entrySet()) {
				Map<Integer, Integer> diffLevelMatch = categoryWiseDifferntLevelMatch
						.get(categoryWiseAnalysisEntry.getKey());
				CategoryWiseAnalysis categoryWiseAnalysis = categoryWiseAnalysisEntry.getValue();
				categoryWiseAnalysis.setOtherLevelMatch(createNLevelMatchString(categoryCount, diffLevelMatch));
			}

			// Categories that have lower-rank counts but no analysis entry get one with zero
			// first-level matches and mismatches, so their level counts still appear.
			Set<String> categoriesOnlyInLevelMatch = new HashSet<>(categoryWiseDifferntLevelMatch.keySet());
			categoriesOnlyInLevelMatch.removeAll(categoryWiseAnalysisMap.keySet());
			for (String category : categoriesOnlyInLevelMatch) {
				Map<Integer, Integer> diffLevelMatch = categoryWiseDifferntLevelMatch.get(category);
				CategoryWiseAnalysis categoryWiseAnalysis = new CategoryWiseAnalysis();
				categoryWiseAnalysis.setMisMatch(0);
				categoryWiseAnalysis.setTotalMatchCount(0);
				categoryWiseAnalysis.setCategoryName(category);
				categoryWiseAnalysis.setOtherLevelMatch(createNLevelMatchString(categoryCount, diffLevelMatch));
				categoryWiseAnalysisMap.put(category, categoryWiseAnalysis);
			}
		}

		// The order follows the HashMap, so callers get no fixed category order.
		return new ArrayList<CategoryWiseAnalysis>(categoryWiseAnalysisMap.values());
	}

	private ModelEvaluationStatistics calculateModelEvaluationStatistics(
			List<CategoryWiseAnalysis> categoryWiseAnalysisList) {

		int truePositive = 0;
		int falsePositive = 0;
		int falseNegative = 0;

		for (CategoryWiseAnalysis categoryWiseAnalysis : categoryWiseAnalysisList) {
			// Skips the cumulative entry added by addCumulativeResults.
			if (!categoryWiseAnalysis.getCategoryName().equals("All")) {
				// Only first-rank matches count as true positives; lower-rank matches enter none
				// of the three totals.
				truePositive += categoryWiseAnalysis.getTotalMatchCount();

				// More inputs than first-level matches: mismatches count as false negatives,
				// otherwise as false positives.
				if (categoryWiseAnalysis.getCategoryWiseTotalInput() > categoryWiseAnalysis.getTotalMatchCount()) {
					falseNegative += categoryWiseAnalysis.getMisMatch();
				} else {
					falsePositive += categoryWiseAnalysis.getMisMatch();
				}
			}

		}

		ModelEvaluationStatistics modeEvaluationStatistics = new ModelEvaluationStatistics();
		modeEvaluationStatistics.setTruePositive(truePositive);
		modeEvaluationStatistics.setFalsePositive(falsePositive);
		modeEvaluationStatistics.setFalseNegative(falseNegative);

		double precisionDivisor = truePositive + falsePositive;
		double recallDivisor = truePositive + falseNegative;
		// When all three totals are zero this is 0.0 divided by 0, which gives NaN; NaN fails the
		// later check, so accuracy is then not set.
		double accuracy = (double) truePositive / (truePositive + falsePositive + falseNegative);

		// For example, 8 true positives, 2 false negatives and no false positives give precision
		// 1.0, recall 0.8, F1 of 1.6 / 1.8, about 0.889, and accuracy 0.8.
		if (precisionDivisor > 0) {
			double precision = truePositive / precisionDivisor;
			modeEvaluationStatistics.setPrecision(precision);
		}
		if (recallDivisor > 0) {
			double recall = truePositive / recallDivisor;
			modeEvaluationStatistics.setRecall(recall);
		}
		// F1 reads back the stored precision and recall, so a value not set above is whatever the
		// statistics object holds by default.
		double f1MeasureDivisor = (modeEvaluationStatistics.getPrecision() + modeEvaluationStatistics.getRecall());
		if (f1MeasureDivisor > 0) {
			double f1measure = 2 * modeEvaluationStatistics.getPrecision() * modeEvaluationStatistics.getRecall()
					/ f1MeasureDivisor;
			modeEvaluationStatistics.setF1Measure(f1measure);
		}
		if (accuracy > 0)
			modeEvaluationStatistics.setAccuracy(accuracy);
		return modeEvaluationStatistics;

	}

	/**
	 * Counts one input and one rank-0 match, creating the entry the first time the category is
	 * seen.
	 */
	private void createFirstLevelMatch(Map<String, CategoryWiseAnalysis> categoryWiseAnalysisMap, String category) {
		CategoryWiseAnalysis categoryWiseAnalysis = categoryWiseAnalysisMap.get(category);
		if (categoryWiseAnalysis != null) {
			categoryWiseAnalysis.setTotalMatchCount(categoryWiseAnalysis.getTotalMatchCount() + 1);
			categoryWiseAnalysis.setCategoryWiseTotalInput(categoryWiseAnalysis.getCategoryWiseTotalInput() + 1);
		} else {
			categoryWiseAnalysis = new CategoryWiseAnalysis();
			categoryWiseAnalysis.setCategoryName(category);
			categoryWiseAnalysis.setTotalMatchCount(categoryWiseAnalysis.getTotalMatchCount() + 1);
			categoryWiseAnalysis.setCategoryWiseTotalInput(categoryWiseAnalysis.getCategoryWiseTotalInput() + 1);
			categoryWiseAnalysisMap.put(category, categoryWiseAnalysis);
		}
	}

	/**
	 * Increments the count for this rank, then the category's input total; the match and mismatch
	 * counts are untouched, so such lines show only in the input total and the level string.
	 */
	private void createNLevelMatch(Map<String, Map<Integer, Integer>> categoryWiseDifferntLevelMatch, String category,
			int level, Map<String, CategoryWiseAnalysis> categoryWiseAnalysisMap) {
		Map<Integer, Integer> levelMatchCounts = categoryWiseDifferntLevelMatch.get(category);
		if (levelMatchCounts != null) {
			Integer matchCount = levelMatchCounts.get(level);
			if (matchCount == null) {
				levelMatchCounts.put(level, 1);
			} else {
				matchCount = matchCount + 1;
				levelMatchCounts.put(level, matchCount);
			}
		} else {
			levelMatchCounts = new HashMap<Integer, Integer>();
			levelMatchCounts.put(level, 1);
			categoryWiseDifferntLevelMatch.put(category, levelMatchCounts);
		}

		CategoryWiseAnalysis categoryWiseAnalysis = categoryWiseAnalysisMap.get(category);
		if (categoryWiseAnalysis != null) {
			categoryWiseAnalysis.setCategoryWiseTotalInput(categoryWiseAnalysis.getCategoryWiseTotalInput() + 1);
		} else {
			categoryWiseAnalysis = new CategoryWiseAnalysis();
			categoryWiseAnalysis.setCategoryName(category);
			categoryWiseAnalysis.setCategoryWiseTotalInput(categoryWiseAnalysis.getCategoryWiseTotalInput() + 1);

			categoryWiseAnalysisMap.put(category, categoryWiseAnalysis);
		}

	}

	/**
	 * Builds one count per rank from 1 to categoryCount - 1, joined by pipes, with 0 for ranks
	 * never hit; for categoryCount 4 and counts {2=3} the result is 0|3|0. Ranks at or above
	 * categoryCount are not written.
	 */
	private String createNLevelMatchString(int categoryCount, Map<Integer, Integer> diffLevelMatch) {
		StringBuilder levelMatchInfo = new StringBuilder();
		for (int level = 1; level < categoryCount; level++) {
			Integer levelMatchCount = null;
			if (diffLevelMatch != null) {
				levelMatchCount = diffLevelMatch.get(level);
			}
			if (levelMatchCount == null) {
				levelMatchInfo.append("0");
			} else {
				levelMatchInfo.append(Integer.toString(levelMatchCount));
			}
			if (level < categoryCount - 1)
				levelMatchInfo.append("|");

		}
		return levelMatchInfo.toString();
	}

	/**
	 * Counts one input and one mismatch, creating the entry if needed.
	 */
	private void createMissMatch(Map<String, CategoryWiseAnalysis> categoryWiseAnalysisMap, String category) {
		CategoryWiseAnalysis categoryWiseAnalysis = categoryWiseAnalysisMap.get(category);
		if (categoryWiseAnalysis != null) {
			categoryWiseAnalysis.setMisMatch(categoryWiseAnalysis.getMisMatch() + 1);
			categoryWiseAnalysis.setCategoryWiseTotalInput(categoryWiseAnalysis.getCategoryWiseTotalInput() + 1);
		} else {
			categoryWiseAnalysis = new CategoryWiseAnalysis();
			categoryWiseAnalysis.setCategoryName(category);
			categoryWiseAnalysis.setMisMatch(categoryWiseAnalysis.getMisMatch() + 1);
			categoryWiseAnalysis.setCategoryWiseTotalInput(categoryWiseAnalysis.getCategoryWiseTotalInput() + 1);
			categoryWiseAnalysisMap.put(category, categoryWiseAnalysis);
		}
	}

	/**
	 * Sums the input, match and mismatch counts over all entries into a new "All" entry and adds
	 * the level strings rank by rank.
	 */
	private void addCumulativeResults(List<CategoryWiseAnalysis> categoryWiseAnalysisList, int categoryCount) {
		CategoryWiseAnalysis categoryWiseAnalysis = new CategoryWiseAnalysis();
		categoryWiseAnalysis.setCategoryName("All");
		Map<Integer, Integer> otherCategoriesCount = new HashMap<Integer, Integer>();
		for (CategoryWiseAnalysis categoryWise : categoryWiseAnalysisList) {
			categoryWiseAnalysis
					.setCategoryWiseTotalInput(categoryWiseAnalysis.getCategoryWiseTotalInput() + categoryWise
							.getCategoryWiseTotalInput());
			categoryWiseAnalysis.setTotalMatchCount(
					categoryWiseAnalysis.getTotalMatchCount() + categoryWise.getTotalMatchCount());
			categoryWiseAnalysis.setMisMatch(categoryWiseAnalysis.getMisMatch() + categoryWise.getMisMatch());

			if (categoryWise.getOtherLevelMatch() != null) {
				String[] categoryOtherLevelMatchArray = categoryWise.getOtherLevelMatch().split("\\|");
				int matchCount;
				for (int index = 0; index < categoryOtherLevelMatchArray.length; index++) {
					matchCount = Integer.parseInt(categoryOtherLevelMatchArray[index]);
					// The map is empty while the first level string is parsed, so those counts are
					// stored as they are; later strings of the same length are added per index.
					// For example, 1|0 followed by 2|3 gives 3|3.
					if (otherCategoriesCount.size() != categoryOtherLevelMatchArray.length) {
						otherCategoriesCount.put(index, matchCount);
					} else {
						matchCount = matchCount + otherCategoriesCount.get(index);
						otherCategoriesCount.put(index, matchCount);
					}

				}
			}

		}

		StringBuilder otherMatchCount = new StringBuilder();
		// When no entry has a level string, the map is empty and the "All" entry gets an empty
		// string. The separator goes between counts only, matching the per-category format.
		for (int i = 0; i < otherCategoriesCount.size(); i++) {
			otherMatchCount.append(Integer.toString(otherCategoriesCount.get(i)));
			if (i < otherCategoriesCount.size() - 1)
				otherMatchCount.append("|");
		}
		categoryWiseAnalysis.setOtherLevelMatch(otherMatchCount.toString());
		// Appends to the list passed in, which is the list later stored on the evaluation.
		categoryWiseAnalysisList.add(categoryWiseAnalysis);
	}

}
