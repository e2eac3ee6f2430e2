/*
 * Holds one image entry, and SquareIconAdapter displays its img field.
 */
package com.talrefen.seeknet.model;

public class Icon {
    public String id;
    public String img;
    public String title;
}
