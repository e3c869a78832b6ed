/*
 * Lists the three kinds of cross-section. Each constant bundles a display label, its own
 * ParameterCreator for building drawing parameters, and the size of its result window. Because
 * enum constants are singletons, every caller of one type shares the same creator and Dimension.
 */
package jp.go.telrenix.hinetviewer;

import java.awt.Dimension;

import jp.go.telrenix.hinetviewer.calc.interpolate.FaultParameterCreator;
import jp.go.telrenix.hinetviewer.calc.interpolate.HorizontalParameterCreator;
import jp.go.telrenix.hinetviewer.calc.interpolate.ParameterCreator;
import jp.go.telrenix.hinetviewer.calc.interpolate.VerticalParameterCreator;

/**
 * HinetViewerで使用する断面のタイプです。
 * 
 */

public enum CrossSectionType {

	/**
	 * Horizontal results use a 530x430 frame; vertical and fault sections use a taller 530x700
	 * frame.
	 */
	HORIZONTAL("水平", new HorizontalParameterCreator(), new Dimension(530, 430)), // "水平"
	VERTICAL("鉛直", new VerticalParameterCreator(), new Dimension(530, 700)), // "鉛直"
	FAULT("断層", new FaultParameterCreator(), new Dimension(530, 700)); // "断層"

	private final ParameterCreator _parameterCreator;

	private final String _itemName;

	private final Dimension _resultDispFrameSize;

	private CrossSectionType( String itemName, ParameterCreator creator, Dimension size ) {
		_itemName = itemName;
		_parameterCreator = creator;
		_resultDispFrameSize = size;
	}

	/**
	 * 各タイプのItem名を返す
	 * 
	 * @return 各タイプのItem名
	 */
	public String itemName() {
		return _itemName;
	}

	/**
	 * 各タイプの結果の表示用Frameのサイズを返す。
	 * 
	 * @return 各タイプの結果の表示用Frameのサイズ
	 */
	public Dimension resultDispFrameSize() {
		// Returns the shared mutable Dimension, so a caller that changes it changes the size for
		// every later use of this type.
		return _resultDispFrameSize;
	}

	/**
	 * 各タイプの描画パラメータ作成Creatorを返す。
	 * 
	 * @return 各タイプの描画パラメータ作成Creator
	 */
	public ParameterCreator getParameterCreator() {
		// Returns the single creator built with the constant, not a new one for each call.
		return _parameterCreator;
	}
}
