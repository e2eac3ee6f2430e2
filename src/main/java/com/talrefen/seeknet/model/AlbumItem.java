/*
 * Holds one album image string together with an int indexPo.
 */
package com.talrefen.seeknet.model;

public class AlbumItem {
    public String iconImg;
    public int indexPo;
}
