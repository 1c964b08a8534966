package com.pb.spectrum.ie.textClassification.training;

/**
 * All constants used in training text classification models are defined here
 *
 *
 */
public class TrainingConstants {
	/* temporary file to be used for training the text */

	public static final String TEMP_FILE_PREFIX = "tmp";
	public static final String TEMP_FILE_EXTN = ".bin";
	public static final String MODEL_LOCATION = "/modules/iem/data/";
	public static final String COMMA_STR = ",";
	public static final String SPACE_STR = " ";
	public static final String FILE = "file:///";

	public static final String CategoryCountOption = "CategoryCount";
	public static final String Categories = "Categories";
	public static final String Category = "Category";
	public static final String Probability = "Probability";
	public static final String CategorizerNameOption = "CategorizerName";
	public static final String Rank = "Rank";
	/**
	 * Placed between a category and its integer percentage in extractor output, as in
	 * "Sports:::50".
	 */
	public static final String Probability_Separator = ":::";
}
