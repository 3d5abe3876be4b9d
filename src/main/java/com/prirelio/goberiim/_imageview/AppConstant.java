package com.prirelio.goberiim._imageview;

import java.util.Arrays;
import java.util.List;

public class AppConstant {

	/**
	 * Grid column count and padding. The extensions below are lowercase and have no dot.
	 */
	public static final int NUM_OF_COLUMNS = 3;

	// Gridview image padding
	public static final int GRID_PADDING = 8;

	// image directory
	public static final String PHOTO_ALBUM = "NAT";

	// supported file formats
	public static final List<String> FILE_EXTN = Arrays.asList("jpg", "jpeg",
			"png");
}
