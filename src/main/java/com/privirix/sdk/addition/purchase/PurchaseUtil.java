/*
 * Keeps the catalogue of purchasable items read from the purchase.json asset, and asks the pay
 * server for an order number before paying. init must run, with ToolUtil.currentActivity set,
 * before findPurchase can match anything; items are keyed by the pair of type and count.
 * PrePurchase builds a GET query from the transaction and sends it on a new thread. It then
 * reports a QCErrorCode ordinal to the handler on that same thread.
 */
package com.privirix.sdk.addition.purchase;

import android.net.Uri;

import com.privirix.sdk.QCErrorCode;
import com.privirix.sdk.QCLogger;
import com.privirix.sdk.Toolkit.ToolUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class PurchaseUtil {

    private static final List<PurchaseItem> items = new ArrayList<PurchaseItem>();

    // Loads the items from the asset purchase.json.
    public static void init() {
        // Clearing makes a repeated init reload rather than duplicate the items.
        items.clear();
        try (InputStream in = ToolUtil.currentActivity.getAssets().open("purchase.json")) {
            JSONArray array = new JSONArray(readText(in));
            // A missing field or malformed entry throws out of the loop; items parsed before it
            // are kept, later ones are not read.
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                PurchaseItem item = new PurchaseItem();
                item.type = json.getInt("type");
                item.count = json.getInt("count");
                item.name = json.getString("name");
                item.desc = json.getString("desc");
                item.price = json.getString("price");
                items.add(item);
            }
        } catch (Exception e) {
            QCLogger.i(e);
        }
    }

    public static PurchaseItem findPurchase(int type, int count) {
        for (PurchaseItem item : items) {
            // The first item with the same type and the same count wins, so type 1 with count 60
            // matches only an entry listing exactly those; no match returns null.
            if (item.type == type && item.count == count) {
                return item;
            }
        }
        return null;
    }

    // Asks the pay server, off the main thread, for the order number of the transaction.
    public static void PrePurchase(final String platform, final String payChannel,
                                   final PurchaseTransaction trans, final PrePurchaseHandler handler) {
        new Thread() {
            public void run() {
                // Starts as SYSTEM_ERROR so any exception or non-200 response reports failure;
                // only a 200 switches it to SUCCESS.
                int errCode = QCErrorCode.SYSTEM_ERROR.ordinal();
                try {
                    // appendQueryParameter percent-encodes each value. If SERVER_URL is absent the
                    // base becomes "null", building the URL fails, and the handler gets
                    // SYSTEM_ERROR.
                    String url = Uri.parse(ToolUtil.FindManifestData("SERVER_URL") + "/prepurchase").buildUpon()
                            .appendQueryParameter("platform", platform)
                            .appendQueryParameter("paychannel", payChannel)
                            .appendQueryParameter("account", trans.account)
                            .appendQueryParameter("role", trans.role)
                            .appendQueryParameter("server", trans.server)
                            .appendQueryParameter("order", trans.order)
                            .appendQueryParameter("type", String.valueOf(trans.item.type))
                            .appendQueryParameter("count", String.valueOf(trans.item.count))
                            .appendQueryParameter("price", trans.item.price)
                            .build().toString();
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            // The whole body, trimmed, becomes the order number; an empty body
                            // makes Scanner.next throw, so errCode stays SYSTEM_ERROR.
                            trans.preOrder = readText(conn.getInputStream()).trim();
                            errCode = QCErrorCode.SUCCESS.ordinal();
                        }
                    } finally {
                        // Runs even when reading the response fails.
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    QCLogger.i(e);
                }
                // Called once after success or any caught exception, on this worker thread rather
                // than the main thread.
                handler.handle(errCode, trans);
            }
        }.start();
    }

    private static String readText(InputStream in) {
        // The \A delimiter matches only at the start of input, so the single token is the whole
        // stream; the caller closes the stream.
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }
}
