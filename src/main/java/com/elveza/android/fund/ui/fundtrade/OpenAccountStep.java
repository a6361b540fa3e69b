/*
 * Three steps; the ordinal of each is the index of the highlighted column in OpenAccountStepHint.
 */
package com.elveza.android.fund.ui.fundtrade;

/**
 * 步骤指示: the step that an {@link OpenAccountStepHint} marks as current.
 */
public enum OpenAccountStep {
	step1, step2, step3
}
