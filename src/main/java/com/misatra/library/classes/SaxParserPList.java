/*
 * Turns a property-list XML document of species into speciesList through SAX callbacks. characters
 * accumulates text into builder, and startElement resets it, so at each endElement builder holds
 * the closing element's text. When a key closes it raises a flag, and the next string, real or
 * integer that closes writes builder into the current Species, section or TrackFeature, then
 * lowers the flag. The four section arrays share the header, image and footer flags; the flag for
 * the open section decides which object receives the value. New objects are created when a dict or
 * number opens.
 */
package com.misatra.library.classes;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxParserPList extends DefaultHandler {

    /**
     * Null until startDocument runs; species are added as their dicts close, so the list is
     * complete only when the document ends.
     */
    public List<Species> speciesList = null;
    /**
     * The species being filled; replaced when a dict opens while specieStatus is raised.
     */
    Species species;
    /**
     * Reset at each element start, so the key or value tested in endElement is that element's own
     * text.
     */
    StringBuilder builder;
    TrackFeature trackFeature;
    /**
     * Each current section object is replaced when a dict opens inside its array, and added to the
     * species when that dict closes.
     */
    TrackSection trackSection;
    TextSection textSection;
    SimilarSpecies similarSpecies;
    SignSection signSection;
    /**
     * Incremented once per MaxTrackLength key and once per CommonName key respectively.
     */
    int index = 0, indexValue = 0;
    /**
     * A value flag stays raised from its key until its value is read; a section flag stays raised
     * until its array closes.
     */
    boolean specieStatus = false, commanNameStatus = false, scientificNameStatus = false, rearTrackIconStatus = false, frontTrackIconStatus = false, webURLStatus = false,
            signSectionsStatus = false, headerStatus = false, mainTrackImageStatus = false, footerStatus = false,
            similarSectionStatus = false, trackSectionStatus = false, textSectionStatus = false,
            trackFeatureStatus = false, trackFeatureObjectStatus = false, trackMaxLength = false,
            trackMaxWidth = false, trackMinLength = false, trackMinWidth = false;

    @Override
    public void startDocument() throws SAXException {
        // Only the list is renewed here; flags and current objects keep their values if the
        // handler is reused.
        this.speciesList = new ArrayList<>(); // initialize the ArrayList
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        builder = new StringBuilder();

        // A new species is found, create a Species object
        if (localName.equals("dict") && specieStatus == true) {
            species = new Species();
            // A species without MaxTrackLength keeps its own TrackFeature, not the previous one's.
            trackFeature = new TrackFeature();
            // Lowered at once so that dicts nested inside this species do not start another
            // species.
            specieStatus = false;
        }

        // Sign Section Feature
        if (localName.equals("dict") && signSectionsStatus == true) {
            // Inside a section array, each dict that opens starts a new entry for that section.
            signSection = new SignSection();
        }

        // Similar Section Feature
        if (localName.equals("dict") && similarSectionStatus == true) {
            similarSpecies = new SimilarSpecies();
        }

        // Track Section Feature
        if (localName.equals("dict") && trackSectionStatus == true) {
            trackSection = new TrackSection();
        }

        // Text Section Feature
        if (localName.equals("dict") && textSectionStatus == true) {
            textSection = new TextSection();
        }

        // One TrackFeature per species, created again on the first number after MaxTrackLength;
        // trackFeatureObjectStatus blocks another until WebURL resets it.
        if ((localName.equals("real") || localName.equals("integer")) && trackFeatureStatus == true && trackFeatureObjectStatus == false) {
            trackFeature = new TrackFeature();
            trackFeatureObjectStatus = true;
            trackFeatureStatus = false;
        }

    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {

        if (localName.equals("key")) {
            if (builder.toString().equals("Rows")) {
                // Rows marks the species array, so the first dict opened after it becomes the
                // first Species.
                specieStatus = true;
            }
        }

        if (localName.equals("key")) {
            if (builder.toString().equals("CommonName")) {
                indexValue++;
                commanNameStatus = true;
            }
        }

        if (localName.equals("key")) {
            if (builder.toString().equals("frontTrackIcon")) {
                frontTrackIconStatus = true;
            }
        }

        if (localName.equals("key")) {
            if (builder.toString().equals("MaxTrackLength")) {
                ++index;
                trackFeatureStatus = true;
                trackMaxLength = true;
            }
        }

        if (localName.equals("key")) {
            if (builder.toString().equals("MaxTrackWidth")) {
                trackMaxWidth = true;
            }
        }

        if (localName.equals("key")) {
            if (builder.toString().equals("MinTrackLength")) {
                trackMinLength = true;
            }
        }

        if (localName.equals("key")) {
            if (builder.toString().equals("MinTrackWidth")) {
                trackMinWidth = true;
            }
        }

        if (localName.equals("key")) {
            if (builder.toString().equals("rearTrackIcon")) {
                rearTrackIconStatus = true;
            }
        }

        if (localName.equals("key")) {
            if (builder.toString().equals("ScientificName")) {
                scientificNameStatus = true;
            }
        }

        if (localName.equals("key")) {
            if (builder.toString().equals("SignSections")) {
                signSectionsStatus = true;
            }
        }

        if (localName.equals("key")) {
            // Header, MainTrackImage and Footer raise the same shared flags in every section type;
            // the value branches below pick the target object by the section flag.
            if (builder.toString().equals("Header") && signSectionsStatus == true) {
                headerStatus = true;
            }
        }

        if (localName.equals("key")) {
            if (builder.toString().equals("MainTrackImage") && signSectionsStatus == true) {
                mainTrackImageStatus = true;
            }
        }

        if (localName.equals("key")) {
            if (builder.toString().equals("Footer") && signSectionsStatus == true) {
                footerStatus = true;
            }
        }

        if (localName.equals("key")) {
            if (builder.toString().equals("SimilarSpecies")) {
                similarSectionStatus = true;
            }
        }

        if (localName.equals("key")) {
            if (builder.toString().equals("Header") && similarSectionStatus == true) {
                headerStatus = true;
            }
        }

        if (localName.equals("key")) {
            if (builder.toString().equals("MainTrackImage") && similarSectionStatus == true) {
                mainTrackImageStatus = true;
            }
        }

        if (localName.equals("key")) {
            if (builder.toString().equals("Footer") && similarSectionStatus == true) {
                footerStatus = true;
            }
        }

        if (localName.equals("key")) {
            if (builder.toString().equals("Text Sections")) {
                textSectionStatus = true;
            }
        }

        if (localName.equals("key")) {
            if (builder.toString().equals("Header") && textSectionStatus == true) {
                headerStatus = true;
            }
        }

        if (localName.equals("key")) {
            // In text sections the Main Text key reuses footerStatus, and its string goes to
            // setMainText.
            if (builder.toString().equals("Main Text") && textSectionStatus == true) {
                footerStatus = true;
            }
        }

        if (localName.equals("key")) {
            if (builder.toString().equals("TrackFeatures")) {
                // Here the flag means the next string is the comma-separated feature list that
                // trackFeatures handles.
                trackFeatureStatus = true;
            }
        }

        if (localName.equals("key")) {
            if (builder.toString().equals("TrackSections")) {
                trackSectionStatus = true;
            }
        }

        if (localName.equals("key")) {
            if (builder.toString().equals("Header") && trackSectionStatus == true) {
                headerStatus = true;
            }
        }

        if (localName.equals("key")) {
            if (builder.toString().equals("MainTrackImage") && trackSectionStatus == true) {
                mainTrackImageStatus = true;
            }
        }

        if (localName.equals("key")) {
            if (builder.toString().equals("Footer") && trackSectionStatus == true) {
                footerStatus = true;
            }
        }

        if (localName.equals("key")) {
            if (builder.toString().equals("WebURL")) {
                webURLStatus = true;
            }
        }

        // Extracted string stored in builder
        if (localName.equals("string") && commanNameStatus == true) {
            // The flag raised by the preceding key sends this text to the species, then is lowered
            // so later strings are not written again.
            this.species.setCommanName(builder.toString());
            commanNameStatus = false;
        }

        if (localName.equals("string") && frontTrackIconStatus == true) {
            this.species.setFrontTrackImage(builder.toString());
            frontTrackIconStatus = false;
        }

        if ((localName.equals("real") || localName.equals("integer")) && trackMaxLength == true) {
            // Float.valueOf reads both real and integer text, so 12 becomes 12.0f; non-numeric
            // text throws NumberFormatException, which endElement does not catch.
            this.trackFeature.setMaxTrackLength(Float.valueOf(builder.toString()));
            trackMaxLength = false;
        }

        if ((localName.equals("real") || localName.equals("integer")) && trackMaxWidth == true) {
            this.trackFeature.setMaxTrackwidth(Float.valueOf(builder.toString()));
            trackMaxWidth = false;
        }

        if ((localName.equals("real") || localName.equals("integer")) && trackMinLength == true) {
            this.trackFeature.setMinTrackLength(Float.valueOf(builder.toString()));
            trackMinLength = false;
        }

        if ((localName.equals("real") || localName.equals("integer")) && trackMinWidth == true) {
            this.trackFeature.setMinTrackWidth(Float.valueOf(builder.toString()));
            trackMinWidth = false;
        }

        if (localName.equals("string") && rearTrackIconStatus == true) {
            this.species.setRearTrackImage(builder.toString());
            rearTrackIconStatus = false;
        }

        if (localName.equals("string") && scientificNameStatus == true) {
            this.species.setLatinName(builder.toString());
            scientificNameStatus = false;
        }

        if (localName.equals("string") && signSectionsStatus == true && headerStatus == true) {
            this.signSection.setHeader(builder.toString());
            headerStatus = false;
        }

        if (localName.equals("string") && signSectionsStatus == true && mainTrackImageStatus == true) {
            this.signSection.setMainTrackImage(builder.toString());
            mainTrackImageStatus = false;
        }

        if (localName.equals("string") && signSectionsStatus == true && footerStatus == true) {
            this.signSection.setFooter(builder.toString());
            footerStatus = false;
        }

        if (localName.equals("dict") && signSectionsStatus == true) {
            // Every dict that closes while the flag is raised adds the current SignSection, so
            // entries are expected to hold no nested dict.
            this.species.signSection.add(signSection);
        }

        if (localName.equals("array") && signSectionsStatus == true) {
            // Closing the array ends the section, so later Header, MainTrackImage or Footer keys
            // no longer route here.
            signSectionsStatus = false;
        }

        if (localName.equals("string") && similarSectionStatus == true && headerStatus == true) {
            this.similarSpecies.setHeader(builder.toString());
            headerStatus = false;
        }

        if (localName.equals("string") && similarSectionStatus == true && mainTrackImageStatus == true) {
            this.similarSpecies.setMainTrackImage(builder.toString());
            mainTrackImageStatus = false;
        }

        if (localName.equals("string") && similarSectionStatus == true && footerStatus == true) {
            this.similarSpecies.setFooter(builder.toString());
            footerStatus = false;
        }

        if (localName.equals("dict") && similarSectionStatus == true) {
            // Adds the current SimilarSpecies; the same flat-dict expectation applies as for sign
            // sections.
            this.species.similarSpecies.add(similarSpecies);
        }

        if (localName.equals("array") && similarSectionStatus == true) {
            similarSectionStatus = false;
        }

        if (localName.equals("string") && textSectionStatus == true && headerStatus == true) {
            this.textSection.setHeading(builder.toString());
            headerStatus = false;
        }

        if (localName.equals("string") && textSectionStatus == true && footerStatus == true) {
            this.textSection.setMainText(builder.toString());
            footerStatus = false;
        }

        if (localName.equals("dict") && textSectionStatus == true) {
            // Adds the current TextSection, whose heading and main text were set by the two
            // branches above.
            this.species.textSection.add(textSection);
        }

        if (localName.equals("array") && textSectionStatus == true) {
            textSectionStatus = false;
        }

        if (localName.equals("string") && trackFeatureStatus == true) {
            // Fills the TrackFeature that is current now; the first number after MaxTrackLength
            // replaces that object, so this list survives only if it comes after that number.
            trackFeatures(builder.toString());
            trackFeatureStatus = false;
        }

        if (localName.equals("string") && trackSectionStatus == true && headerStatus == true) {
            this.trackSection.setHeader(builder.toString());
            headerStatus = false;
        }

        if (localName.equals("string") && trackSectionStatus == true && mainTrackImageStatus == true) {
            this.trackSection.setMainTrackImage(builder.toString());
            mainTrackImageStatus = false;
        }

        if (localName.equals("string") && trackSectionStatus == true && footerStatus == true) {
            this.trackSection.setFooter(builder.toString());
            footerStatus = false;
        }

        if (localName.equals("dict") && trackSectionStatus == true) {
            // Adds the current TrackSection to the species once its dict closes.
            this.species.trackSection.add(trackSection);
        }

        if (localName.equals("array") && trackSectionStatus == true) {
            trackSectionStatus = false;
        }

        if (localName.equals("string") && webURLStatus == true) {
            // The species is finished at WebURL. Until its dict closes, no dict may open or close
            // here, because the next closing dict adds the species and the next opening dict
            // starts a new one.
            this.species.setTrackFeatures(trackFeature);
            this.species.setURL(builder.toString());
            webURLStatus = false;
            // Now a new species is found so initialize a specieStatus boolean variable to true
            specieStatus = true;
            trackFeatureObjectStatus = false;
        }

        if (localName.equals("dict") && specieStatus == true) {
            // Only this close adds a species, because specieStatus is raised only between WebURL
            // and the next dict; dicts that close earlier are skipped.
            speciesList.add(this.species); // add the species to the specieslist
        }

        if (localName.equals("array") && specieStatus == true) {
            // The species array closing lowers the flag, so no later dict is taken as a species.
            specieStatus = false;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        // Extract string from the tags and store in builder variable
        String tempString = new String(ch, start, length);

        // SAX may deliver one element's text in several calls, so chunks are appended rather than
        // assigned.
        this.builder.append(tempString);
    }

    /**
     * Splits the comma-separated list and puts each piece into one category by substring. Pieces
     * are not trimmed: "Forest, 4 Toes, Cats" gives location ["Forest"], numberOfToes [" 4 Toes"]
     * and mammalGroup [" Cats"]. An empty input yields one empty location entry.
     */
    public void trackFeatures(String feature) {
        ArrayList<String> location = new ArrayList<String>();
        ArrayList<String> numberOfToes = new ArrayList<String>();
        ArrayList<String> shapeOfToes = new ArrayList<String>();
        ArrayList<String> trackSymmetry = new ArrayList<String>();
        ArrayList<String> claws = new ArrayList<String>();
        ArrayList<String> mammalGroup = new ArrayList<String>();

        String string[] = feature.split(",");

        for (int x = 0; x < string.length; x++) {

            // The tests run in order and the first match wins: toe count, toe shape, claws,
            // symmetry, then mammal group.
            if (string[x].contains("1 Toe") || string[x].contains("2 Toes") || string[x].contains("3 Toes") || string[x].contains("4 Toes") || string[x].contains("5 Toes")) {
                numberOfToes.add(string[x]);
            } else if (string[x].contains("Toes Round") || string[x].contains("Toes not Round")) {
                shapeOfToes.add(string[x]);
            } else if (string[x].contains("Claws Register") || string[x].contains("Claws Don't Register")) {
                claws.add(string[x]);
            } else if (string[x].contains("Fur in Track") || string[x].contains("Proximal Pads")) {
                trackSymmetry.add(string[x]);
            } else if (string[x].contains("Rhinoceroses") || string[x].contains("Cats") ||
                    string[x].contains("South African Hedgehog") || string[x].contains("Hippopotamus") ||
                    string[x].contains("Dogs Jackals and Foxes") || string[x].contains("Hyraxes") ||
                    string[x].contains("African Elephant") || string[x].contains("Zebras Donkeys and Horses") ||
                    string[x].contains("Hyaenas and Aardwolf") || string[x].contains("Otters Badgers and Polecat") ||
                    string[x].contains("Civet and Mongooses") || string[x].contains("Genets") || string[x].contains("Primates") ||
                    string[x].contains("Aardvark") || string[x].contains("Cloven-Hoofed Animals") || string[x].contains("Squirrels") ||
                    string[x].contains("Porcupine") || string[x].contains("Springhare") || string[x].contains("Hares and Rabbits")) {
                mammalGroup.add(string[x]);
            } else {
                // Any piece that matches no category is treated as a location.
                location.add(string[x]);
            }
        }

        // Fills the TrackFeature of the species being read, made when its dict opened.
        trackFeature.setLocation(location);
        // Each call replaces all six lists on the TrackFeature, not merging them with earlier
        // ones.
        trackFeature.setNumberOfToes(numberOfToes);
        trackFeature.setShapeOfToes(shapeOfToes);
        trackFeature.setClaws(claws);
        trackFeature.setTrackSymmetry(trackSymmetry);
        trackFeature.setMammalGroup(mammalGroup);
    }
}
