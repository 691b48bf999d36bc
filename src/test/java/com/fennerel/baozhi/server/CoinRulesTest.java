package com.fennerel.baozhi.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CoinRulesTest extends ServerBase {

    @Test
    public void vipIsPaidWithCoinsAndRefusedWhenShort() throws Exception {
        String m = mobile();
        String token = register(m);
        assertEquals("not enough coins", error(post(token, "users/vip")));
        server.addCoins(m, 10000);
        JsonObject vip = post(token, "users/vip");
        assertEquals(100, num(vip, "coin"));
        assertEquals(1, num(vip, "vipType"));
        assertTrue(vip.get("vipExpiredAt").getAsLong() > System.currentTimeMillis() + 364 * 86400000L);
        assertEquals("not enough coins", error(post(token, "users/vip")));
        JsonArray logs = get(token, "coins/coinlogs?timestamp=0&newest=1").getAsJsonArray("objList");
        assertEquals(-9900, logs.get(0).getAsJsonObject().get("coin").getAsInt());
        assertEquals(10000, logs.get(1).getAsJsonObject().get("coin").getAsInt());
    }

    @Test
    public void ordersAnswerUnpaidUntilMarkedPaidThenCreditOnce() throws Exception {
        String m = mobile();
        String token = register(m);
        String info = post(token, "coins/alipay", "fee", 600).get("orderInfo").getAsString();
        assertEquals(m + "-1 is not paid", error(post(token, "coins/payresult", "payType", 2)).replace("order ", ""));
        server.markPaid(m + "-1");
        assertTrue(info.contains(m + "-1"));
        assertEquals(600, num(post(token, "coins/payresult", "payType", 2), "coin"));
        assertEquals("no pending order", error(post(token, "coins/payresult", "payType", 2)));

        assertEquals(m + "-2", post(token, "coins/wxpay", "fee", 100).get("prepayid").getAsString());
        assertEquals("order " + m + "-3 is not paid", error(post(token, "coins/test", "fee", 300)));
        server.markPaid(m + "-3");
        assertEquals(900, num(post(token, "coins/test", "fee", 300), "coin"));
        assertEquals("order " + m + "-2 is not paid", error(post(token, "coins/payresult", "payType", 1)));
    }

    @Test
    public void coinLogsPageByTime() throws Exception {
        String m = mobile();
        String token = register(m);
        for (int i = 1; i <= 12; i++) server.addCoins(m, i);
        JsonObject first = get(token, "coins/coinlogs?timestamp=0&newest=1");
        JsonArray page = first.getAsJsonArray("objList");
        assertEquals(1, num(first, "clear"));
        assertEquals(10, page.size());
        assertEquals(12, page.get(0).getAsJsonObject().get("coin").getAsInt());
        long oldest = page.get(9).getAsJsonObject().get("createdAt").getAsLong();
        long newest = page.get(0).getAsJsonObject().get("createdAt").getAsLong();
        JsonObject older = get(token, "coins/coinlogs?timestamp=" + oldest + "&newest=2");
        assertEquals(0, num(older, "clear"));
        assertEquals(2, older.getAsJsonArray("objList").size());
        server.addCoins(m, 50);
        JsonArray changed = get(token, "coins/coinlogs?timestamp=" + newest + "&newest=1").getAsJsonArray("objList");
        assertEquals(1, changed.size());
        assertEquals(50, changed.get(0).getAsJsonObject().get("coin").getAsInt());
    }
}
