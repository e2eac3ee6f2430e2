/*
 * Holds one money amount, stored as a string.
 */
package com.talrefen.seeknet.model;

public class AmountTipItem {
    public String money;
}
