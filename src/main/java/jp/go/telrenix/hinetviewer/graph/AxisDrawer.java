/*
 * Draws one graph axis: the axis line, major ticks with numeric labels and minor ticks between
 * them, on whichever side the Direction names. One constructor takes its pixel and value ranges
 * from a LatLonXYConverter and maps values through it. The other takes explicit ranges, maps
 * values linearly and sets a tilt that slants every tick. A TickIntervalCalculator chooses the
 * label interval, and draw() walks the values from the first label upward, handing each one to a
 * side-specific TickDrawer. That drawer turns the value into a pixel through a
 * ValuePixelConverter.
 */
package jp.go.telrenix.hinetviewer.graph;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.text.DecimalFormat;

/**
 * グラフの軸線を描画
 *
 */
public class AxisDrawer {

	/**
	 * Passed as the label-interval limit to TickIntervalCalculator; the larger limit below is used
	 * by the explicit-range constructor.
	 */
	static final int MAX_LABEL_INTERVAL = 300;
	static final int MAX_LABEL_INTERVAL_ONLY_LOG10 = 600;

	private static final int MAJOR_TICK_LENGTH = 5;
	private static final int MINOR_TICK_LENGTH = 3;

	/**
	 * Labels show at most three decimal places, with no forced leading or trailing zeros, so 12.5
	 * prints as "12.5" and 3.0 as "3".
	 */
	private static final DecimalFormat FORMAT = new DecimalFormat("###.###");

	public enum Direction {
		LEFT,RIGHT,UP,DOWN
	}
	/**
	 * The four tilt fields stay 0 under the converter-based constructor, so its ticks are drawn
	 * straight.
	 */
	private boolean _onlyLog10Value = false;
	private int _tilt = 0;	
	private int _mtilt = 0;		
	private int _stilt = 0;		
	private int _tiltplus = 0;
	private boolean _changeLonLat = false;

	/** 軸線の位置を値で指定 */
	private int _linePosition;
	/** Pixel最小値 */
	private int _pixelMin;
	/** Pixel最大値 */
	private int _pixelMax;
	/** 値最小値 */
	private double _valueMin;
	/** 値最大値 */
	private double _valueMax;
	/** 目盛計算の便利クラス */
	private TickIntervalCalculator _tickCalculator;
	/** 目盛を描画実現するインタフェース */
	private TickDrawer _tickDrawer;
	/**
	 * コンストラクタ
	 * @param direction 縦軸目盛の方向
	 * @param linePosition 縦軸バー（縦軸目盛線）位置のピクセル値
	 *
	 * @param isLat true緯度、false経度
	 * @param conv 経緯度とピクセル値変換の便利クラス
	 */
	public AxisDrawer(Direction direction, int linePosition,boolean isLat,
						LatLonXYConverter conv) {

		_linePosition = linePosition;
		ValuePixelConverter converter = null;
		// Left and right axes are vertical, so they span the Y pixel range; up and down axes span
		// the X range.
		switch(direction){
		case LEFT:
		case RIGHT:
			_pixelMin = (int)conv.getMinY();
			_pixelMax = (int)conv.getMaxY();

			// In this branch the values are latitudes mapped through the converter's toY.
			if(!_changeLonLat){
				_valueMin = conv.getMinLat();
				_valueMax = conv.getMaxLat();
				converter = new YConverter(conv);
			} else {
				_valueMin = conv.getMinLon();
				_valueMax = conv.getMaxLon();
				converter = new NormalConverter(false);
			}
			break;
		case UP:
		case DOWN:
			_pixelMin = (int)conv.getMinX();
			_pixelMax = (int)conv.getMaxX();
			if(!_changeLonLat){
				_valueMin = conv.getMinLon();
				_valueMax = conv.getMaxLon();
				converter = new XConverter(conv);
			} else {
				_valueMin = conv.getMinLat();
				_valueMax = conv.getMaxLat();
				converter = new NormalConverter(true);
			}
			break;
		}
		_tickDrawer = createTickDrawer(direction,converter);

		_tickCalculator = new TickIntervalCalculator(_pixelMin,_pixelMax,_valueMin,_valueMax,MAX_LABEL_INTERVAL);
	}

	/**
	 * Explicit-range axis: values map linearly between pixelMin and pixelMax, and reverse puts
	 * valueMax at pixelMin. valueMin may exceed valueMax, because the calculator is handed the
	 * ordered pair.
	 */
	public AxisDrawer(Direction direction, int linePosition, boolean isLatLon, 
						int pixelMin, int pixelMax, double valueMin, double valueMax,
						boolean reverse,int tilt) {
		_onlyLog10Value = true;
		_pixelMin = pixelMin;
		_pixelMax = pixelMax;
		_valueMin = valueMin;
		_valueMax = valueMax;
		_tilt = tilt;
		// The minor-tick slant is 60% of tilt, rounded away from zero with the sign kept: tilt 3
		// gives ceil(1.8)=2, and tilt -3 gives -2. Labels shift by twice the tilt (6 for tilt 3).
		_mtilt = (int)(Math.ceil(Math.abs(tilt * 0.6)) *  Math.signum(tilt));
		_stilt = tilt * 2;
		// Extra gap that moves labels of the up and down axes further from the line.
		_tiltplus = 3;
		_linePosition = linePosition;
		_tickDrawer = createTickDrawer(direction,new NormalConverter(reverse));
		int interval = _onlyLog10Value ? MAX_LABEL_INTERVAL_ONLY_LOG10 : MAX_LABEL_INTERVAL;
		_tickCalculator = new TickIntervalCalculator(_pixelMin,_pixelMax,Math.min(_valueMin,_valueMax),Math.max(_valueMin,_valueMax),interval,_onlyLog10Value);						
	}

	
	/**
	 * 軸線を描く
	 * @param g グラフィックス
	 */
	public final void draw(Graphics2D g) {

		// 値の範囲が無いときは何も描かない
		if(_valueMin==_valueMax)
			return;

		// The label interval doubles as the major tick spacing.
		double interval = _tickCalculator.labelInterval();

    	FontMetrics fontMetrics = g.getFontMetrics();


		// The axis line is drawn before the early NaN return below, so it appears even when no
		// label fits.
		_tickDrawer.drawLine(g,_linePosition,_pixelMin,_pixelMax);

		// ----------------------------------------
		// ・マイナー目盛がメジャー目盛りの何等分か
		// ・ラベル間隔が対数単位か
		// を計算する
		// ----------------------------------------

		// マイナー目盛間隔
		double minorTickInterval;
		// マイナー目盛等分
		double minorTickFrequency;
		// 間隔が対数
		boolean isLog10 = TickIntervalCalculator.isLog10Value(interval);

		if (_onlyLog10Value)
			isLog10 = true;

		// With a log10-style interval, one minor tick sits halfway between majors. Otherwise four
		// minor ticks split each gap into fifths; for interval 10 after label 20, they land at 22,
		// 24, 26 and 28.
		if (isLog10) {
			minorTickInterval = (interval / 2);
			minorTickFrequency = 1;
		} else {
			minorTickInterval = (interval / 5);
			minorTickFrequency = 4;
		}

		// 最小値をラベルに用いる目盛値をなる
		double firstLabel = findMinLabel(interval);

		// ラベルなしのときは何もせず戻ろう
		if(Double.isNaN(firstLabel)) {
			return;
		}

		// 最初のラベルから最大値までメジャー目盛とマイナー目盛を描く
		for(double value=firstLabel;value<=_valueMax;value+=interval) {

			String str = FORMAT.format(value);

			// メジャーTickを描画
			// 	軸線からラベルまで
			_tickDrawer.drawMajorTick(g,value,str,fontMetrics);

			// Minor ticks past the last label would overshoot the axis, so the range check drops
			// any outside [valueMin, valueMax].
			for(int i = 1; i <= minorTickFrequency; i++) {
				double minorValue = value + (minorTickInterval * i);
				if(minorValue < _valueMin || minorValue > _valueMax) {
					continue;
				}
				_tickDrawer.drawMinerTick(g,minorValue);
			}
		}

		// 最初のラベルより小さい側のマイナー目盛を描く
		for(int i=1; i<=minorTickFrequency; i++){
			double value = firstLabel - (minorTickInterval * i);
			if(value < _valueMin || value > _valueMax) {
				continue;
			}
			_tickDrawer.drawMinerTick(g,value);
		}
	}

	/**
	 * 最小値からラベルを表示する目盛値
	 * @param interval ラベルの間隔
	 * @return ラベルを表示する目盛値
	 */
	private double findMinLabel(double interval) {

		// 0を基準にできるだけ最小値に近い目盛値となる値
		double initValue = TickIntervalCalculator.calcInitialValue(_valueMin,interval);

		// A tolerance of 1e-6 keeps a tick that lands on the range edge only through
		// floating-point error from being skipped.
		double min = _valueMin - 0.000001;
		double max = _valueMax + 0.000001;

		// 1つずつ大きい方向に移動しつつ
		// ラベルを表示すべき目盛値を探し出す
		for(double val=initValue;val<max;val+=interval) {

			// The first stepped value inside the widened range is returned. NaN is returned when
			// the stepping passes max without hitting one, and draw() then stops after the axis
			// line.
			if(val>=min && val<=max) {
				return val;
			}
		}
		// ここまで来れないと思うが
		return Double.NaN;
	}

	private TickDrawer createTickDrawer(Direction direction,ValuePixelConverter converter) {

		switch(direction) {

		case LEFT:
			return new LeftTickDrawer(converter);
		case RIGHT:
			return new RightTickDrawer(converter);
		case UP:
			return new UpperTickDrawer(converter);
		case DOWN:
			return new LowerTickDrawer(converter);
		}
		return null;
	}

	/**
	 * Y座標値から３DのZ座標を算出
	 * @param y Y座標値
	 * @param conv 経緯度とピクセル値変換の便利クラス
	 * @return 3D座標
	 */
	public final double toZ3D(double y,LatLonXYConverter conv) {

		// Maps y linearly onto a depth from 0.4 at minY to -0.4 at maxY, so a y halfway between
		// them gives 0.
		return 0.4 -  ((y - conv.getMinY())  / (conv.getMaxY() - conv.getMinY()) * 0.8);
	}

	// 目盛を描くインターフェース
	private interface TickDrawer {

		/**
		 * 軸を表す線を描く
		 * @param g グラフィックス
		 * @param pv 軸線の位置を示すPixel値
		 * @param pixelMin 目盛描画範囲の最小Pixel値
		 * @param pixelMax 目盛描画範囲の最大Pixel値
		 */
		public void drawLine(Graphics2D g,int pv,int pixelMin,int pixelMax);

		/**
		 * メジャー目盛を描く
		 * @param g グラフィックス
		 * @param value 経緯度（縦軸値）
		 * @param label ラベル
		 * @param fontMetrics フォントメトリックス
		 */
		public void drawMajorTick(Graphics2D g,double value,String label,FontMetrics fontMetrics);
		/**
		 * マイナー目盛を描く
		 * @param g グラフィックス
		 * @param value 経緯度（縦軸値）
		 */
		public void drawMinerTick(Graphics2D g,double value);
	}

	interface ValuePixelConverter {

		/**
		 * 経緯度（縦軸値）をPixel値に変換
		 * @param value 経緯度（縦軸値）
		 * @return Pixel値
		 */
		public int convert(double value);
	}

	/**
	 * Reads the LatLonXYConverter's Y pixel for a latitude and truncates it to int.
	 */
	private class YConverter implements ValuePixelConverter {

		private LatLonXYConverter _converter;
		YConverter(LatLonXYConverter conv) {
			_converter = conv;
		}
		public int convert(double value) {
			return (int)_converter.toY(value);
		}
	}
	/**
	 * Reads the LatLonXYConverter's X pixel for a longitude and truncates it to int.
	 */
	private class XConverter implements ValuePixelConverter {

		private LatLonXYConverter _converter;
		XConverter(LatLonXYConverter conv) {
			_converter = conv;
		}
		public int convert(double value) {
			return (int)_converter.toX(value);
		}
	}
	/**
	 * Linear value-to-pixel mapping over the enclosing axis's ranges, read when convert runs. It
	 * is an inner class, so it only works once those fields are set.
	 */
	private class NormalConverter implements ValuePixelConverter {

		private boolean _reverse;

		NormalConverter(boolean reverse) {
			_reverse = reverse;
		}
		public int convert(double value) {
			if(_reverse){
				// Reversed: with pixels 0..100 and values 0..10, value 2 gives 0 + (10-2)*100/10 =
				// 80; the normal branch below gives 20.
				return (int) (_pixelMin + ((_valueMax - value) * (_pixelMax - _pixelMin) / (_valueMax - _valueMin) )) ;
			}else{
				return (int) (_pixelMin + ((value - _valueMin) * (_pixelMax - _pixelMin) / (_valueMax - _valueMin) )) ;
			}
		}
	}

	/**
	 * 左軸用目盛描出クラス
	 */
	private class LeftTickDrawer implements TickDrawer {

		private ValuePixelConverter _converter;

		LeftTickDrawer(ValuePixelConverter converter) {
			_converter = converter;
		}

		/**
		 * 左軸線を描く
		 */
		public void drawLine(Graphics2D g,int pv,int pixelMin,int pixelMax) {
			// 左軸線を描く
			g.drawLine(pv,pixelMin,pv,pixelMax);
		}

		/**
		 * ラベルとメジャー目盛を描く
		 */
		public void drawMajorTick(Graphics2D g,double value,String label,FontMetrics fontMetrics) {

			int pv = _converter.convert(value);

			int strWidth = fontMetrics.stringWidth(label);
			int strHeight = fontMetrics.getHeight();

			// 軸線からラベルまで線を描く
			g.drawLine(_linePosition,pv+_tilt,_linePosition - MAJOR_TICK_LENGTH,pv);

			// The label is right-aligned 2 pixels left of the tick's outer end. Its baseline sits
			// a third of the font height below the tick so the text looks vertically centred, and
			// it is raised by twice the tilt.
			g.drawString(label,_linePosition - MAJOR_TICK_LENGTH - strWidth - 2,pv + (strHeight / 3) -_stilt);
		}

		/**
		 *  マイナー目盛を描く
		 */
		public void drawMinerTick(Graphics2D g,double value) {


			int pv = _converter.convert(value);

			//マイナー目盛を描く
			g.drawLine(_linePosition,pv+_mtilt,_linePosition-MINOR_TICK_LENGTH,pv);
		}
	}

	/**
	 * 右軸用目盛描出クラス
	 */
	private class RightTickDrawer implements TickDrawer {

		private ValuePixelConverter _converter;

		RightTickDrawer(ValuePixelConverter converter) {
			_converter = converter;
		}

		/**
		 * 右軸線を描く
		 */
		public void drawLine(Graphics2D g,int pv,int pixelMin,int pixelMax) {
			// 右軸線を描く
			g.drawLine(pv,pixelMin,pv,pixelMax);
		}

		/**
		 * ラベルとメジャー目盛を描く
		 */
		public void drawMajorTick(Graphics2D g,double value,String label,FontMetrics fontMetrics) {

			int pv = _converter.convert(value);

			int strHeight = fontMetrics.getHeight();

			// 軸線からラベルまで線を描く
			g.drawLine(_linePosition,pv,_linePosition + MAJOR_TICK_LENGTH,pv+_tilt);


			// The label starts 2 pixels right of the tick's outer end, so its width is not needed
			// here, unlike on the left axis.
			g.drawString(label,_linePosition + MAJOR_TICK_LENGTH + 2,
						 pv + (strHeight / 3) + _stilt);

		}

		/**
		 *  マイナー目盛を描く
		 */
		public void drawMinerTick(Graphics2D g,double value) {

			int pv = _converter.convert(value);

			//マイナー目盛を描く
			g.drawLine(_linePosition,pv,_linePosition+MINOR_TICK_LENGTH,pv+_mtilt);

		}
	}

	/**
	 * 上軸用目盛描出クラス
	 *
	 */
	private class UpperTickDrawer implements TickDrawer {

		private ValuePixelConverter _converter;

		UpperTickDrawer(ValuePixelConverter converter) {
			_converter = converter;
		}

		/**
		 * 上軸線を描く
		 */
		public void drawLine(Graphics2D g,int pv,int pixelMin,int pixelMax) {
			// 上軸線を描く
			g.drawLine(pixelMin,pv,pixelMax,pv);
		}

		/**
		 * ラベルとメジャー目盛を描く
		 */
		public void drawMajorTick(Graphics2D g,double value,String label,FontMetrics fontMetrics) {

			// ピクセル値に変換
			int pv = _converter.convert(value);

			// ラベル幅
			int strWidth = fontMetrics.stringWidth(label);

			// 軸線からラベルまで線を描く
			g.drawLine(pv+_tilt,_linePosition,pv,_linePosition-MAJOR_TICK_LENGTH);

			// The label is centred horizontally on the tick, shifted by twice the tilt, and sits
			// above the tick with the extra _tiltplus gap.
			g.drawString(label,pv - (strWidth / 2)-_stilt,_linePosition-MAJOR_TICK_LENGTH-2-_tiltplus);						
		}
		/**
		 *  マイナー目盛を描く
		 */
		public void drawMinerTick(Graphics2D g,double value) {

			int pv = _converter.convert(value);

			//マイナー目盛を描く
			g.drawLine(pv+_mtilt,_linePosition,pv,_linePosition-MINOR_TICK_LENGTH);
		}
	}
	/**
	 * 下軸用目盛描出クラス
	 *
	 */
	private class LowerTickDrawer implements TickDrawer {
		private ValuePixelConverter _converter;

		LowerTickDrawer(ValuePixelConverter converter) {
			_converter = converter;
		}

		/**
		 * 下軸線を描く
		 */
		public void drawLine(Graphics2D g,int pv,int pixelMin,int pixelMax) {
			// 下軸線を描く
			g.drawLine(pixelMin,pv,pixelMax,pv);
		}

		/**
		 * ラベルとメジャー目盛を描く
		 */
		public void drawMajorTick(Graphics2D g,double value,String label,FontMetrics fontMetrics) {

			// ピクセル値に変換
			int pv = _converter.convert(value);

			// ラベル幅、高さ
			int strWidth = fontMetrics.stringWidth(label);
			int strHeight = fontMetrics.getHeight();

			int start = _linePosition;

			// 軸線からラベルまで線を描く
			g.drawLine(pv,start,pv+_tilt,start+MAJOR_TICK_LENGTH);

			// The baseline is a full font height below the tick end, so the text hangs below the
			// axis; it is shifted the opposite way from the upper axis.
			g.drawString(label,pv - (strWidth / 2)+_stilt,start+MAJOR_TICK_LENGTH+strHeight-2+_tiltplus);						
		}
		/**
		 *  マイナー目盛を描く
		 */
		public void drawMinerTick(Graphics2D g,double value) {
			int pv = _converter.convert(value);

			//マイナー目盛を描く
			g.drawLine(pv,_linePosition,pv+_mtilt,_linePosition+MINOR_TICK_LENGTH);
		}
	}
}
