/*
 * Holds a track section's header, main track image and footer strings, each starting as an empty
 * string, so the getters return non-null until a setter is given null.
 */
package com.misatra.library.classes;

public class TrackSection {

	private String header = "";
	private String mainTrackImage = "";
	private String footer = "";

	public TrackSection() {
		super();
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public void setMainTrackImage(String mainTrackImage) {
		this.mainTrackImage = mainTrackImage;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}

	public String getHeader() {
		return header;
	}

	public String getMainTrackImage() {
		return mainTrackImage;
	}

	public String getfooter() {
		return footer;
	}
}
