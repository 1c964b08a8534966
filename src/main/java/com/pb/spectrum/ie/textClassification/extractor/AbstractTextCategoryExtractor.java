package com.pb.spectrum.ie.textClassification.extractor;

import com.pb.spectrum.ie.extraction.ExtractionException;
import com.pb.spectrum.ie.extraction.Extractor;
import com.pb.spectrum.ie.textClassification.training.TextAndTrainingUtility;
import com.pb.spectrum.ie.textClassification.training.TextProcessor;
import com.pb.spectrum.ie.textClassification.training.TrainingConstants;
import com.pb.spectrum.ie.training.model.IEModel;
import com.pb.spectrum.ie.training.model.TrainingOptions;
import com.pb.spectrum.ie.training.util.IETrainingUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

/**
 * This class provides basic functionality common to extractors that perform
 * task of Text classification.
 *
 *
 */
public abstract class AbstractTextCategoryExtractor implements Extractor {

	/** extractor options */
	private Map extractorOptions;
	/** is probability to be included as part of output */
	private boolean outputProbability = false;
	/** training options */
	protected TrainingOptions trainingOptions;
	/**
	 * text processor instance to process the text before the text is passed on
	 * to either for training or prediction
	 */
	protected TextProcessor textProcessor = null;
	/**
	 * category count that needs to be requested from text categorizer for each
	 * extraction
	 */
	protected int numCategories;
	/** language for which the text classifier was trained */
	protected String langCode = "EN";

	/**
	 * method which initializes the text classifier using the model and
	 * extraction options. The model is used to create training options
	 * associated which in turn are used to initialize the text processor for
	 * processing the text while training.
	 * 
	 * @param model
	 * @param extractorOptions
	 * @throws ExtractionException
	 */
	@Override
	public void initialize(IEModel model, Map extractorOptions) throws ExtractionException {
		// The option map is kept, but only CategoryCount and Probability are read from it here.
		this.extractorOptions = extractorOptions;
		// CategoryCount is required: a missing value makes parseInt throw NumberFormatException,
		// and a non-numeric one fails the same way.
		this.numCategories = Integer.parseInt((String) extractorOptions.get(TrainingConstants.CategoryCountOption));

		try {
			// The training options are rebuilt from the XML stored in the model metadata, so
			// prediction uses the same text processing as training.
			this.trainingOptions = IETrainingUtil.getTrainingOptions(model.getModelMetaData().getTrainingOptions());
		} catch (JAXBException | IOException e) {
			throw new ExtractionException(e);
		}

		// identify and store the training language as not all algorithms use
		// language as part of training
		if ((trainingOptions.getLanguage() != null) && (!trainingOptions.getLanguage().isEmpty())) {
			// An unknown language fails initialization instead of falling back to the default
			// "EN".
			String langCode = IETrainingUtil.getLangCode(trainingOptions.getLanguage());
			if (langCode == null) {
				throw new ExtractionException("Unsupported language " + trainingOptions.getLanguage());
			} else {
				this.langCode = langCode;
			}
		}

		// create textProcessor instance so that all the text is processed
		// before training
		this.textProcessor = TextAndTrainingUtility.createTextProcessor(this.trainingOptions);

		// check if the probability of belonging to each class also needs to be
		// added as part of each output
		if (extractorOptions.containsKey(TrainingConstants.Probability))
			this.outputProbability = Boolean.parseBoolean((String) extractorOptions.get(TrainingConstants.Probability));
	}

	/**
	 * method to process text using the text processor before it is passed to
	 * the model for prediction.
	 * 
	 * @param inputText
	 * @return
	 */
	protected String processText(String inputText) {
		// Prediction input must pass through the same processing as the training text, or stemmed
		// and unstemmed tokens will not match.
		return this.textProcessor.processText(inputText);
	}

	/**
	 * method to prepare the output map using the list of predicted categories
	 * 
	 * @param tcOutput
	 * @param dataMap
	 */
	protected void prepareOutput(List<TextExtractionOuput> tcOutput, Map dataMap) {
		List<Map> categoryList = new ArrayList<Map>();
		// At most numCategories entries are emitted; a list shorter than that yields fewer
		// entries, and zero or a negative count yields an empty list.
		for (int i = 0; (i < tcOutput.size()) && (i < this.numCategories); i++) {
			String newCategory = tcOutput.get(i).getCategory();
			Map childDataMap = new HashMap();
			if (this.outputProbability) {
				// The cast truncates, so a probability of 0.876 becomes 87, not 88.
				int percentage = (int) (tcOutput.get(i).getProbability() * 100);
				// With probability output on, a category "Sports" at 0.5 is written as
				// "Sports:::50".
				newCategory = newCategory + TrainingConstants.Probability_Separator + percentage;
			}
			childDataMap.put(TrainingConstants.Category, newCategory);
			// Ranks are 1-based in the order of tcOutput, so the caller must pass categories
			// already sorted best first.
			childDataMap.put(TrainingConstants.Rank, (i + 1));
			categoryList.add(childDataMap);
		}
		dataMap.put(TrainingConstants.Categories, categoryList);
	}

}
