/*
 * Stand-in for the host platform's API, which no registry serves: only the members this module calls.
 */
package com.pb.spectrum.ie.training.util;

import com.pb.spectrum.ie.training.model.TrainingOptions;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Locale;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

public class IETrainingUtil {

	public static File createTempFile() throws IOException {
		return File.createTempFile("training", ".txt");
	}

	/** A new temporary directory, named after the model. */
	public static File getTempDir(String modelName) throws IOException {
		return Files.createTempDirectory(modelName + "_").toFile();
	}

	/**
	 * The upper-case ISO 639 code of a language given by its English name or its code, as
	 * "English" or "en" give "EN"; null when no such language is known.
	 */
	public static String getLangCode(String language) {
		for (String code : Locale.getISOLanguages()) {
			if (code.equalsIgnoreCase(language)
					|| new Locale(code).getDisplayLanguage(Locale.ENGLISH).equalsIgnoreCase(language)) {
				return code.toUpperCase(Locale.ROOT);
			}
		}
		return null;
	}

	public static String marshallTrainingOptions(TrainingOptions trainingOptions) throws JAXBException {
		StringWriter writer = new StringWriter();
		JAXBContext.newInstance(TrainingOptions.class).createMarshaller().marshal(trainingOptions, writer);
		return writer.toString();
	}

	public static TrainingOptions getTrainingOptions(String trainingOptions) throws JAXBException, IOException {
		return (TrainingOptions) JAXBContext.newInstance(TrainingOptions.class).createUnmarshaller()
				.unmarshal(new StringReader(trainingOptions));
	}
}
