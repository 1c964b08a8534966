package com.pb.spectrum.ie.textClassification.training.SVM;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;
import org.apache.uima.jcas.cas.TOP_Type;
import org.apache.uima.jcas.tcas.Annotation;

/**
 * Annotation type holding the category label of a document.
 */
public class UsenetDocument extends Annotation {

	/**
	 * The registry gives each JCas type its index; type must equal typeIndexID for CAS lookups.
	 */
	@SuppressWarnings("hiding")
	public final static int typeIndexID = JCasRegistry.register(UsenetDocument.class);

	@SuppressWarnings("hiding")
	public final static int type = typeIndexID;

	public int getTypeIndexID() {
		return typeIndexID;
	}

	/**
	 * Disable default constructor
	 */
	protected UsenetDocument() {
		/* intentionally empty block */
	}

	/**
	 * Internal - constructor used by the CAS
	 */
	public UsenetDocument(int addr, TOP_Type type) {
		super(addr, type);
		// Every constructor calls this hook so shared setup has one place.
		readObject();
	}

	public UsenetDocument(JCas jcas) {
		super(jcas);
		readObject();
	}

	public UsenetDocument(JCas jcas, int begin, int end) {
		super(jcas);
		setBegin(begin);
		setEnd(end);
		readObject();
	}

	/**
	 * Hook for own initialization; does nothing.
	 */
	private void readObject() {
		/* default - does nothing empty block */
	}

	// *--------------*
	// * Feature: category

	/**
	 * getter for category - gets label of document
	 */
	public String getCategory() {
		// When feature checking is on and the type system lacks the category feature, this throws
		// instead of reading a bad slot.
		if (UsenetDocument_Type.featOkTst && ((UsenetDocument_Type) jcasType).casFeat_category == null)
			jcasType.jcas.throwFeatMissing(
					"category",
					"org.cleartk.examples.type.UsenetDocument");
		// Reads the string straight from the CAS heap at this annotation's address.
		return jcasType.ll_cas.ll_getStringValue(addr, ((UsenetDocument_Type) jcasType).casFeatCode_category);
	}

	/**
	 * setter for category - sets label of document
	 */
	public void setCategory(String v) {
		if (UsenetDocument_Type.featOkTst && ((UsenetDocument_Type) jcasType).casFeat_category == null)
			jcasType.jcas.throwFeatMissing(
					"category",
					"org.cleartk.examples.type.UsenetDocument");
		jcasType.ll_cas.ll_setStringValue(addr, ((UsenetDocument_Type) jcasType).casFeatCode_category, v);
	}
}
