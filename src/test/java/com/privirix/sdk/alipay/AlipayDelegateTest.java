/*
 * Tests the Alipay purchase addition end to end. It covers the game's "purchase" call, the
 * pre-purchase request to a local pay server at the manifest's SERVER_URL, and the PayTask status
 * set through PayTask.setStatus. It also checks the toast and the event sent back. purchase()
 * waits in GameEvents.await because the pre-purchase runs on its own thread. stop resets PayTask
 * to UNPAID and shuts the server down, so each test starts unpaid and without a server.
 */
package com.privirix.sdk.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.alipay.sdk.app.PayTask;
import com.privirix.payserver.PayServer;
import com.privirix.sdk.AdditionManager;
import com.privirix.sdk.Toolkit.ToolUtil;
import com.privirix.xsqyx.GameEvents;
import com.privirix.xsqyx.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AlipayDelegateTest {
    private GameEvents events;
    private HttpServer payServer;

    @Before
    public void start() {
        events = new GameEvents();
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void stop() {
        PayTask.setStatus(PayTask.UNPAID);
        if (payServer != null) {
            payServer.stop(0);
        }
    }

    private void purchase() throws Exception {
        Map<String, String> args = new HashMap<String, String>();
        args.put("account", "acc1");
        args.put("role", "hero");
        args.put("server", "s1");
        args.put("type", "1");
        // The asserts below expect this type and count to pick an item priced "6.00".
        args.put("count", "60");
        args.put("platform", "android");
        AdditionManager.callFunction("purchase", args);
        events.await();
    }

    @Test
    public void paidPurchaseSendsTheTransactionWithTheServersPreorder() throws Exception {
        payServer = PayServer.start(ToolUtil.FindManifestData("SERVER_URL"));
        PayTask.setStatus("9000");

        purchase();

        assertEquals("purchase", events.type);
        assertEquals(0, events.code);
        // The pre-order number is whatever the local pay server answered; the order id is expected
        // to begin with the server name s1 and an underscore.
        assertTrue(events.intent.get("preorder").startsWith("PO"));
        assertTrue(events.intent.get("order").startsWith("s1_"));
        assertEquals("6.00", events.intent.get("price"));
        // The latest toast is expected to be the payment-success message.
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unpaidPurchaseSendsSystemError() throws Exception {
        payServer = PayServer.start(ToolUtil.FindManifestData("SERVER_URL"));

        purchase();

        assertEquals("purchase", events.type);
        // The server is up but PayTask stays UNPAID, so the payment step reports 2, SYSTEM_ERROR,
        // and the failure toast appears.
        assertEquals(2, events.code);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedPrePurchaseSendsItsErrorCodeAndNeverPays() throws Exception {
        // No pay server is started, so the pre-purchase connection fails before any payment, and
        // no toast is shown.
        PayTask.setStatus("9000");

        purchase();

        assertEquals("purchase", events.type);
        assertEquals(2, events.code);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void orderSignatureVerifiesWithThePublicHalfOfTheKey() throws Exception {
        AlipayDelegate delegate = new AlipayDelegate();
        String orderInfo = delegate.getOrderInfo("60 diamonds", "PO1", "A pouch", "6.00");
        // The public key is rebuilt from the CRT private key's modulus and public exponent, so no
        // separate public key is needed.
        RSAPrivateCrtKey key = (RSAPrivateCrtKey) KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.decode(AlipayDelegate.PRIVATE, Base64.DEFAULT)));
        Signature verifier = Signature.getInstance("SHA1withRSA");
        verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                new RSAPublicKeySpec(key.getModulus(), key.getPublicExponent())));
        verifier.update(orderInfo.getBytes("UTF-8"));

        // The signature must verify over orderInfo's UTF-8 bytes with SHA1withRSA, matching how
        // SignUtils signs.
        assertTrue(verifier.verify(Base64.decode(delegate.sign(orderInfo), Base64.DEFAULT)));
    }
}
