// Stand-in for the Tencent IM SDK: no IM service runs here. One element of a message.
package com.tencent.imsdk;

public class TIMElem {
}
