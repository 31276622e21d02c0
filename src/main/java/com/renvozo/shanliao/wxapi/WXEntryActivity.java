/*
 * Hooks into the Weixin entry activity base class with request and response handlers that do
 * nothing with either.
 */
package com.renvozo.shanliao.wxapi;

import com.renvozo.libmtsns.Weixin.WXBaseEntryActivity;

import unnamed.WeixinRequest;
import unnamed.WeixinResponse;

public class WXEntryActivity extends WXBaseEntryActivity {
    @Override
    protected void handleResponse(WeixinResponse resp) {
    }

    @Override
    protected void handleRequest(WeixinRequest req) {
    }
}
