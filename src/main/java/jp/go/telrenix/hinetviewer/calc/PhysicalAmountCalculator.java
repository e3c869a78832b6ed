/*
 * Calculator subclass for physical amounts. It supplies a PhysicalAmountDataSetReader built from
 * the base class's data config and target index, the DATA result-label and key parameters, an
 * indout of 1, and no division. It differs from PertCalculator only in these values.
 */
package jp.go.telrenix.hinetviewer.calc;

import javax.swing.JFrame;

import jp.go.telrenix.hinetviewer.config.DataConfig;
import jp.go.telrenix.hinetviewer.config.Parameter;
import jp.go.telrenix.hinetviewer.io.InterpolateDataSetReader;
import jp.go.telrenix.hinetviewer.io.PhysicalAmountDataSetReader;

/**
 * 物理量計算クラス
 */
public class PhysicalAmountCalculator extends Calculator {

	public PhysicalAmountCalculator(JFrame owner, CalculatorParameter parameter) {
		super(owner, parameter);
	}

	@Override
	protected final InterpolateDataSetReader createDataSetReader() {
		return new PhysicalAmountDataSetReader(getDataConfig(), getTargetIndex());
	}

	@Override
	protected final Parameter resultLabelParameter() {
		return DataConfig.DATA_RESULT_LABEL;
	}

	@Override
	protected final int getIndout() {
		// Fixed at 1; PertCalculator returns 2 for the same hook.
		return 1;
	}

	@Override
	protected final boolean isDivision() {
		return false;
	}

	@Override
	protected Parameter keyParameter() {
		return DataConfig.DATA_KEY;
	}
}
