/*
 * Classifies text with a trained SVM model through a UIMA pipeline. initialize writes the model's
 * stored files into a temporary directory, creates one reusable JCas and builds the classification
 * engine from that directory. extract runs each input through the engine and turns the resulting
 * document annotations into ranked category and probability entries. cleanUp destroys the engine
 * and deletes the directory. initialize must run before extract, since extract uses the JCas and
 * engine that initialize sets.
 */
package com.pb.spectrum.ie.textClassification.training.SVM;

import com.pb.spectrum.ie.extraction.ExtractionException;
import com.pb.spectrum.ie.textClassification.extractor.AbstractTextCategoryExtractor;
import com.pb.spectrum.ie.textClassification.extractor.TextExtractionOuput;
import com.pb.spectrum.ie.training.model.IEModel;
import com.pb.spectrum.ie.training.util.IETrainingUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.uima.UIMAException;
import org.apache.uima.analysis_engine.AnalysisEngine;
import org.apache.uima.analysis_engine.AnalysisEngineProcessException;
import org.apache.uima.cas.FSIterator;
import org.apache.uima.cas.Feature;
import org.apache.uima.cas.Type;
import org.apache.uima.fit.factory.AggregateBuilder;
import org.apache.uima.fit.factory.AnalysisEngineFactory;
import org.apache.uima.fit.factory.JCasFactory;
import org.apache.uima.fit.factory.TypeSystemDescriptionFactory;
import org.apache.uima.fit.pipeline.SimplePipeline;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.tcas.Annotation;

public class SVMTextCategorizer extends AbstractTextCategoryExtractor {

	private File tempDir;
	private JCas jCas;
	private AnalysisEngine aggregateEngine;

	@Override
	public void initialize(IEModel model, Map extractorOptions) throws ExtractionException {
		super.initialize(model, extractorOptions);
		// The cast below requires the model to be a TextClassificationSVMModel. Any other type
		// throws ClassCastException, which the catch here does not wrap.
		try {
			// Write the raw model data to a temporary folder
			tempDir = IETrainingUtil.getTempDir(model.getModelName());
			((TextClassificationSVMModel) model).getSvmModelMetadata().writeModelMetadata(tempDir);
			// Create a cas object
			jCas = JCasFactory.createJCas(TypeSystemDescriptionFactory.createTypeSystemDescription());
			// Create the pipeline
			AggregateBuilder builder = DocumentClassificationTrainer.createDocumentClassificationAggregate(tempDir,
					DocumentClassificationTrainer.AnnotatorMode.CLASSIFY, trainingOptions.getTrainingFeatures(),
					langCode);
			aggregateEngine = AnalysisEngineFactory.createEngine(builder.createAggregateDescription());
		} catch (UIMAException | IOException e) {
			throw new ExtractionException(e);
		}
	}

	@Override
	public void cleanUp() throws ExtractionException {
		// Fields are nulled after release, so repeated calls do nothing. If deletion fails,
		// tempDir stays set, the error is dropped and the next call tries again.
		if (aggregateEngine != null) {
			aggregateEngine.destroy();
			aggregateEngine = null;
		}
		if (tempDir != null) {
			try {
				FileUtils.forceDelete(tempDir);
				tempDir = null;
			} catch (IOException e) {
				// Ignore
			}
		}
	}

	@Override
	public void finalize() {
		try {
			cleanUp();
		} catch (ExtractionException e) {
			// Ignore
		}
	}

	@Override
	public void extract(String inputText, Map dataMap) throws ExtractionException {
		// One JCas is shared across calls, so it is cleared first to keep the previous document's
		// annotations out of this result.
		jCas.reset();
		jCas.setDocumentText(processText(inputText));

		Feature probabilityFeature = jCas.getTypeSystem().getFeatureByFullName(UsenetDocument.class.getName()
				+ ":Probability");
		Feature categoryFeature = jCas.getTypeSystem()
				.getFeatureByFullName(UsenetDocument.class.getName() + ":category");

		try {
			// Run the pipeline
			SimplePipeline.runPipeline(jCas, aggregateEngine);

			// Collect the category of each document
			Type categoryType = jCas.getTypeSystem().getType(UsenetDocument.class.getName());
			FSIterator<Annotation> categoryIterator = jCas.getAnnotationIndex(categoryType).iterator();
			List<TextExtractionOuput> extractionOuputs = new ArrayList<>();
			int categoryCount = 0;
			while (categoryIterator.hasNext()) {
				Annotation categoryAnnotation = categoryIterator.next();

				TextExtractionOuput textExtractionOuput = new TextExtractionOuput();
				textExtractionOuput.setCategory(categoryAnnotation.getFeatureValueAsString(categoryFeature));
				textExtractionOuput.setProbability(categoryAnnotation.getDoubleValue(probabilityFeature));
				extractionOuputs.add(textExtractionOuput);
				categoryCount++;
			}
			Collections.sort(extractionOuputs);
			// Keeps the top numCategories entries after sorting. For example, 5 annotations with
			// numCategories 3 keep the first 3, while a value of 0, or of 5 or more, keeps all of
			// them.
			if (numCategories > 0 && numCategories < categoryCount) {
				extractionOuputs = extractionOuputs.subList(0, numCategories);
			}
			prepareOutput(extractionOuputs, dataMap);
		} catch (AnalysisEngineProcessException e) {
			throw new ExtractionException(e);
		}
	}

}
