/*
 * Pairs an amount string, money, with a selection flag, isChooice.
 */
package com.talrefen.seeknet.model;

public class TiXianAmountItem {
    public String money;
    public boolean isChooice;
}
