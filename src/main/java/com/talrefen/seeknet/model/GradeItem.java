/*
 * Pairs an int grade with a content string.
 */
package com.talrefen.seeknet.model;

public class GradeItem {
    public int grade;
    public String content;
}
