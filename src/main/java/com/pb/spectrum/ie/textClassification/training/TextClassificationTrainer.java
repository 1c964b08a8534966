package com.pb.spectrum.ie.textClassification.training;

import com.pb.spectrum.ie.components.nlp.common.resource.NLPResource;
import com.pb.spectrum.ie.textClassification.training.MaxEnt.TextClassificationMaxEntModel;
import com.pb.spectrum.ie.textClassification.training.SVM.DocumentClassificationTrainer;
import com.pb.spectrum.ie.textClassification.training.SVM.SVMModelMetadata;
import com.pb.spectrum.ie.textClassification.training.SVM.TCTrainingLineHandler;
import com.pb.spectrum.ie.textClassification.training.SVM.TextClassificationSVMModel;
import com.pb.spectrum.ie.training.model.IEModel;
import com.pb.spectrum.ie.training.model.ModelMetadata;
import com.pb.spectrum.ie.training.model.ModelTrainer;
import com.pb.spectrum.ie.training.model.TrainModelException;
import com.pb.spectrum.ie.training.model.TrainingOptions;
import com.pb.spectrum.ie.training.util.IETrainingUtil;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.xml.bind.JAXBException;

import opennlp.tools.doccat.DoccatFactory;
import opennlp.tools.doccat.DoccatModel;
import opennlp.tools.doccat.DocumentCategorizerME;
import opennlp.tools.doccat.DocumentSample;
import opennlp.tools.doccat.DocumentSampleStream;
import opennlp.tools.doccat.FeatureGenerator;
import opennlp.tools.ml.AbstractTrainer;
import opennlp.tools.util.InputStreamFactory;
import opennlp.tools.util.MarkableFileInputStreamFactory;
import opennlp.tools.util.ObjectStream;
import opennlp.tools.util.PlainTextByLineStream;
import opennlp.tools.util.TrainingParameters;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.SerializationUtils;
import org.apache.uima.collection.CollectionReader;
import org.apache.uima.fit.factory.CollectionReaderFactory;
import org.cleartk.util.cr.linereader.LineReader;

/**
 * This class is one of the implementation of ModelTrainer Interface. Class
 * provides methods for training a text classification model
 *
 *
 */
public class TextClassificationTrainer implements ModelTrainer {
	private TextProcessor textProcessor;
	private File trainingFile;
	private BufferedWriter trainingFileWriter;
	/* represents if the current training record being added is first record */
	private boolean firstRecord = true;
	/* represents map with key as class names and value represents text */
	private Map<String, String> categoryMap = new HashMap<String, String>();
	private TrainingOptions trainingOptions;
	// training File which is used for training
	private String inputFile;
	private File modelDir;

	// field and record separators used in the training data file
	public static final String SEPERATOR = "\t";
	/**
	 * Records are joined with this separator and not ended by it, so the file carries no trailing
	 * newline.
	 */
	public static final String LINE_SEPERATOR = "\n";
	public static final String MAXENT = "MAXENT";

	/**
	 * initialize the training module by text processor instance that would be
	 * used for processing the text before it is added to training data file
	 * 
	 */
	@Override
	public void initialize(TrainingOptions trainingOptions) throws TrainModelException {
		try {
			// get the input file across parameter and store it for later use
			this.inputFile = trainingOptions.getInputFilePath();
			this.textProcessor = TextAndTrainingUtility.createTextProcessor(trainingOptions);
			this.trainingOptions = trainingOptions;
			this.trainingFile = IETrainingUtil.createTempFile();
			// The writer stays open until one of the training methods closes it, and every record
			// is buffered there until then.
			this.trainingFileWriter = new BufferedWriter(new FileWriter(trainingFile));
			this.trainingFile.deleteOnExit();
		} catch (IOException e) {
			throw new TrainModelException(e);
		}
	}

	/**
	 * For the provided training options and input file generate either an
	 * SVM model using ClearTK or a MaxEnt model using Open NLP
	 * 
	 */
	@Override
	public IEModel trainModel() throws TrainModelException {
		String algorithm = "MaxEnt";
		IEModel ieModel = null;
		String langCode = "EN";

		if (trainingOptions == null) {
			throw new TrainModelException("Trainer not initialized");
		}
		// getAlgorithm and getLanguage must be non-null here, unlike the extractor, which checks
		// the language for null.
		if (!trainingOptions.getAlgorithm().isEmpty()) {
			algorithm = trainingOptions.getAlgorithm();
		}
		if (!trainingOptions.getLanguage().isEmpty()) {
			String languageCode = IETrainingUtil.getLangCode(trainingOptions.getLanguage());
			if (languageCode == null) {
				throw new TrainModelException("Unsupported language " + trainingOptions.getLanguage());
			}
			langCode = languageCode;
		}
		// Use textProcessor instance to create training data up on which the
		// model would be trained
		prepareTrainingData();
		try {
			ModelMetadata metadata = createModelMetadata();
			if (algorithm.equalsIgnoreCase("SVM")) {
				byte[] modelByteArray = trainModelFromClearTK(langCode);
				ieModel = new TextClassificationSVMModel(metadata, modelByteArray);
			} else {
				DoccatModel model = trainModelFromOpenNLP(langCode);
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				// The OpenNLP model is stored as its serialized bytes, which is the same form
				// getModel later wraps.
				model.serialize(outputStream);
				ieModel = new TextClassificationMaxEntModel(outputStream.toByteArray(), metadata);
			}
		} catch (Exception e) {
			throw new TrainModelException(e);
		}
		return ieModel;
	}

	/**
	 * wraps the serialized model bytes in the model class matching the
	 * algorithm of the training options
	 * 
	 */
	@Override
	public IEModel getModel(String modelName, byte[] modelAsByteArray) throws TrainModelException {
		IEModel ieModel = null;
		if (trainingOptions == null) {
			throw new TrainModelException("Trainer not initialized");
		}
		try {
			String algorithm = "MaxEnt";
			// The algorithm comes from the trainer's own options, not from the stored model, so
			// initialize must use the options the bytes were trained with.
			if (trainingOptions != null && !trainingOptions.getAlgorithm().isEmpty()) {
				algorithm = trainingOptions.getAlgorithm();
			}

			ModelMetadata modelMetadata = createModelMetadata();
			if (algorithm.equalsIgnoreCase("SVM")) {
				ieModel = new TextClassificationSVMModel(modelMetadata, modelAsByteArray);
			} else {
				ieModel = new TextClassificationMaxEntModel(modelAsByteArray, modelMetadata);
			}
		} catch (JAXBException e) {
			throw new TrainModelException(e);
		}
		return ieModel;
	}

	/**
	 * Delete failures are ignored, and the field stays set so a later call can try again.
	 */
	public void cleanUp() {
		// if the model is trained, the model directory would be cleaned up
		// therefore reinitialize the modelDir to null
		if (modelDir != null) {
			try {
				FileUtils.forceDelete(modelDir);
				modelDir = null;
			} catch (IOException e) {

			}
		}
		if (trainingFile != null) {
			try {
				IOUtils.closeQuietly(trainingFileWriter);
				FileUtils.forceDelete(trainingFile);
				trainingFile = null;
			} catch (IOException e) {

			}
		}
	}

	@Override
	public void finalize() {
		cleanUp();
	}

	/**
	 * reads the tab separated input file and adds each category and
	 * description as training data
	 * 
	 * @throws TrainModelException
	 */
	private void prepareTrainingData() throws TrainModelException {
		Stream<String> lines = null;
		try {
			Path file = Paths.get(inputFile);
			lines = Files.lines(file, StandardCharsets.UTF_8);
			for (String line : (Iterable<String>) lines::iterator) {
				String[] data = line.split(SEPERATOR);
				// Only the first two tab-separated fields are used; lines without a tab are
				// skipped, and any further columns are ignored.
				if (data.length > 1) {
					String category = data[0].trim();
					String description = data[1];
					addTrainingData(description, category);
				}
			}
		} catch (IOException e) {
			throw new TrainModelException(e);
		} finally {
			if (lines != null)
				lines.close();
		}
	}

	/**
	 * Checks if the plain text contains any description and add it as part of
	 * training data for the category type along with the manually set features
	 * 
	 * @param plainText
	 * @param category
	 * @throws IOException
	 */
	private void addTrainingData(String plainText, String category) throws IOException {
		// Use textProcessor instance to process the text before the text is
		// added to training data
		plainText = textProcessor.processText(plainText);
		// Records whose text becomes empty after processing are dropped, so that no category ends
		// up with an empty sample.
		if ((category != null) && (category.length() > 0) && (plainText.length() > 0)) {
			// Spaces are removed because DocumentSampleStream takes the first whitespace-separated
			// token as the category, so "Home Loan" becomes "HomeLoan".
			String processedCategory = category.replaceAll(" ", "");
			categoryMap.put(processedCategory, category.replaceAll(" ", ","));
			if (firstRecord) {
				trainingFileWriter.write(processedCategory + SEPERATOR + plainText);
				firstRecord = false;
			} else {
				trainingFileWriter.write(LINE_SEPERATOR + processedCategory + SEPERATOR + plainText);
			}
		}
	}

	/**
	 * method used for training the model using the Open NLP library. It
	 * internally makes use of MaxentModel training to build the model
	 * 
	 * @throws IOException
	 */
	private DoccatModel trainModelFromOpenNLP(String langCode) throws IOException {
		DoccatModel model = null;
		InputStreamFactory dataIn = null;
		ObjectStream<String> lineStream = null;

		try {
			// The writer must be closed so that buffered records reach the file before it is read.
			trainingFileWriter.close();
			dataIn = new MarkableFileInputStreamFactory(new File(this.trainingFile.getAbsolutePath()));
			lineStream = new PlainTextByLineStream(dataIn, "UTF-8");
			ObjectStream<DocumentSample> sampleStream = new DocumentSampleStream(lineStream);

			// create model parameters
			TrainingParameters mlParams = createTrainingParams();

			// populate any features that are manually selected
			TextAndTrainingUtility.checkAndPopulateTrainingFeatures(trainingOptions, textProcessor, categoryMap);
			FeatureGenerator[] featureGenerators = TextAndTrainingUtility.createFeatureGenerators(trainingOptions, textProcessor);

			DoccatFactory doccatFactory = new DoccatFactory();
			doccatFactory.setFeatureGenerators(featureGenerators);
			model = DocumentCategorizerME.train(langCode, sampleStream, mlParams, doccatFactory);
		} catch (Exception e) {
			throw new IOException(e);
		} finally {
			if (lineStream != null)
				lineStream.close();
		}
		return model;
	}

	/**
	 * for the training data file, the method creates a model file using the
	 * ClearTK SVM library
	 * 
	 * @throws Exception
	 */
	private byte[] trainModelFromClearTK(String langCode) throws Exception {
		List<String> trainingArgs = new ArrayList<String>();
		trainingArgs.add("-t");
		// The "-t 0" pair is passed on to DocumentClassificationTrainer as given.
		trainingArgs.add("0");
		this.modelDir = IETrainingUtil.getTempDir(this.trainingOptions.getModelName());
		// The writer is closed so that the LineReader sees every record.
		trainingFileWriter.close();
		DocumentClassificationTrainer trainer = new DocumentClassificationTrainer(this.modelDir, trainingArgs, langCode);
		CollectionReader collectionReader = CollectionReaderFactory.createReader(LineReader.class, "fileOrDirectoryName", trainingFile.getAbsolutePath(), "lineHandlerClassName", TCTrainingLineHandler.class.getName(), "encoding", "UTF-8", "language", langCode);
		trainer.train(collectionReader, this.modelDir, this.trainingOptions);
		SVMModelMetadata svmModelMetadata = new SVMModelMetadata(this.modelDir, true);
		// The returned bytes hold the serialized SVMModelMetadata for modelDir, not the model file
		// contents.
		return SerializationUtils.serialize(svmModelMetadata);
	}

	/**
	 * create the training options using default algorithm type and the
	 * iterations
	 * 
	 * @return
	 */
	private TrainingParameters createTrainingParams() {
		TrainingParameters mlParams = new TrainingParameters();
		mlParams.put(TrainingParameters.ALGORITHM_PARAM, TextClassificationTrainer.MAXENT);
		// Training runs 100 iterations, and the cutoff of 5 drops features seen fewer than 5
		// times.
		mlParams.put(TrainingParameters.ITERATIONS_PARAM, Integer.toString(AbstractTrainer.ITERATIONS_DEFAULT));
		mlParams.put(TrainingParameters.CUTOFF_PARAM, Integer.toString(AbstractTrainer.CUTOFF_DEFAULT));
		return mlParams;
	}

	/**
	 * create the model meta data with corresponding training options
	 * 
	 * @return
	 * @throws JAXBException
	 */
	private ModelMetadata createModelMetadata() throws JAXBException {
		String trainingOptionsStr = IETrainingUtil.marshallTrainingOptions(trainingOptions);
		ModelMetadata metadata = new ModelMetadata();
		metadata.setModelName(trainingOptions.getModelName());
		metadata.setTrainingOptions(trainingOptionsStr);
		metadata.setModelType(trainingOptions.getModelType());
		return metadata;
	}

	/**
	 * no NLP resource is provided for the TextClassification, therefore
	 * currently the method returns null
	 * 
	 */
	@Override
	public NLPResource getModelNLPResource(TrainingOptions trainingOptions) throws JAXBException {
		return null;
	}

}
