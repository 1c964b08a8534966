package com.pb.spectrum.ie.textClassification.training.MaxEnt;

import com.pb.spectrum.ie.extraction.ExtractionException;
import com.pb.spectrum.ie.textClassification.extractor.AbstractTextCategoryExtractor;
import com.pb.spectrum.ie.textClassification.extractor.TextExtractionOuput;
import com.pb.spectrum.ie.textClassification.training.TextAndTrainingUtility;
import com.pb.spectrum.ie.training.model.IEModel;
import com.pb.spectrum.ie.training.model.ModelException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import opennlp.tools.doccat.DoccatModel;
import opennlp.tools.doccat.DocumentCategorizerME;
import opennlp.tools.tokenize.WhitespaceTokenizer;

/**
 * Classifies text with an OpenNLP MaxEnt document categorizer read from the model's bytes.
 */
public class MaxEntTextCategorizer extends AbstractTextCategoryExtractor {

	/**
	 * Set by initialize and cleared by cleanUp, so extract works only between those two calls.
	 */
	private DocumentCategorizerME categorizer;

	@Override
	public void initialize(IEModel model, Map extractorOptions) throws ExtractionException {
		// Runs before the model bytes are read, so a model whose options name an unsupported
		// language fails here, even with empty bytes.
		super.initialize(model, extractorOptions);
		try {
			// The model's bytes must hold a serialized DoccatModel.
			DoccatModel doccatModel = new DoccatModel(new ByteArrayInputStream(model.getModelAsByteArray()));
			// The manifest names the feature generators by class only, and they take arguments, so
			// the ones the training options build are handed to the factory before it loads them.
			doccatModel.getFactory().setFeatureGenerators(
					TextAndTrainingUtility.createFeatureGenerators(trainingOptions, textProcessor));
			categorizer = new DocumentCategorizerME(doccatModel);
		} catch (IOException | ModelException e) {
			// Read and model errors both reach the caller as ExtractionException.
			throw new ExtractionException(e);
		}
	}

	@Override
	public void extract(String inputText, Map dataMap) throws ExtractionException {
		// Split on white space, as DocumentSampleStream splits the training records.
		String[] tokens = WhitespaceTokenizer.INSTANCE.tokenize(processText(inputText));
		double[] probabilities = categorizer.categorize(tokens);
		List<TextExtractionOuput> extractionOuputs = new ArrayList<>();
		// Probability i belongs to the category that getCategory(i) names.
		for (int i = 0; i < probabilities.length; i++) {
			TextExtractionOuput textExtractionOuput = new TextExtractionOuput();
			textExtractionOuput.setCategory(categorizer.getCategory(i));
			textExtractionOuput.setProbability(probabilities[i]);
			extractionOuputs.add(textExtractionOuput);
		}
		// Most probable first, so prepareOutput receives the categories in rank order.
		Collections.sort(extractionOuputs);
		prepareOutput(extractionOuputs, dataMap);
	}

	@Override
	public void cleanUp() {
		categorizer = null;
	}

}
