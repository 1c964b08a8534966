/*
 * Carries the raw bytes of a trained model's files so they can travel inside a serialized object
 * and be written back to a directory. Each byte array maps to one fixed file name under modelDir.
 * Getters read that file on first use and cache the bytes, setters replace the bytes without
 * touching disk, and writeModelMetadata writes every non-null array back under the same names. A
 * producer builds an instance in read mode from a directory, and a consumer calls
 * writeModelMetadata into another directory to restore the files.
 */
package com.pb.spectrum.ie.textClassification.training.SVM;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Files;

/**
 * This POJO class stores, as byte arrays, the raw data of the feature extractor files and the model jar, so that
 * they can be serialized together with the model and written back to a directory for classification.
 */
public class SVMModelMetadata implements Serializable {

  private static final long serialVersionUID = 1L;

  // Byte array representation of feature generator dat files
  private byte[] zmusByteArray;

  private byte[] tfidfByteArray;

  private byte[] tfIdfCentroidSimilarityMap;

  private byte[] tfIdfCentroidSimilarityFrequency;

  private byte[] minmax;

  /**
   * Source directory for the lazy reads. It is not transient, so it is serialized with the object
   * as a File.
   */
  private File modelDir;

  private byte[] modelByteArray;

  /**
   * The write path and the read path build file names from these same suffixes and literals. A
   * change on one side must be matched on the other, or a round trip loses that file.
   */
  private static String docFreqFileSuffix = "_" + "tfidf-centroid-extractor_idfmap.dat";

  private static String centroidMapFileSuffix = "_" + "tfidf-centroid-extractor_centroidmap.dat";

  private static String MODEL_JAR = "model.jar";

  public SVMModelMetadata(File modelDir, boolean readMode) throws IOException {
    super();
    this.modelDir = modelDir;
    // In read mode all byte arrays are loaded eagerly from the model directory
    if (readMode) {
      // Each getter throws IOException when its file is absent, so read mode needs all six files
      // present and fails at the first missing one.
      getZmusByteArray();
      getTfidfByteArray();
      getTfIdfCentroidSimilarityFrequency();
      getTfIdfCentroidSimilarityMap();
      getMinmax();
      getModelByteArray();
    }
  }

  /**
   * Skips any array that is still null, so only loaded or set data is written. Files.write creates
   * each file or truncates an existing one, and modelDir must already exist.
   */
  public void writeModelMetadata(File modelDir) throws IOException {

    if (zmusByteArray != null) {
      Files.write(new File(modelDir, "ZMUSFeatures_zmus_extractor.dat").toPath(), zmusByteArray);
    }
    if (tfidfByteArray != null) {
      Files.write(
          new File(modelDir, "Token_tfidf_extractor.dat")
              .toPath(), tfidfByteArray);

    }
    if (tfIdfCentroidSimilarityFrequency != null) {
      Files.write(new File(modelDir, "CentroidTfIdfSimilarity" + docFreqFileSuffix).toPath(),
          tfIdfCentroidSimilarityFrequency);
    }
    if (tfIdfCentroidSimilarityMap != null) {
      Files.write(new File(modelDir, "CentroidTfIdfSimilarity" + centroidMapFileSuffix)
          .toPath(), tfIdfCentroidSimilarityMap);
    }
    if (minmax != null) {
      Files.write(
          new File(modelDir, "MINMAXFeatures_minmax_extractor.dat")
              .toPath(), minmax);
    }
    if (modelByteArray != null) {
      Files.write(new File(modelDir, MODEL_JAR).toPath(), modelByteArray);
    }
  }

  public byte[] getZmusByteArray() throws IOException {
    // Null means not yet loaded, so after setZmusByteArray(null) the next call reads the file from
    // modelDir again.
    if (zmusByteArray == null) {
      zmusByteArray = Files.readAllBytes(new File(modelDir,
          "ZMUSFeatures_zmus_extractor.dat").toPath());
    }
    return zmusByteArray;
  }

  public void setZmusByteArray(byte[] zmusByteArray) {
    this.zmusByteArray = zmusByteArray;
  }

  public byte[] getTfidfByteArray() throws IOException {
    if (tfidfByteArray == null) {
      tfidfByteArray = Files.readAllBytes(new File(modelDir,
          "Token_tfidf_extractor.dat").toPath());
    }
    return tfidfByteArray;
  }

  public void setTfidfByteArray(byte[] tfidfByteArray) {
    this.tfidfByteArray = tfidfByteArray;
  }

  public byte[] getTfIdfCentroidSimilarityMap() throws IOException {
    if (tfIdfCentroidSimilarityMap == null) {
      tfIdfCentroidSimilarityMap = Files.readAllBytes(new File(modelDir,
          "CentroidTfIdfSimilarity" + centroidMapFileSuffix).toPath());
    }
    return tfIdfCentroidSimilarityMap;
  }

  public void setTfIdfCentroidSimilarityMap(byte[] tfIdfCentroidSimilarityMap) {
    this.tfIdfCentroidSimilarityMap = tfIdfCentroidSimilarityMap;
  }

  public byte[] getTfIdfCentroidSimilarityFrequency() throws IOException {
    if (tfIdfCentroidSimilarityFrequency == null) {
      tfIdfCentroidSimilarityFrequency = Files.readAllBytes(new File(modelDir,
          "CentroidTfIdfSimilarity" + docFreqFileSuffix).toPath());
    }
    return tfIdfCentroidSimilarityFrequency;
  }

  public void setTfIdfCentroidSimilarityFrequency(byte[] tfIdfCentroidSimilarityFrequency) {
    this.tfIdfCentroidSimilarityFrequency = tfIdfCentroidSimilarityFrequency;
  }

  public byte[] getMinmax() throws IOException {
    if (minmax == null) {
      minmax = Files.readAllBytes(new File(modelDir,
          "MINMAXFeatures_minmax_extractor.dat").toPath());
    }
    return minmax;
  }

  public void setMinmax(byte[] minmax) {
    this.minmax = minmax;
  }

  public File getModelDir() {
    return modelDir;
  }

  public void setModelDir(File modelDir) {
    this.modelDir = modelDir;
  }

  public byte[] getModelByteArray() throws IOException {
    if (modelByteArray == null) {
      modelByteArray = Files.readAllBytes(new File(modelDir, "/" + MODEL_JAR).toPath());
    }
    return modelByteArray;
  }

  public void setModelByteArray(byte[] modelByteArray) {
    this.modelByteArray = modelByteArray;
  }
}
