package com.calvero.sdk.rx;

import com.calvero.sdk.model.response.BaseResponse;

/**
 * A reply whose code is not 0; its message is the server's msg.
 */
public class MdResponseException extends RuntimeException {
    public MdResponseException(BaseResponse<?> response) {
        super(response.getMsg());
    }
}
