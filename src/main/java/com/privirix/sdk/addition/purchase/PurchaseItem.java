package com.privirix.sdk.addition.purchase;

// One thing to buy, as purchase.json lists it.
public class PurchaseItem {
    public int type;
    public int count;
    public String name;
    public String desc;
    public String price;
}
