// Stand-in for the Tencent IM SDK: no IM service runs here. A conversation is only named by the refresh listener.
package com.tencent.imsdk;

public class TIMConversation {
}
