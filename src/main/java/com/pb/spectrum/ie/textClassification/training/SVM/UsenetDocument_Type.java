/*
 * Registers a generator so the CAS hands out UsenetDocument objects for this type, and resolves
 * the code of the type's string category feature when it is constructed.
 */
package com.pb.spectrum.ie.textClassification.training.SVM;

import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.impl.CASImpl;
import org.apache.uima.cas.impl.FSGenerator;
import org.apache.uima.cas.impl.FeatureImpl;
import org.apache.uima.cas.impl.TypeImpl;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;
import org.apache.uima.jcas.tcas.Annotation_Type;

/**
 * The JCas type class of UsenetDocument: it makes UsenetDocument objects for the CAS and holds the
 * code of its category feature.
 */
public class UsenetDocument_Type extends Annotation_Type {

	@Override
	protected FSGenerator getFSGenerator() {
		return fsGenerator;
	}

	/**
	 * With useExistingInstance set, the object for each CAS address is cached in the JCas, so
	 * fetching the same structure twice gives the same Java object; otherwise each call wraps the
	 * address anew.
	 */
	private final FSGenerator fsGenerator = new FSGenerator() {
		@Override
		public FeatureStructure createFS(int addr, CASImpl cas) {
			if (UsenetDocument_Type.this.useExistingInstance) {
				// one Java object per feature structure
				FeatureStructure fs = UsenetDocument_Type.this.jcas.getJfsFromCaddr(addr);
				if (fs == null) {
					fs = new UsenetDocument(addr, UsenetDocument_Type.this);
					UsenetDocument_Type.this.jcas.putJfsFromCaddr(addr, fs);
				}
				return fs;
			}
			return new UsenetDocument(addr, UsenetDocument_Type.this);
		}
	};

	public final static int typeIndexID = UsenetDocument.typeIndexID;

	/**
	 * Taken from the JCas registry for this class and passed to the feature lookup in the
	 * constructor.
	 */
	public final static boolean featOkTst = JCasRegistry.getFeatOkTst(UsenetDocument.class.getName());

	final Feature casFeat_category;

	final int casFeatCode_category;

	/**
	 * If the type system has no category feature, the lookup gives null and the code becomes
	 * INVALID_FEATURE_CODE.
	 */
	public UsenetDocument_Type(JCas jcas, Type casType) {
		super(jcas, casType);
		casImpl.getFSClassRegistry().addGeneratorForType((TypeImpl) this.casType, getFSGenerator());
		casFeat_category = jcas.getRequiredFeatureDE(casType, "category", "uima.cas.String", featOkTst);
		casFeatCode_category = (casFeat_category == null) ? JCas.INVALID_FEATURE_CODE
				: ((FeatureImpl) casFeat_category).getCode();
	}
}
