/*
 * Calculator subclass that supplies the perturbation-specific pieces: a PertDataSetReader over the
 * base class's data config and target index, the PERT result-label and key parameters, an indout
 * of 2, and no division.
 */
package jp.go.telrenix.hinetviewer.calc;

import javax.swing.JFrame;

import jp.go.telrenix.hinetviewer.config.DataConfig;
import jp.go.telrenix.hinetviewer.config.Parameter;
import jp.go.telrenix.hinetviewer.io.InterpolateDataSetReader;
import jp.go.telrenix.hinetviewer.io.PertDataSetReader;

/**
 * 摂動計算
 */
public class PertCalculator extends Calculator {

	public PertCalculator(JFrame owner, CalculatorParameter parameter) {
		super(owner, parameter);
	}

	@Override
	protected final InterpolateDataSetReader createDataSetReader() {
		return new PertDataSetReader(getDataConfig(), getTargetIndex());
	}

	@Override
	protected final Parameter resultLabelParameter() {
		return DataConfig.PERT_RESULT_LABEL;
	}

	@Override
	protected final int getIndout() {
		// Fixed at 2, where PhysicalAmountCalculator returns 1. Apart from the reader and
		// parameters, this is what separates the two subclasses.
		return 2;
	}

	@Override
	protected final boolean isDivision() {
		return false;
	}

	@Override
	protected Parameter keyParameter() {
		return DataConfig.PERT_KEY;
	}
}
