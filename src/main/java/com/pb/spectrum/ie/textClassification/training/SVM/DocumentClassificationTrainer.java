package com.pb.spectrum.ie.textClassification.training.SVM;

import com.pb.spectrum.ie.training.model.TrainingFeature;
import com.pb.spectrum.ie.training.model.TrainingOptions;
import com.pb.spectrum.ie.training.util.IETrainingUtil;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

import org.apache.uima.collection.CollectionReader;
import org.apache.uima.fit.factory.AggregateBuilder;
import org.apache.uima.fit.factory.AnalysisEngineFactory;
import org.apache.uima.fit.pipeline.SimplePipeline;
import org.apache.uima.resource.ResourceInitializationException;
import org.cleartk.ml.Feature;
import org.cleartk.ml.Instance;
import org.cleartk.ml.feature.transform.InstanceDataWriter;
import org.cleartk.ml.feature.transform.InstanceStream;
import org.cleartk.ml.feature.transform.TrainableExtractor;
import org.cleartk.ml.jar.DefaultDataWriterFactory;
import org.cleartk.ml.jar.DirectoryDataWriterFactory;
import org.cleartk.ml.jar.GenericJarClassifierFactory;
import org.cleartk.ml.jar.JarClassifierBuilder;
import org.cleartk.ml.libsvm.LibSvmStringOutcomeDataWriter;

/**
 * Trains an SVM document classifier with ClearTK and libsvm. Training leaves in the model
 * directory the four trained transform extractors and model.jar.
 */
public class DocumentClassificationTrainer {

	public enum AnnotatorMode {
		TRAIN, CLASSIFY
	}

	/**
	 * The caller's arguments plus -b 1.
	 */
	private List<String> trainingArgs;
	private String langCode;

	/**
	 * The model directory is named again by train, which uses that one.
	 */
	public DocumentClassificationTrainer(File modelDir, List<String> trainingArgs, String langCode) {
		// Copied so that adding -b 1 leaves the caller's list unchanged.
		this.trainingArgs = new ArrayList<String>(trainingArgs);
		// libsvm gives the classifier's scores as probabilities only when trained for them.
		this.trainingArgs.add("-b");
		this.trainingArgs.add("1");
		this.langCode = langCode;
	}

	public void train(CollectionReader collectionReader, File modelDir, TrainingOptions trainingOptions) throws Exception {
		// First pass: the instances, with their features still to be transformed
		SimplePipeline.runPipeline(collectionReader, createDocumentClassificationAggregate(modelDir,
				AnnotatorMode.TRAIN, trainingOptions.getTrainingFeatures(), langCode).createAggregateDescription());
		Iterable<Instance<String>> instances = InstanceStream.loadFromDirectory(modelDir);

		// No counts are given: these extractors only train, save and transform instances that
		// already hold their features.
		Map<TrainableExtractor<String>, URI> extractors = DocumentClassificationAnnotator.createExtractors(modelDir, null);
		for (Map.Entry<TrainableExtractor<String>, URI> extractor : extractors.entrySet()) {
			// Saved at the location the annotator loads from in classification.
			extractor.getKey().train(instances);
			extractor.getKey().save(extractor.getValue());
		}

		LibSvmStringOutcomeDataWriter dataWriter = new LibSvmStringOutcomeDataWriter(modelDir);
		for (Instance<String> instance : instances) {
			for (TrainableExtractor<String> extractor : extractors.keySet()) {
				// The same order as the annotator extracts in.
				instance = extractor.transform(instance);
			}
			// A feature that a transform has no value for comes back as null.
			List<Feature> features = new ArrayList<Feature>(instance.getFeatures());
			features.removeIf(feature -> feature == null);
			dataWriter.write(new Instance<String>(instance.getOutcome(), features));
		}
		// Must run before trainAndPackage, which trains from the data written here.
		dataWriter.finish();
		// Leaves model.jar in modelDir, where getModelJarFile finds it for classification.
		JarClassifierBuilder.trainAndPackage(modelDir, trainingArgs.toArray(new String[trainingArgs.size()]));
	}

	/**
	 * The pipeline that trains on or classifies a document in modelDir. The annotator works on the
	 * tokens of the text it is given, so the language does not change it.
	 */
	public static AggregateBuilder createDocumentClassificationAggregate(File modelDir, AnnotatorMode mode,
			List<TrainingFeature> trainingFeatures, String langCode) throws ResourceInitializationException {
		// Only the training features are marshalled into the annotator's parameter.
		TrainingOptions features = new TrainingOptions();
		features.setTrainingFeatures(trainingFeatures);
		String marshalledFeatures;
		try {
			marshalledFeatures = IETrainingUtil.marshallTrainingOptions(features);
		} catch (JAXBException e) {
			throw new ResourceInitializationException(e);
		}
		List<Object> parameters = new ArrayList<Object>(Arrays.asList(
				DocumentClassificationAnnotator.PARAM_MODEL_DIRECTORY, modelDir.getPath(),
				DocumentClassificationAnnotator.PARAM_TRAINING_OPTIONS, marshalledFeatures));
		if (mode == AnnotatorMode.TRAIN) {
			// Training writes instances to modelDir; classification reads model.jar from it.
			parameters.addAll(Arrays.asList(DefaultDataWriterFactory.PARAM_DATA_WRITER_CLASS_NAME,
					InstanceDataWriter.class.getName(), DirectoryDataWriterFactory.PARAM_OUTPUT_DIRECTORY,
					modelDir.getPath()));
		} else {
			parameters.addAll(Arrays.asList(GenericJarClassifierFactory.PARAM_CLASSIFIER_JAR_PATH,
					JarClassifierBuilder.getModelJarFile(modelDir).getPath()));
		}
		AggregateBuilder builder = new AggregateBuilder();
		builder.add(AnalysisEngineFactory.createEngineDescription(DocumentClassificationAnnotator.class,
				parameters.toArray()));
		return builder;
	}

}
