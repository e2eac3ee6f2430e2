/*
 * Holds one KeFu entry with direction, status, text and image, and a KeFuQuestionItem list that
 * starts empty.
 */
package com.talrefen.seeknet.model;

import java.util.ArrayList;
import java.util.List;

public class KeFuItem {
    public int direction;
    public int status;
    public String content;
    public String img;
    public List<KeFuQuestionItem> list = new ArrayList<>();
}
