/*
 * Wraps the WeChat Open SDK in a lazily created singleton. The constructor creates the API object
 * with the app context and registers the app id. pay turns a server payment response into a
 * PayReq, handleIntent forwards callback intents to an event handler, and shareWebpage sends a web
 * link with a thumbnail to a chat.
 */
package com.fennerel.baozhi.helper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.DrawableRes;

import com.fennerel.baozhi.api.response.WechatPayResponse;
import com.fennerel.baozhi.app.App;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class WxApiManager {

    private static WxApiManager instance;

    private IWXAPI api;

    private WxApiManager() {
        api = WXAPIFactory.createWXAPI(App.getAppContext(), "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Double-checked creation, so the API object is created and registered only once.
     */
    public static WxApiManager getInstance() {
        if (instance == null) {
            synchronized (WxApiManager.class) {
                if (instance == null)
                    instance = new WxApiManager();
            }
        }
        return instance;
    }

    public void pay(WechatPayResponse wechat) {
        PayReq req = new PayReq();
        // Apart from the fixed app id and package value, every field comes from the server's
        // payment response, including the signature.
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = wechat.getPartnerid();
        req.prepayId = wechat.getPrepayid();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = wechat.getNoncestr();
        req.timeStamp = wechat.getTimestamp();
        req.sign = wechat.getSign();
        api.sendReq(req);
    }

    /**
     * Passes an incoming callback intent to the SDK, which reports results to eventHandler.
     */
    public void handleIntent(Intent intent, IWXAPIEventHandler eventHandler) {
        api.handleIntent(intent, eventHandler);
    }

    public void shareWebpage(String webpageUrl, String title, String desc, @DrawableRes int thumbPic) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        // The drawable resource is decoded at full size and then encoded as PNG bytes for
        // thumbData.
        Bitmap thumb = BitmapFactory.decodeResource(App.getAppContext().getResources(), thumbPic);
        // Passing true recycles the decoded bitmap after encoding, so thumb must not be used after
        // this line.
        msg.thumbData = compressBitmap(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // WXSceneSession sends the link to a chat session.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // The transaction id is the type followed by the current milliseconds, such as "webpage"
        // plus those digits, or only the digits when type is null.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private byte[] compressBitmap(Bitmap bitmap, boolean needCompress) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needCompress) {
            bitmap.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect, and the bytes have already been
            // copied out.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
