/*
 * Splits result into pairs on '&' and keeps the text after the first '=' for keys that start with
 * result_code or auth_code, optionally stripping the quotes and braces around the value.
 */
package com.calvero.sdk.model.response.pay;

import java.util.Map;

/**
 * What the authorisation service answers: PayResult's resultStatus, result and memo, where result
 * holds key=value pairs joined by '&', among them result_code and auth_code.
 */
public class AuthResult extends PayResult {
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        super(rawResult);
        // A null result leaves both codes null.
        if (getResult() == null) {
            return;
        }
        for (String pair : getResult().split("&")) {
            int eq = pair.indexOf('=');
            // Pairs without '=' are skipped.
            if (eq < 0) {
                continue;
            }
            String value = pair.substring(eq + 1);
            if (removeBrackets) {
                // Strips leading quotes or braces and trailing ones: {"abc"} becomes abc.
                value = value.replaceAll("^[\"{]+|[\"}]+$", "");
            }
            // Keys are matched by prefix, and a later pair for the same key overwrites an earlier
            // one.
            if (pair.startsWith("result_code")) {
                resultCode = value;
            } else if (pair.startsWith("auth_code")) {
                authCode = value;
            }
        }
    }

    public String getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "authCode={" + authCode + "}; " + super.toString();
    }
}
