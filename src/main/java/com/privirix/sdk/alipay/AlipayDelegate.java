/*
 * Runs in-app purchases through Alipay. onCreate loads merchant settings from manifest metadata
 * into static fields that every instance shares. purchase looks up a PurchaseItem and runs
 * PurchaseUtil.PrePurchase; on success, charge sends the transaction to a background thread. There
 * _charge builds and signs the order string, then runs PayTask.pay on another thread. The result
 * is posted to mHandler, which maps the status code to a toast and, for success or failure, to an
 * EVENT_PURCHASE report.
 */
package com.privirix.sdk.alipay;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.privirix.sdk.AdditionManager;
import com.privirix.sdk.QCAddition;
import com.privirix.sdk.QCErrorCode;
import com.privirix.sdk.QCLogger;
import com.privirix.sdk.Toolkit.ToolUtil;
import com.privirix.sdk.addition.IAdditionEventHandle;
import com.privirix.sdk.addition.IPurchaseSupport;
import com.privirix.sdk.addition.purchase.PrePurchaseHandler;
import com.privirix.sdk.addition.purchase.PurchaseItem;
import com.privirix.sdk.addition.purchase.PurchaseTransaction;
import com.privirix.sdk.addition.purchase.PurchaseUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;

public class AlipayDelegate extends QCAddition implements IPurchaseSupport {

	// 商户PID
	public static String DEFAULT_PARTNER = "";
	// 商户收款账号
	public static String DEFAULT_SELLER = "";
	// 商户私钥
	public static String PRIVATE = "";
	// 支付宝通知
	public static String NOTIFY_URL = "";
	/**
	 * RETURN_URL falls back to m.alipay.com when unset. PAYMETHOD is optional and is added to the
	 * order only when non-empty.
	 */
	public static String RETURN_URL = "";
	public static String PAYMETHOD  = "";
	
	ProgressDialog pd;

	@Override
	public void onCreate(Bundle bundle) {
		
		super.onCreate(bundle);
		
		DEFAULT_PARTNER = ToolUtil.FindManifestData("Alipay_Partner");
		DEFAULT_SELLER  = ToolUtil.FindManifestData("Alipay_Seller");
		PRIVATE         = ToolUtil.FindManifestData("Alipay_Private");
		NOTIFY_URL      = ToolUtil.FindManifestData("Alipay_NotifyURL");
		RETURN_URL      = ToolUtil.FindManifestData("Alipay_ReturnURL");
		PAYMETHOD       = ToolUtil.FindManifestData("Alipay_PayMethod");
		
        // The fallback covers both a missing key (null) and an empty value.
        if(RETURN_URL == null || RETURN_URL.length() == 0) {
        	RETURN_URL = "m.alipay.com";
        }
		
		QCLogger.d(DEFAULT_PARTNER);
		QCLogger.d(DEFAULT_SELLER);
		QCLogger.d(NOTIFY_URL);
		
		// PurchaseUtil is initialized here, before any purchase call reaches
		// PurchaseUtil.findPurchase.
		PurchaseUtil.init();
		
	}
	
	@Override
	public void purchase(Map<String, String> args) {
		
    	String account = args.get("account");
    	String role    = args.get("role");
    	String server  = args.get("server");
    	String type    = args.get("type");
    	String amount  = args.get("count");
    	// The order id is the server, an underscore, then the 32 hex characters of a UUID with
    	// dashes removed. For example, server "s1" gives "s1_" plus 32 characters, and a missing
    	// server gives the prefix "null_".
    	String order = server + "_" + UUID.randomUUID().toString().replace("-", "");
    	String payChannel = "alipay";
    	String platform = args.get("platform");
    	
    	
    	// type and count must be integer strings, because parseInt throws on null or non-numeric
    	// input. When no item matches, no event is raised.
    	PurchaseItem item = PurchaseUtil.findPurchase(Integer.parseInt(type), Integer.parseInt(amount));

        if(item != null) {

        	PurchaseTransaction trans = new PurchaseTransaction(account, role, server, order, item);
        	
        	PurchaseUtil.PrePurchase(platform, payChannel, trans, new PrePurchaseHandler() {
				@Override
				public void handle(int errCode, PurchaseTransaction trans) {
					
					// A non-success code is forwarded unchanged as EVENT_PURCHASE. On success, the
					// transaction handed back by the handler is charged, and its preOrder becomes
					// out_trade_no in _charge.
					if(errCode != QCErrorCode.SUCCESS.ordinal()) {
						AdditionManager.handleEvent(
			 					IAdditionEventHandle.EVENT_PURCHASE,
			 					errCode);
					
					} else {
						
						charge(trans);
					}
				}
        		
        	});
        }
    }
	

	public void charge(PurchaseTransaction trans) {
		
        // Hopping to the main looper and then starting a new Thread means _charge never runs on
        // the main thread, whatever thread the PrePurchase callback arrives on.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
    			new Thread() {
                    public void run() {
                    	_charge(trans);
                    }
                }.start();
            }
        });
    }
	
    // 必须异步调用
    private void _charge(PurchaseTransaction trans) {
        try {
            // start the pay.
            Log.i("alipay", "*** 准备开始充值"); //$NON-NLS-1$

            // The item price goes in as total_fee exactly as stored, with no formatting.
            String orderInfo = getOrderInfo(trans.item.name, trans.preOrder, trans.item.desc, trans.item.price);
            
            QCLogger.d(orderInfo);
            
            // The signature covers exactly orderInfo. The sign and sign_type parts appended below
            // are outside the signed content, so orderInfo must not change after this point.
            String sign = sign(orderInfo);
            try {
                // 仅需对sign 做URL编码
                sign = URLEncoder.encode(sign, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // 完整的符合支付宝参数规范的订单信息
            final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
                    + getSignType();

            Log.v("alipay", payInfo); //$NON-NLS-1$

            Runnable payRunnable = new Runnable() {

            	@Override
            	public void run() {

            		// PayTask.pay blocks until the user finishes paying, which is why it runs on
            		// its own thread and reports back through a Message.
            		PayTask alipay = new PayTask(ToolUtil.currentActivity);

            		String result = alipay.pay(payInfo);

            		Message msg = new Message();

            		// The result and the transaction are packed in this order into a two-element
            		// array. handleMessage checks for length 2 and casts by position.
            		msg.obj = new Object[] {result, trans};
            		
            		mHandler.sendMessage(msg);
            	}
            };

            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the delegate. The
     * toasts in handleMessage rely on that thread being the main thread.
     */
    private Handler mHandler = new Handler() {

    	@Override
    	public void handleMessage(Message msg) {
    		try {

    			
    			Object[] msgObj = (Object[]) msg.obj;

    			if(msgObj.length == 2) {

    				// Result parses the raw string returned by PayTask; only its resultStatus
    				// field is used here.
    				Result resultObj = new Result((String) msgObj[0]);
    				
    				PurchaseTransaction trans = (PurchaseTransaction)msgObj[1];
    				
    				String resultStatus = resultObj.resultStatus;

    				// 判断resultStatus 为“9000”则代表支付成功
    				if (TextUtils.equals(resultStatus, "9000")) {
    					
    					Toast.makeText(ToolUtil.currentActivity, "支付成功", Toast.LENGTH_SHORT)
    					.show();

    					AdditionManager.handleEvent(
    							IAdditionEventHandle.EVENT_PURCHASE,
    							QCErrorCode.SUCCESS.ordinal(),
    							trans.toMap());
    					
    				} else {

    					// “8000”代表支付结果还在等待确认
    					if (TextUtils.equals(resultStatus, "8000")) {
    						
    						// A pending result only shows a toast, so the caller gets no
    						// EVENT_PURCHASE for it.
    						Toast.makeText(ToolUtil.currentActivity, "支付结果确认中",
    								Toast.LENGTH_SHORT).show();

    					} else {
    						// 其他值就判断为支付失败

    						Toast.makeText(ToolUtil.currentActivity, "支付失败",
    								Toast.LENGTH_SHORT).show();

    						// Any other status, including a null one, counts as a failure. It is
    						// reported without the transaction map.
    						AdditionManager.handleEvent(
    								IAdditionEventHandle.EVENT_PURCHASE,
    								QCErrorCode.SYSTEM_ERROR.ordinal());
    					}
    				}
    			}
    			
    		} catch(Exception e) {

    			// A bad message shape, such as a failed cast, is logged and raises no event.
    			QCLogger.i(e);
    		}
    	}
    };

    
    /**
	 * create the order info. 创建订单信息
	 * 
	 */
    public String getOrderInfo(String subject, String order, String body, String price) {
        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + DEFAULT_PARTNER + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + DEFAULT_PARTNER + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + order + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + subject + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + price + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + NOTIFY_URL + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 未付款交易的超时时间：30分钟
        orderInfo += "&it_b_pay=\"30m\"";

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo += "&return_url=" + "\"" + RETURN_URL + "\"";

        // 配置了支付方式时才加入
        if(PAYMETHOD != null && PAYMETHOD.length() > 0) {
        	// Because this is appended before signing, paymethod is part of the signed content
        	// whenever it is present.
        	orderInfo += "&paymethod=" + "\"" + PAYMETHOD + "\"";
        }

        // Every value is wrapped in double quotes and the pairs are joined by "&". For example, an
        // order id of s1_abc appears as out_trade_no="s1_abc".
        return orderInfo;
    }


    /**
     * sign the order info. 对订单信息进行签名
     * 
     * @param content
     *            待签名订单信息
     */
    public String sign(String content) {
        // Signs with the PRIVATE value from the manifest. _charge URL-encodes the returned
        // signature before adding it to payInfo.
        return SignUtils.sign(content, PRIVATE);
    }

    /**
     * get the sign type we use. 获取签名方式
     * 
     */
    public String getSignType() {
        // Appended after the sign pair in payInfo, so it is not covered by the signature.
        return "sign_type=" + "\"" + "RSA" + "\"";
    }
}
