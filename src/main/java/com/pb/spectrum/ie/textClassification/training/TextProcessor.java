package com.pb.spectrum.ie.textClassification.training;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.analysis.util.CharArraySet;
import org.cleartk.token.tokenizer.PennTreebankTokenizer;
import org.tartarus.snowball.ext.PorterStemmer;

/**
 * This class is for text processing for text categorization
 *
 *
 */
public class TextProcessor {

	private boolean stemText;
	private boolean stopWordRemoval;
	private CharArraySet stopWordSet;

	public TextProcessor() {
	}

	public TextProcessor(boolean stemText, CharArraySet stopWordSet, boolean append) {
		this.stopWordSet = stopWordSet;
		// Removal is on only for a non-empty set; when append is true, the given set is extended
		// in place with the Lucene English stop words.
		this.stopWordRemoval = true;
		if ((stopWordSet == null) || (stopWordSet.size() == 0)) {
			this.stopWordRemoval = false;
		} else if ((stopWordSet != null) && (append)) {
			this.stopWordSet.addAll(StandardAnalyzer.STOP_WORDS_SET);
		}
		this.stemText = stemText;
	}

	public boolean isStemText() {
		return stemText;
	}

	public void setStemText(boolean stemText) {
		this.stemText = stemText;
	}

	public boolean isStopWordRemoval() {
		return stopWordRemoval;
	}

	public void setStopWordRemoval(boolean stopWordRemoval) {
		this.stopWordRemoval = stopWordRemoval;
	}

	public CharArraySet getStopWordSet() {
		return stopWordSet;
	}

	public void setStopWordSet(CharArraySet stopWordSet) {
		this.stopWordSet = stopWordSet;
	}

	/**
	 * Method processes the text by removing stop words and performs stemming on
	 * the text. A stop word set is used for ignoring stopwords and Snowball
	 * library is used for stemming
	 * 
	 * @param text
	 * @return
	 */
	public String processText(String text) {
		// A new tokenizer and stemmer are made per call, so this method keeps no per-call state in
		// shared fields.
		PennTreebankTokenizer tokenizer = new PennTreebankTokenizer();
		StringBuffer finalText = new StringBuffer("");
		PorterStemmer stemmer = new PorterStemmer();
		String[] tokenList = tokenizer.getTokenTexts(text);
		if (stemText && stopWordRemoval) {
			for (String token : tokenList) {
				if (!this.stopWordSet.contains(token)) {
					stemmer.setCurrent(token);
					stemmer.stem();
					finalText.append(stemmer.getCurrent() + " ");
				}
			}
		} else if (stemText) {
			for (String token : tokenList) {
				stemmer.setCurrent(token);
				stemmer.stem();
				finalText.append(stemmer.getCurrent() + " ");
			}
		} else if (stopWordRemoval) {
			for (String token : tokenList) {
				if (!this.stopWordSet.contains(token)) {
					finalText.append(token + " ");
				}
			}
		}
		// With neither stemming nor removal, the original text is returned untokenized; otherwise
		// tokens are joined by single spaces.
		return ((stemText) || (stopWordRemoval)) ? finalText.toString().trim() : text;
	}

	/**
	 * Method processes the text by removing stop words and performs stemming on
	 * the text. A stop word set is used for ignoring stopwords and Snowball
	 * library is used for stemming
	 * 
	 * @param text
	 * @param stemText
	 * @param stopWordRemoval
	 * @param stopWords
	 * @return
	 */
	public String processText(String text, boolean stemText, boolean stopWordRemoval, CharArraySet stopWords) {
		// This overload replaces the instance's stop word set as a side effect.
		this.stopWordSet = stopWords;
		if (stopWordSet == null && stopWordRemoval) {
			this.stopWordSet = CharArraySet.copy(StandardAnalyzer.STOP_WORDS_SET);
		}
		PennTreebankTokenizer tokenizer = new PennTreebankTokenizer();
		StringBuffer finalText = new StringBuffer("");
		PorterStemmer stemmer = new PorterStemmer();
		// tokenCount starts at 2, so the check below always passes and this returns finalText.
		int tokenCount = 2;
		String[] tokenList = tokenizer.getTokenTexts(text);
		if (stemText && stopWordRemoval) {
			for (String token : tokenList) {
				if (!this.stopWordSet.contains(token)) {
					tokenCount++;
					stemmer.setCurrent(token);
					stemmer.stem();
					finalText.append(stemmer.getCurrent() + " ");
				}
			}
		} else if (stemText) {
			for (String token : tokenList) {
				stemmer.setCurrent(token);
				stemmer.stem();
				finalText.append(stemmer.getCurrent() + " ");
			}
		} else {
			for (String token : tokenList) {
				if (!stopWordRemoval || !this.stopWordSet.contains(token)) {
					finalText.append(token + " ");
				}
			}
		}
		return (tokenCount > 1) ? finalText.toString() : "";
	}

}
