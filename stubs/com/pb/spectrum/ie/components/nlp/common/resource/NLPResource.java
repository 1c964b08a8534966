/*
 * Stand-in for the host platform's API, which no registry serves: only the members this module calls.
 */
package com.pb.spectrum.ie.components.nlp.common.resource;

/** A type only: this module provides no NLP resource. */
public interface NLPResource {
}
