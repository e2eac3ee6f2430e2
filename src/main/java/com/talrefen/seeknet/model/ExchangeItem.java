/*
 * Holds one exchange option: a price string, an int tq_num and a selection flag.
 */
package com.talrefen.seeknet.model;

public class ExchangeItem {
    public String price;
    public int tq_num;
    public boolean isChooice;
}
