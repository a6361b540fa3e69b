/*
 * Enum whose ordinal selects the row of step names in OpenAccountStepHint.
 */
package com.elveza.android.fund.ui.fundtrade;

/**
 * The flow an {@link OpenAccountStepHint} shows the steps of: opening an account (the default) or
 * resetting a forgotten password.
 */
public enum StepHintType {
	openAccount, forgetPassword
}
