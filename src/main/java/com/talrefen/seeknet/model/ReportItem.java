/*
 * Pairs a title string with a selection flag, isChooice; no behavior.
 */
package com.talrefen.seeknet.model;

public class ReportItem {
    public String title;
    public boolean isChooice;
}
