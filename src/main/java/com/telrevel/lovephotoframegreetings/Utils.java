package com.telrevel.lovephotoframegreetings;

/**
 * The fields are static, so their values last only as long as the process.
 */
public class Utils {

	/** Drawable id of the frame chosen in FramesGallery, read by PhotoFrameActivity. */
	public static int frameId;
}
