/*
 * Holds the fields of one bill record, with every value stored as a string.
 */
package com.talrefen.seeknet.model;

public class BillItem {
    public String createTime;
    public String money;
    public String remarks;
    public String orderWaterNum;
    public String type;
    public String tubi;
    public String state;
}
