package com.transsion.tudc.core.request.data.send;

/**
 * Body that trades a token for a service ticket.
 */
public final class GetStByToken {
    private final String openId;
    private final String token;

    public GetStByToken(String openId, String token) {
        this.openId = openId;
        this.token = token;
    }
}
