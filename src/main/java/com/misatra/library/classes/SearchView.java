package com.misatra.library.classes;

/**
 * One option row of the criteria search: its label, its icon (a drawable id) and whether it is
 * selected. A row starts unselected.
 */
public class SearchView {
    private String text = "";
    private int firstImage;
    private boolean status = false;

    public void setText(String text) {
        this.text = text;
    }

    public void setFirstImage(int firstImage) {
        this.firstImage = firstImage;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getText() {
        return text;
    }

    public int getFirstImage() {
        return firstImage;
    }

    public boolean getStatus() {
        return status;
    }
}
