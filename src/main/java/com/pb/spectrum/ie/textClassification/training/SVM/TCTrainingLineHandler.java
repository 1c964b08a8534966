package com.pb.spectrum.ie.textClassification.training.SVM;

import com.pb.spectrum.ie.textClassification.training.TextClassificationTrainer;

import java.io.File;

import org.apache.uima.UimaContext;
import org.apache.uima.jcas.JCas;
import org.cleartk.util.cr.linereader.LineHandler;

/**
 * Reads one training record, category TAB text: the text becomes the document, and one
 * UsenetDocument over it holds the category as the gold label.
 */
public class TCTrainingLineHandler implements LineHandler {

	@Override
	public void initialize(UimaContext context) {
	}

	@Override
	public void handleLine(JCas jCas, File rootFile, File file, String line) {
		// A limit of 2 splits at the first separator only, so the text may hold more; a line
		// without one has no record[1] and throws.
		String[] record = line.split(TextClassificationTrainer.SEPERATOR, 2);
		jCas.setDocumentText(record[1]);
		// The gold label spans the whole text.
		UsenetDocument document = new UsenetDocument(jCas, 0, record[1].length());
		document.setCategory(record[0]);
		document.addToIndexes();
	}

}
