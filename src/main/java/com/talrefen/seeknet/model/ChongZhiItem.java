/*
 * Holds one selectable money option: an id, an amount and a selection flag.
 */
package com.talrefen.seeknet.model;

public class ChongZhiItem {
    public String id;
    public String money;
    public boolean isChooice;
}
