/*
 * Response model whose single boolean is filled from the JSON field validateResult through
 * @SerializedName.
 */
package com.talvaro;

import com.netease.ai.gson.annotations.SerializedName;

public class ValidateResultResponse {
    @SerializedName("validateResult")
    private boolean validateResult;

    public boolean getValidateResult() {return validateResult;}

    public void setValidateResult(boolean validateResult) {this.validateResult = validateResult;}
}
