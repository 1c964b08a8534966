/*
 * Stand-in for the host platform's API, which no registry serves: only the members this module calls.
 */
package com.pb.spectrum.ie.extraction;

import com.pb.spectrum.ie.training.model.IEModel;

import java.util.Map;

public interface Extractor {
	void initialize(IEModel model, Map extractorOptions) throws ExtractionException;

	/** Writes what it extracts from the text into dataMap. */
	void extract(String inputText, Map dataMap) throws ExtractionException;

	void cleanUp() throws ExtractionException;
}
