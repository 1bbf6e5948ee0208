// Stand-in for the one-click sign-in SDK's answer: the service's user id and a JSON message.
package com.g.gysdk;

public class GYResponse {
    private final String gyuid;
    private final String msg;

    GYResponse(String gyuid, String msg) {
        this.gyuid = gyuid;
        this.msg = msg;
    }

    public String getGyuid() {
        return gyuid;
    }

    public String getMsg() {
        return msg;
    }
}
