/*
 * Maps a numeric value to a Color through an ordered array of sections, each running between two
 * ColorPalletData anchors that carry a value and an RGB color. getColor(double) returns the
 * background or foreground color for values outside the whole range when those are set. Otherwise
 * it finds the section holding the value and the value's fraction within it, and each channel is
 * taken from a cubic curve through that section's anchors and the outer anchors of its neighbours.
 * Curves are cached per channel and section index in _map, which this class fills on first use and
 * never clears.
 */
package jp.go.telrenix.hinetviewer.model;

import java.awt.Color;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * カラーパレットデータです。
 *
 */
public class ColorPallet {
	/**
	 * パレット名です。
	 */
	private String _name;
	/**
	 * カラーパレットセクション配列です。
	 */
	private ColorPalletSection _sections[];
	/**
	 * 背景色です。
	 */
	private ColorPalletData _background;
	/**
	 * 前景色です。
	 */
	private ColorPalletData _foreground;
	/**
	 * Not A Numberです。
	 */
	private ColorPalletData _nan;
	/**
	 * スプライン配列です。
	 */
	private Map<String, Spline> _map = new HashMap<String, Spline>();
	/**
	 * カラーパレットの種類
	 */
	enum ColorType {RED, GREEN, BLUE};
	/**
	 * コンストラクタです。
	 *
	 * @param name  カラーパレットの名前
	 */
	public ColorPallet(String name) {
		_name = name;
	}
	/**
	 * コンストラクタです。
	 */
	public ColorPallet(String name, ColorPalletSection[] sections, ColorPalletData background, ColorPalletData foreground, ColorPalletData nan) {
		_name = name;
		_sections = sections;
		_background = background;
		_foreground = foreground;
		_nan = nan;
	}
	/**
	 * カラーパレットの名前を返します。
	 *
	 * @return カラーパレットの名前 
	 */
	public final String getName() {
		return _name;
	}
	/**
	 * カラーパレットセクション配列を返します。
	 *
	 * @return カラーパレットセクション配列 
	 */
	public final ColorPalletSection[] getSections() {
		return _sections;
	}
	/**
	 * カラーパレットセクション配列をセットします。
	 *
	 * @param section カラーパレットセクション配列
	 */
	public final void setSections(ColorPalletSection[] section) {
		// Sorts the caller's array in place by each section's from value, and getColor relies on
		// that order; sections passed to the five-argument constructor are stored as given, so
		// they must already be ascending.
		Arrays.sort(section);
		_sections = section;
	}
	/**
	 * 背景色を返します。
	 *
	 * @return 背景色 
	 */
	public final ColorPalletData getBackground() {
		return _background;
	}
	/**
	 * 背景色のセットします。
	 * 
	 * @param background 背景色
	 */
	public final void setBackground(ColorPalletData background) {
		_background = background;
	}
	/**
	 * 前景色を返します。
	 * 
	 * @return 前景色
	 */
	public final ColorPalletData getForeground() {
		return _foreground;
	}
	/**
	 * 前景色をセットします。
	 * 
	 * @param foreground 前景色
	 */
	public final void setForeground(ColorPalletData foreground) {
		_foreground = foreground;
	}
	/**
	 * NaN（Not A Number）を返します。
	 * 
	 * @return Not A Number
	 */
	public final ColorPalletData getNan() {
		return _nan;
	}
	/**
	 * NaN（Not A Number）をセットします。
	 *
	 */
	public final void setNan(ColorPalletData nan) {
		_nan = nan;
	}
	/**
	 * 指定の値の色を返します。
	 * 
	 * @param value 値
	 * @return Color オブジェクト 
	 */
	public final Color getColor(double value) {

		// With an empty section array no color can be chosen, so null is returned.
		if (_sections.length <= 0) {
			return null;
		}
		
		// The overall range runs from the first section's from value to the last section's to
		// value.
		double sectionFrom = _sections[0].getFrom().getValue();
		double sectionTo = _sections[_sections.length - 1].getTo().getValue();

		if (value < sectionFrom && _background != null) {
			return new Color(_background.getRed(), _background.getGreen(), _background.getBlue());
		}

		if (value > sectionTo && _foreground != null) {
			return new Color(_foreground.getRed(), _foreground.getGreen(), _foreground.getBlue());
		}

		// 最初のIndexを作ります。（後はコンテインまで走査します）
		int i = (int) ((_sections.length - 1) * ((value - sectionFrom) / (sectionTo - sectionFrom)));

		// indexが0より小さくなる場合があります
		if (i < 0) {
			// A value below the overall range reaches this point only when no background is set,
			// and it makes the estimate negative.
			i = 0;
		}

		// indexが要素以上になる場合があります
		if (i > _sections.length - 1) {
			i = _sections.length - 1;
		}

		// Example: with sections [0,10], [10,20], [20,30], [30,40] and value 25 the estimate is
		// (int)(3 * 25 / 40) = 1; 25 lies above section 1's to of 20, so the upward scan moves to
		// section 2 and ratio gives (25 - 20) / 10 = 0.5.
		sectionFrom = _sections[i].getFrom().getValue();
		sectionTo = _sections[i].getTo().getValue();

		// コンテインチェックします
		if (value < sectionFrom) {
			// The downward scan looks for the section that contains the value. Running past the
			// first section yields Color.WHITE, and so does a value that falls in a gap between
			// sections.
			for (; i >= -1; i--) {
				if (i == -1) {
					return Color.WHITE;
				}
				if (_sections[i].isContain(value)) {
					break;
				}
			}
		} else if (value > sectionTo) {
			for (; i <= _sections.length; i++) {
				if (i == _sections.length) {
					return Color.WHITE;
				}
				if (_sections[i].isContain(value)) {
					break;
				}
			}
		}

		return getColor(i, _sections[i].ratio(value));
	}
	/**
	 * 指定の値の色を返します。
	 * 
	 * @param n        セクションインデックス
	 * @param valueN   値
	 * @return Color オブジェクト
	 */
	public final Color getColor(int n, double valueN) {
		int red = valueAtRatio(n, valueN, ColorType.RED);
		int green = valueAtRatio(n, valueN, ColorType.GREEN);
		int blue = valueAtRatio(n, valueN, ColorType.BLUE);
		return new Color(red, green, blue);
	}
	/**
	 * カラータイプの赤、緑、青のいずれかを取得します。
	 * 
	 * @param pallet  カラーパレットデータ
	 * @param type    カラータイプ（RED, GREEN BLUE）のいずれか
	 * @return        赤、緑、青のいずれかの値
	 */
	private int getColorValue(ColorPalletData pallet, ColorType type) {
		switch (type) {
		case RED:
			return pallet.getRed();
		case GREEN:
			return pallet.getGreen();
		case BLUE:
			return pallet.getBlue();
		default:
			return 0;
		}
	}
	/**
	 * 指定の値の色を返します。
	 * 
	 * @param n        セクションインデックス
	 * @param valueN   値
	 * @param type     カラータイプ
	 * @return 赤、緑、青のいずれかの値
	 */
	private int valueAtRatio(int n, double valueN, ColorType type) {

		// 参照するセクションのインデックスです
		int i = 0;

		// Curves are cached under the channel name plus the section index, for example RED2.
		Spline spline = _map.get(type.toString() + n);
		
		if (spline == null) {
			
			double x0 = 0;
			double x1 = 0;
			double x2 = 0;
			double x3 = 0;
			double y0 = 0;
			double y1 = 0;
			double y2 = 0;
			double y3 = 0;
			
			// x0
			if (n == 0) {
				i = n;
				// The first section has no predecessor, so a virtual point is placed one section
				// width before from and given from's color. For [0,10] this gives x0 = -10, and
				// the slope into x1 is flat.
				x0 = (_sections[i].getFrom().getValue() - (_sections[i].getTo().getValue() - _sections[i].getFrom().getValue()));
				y0 = getColorValue(_sections[i].getFrom(), type);
			} else {
				i = n - 1;
				x0 = _sections[i].getFrom().getValue();
				y0 = getColorValue(_sections[i].getFrom(), type);
			}
	
			// x3
			if (n == _sections.length - 1) {
				i = n;
				// The last section likewise gets a virtual point one width past to, carrying to's
				// color.
				x3 = (_sections[i].getTo().getValue() + (_sections[i].getTo().getValue() - _sections[i].getFrom().getValue()));
				y3 = getColorValue(_sections[i].getTo(), type);
			} else {
				i = n + 1;
				x3 = _sections[i].getTo().getValue();
				y3 = getColorValue(_sections[i].getTo(), type);
			}
			// x1
			i = n;
			x1 = _sections[i].getFrom().getValue();
			y1 = getColorValue(_sections[i].getFrom(), type);
			// x2
			i = n;
			x2 = _sections[i].getTo().getValue();
			y2 = getColorValue(_sections[i].getTo(), type);

			double[] xs = new double[] { x0, x1, x2, x3 };
			double[] ys = new double[] { y0, y1, y2, y3 };

			// 最小値
			double min = Math.min(_sections[n].getFrom().getValue(), _sections[n].getTo().getValue());
			// 範囲
			double span = Math.abs(_sections[n].getFrom().getValue() - _sections[n].getTo().getValue());

			// 赤、緑、青それぞれの色のスプライン曲線です
			spline = new Spline(xs, ys, min, span);
			_map.put(type.toString() + n, spline);
		}

		int col = (int) spline.calc(valueN);

		// The cubic can overshoot between anchors, and Color's constructor rejects channel values
		// outside 0 to 255, so the result is clamped.
		if (col > 255) {
			col = 255;
		}
		
		if (col < 0) {
			col = 0;
		}

		return col;
	}
	/**
	 * カラーパレットの範囲の最小値を返します。
	 *
	 * @return カラーパレットの範囲の最小値 
	 */
	public final double getFrom() {
		if (_sections.length > 0 && _sections[0].getFrom() != null) {
			return _sections[0].getFrom().getValue();
		} else {
			// Both range getters return NaN when the section array is empty.
			return Double.NaN;
		}
	}
	/**
	 * カラーパレットの範囲の最大値を返します。
	 *
	 * @return カラーパレットの範囲の最大値 
	 */
	public final double getTo() {
		int i = _sections.length - 1;
		if (_sections.length > 0 && _sections[i].getFrom() != null) {
			return _sections[i].getTo().getValue();
		} else {
			return Double.NaN;
		}
	}
	/**
	 * Color Joint Spline Curve Classです。
	 *
	 */
	class Spline {
		/**
		 * X 配列です。
		 */
		double[] xs;
		/**
		 * Y 配列です。
		 */
		double[] ys;
		/**
		 * 最小値です。
		 */
		double min;
		/**
		 * 範囲です
		 */
		double span;
		/**
		 * a0 です。
		 */
		double a0;
		/**
		 * a1 です。
		 */
		double a1;
		/**
		 * a2 です。
		 */
		double a2;
		/**
		 * a3 です。
		 */
		double a3;
		/**
		 * コンストラクタです。
		 *         
		 * @param xs    X（4行1列)
		 * @param ys    Y（4行1列）
		 * @param min   最小値
		 * @param span  範囲
		 */
		public Spline(double[] xs, double[] ys, double min, double span) {
			
			this.xs = xs;
			this.ys = ys;
			this.min = min;
			this.span = span;

			// d1y

			double d1y1, d1y2, d1y3;
			d1y1 = ys[1] - ys[0];
			d1y2 = ys[2] - ys[1];
			d1y3 = ys[3] - ys[2];

			// d1x

			double d1x1, d1x2, d1x3;
			d1x1 = xs[1] - xs[0];
			d1x2 = xs[2] - xs[1];
			d1x3 = xs[3] - xs[2];

			// 3次多項式の係数を求めます

			a0 = ys[1];
			// The cubic is in (x - x1) and starts at y1. a1 is the mean of the slopes on each side
			// of x1, and a2 and a3 are solved so the curve reaches y2 at x2 with a slope equal to
			// the mean of the slopes on each side of x2.
			a1 = d1y1 / d1x1 / 2 + d1y2 / d1x2 / 2;

			a2 = -((d1y3 * d1x2) - (5 * d1y2 * d1x3) + (4 * a1 * d1x2 * d1x3)) / (2 * Math.pow(d1x2, 2) * d1x3);

			// Example: xs -10, 0, 10, 20 with ys 0, 0, 100, 200 give a0 = 0, a1 = 5, a2 = 1 and a3
			// = -0.05, so the curve is 100 at x = 10 and 43.75 at x = 5.
			a3 = -((-1 * d1y3 * d1x2) + (3 * d1y2 * d1x3) - (2 * a1 * d1x2 * d1x3)) / (2 * Math.pow(d1x2, 3) * d1x3);

		}
		/**
		 * 
		 * @param valueN 値
		 */
		protected double calc(double valueN) {
			// 実際のX軸の値を求めます
		    double x = span * valueN + min;
		    // min and span turn the ratio back into a value, so for an ascending section ratio 0
		    // lands on x1 and ratio 1 on x2. In the example above, min 0 and span 10 make
		    // calc(0.5) evaluate x = 5 and return 43.75, which valueAtRatio truncates to 43.
		    return a0 + (a1 * (x - xs[1])) + (a2 * (x - xs[1]) * (x - xs[1])) + (a3 * (x - xs[1]) * (x - xs[1]) * (x - xs[1]));
		}
	}
}
