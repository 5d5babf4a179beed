// Stand-in for the WeChat open SDK's BaseReq: the base of the requests sent to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
