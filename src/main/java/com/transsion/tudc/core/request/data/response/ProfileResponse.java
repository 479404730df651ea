package com.transsion.tudc.core.request.data.response;

/**
 * Answer of a profile read or edit; the models read its fields from the raw text.
 */
public final class ProfileResponse extends BaseResponse {
}
