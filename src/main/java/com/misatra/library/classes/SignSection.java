/*
 * Holds one sign entry of a species, with a header, a main track image name and a footer;
 * SaxParserPList fills it, and each field stays an empty string until set.
 */
package com.misatra.library.classes;

public class SignSection {

    private String header = "";
    private String mainTrackImage = "";
    private String footer = "";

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
