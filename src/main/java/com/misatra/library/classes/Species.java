/*
 * Holds one species read from the plist: common and Latin names, front and rear track image names,
 * a URL, a favourite flag, four section lists and a TrackFeature. String fields start empty and
 * the favourite flag starts false.
 */
package com.misatra.library.classes;

import java.util.ArrayList;

public class Species {

    private boolean IsFavourite = false;
    private String commanName = "";
    private String latinName = "";
    private String frontTrackImage = "";
    private String rearTrackImage = "";
    private String URL = "";
    /**
     * Created empty for each new instance, so the parser can add entries without a null check.
     */
    public ArrayList<SimilarSpecies> similarSpecies = new ArrayList<SimilarSpecies>();
    public ArrayList<SignSection> signSection = new ArrayList<SignSection>();
    public ArrayList<TrackSection> trackSection = new ArrayList<TrackSection>();
    public ArrayList<TextSection> textSection = new ArrayList<TextSection>();
    /**
     * Null until setTrackFeatures runs; the parser sets it when the species' WebURL string closes.
     */
    TrackFeature trackFeature;

    public Species() {
    }

    /**
     * Copies references, so the copy shares its section lists and TrackFeature with the source;
     * IsFavourite is not copied and starts false.
     */
    public Species(Species species) {
        this.commanName = species.commanName;
        this.latinName = species.latinName;
        this.frontTrackImage = species.frontTrackImage;
        this.rearTrackImage = species.rearTrackImage;
        this.URL = species.URL;
        this.similarSpecies = species.similarSpecies;
        this.signSection = species.signSection;
        this.trackSection = species.trackSection;
        this.trackFeature = species.trackFeature;
        this.textSection = species.textSection;
    }

    public void setCommanName(String commanName) {
        this.commanName = commanName;
    }

    public void setLatinName(String latinName) {
        this.latinName = latinName;
    }

    public void setFrontTrackImage(String frontTrackImage) {
        this.frontTrackImage = frontTrackImage;
    }

    public void setRearTrackImage(String rearTrackImage) {
        this.rearTrackImage = rearTrackImage;
    }

    public void setURL(String url) {
        this.URL = url;
    }

    public void setTrackFeatures(TrackFeature trackFeature) {
        this.trackFeature = trackFeature;
    }

    public String getCommanName() {
        return commanName;
    }

    public String getLatinName() {
        return latinName;
    }

    public String getFrontTrackImage() {
        return frontTrackImage;
    }

    public String getRearTrackImage() {
        return rearTrackImage;
    }

    public String getURL() {
        return URL;
    }

    public TrackFeature getTrackFeatures() {
        return trackFeature;
    }

    /**
     * Kept only on this object; nothing in this class stores it anywhere else.
     */
    public boolean isIsFavourite() {
        return IsFavourite;
    }

    public void setIsFavourite(boolean IsFavourite) {
        this.IsFavourite = IsFavourite;
    }

}
