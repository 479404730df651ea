package com.transsion.tudc.core.request.data.send;

/**
 * Empty body of the bind check: the server knows the user by the TGT header.
 */
public final class BindCheck {
}
