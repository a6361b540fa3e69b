/*
 * Callback that writes a received text result into the second step's code field; any exception
 * from setText is swallowed silently.
 */
package com.elveza.android.fund.activity.fundtrade;

class SmsStep2TextCallback implements TextResultCallback {

    final VerifySmsStep2 step;

    SmsStep2TextCallback(VerifySmsStep2 verifySmsStep2) {
        this.step = verifySmsStep2;
    }

    @Override
    public void onResult(final String result) {
        try {
            this.step.codeEdit.setText(result);
        } catch (Exception e) {
        }
    }
}
