/*
 * Holds the descriptive data for one track: lower and upper bounds for its length and width, and
 * string lists for location, number of toes, toe shape, claws, symmetry and mammal group. It has
 * no logic beyond getters and setters. Each setter stores the caller's object as is, and each
 * getter hands back that same object, so changes made to a returned list are seen by this
 * instance.
 */
package com.misatra.library.classes;

import java.util.ArrayList;

public class TrackFeature {

 	/**
 	 * Boxed Float, so a bound that was never set reads as null; unboxing such a value into a float
 	 * throws NullPointerException.
 	 */
 	private	Float maxTrackLength;

    private Float maxTrackwidth;

    private Float minTrackLength;

	private Float minTrackWidth;

    /**
     * Each list starts empty, so its getter returns a non-null list unless a setter was passed
     * null.
     */
    private ArrayList<String> location = new ArrayList<String>();

    private ArrayList<String> numberOfToes = new ArrayList<String>();

    private ArrayList<String> shapeOfToes = new ArrayList<String>();

    private ArrayList<String> claws = new ArrayList<String>();

    private ArrayList<String> trackSymmetry = new ArrayList<String>();

    private ArrayList<String> mammalGroup = new ArrayList<String>();

	public TrackFeature() {
		super();
	}

    public void setMaxTrackLength(Float maxTrackLength) {
        this.maxTrackLength = maxTrackLength;
    }

    public void setMaxTrackwidth(Float maxTrackwidth) {
        this.maxTrackwidth = maxTrackwidth;
    }

    public void setMinTrackLength(Float minTrackLength) {
        this.minTrackLength = minTrackLength;
    }

    public void setMinTrackWidth(Float minTrackWidth) {
        this.minTrackWidth = minTrackWidth;
    }

    /**
     * Replaces the list reference: the old list is dropped, not merged with the new one.
     */
    public void setNumberOfToes(ArrayList<String> numberOfToes) {
        this.numberOfToes = numberOfToes;
    }

    public void setShapeOfToes(ArrayList<String> shapeOfToes) {
        this.shapeOfToes = shapeOfToes;
    }

    public void setClaws(ArrayList<String> claws) {
        this.claws = claws;
    }

    public void setTrackSymmetry(ArrayList<String> trackSymmetry) {
        this.trackSymmetry = trackSymmetry;
    }

    public void setMammalGroup(ArrayList<String> mammalGroup) {
        this.mammalGroup = mammalGroup;
    }

    public void setLocation(ArrayList<String> location) {
        this.location = location;
    }

    public Float getMaxTrackLength() {
        return maxTrackLength;
    }

    public Float getMaxTrackwidth() {
        return maxTrackwidth;
    }

    public Float getMinTrackLength() {
        return minTrackLength;
    }

    public Float getMinTrackWidth() {
        return minTrackWidth;
    }

    public ArrayList<String> getNumberOfToes() {
        return numberOfToes;
    }

    public ArrayList<String> getShapeOfToes() {
        return shapeOfToes;
    }

    public ArrayList<String> getClaws() {
        return claws;
    }

    public ArrayList<String> getTrackSymmetry() {
        return trackSymmetry;
    }

    public ArrayList<String> getMammalGroup() {
        return mammalGroup;
    }

    public ArrayList<String> getLocation() {
        return location;
    }
}
