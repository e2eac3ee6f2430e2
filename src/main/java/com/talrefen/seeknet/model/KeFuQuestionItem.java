/*
 * Pairs a question with its answer under an id.
 */
package com.talrefen.seeknet.model;

public class KeFuQuestionItem {
    public String id;
    public String question;
    public String answer;
}
