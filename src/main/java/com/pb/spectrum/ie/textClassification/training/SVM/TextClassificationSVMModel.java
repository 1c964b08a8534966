/*
 * Wraps the serialized bytes of an SVMModelMetadata and rebuilds that object on first request,
 * caching it for later calls. Deserialization accepts only the metadata class, byte arrays and
 * File; any other class, or any proxy class, stops reading with InvalidClassException.
 */
package com.pb.spectrum.ie.textClassification.training.SVM;

import com.pb.spectrum.ie.textClassification.training.TextClassificationModel;
import com.pb.spectrum.ie.training.model.ModelException;
import com.pb.spectrum.ie.training.model.ModelMetadata;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

import org.apache.commons.lang.SerializationException;

public class TextClassificationSVMModel extends TextClassificationModel{
  
  private byte[] modelAsByteArray;
  
  private SVMModelMetadata svmModelMetadata;
  
  public TextClassificationSVMModel( ModelMetadata modelMetadata, byte[] modelAsByteArray){
   super(modelMetadata);
   this.modelAsByteArray = modelAsByteArray;
 }

  public byte[] getModelAsByteArray() throws ModelException {
    return modelAsByteArray;
  }

  public SVMModelMetadata getSvmModelMetadata() {
    // Caches only on success. A failed read leaves the field null, so each later call tries again.
    if(svmModelMetadata == null){
      svmModelMetadata = readModelMetadata(modelAsByteArray);
    }
    return svmModelMetadata;
  }

  /**
   * Any read or class error, including the rejections below, is rethrown as an unchecked
   * SerializationException, so callers of getSvmModelMetadata see no checked exception.
   */
  private static SVMModelMetadata readModelMetadata(byte[] bytes) {
    try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes)) {
      @Override
      protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
        String name = desc.getName();
        if (!name.equals(SVMModelMetadata.class.getName()) && !name.equals(byte[].class.getName())
            && !name.equals(File.class.getName())) {
          throw new InvalidClassException(name, "Unexpected class in model data");
        }
        return super.resolveClass(desc);
      }

      @Override
      protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
        throw new InvalidClassException("Unexpected proxy class in model data");
      }
    }) {
      return (SVMModelMetadata) in.readObject();
    } catch (IOException | ClassNotFoundException e) {
      throw new SerializationException(e);
    }
  }

}
