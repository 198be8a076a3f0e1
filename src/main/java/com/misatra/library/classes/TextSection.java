/*
 * Holds one text section of a species, a heading and a main text, both empty until the parser sets
 * them.
 */
package com.misatra.library.classes;

public class TextSection {
    private String heading = "";
    private String mainText = "";

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public void setMainText(String mainText) {
        this.mainText = mainText;
    }

    public String getHeading() {
        return heading;
    }

    public String getMainText() {
        return mainText;
    }
}
