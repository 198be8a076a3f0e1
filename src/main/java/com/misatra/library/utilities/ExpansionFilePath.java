/*
 * Holds two public constants: an asset path string and an integer version code.
 */
package com.misatra.library.utilities;

public class ExpansionFilePath {

	public static final String ASSET_PATH ="itrackAsset";
	public static final int VERSION_CODE = 2;
}
