/*
 * Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry serves:
 * the description label of a chart. The app only turns it off, and no text is ever given to it,
 * so the stand-in chart draws none and there is nothing to switch.
 */
package com.github.mikephil.charting.components;

public class Description {

    public void setEnabled(boolean enabled) {
    }
}
