// Stand-in for the Weibo SDK (sign-in and share client, not served): only the members the app calls.
// Requests reach Weibo (com.sina.weibo) as Intent extras; the keys are named in the README.
package com.sina.weibo.sdk.api;

public class WeiboMessage {
    public BaseMediaObject mediaObject;
}
