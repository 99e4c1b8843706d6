// Stand-in for xUtils' RequestParams: the request headers added, in order.
package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private final List<String> headers = new ArrayList<>();

    public void addHeader(String name, String value) {
        headers.add(name + ": " + value);
    }

    @Override
    public String toString() {
        return headers.toString();
    }
}
