/*
 * Holds one purchase's account, role, server, order and item, plus the pay server's order number
 * once it arrives. toMap flattens all of it into a string map for the game's event.
 */
package com.privirix.sdk.addition.purchase;

import java.util.HashMap;
import java.util.Map;

// The purchase under way; preOrder is the pay server's order number.
public class PurchaseTransaction {
    public String account;
    public String role;
    public String server;
    public String order;
    public String preOrder;
    public PurchaseItem item;

    public PurchaseTransaction(String account, String role, String server, String order, PurchaseItem item) {
        this.account = account;
        this.role = role;
        this.server = server;
        this.order = order;
        // preOrder stays null until PurchaseUtil.PrePurchase fills it from the server's reply.
        this.item = item;
    }

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("account", account);
        map.put("role", role);
        map.put("server", server);
        map.put("order", order);
        // The key is lowercase "preorder"; its value is null before a successful pre-purchase.
        map.put("preorder", preOrder);
        // item must be non-null here; type and count become decimal strings.
        map.put("type", String.valueOf(item.type));
        map.put("count", String.valueOf(item.count));
        map.put("price", item.price);
        return map;
    }
}
