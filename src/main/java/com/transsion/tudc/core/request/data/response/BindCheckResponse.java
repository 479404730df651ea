package com.transsion.tudc.core.request.data.response;

/**
 * Answer of the bind check; the models read its fields from the raw text.
 */
public final class BindCheckResponse extends BaseResponse {
}
