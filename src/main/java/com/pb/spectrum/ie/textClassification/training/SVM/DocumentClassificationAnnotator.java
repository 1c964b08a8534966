/*
 * Turns each document into ClearTK features and then either writes them with the document's gold
 * category or scores them. Initialize reads the marshalled training options into feature switches
 * and word lists. It then builds the four transform extractors over countFeatures, and loads them
 * from the model directory only when classifying, so the trainer must have saved them there first.
 * Process runs the extractors in the map's insertion order on the whole-document annotation. The
 * trainer calls createExtractors too, so training and classification share the same extractor
 * names, order and files.
 */
package com.pb.spectrum.ie.textClassification.training.SVM;

import com.pb.spectrum.ie.textClassification.training.TextAndTrainingUtility;
import com.pb.spectrum.ie.textClassification.training.TextProcessor;
import com.pb.spectrum.ie.training.model.TrainingFeature;
import com.pb.spectrum.ie.training.model.TrainingOptions;
import com.pb.spectrum.ie.training.util.IETrainingUtil;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBException;

import org.apache.uima.UimaContext;
import org.apache.uima.analysis_engine.AnalysisEngineProcessException;
import org.apache.uima.fit.descriptor.ConfigurationParameter;
import org.apache.uima.fit.util.JCasUtil;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.tcas.Annotation;
import org.apache.uima.resource.ResourceInitializationException;
import org.cleartk.ml.CleartkAnnotator;
import org.cleartk.ml.Feature;
import org.cleartk.ml.Instance;
import org.cleartk.ml.feature.extractor.FeatureExtractor1;
import org.cleartk.ml.feature.transform.TrainableExtractor;
import org.cleartk.ml.feature.transform.extractor.CentroidTfidfSimilarityExtractor;
import org.cleartk.ml.feature.transform.extractor.MinMaxNormalizationExtractor;
import org.cleartk.ml.feature.transform.extractor.TfidfExtractor;
import org.cleartk.ml.feature.transform.extractor.ZeroMeanUnitStddevExtractor;
import org.cleartk.token.tokenizer.PennTreebankTokenizer;

/**
 * Classifies a whole document with SVM. Its features are counts of the project's feature
 * generators over the document's tokens, weighed by four transform extractors. In training it
 * writes the gold UsenetDocument's category with the features; in classification it adds one
 * UsenetDocument a category, with that category's probability.
 */
public class DocumentClassificationAnnotator extends CleartkAnnotator<String> {

	public static final String PARAM_MODEL_DIRECTORY = "modelDirectory";

	/**
	 * The directory that createExtractors resolves the four extractor files against; they are
	 * loaded from it only when not training.
	 */
	@ConfigurationParameter(name = PARAM_MODEL_DIRECTORY, description = "directory of the trained extractors")
	private String modelDirectory;

	public static final String PARAM_TRAINING_OPTIONS = "trainingOptions";

	/**
	 * A marshalled TrainingOptions string; only its training features are read here, through
	 * createFeatureResources.
	 */
	@ConfigurationParameter(name = PARAM_TRAINING_OPTIONS, description = "marshalled training options that hold the training features")
	private String trainingOptions;

	/**
	 * Set once in initialize and read by countFeatures for every token.
	 */
	private FeatureResources featureResources;

	/**
	 * Insertion-ordered, so every document gets its features in the same extractor order; each
	 * value is where that extractor is loaded from.
	 */
	private Map<TrainableExtractor<String>, URI> extractors;

	@Override
	public void initialize(UimaContext context) throws ResourceInitializationException {
		// The superclass has to run first, because isTraining and, by mode, the data writer or the
		// classifier come from it.
		super.initialize(context);
		try {
			featureResources = createFeatureResources(IETrainingUtil.getTrainingOptions(trainingOptions));
			// The lambda is the base extractor for all four, so each one sees the same counted
			// features of the document's covered text.
			extractors = createExtractors(new File(modelDirectory),
					(view, document) -> countFeatures(document.getCoveredText()));
			// In training the extractors stay unfitted, because the trainer fits and saves them
			// later from the written instances, so there is nothing to load yet.
			if (!isTraining()) {
				for (Map.Entry<TrainableExtractor<String>, URI> extractor : extractors.entrySet()) {
					extractor.getKey().load(extractor.getValue());
				}
			}
		} catch (JAXBException | IOException e) {
			// Options that do not unmarshal, or an extractor file that cannot be read, fail the
			// whole initialization.
			throw new ResourceInitializationException(e);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void process(JCas jCas) throws AnalysisEngineProcessException {
		// The document annotation spans the full text, so the counts cover the whole document.
		Annotation document = (Annotation) jCas.getDocumentAnnotationFs();
		List<Feature> features = new ArrayList<>();
		for (TrainableExtractor<String> extractor : extractors.keySet()) {
			// The cast holds because each of the four extractors is built over Annotation in
			// createExtractors.
			features.addAll(((FeatureExtractor1<Annotation>) extractor).extract(jCas, document));
		}
		if (isTraining()) {
			// selectSingle fails unless exactly one UsenetDocument is present, which is what the
			// training line handler adds for each record.
			UsenetDocument gold = JCasUtil.selectSingle(jCas, UsenetDocument.class);
			dataWriter.write(new Instance<String>(gold.getCategory(), features));
		} else {
			// The probability feature is looked up by its full name in the type system, once per
			// document.
			org.apache.uima.cas.Feature probability = jCas.getTypeSystem()
					.getFeatureByFullName(UsenetDocument.class.getName() + ":Probability");
			// One UsenetDocument per scored category, each spanning the whole text, so a caller
			// can read every category's score and not only the best one.
			for (Map.Entry<String, Double> score : classifier.score(features).entrySet()) {
				UsenetDocument category = new UsenetDocument(jCas, 0, jCas.getDocumentText().length());
				category.setCategory(score.getKey());
				category.setDoubleValue(probability, score.getValue());
				category.addToIndexes();
			}
		}
	}

	/**
	 * The four transform extractors over the counted features, each with the location it is saved
	 * at in the model directory.
	 */
	static Map<TrainableExtractor<String>, URI> createExtractors(File modelDir, FeatureExtractor1<Annotation> counts) {
		// The order here is the order in which the trainer fits and applies the extractors and
		// process extracts them; changing it changes the feature order for both.
		Map<TrainableExtractor<String>, URI> extractors = new LinkedHashMap<>();
		extractors.put(new TfidfExtractor<String, Annotation>("Token", counts),
				new File(modelDir, "Token_tfidf_extractor.dat").toURI());
		// This one names its two files itself, from the directory.
		extractors.put(new CentroidTfidfSimilarityExtractor<String, Annotation>("CentroidTfIdfSimilarity", counts),
				modelDir.toURI());
		extractors.put(new ZeroMeanUnitStddevExtractor<String, Annotation>("ZMUSFeatures", counts),
				new File(modelDir, "ZMUSFeatures_zmus_extractor.dat").toURI());
		extractors.put(new MinMaxNormalizationExtractor<String, Annotation>("MINMAXFeatures", counts),
				new File(modelDir, "MINMAXFeatures_minmax_extractor.dat").toURI());
		return extractors;
	}

	/**
	 * Sets the feature switches and word lists from the training features; a feature whose params
	 * are null adds nothing.
	 */
	static FeatureResources createFeatureResources(TrainingOptions options) {
		FeatureResources resources = new FeatureResources();
		TextProcessor textProcessor = TextAndTrainingUtility.createTextProcessor(options);
		for (TrainingFeature feature : options.getTrainingFeatures()) {
			Map<String, String> params = feature.getFeatureParams();
			// Names match case-insensitively, and names not matched here are skipped; a later
			// feature of the same kind overwrites the word lists an earlier one put under the same
			// key.
			if (feature.getFeatureName().equalsIgnoreCase("CategoryKeywords") && params != null) {
				resources.setCategoryFeatureEnabled(true);
				for (Map.Entry<String, String> category : params.entrySet()) {
					// Keywords pass through the same text processor as the documents.
					resources.getCategoryMap().put(category.getKey(),
							wordSet(textProcessor.processText(category.getValue())));
				}
			} else if (feature.getFeatureName().equalsIgnoreCase("KeyWords") && params != null) {
				resources.setKeywordFeatureEnabled(true);
				// All keywords share one map entry, so a second KeyWords feature replaces the
				// first list.
				resources.getKeywordsMap().put("KeyWords", wordSet(params.get("KeyWordList")));
			} else if (feature.getFeatureName().equalsIgnoreCase("NGram") && params != null) {
				resources.setNGramEnabled(true);
				// An empty count keeps the default
				if (params.get("Count").length() > 0) {
					// For example, a Count of 3 sets the n-gram count to 3; a value that is not a
					// number throws NumberFormatException.
					resources.setNgramCount(Integer.parseInt(params.get("Count")));
				}
			} else if (feature.getFeatureName().equalsIgnoreCase("DisableDefaultFeature")) {
				// Takes effect whether or not the feature has params.
				resources.setDefaultFeatureEnabled(false);
			}
		}
		return resources;
	}

	private static Set<String> wordSet(String commaSeparatedWords) {
		// Trims, then splits on commas with any spaces around them: " rain , snow,wind " gives
		// rain, snow and wind. An empty string gives a set holding one empty word.
		return new HashSet<>(Arrays.asList(commaSeparatedWords.trim().split("\\s*,\\s*")));
	}

	/**
	 * The enabled features of the text's tokens, each distinct feature once, with the number of
	 * times it occurs as its value.
	 */
	List<Feature> countFeatures(String text) {
		// Penn Treebank rules split punctuation off words, unlike the white-space split that
		// MaxEntTextCategorizer uses.
		String[] tokens = new PennTreebankTokenizer().getTokenTexts(text);
		List<Feature> features = new ArrayList<>();
		for (String token : tokens) {
			// Each enabled switch adds what its generator returns for every token, so a word seen
			// twice adds its features twice, to be counted below.
			if (featureResources.isDefaultFeatureEnabled()) {
				features.add(MyBagOfWordsFeatureGeneratorSVM.generateMyBagOfWordsFeature(token));
			}
			if (featureResources.isKeywordFeatureEnabled()) {
				features.addAll(KeyWordsFeatureGeneratorSVM.generateKeyWordFeature(token, featureResources.getKeywordsMap()));
			}
			if (featureResources.isCategoryFeatureEnabled()) {
				features.addAll(KeyWordsFeatureGeneratorSVM.generateKeyWordFeature(token, featureResources.getCategoryMap()));
			}
		}
		if (featureResources.isNGramEnabled()) {
			// N-grams come from the whole token array, after the per-token loop.
			features.addAll(NGramFeatureGeneratorSVM.generateNGramFeature(tokens, featureResources.getNgramCount()));
		}
		// The key joins each feature's name and value, so equal features fold into one entry. For
		// example, two tokens that give the same bag-of-words feature end as one feature with
		// value 2. The linked map keeps the order in which features first occur.
		Map<String, Integer> counts = new LinkedHashMap<>();
		for (Feature feature : features) {
			counts.merge(Feature.createName(feature.getName(), String.valueOf(feature.getValue())), 1, Integer::sum);
		}
		List<Feature> countedFeatures = new ArrayList<>();
		// The joined name becomes the feature's name and the count becomes its value, which is the
		// form the transform extractors weigh.
		counts.forEach((name, count) -> countedFeatures.add(new Feature(name, count)));
		// With n-grams off, text that has no tokens gives an empty list.
		return countedFeatures;
	}

}
