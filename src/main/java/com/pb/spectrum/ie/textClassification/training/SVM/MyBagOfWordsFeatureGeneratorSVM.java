package com.pb.spectrum.ie.textClassification.training.SVM;

import opennlp.tools.util.featuregen.StringPattern;

import org.cleartk.ml.Feature;

/**
 * Generates a bag-of-words feature whose name is derived from the token's string pattern instead of the token itself,
 * to mitigate the bias caused by specific tokens. The token is kept as the feature value.
 * <br/>
 * For example: alphabetic tokens get the feature name 'let=', numeric tokens get 'dig=' and all others 'generic='
 */
public class MyBagOfWordsFeatureGeneratorSVM {

  // Generic feature name suffix
  private static final String LET = "let";

  private static final String DIG = "dig";

  private static final String GENERIC = "generic";

  // Feature type-value delimeter
  private static final String TYPE_VALUE_DELIMETER = "=";

  /**
   * The name depends only on character class, so "2024" gives "dig=", "Paris" gives "let=" and
   * "A-1" gives "generic="; the token itself stays the value.
   */
  public static Feature generateMyBagOfWordsFeature(String token) {

    String featureStr = GENERIC;

    StringPattern pattern = StringPattern.recognize(token);
    // Digits are tested first, so a token that is all digits never falls to the letter branch.
    if (pattern.isAllDigit()) {
      featureStr = DIG;
    }
    else if (pattern.isAllLetter()) {
      featureStr = LET;
    }
    return new Feature(featureStr + TYPE_VALUE_DELIMETER, token);
  }
}
