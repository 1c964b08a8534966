package com.pb.spectrum.ie.textClassification.training.SVM;

import java.util.ArrayList;
import java.util.List;

import org.cleartk.ml.Feature;

/**
 * Generates features from groups of consecutive (n-gram) words in a sentence.
 */
public class NGramFeatureGeneratorSVM {

  // Feature token-group separator delimiter
  private static final String FEATURE_TOKEN_SEPARATOR = "_";

  /**
   * For 5 words and count 2 the loop runs i = 0..3, giving 4 features; an array shorter than
   * count gives none.
   */
  public static List<Feature> generateNGramFeature(String[] text, int count) {
    List<Feature> featuresList = new ArrayList<>();
    StringBuffer featureStr = new StringBuffer();
    for (int i = 0; i < text.length - count + 1; i++) {
      featureStr.setLength(0);

      for (int j = 0; j < count; j++) {
        featureStr.append(text[i + j] + " ");
      }
      // Drops the trailing space added after the last word.
      featureStr.setLength(featureStr.length() - 1);
      // The name carries only the first word of the group, so equal first words share a name.
      featuresList.add(new Feature("NGram" + FEATURE_TOKEN_SEPARATOR + text[i], featureStr.toString()));
    }

    return featuresList;
  }
}
