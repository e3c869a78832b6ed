/*
 * Paints color-bar legends for a ColorPallet on a Graphics2D, inside a box of _drawsize centred on
 * the given point. draw and drawSettingFor3d fill a horizontal bar one pixel column at a time
 * through drawContour, while drawResultSetting and drawResultWrite fill a vertical strip a quarter
 * of the box wide, one pixel row at a time. When _showLabel is set, each entry outlines the bar in
 * black and calls a label routine: drawLabel marks section boundaries spaced by labelInterval, and
 * the other three map a ContourLineSetting's start, step and end onto the bar as ticks, color the
 * major ones differently, and print the minimum, the maximum and one or two middle values. Every
 * entry returns without drawing when the pallet or its section array is null, but the label
 * routines read the first and last section, so labels need a non-empty array. Color, and in some
 * routines the font, stay changed on the Graphics2D afterwards.
 */
package jp.go.telrenix.hinetviewer.graph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import jp.go.telrenix.hinetviewer.config.ContourLineSetting;
import jp.go.telrenix.hinetviewer.model.ColorPallet;
import jp.go.telrenix.hinetviewer.model.ColorPalletSection;

/**
 * LegendDrawer
 */
public class LegendDrawer
{

	/*-------------------------------------------------------
	 *   Constants
	 *-------------------------------------------------------*/

	/** サイズ。ボーダーの大きさ */
	private static final Dimension SIZE = new Dimension( 80, 15 );

	/** ラベルの最大表示数 */
	private static final int MAX_NUM_LABEL = 3;

	/** 小数第何位まで比較するか */
	private static final double PRECISION = 0.1;

	/** 表示フォーマット */
	private static final DecimalFormat FORMAT = new DecimalFormat( "###.#" );

	/*-------------------------------------------------------
	 *   Instance Variables
	 *-------------------------------------------------------*/

	/** 描画サイズ */
	private Dimension _drawsize = SIZE;

	/** ラベルを表示するかのフラグ */
	private boolean _showLabel = true;

	/*-------------------------------------------------------
	 *   Constructor
	 *-------------------------------------------------------*/

	/**
	 * コンストラクタ
	 */
	public LegendDrawer()
	{
	}

	/**
	 * コンストラクタ
	 * 
	 * @param drawsize
	 *            凡例を表示するサイズ
	 * @param showLabel
	 *            ラベルを表示する場合にtrue
	 */
	public LegendDrawer( Dimension drawsize, boolean showLabel )
	{
		// The caller's Dimension object is kept, so later changes to its width or height resize
		// the legend; the no-argument constructor keeps the 80 by 15 default.
		_drawsize = drawsize;
		_showLabel = showLabel;
	}

	/*-------------------------------------------------------
	 *   Method
	 *-------------------------------------------------------*/

	/**
	 * 等値線図凡例を表示します。
	 * 
	 * @param g2
	 *            キャンバス
	 * @param center
	 *            中心座標
	 * @param pallet
	 *            カラーパレット
	 */
	public final void draw( Graphics2D g2, Point2D center, ColorPallet pallet )
	{
		if ( pallet == null )
		{
			return;
		}

		// Corners of the box centred on center: for center (100, 50) and an 80 by 15 box, x1 = 60,
		// y1 = 42.5, x2 = 140 and y2 = 57.5.
		double y1 = center.getY() - _drawsize.getHeight() / 2;
		double x1 = center.getX() - _drawsize.getWidth() / 2;
		double x2 = x1 + _drawsize.getWidth();
		double y2 = y1 + _drawsize.getHeight();

		ColorPalletSection[] cps = pallet.getSections();
		if ( cps == null )
		{
			return;
		}

		// Width of one section along the bar, 80 / 4 = 20 px for four sections; drawLabel advances
		// its ticks in multiples of this.
		double length = _drawsize.getWidth() / cps.length;
		// The fill goes first so the black outline drawn next lies on top of the outer pixels.
		drawContour( g2, pallet, ( int ) x1, center, length );
		if ( _showLabel )
		{
			g2.setColor( Color.BLACK );
			g2.drawRect( ( int ) x1, ( int ) y1, ( int ) _drawsize.getWidth(), ( int ) _drawsize.getHeight() );
			drawLabel( g2, cps, x1, x2, y2, length );
		}
	}

	/**
	 * 結果のファイルの出力時の凡例を表示します。
	 * 
	 * @param g2
	 *            キャンバス
	 * @param center
	 *            中心座標
	 * @param pallet
	 *            カラーパレット
	 * @param setting
	 *            等値線設定値
	 */
	public final void drawResultSetting( Graphics2D g2, Point2D center, ColorPallet pallet,
					ContourLineSetting setting )
	{
		if ( pallet == null )
		{
			return;
		}

		double y1 = center.getY() - _drawsize.getHeight() / 2;
		double x1 = center.getX() - _drawsize.getWidth() / 2;
		double x2 = x1 + _drawsize.getWidth();
		double y2 = y1 + _drawsize.getHeight();

		ColorPalletSection[] cps = pallet.getSections();
		if ( cps == null )
		{
			return;
		}

		// Section height along the strip, which runs from y1 downwards with section 0 at the top.
		drawResultContour( g2, pallet, ( int ) y1, center, _drawsize.getHeight() / cps.length );
		if ( _showLabel )
		{
			g2.setColor( Color.BLACK );
			// Outline of the strip drawResultContour fills: it starts 2 px right of x1 and is
			// width / 4 wide, so x1 + 2 to x1 + 22 for an 80 px box.
			g2.drawRect( ( int ) x1 + 2, ( int ) y1, ( int ) _drawsize.getWidth() / 4, ( int ) _drawsize
							.getHeight() );
			// meterSize is the box height as an int; the label routine places the maximum at y1 +
			// meterSize.
			drawResultLabel( g2, cps, y1, y2, x1, x2, ( int ) _drawsize.getHeight(), setting );
		}
	}

	/**
	 * 結果のファイルの出力時の凡例を表示します。
	 * 
	 * @param g2
	 *            キャンバス
	 * @param center
	 *            中心座標
	 * @param pallet
	 *            カラーパレット
	 * @param setting
	 *            等値線設定値
	 */
	public final void drawResultWrite( Graphics2D g2, Point2D center, ColorPallet pallet,
					ContourLineSetting setting )
	{
		if ( pallet == null )
		{
			return;
		}

		double y1 = center.getY() - _drawsize.getHeight() / 2;
		double x1 = center.getX() - _drawsize.getWidth() / 2;
		double x2 = x1 + _drawsize.getWidth();
		double y2 = y1 + _drawsize.getHeight();

		ColorPalletSection[] cps = pallet.getSections();
		if ( cps == null )
		{
			return;
		}

		// The only difference from drawResultSetting is the label routine: drawOutputResultLabel
		// keeps the caller's font, while drawResultLabel switches to 10 pt Tahoma.
		drawOutputResultContour( g2, pallet, ( int ) y1, center, _drawsize.getHeight() / cps.length );
		if ( _showLabel )
		{
			g2.setColor( Color.BLACK );
			g2.drawRect( ( int ) x1 + 2, ( int ) y1, ( int ) _drawsize.getWidth() / 4, ( int ) _drawsize
							.getHeight() );
			drawOutputResultLabel( g2, cps, y1, y2, x1, x2, ( int ) _drawsize.getHeight(), setting );
		}
	}

	/**
	 * 読み込み時の３次元用の凡例を表示します。
	 * 
	 * @param g2
	 *            キャンバス
	 * @param center
	 *            中心座標
	 * @param pallet
	 *            カラーパレット
	 * @param setting
	 *            等値線設定値
	 */
	public final void drawSettingFor3d( Graphics2D g2, Point2D center, ColorPallet pallet,
					ContourLineSetting setting )
	{
		if ( pallet == null )
		{
			return;
		}

		double y1 = center.getY() - _drawsize.getHeight() / 2;
		double x1 = center.getX() - _drawsize.getWidth() / 2;
		double x2 = x1 + _drawsize.getWidth();
		double y2 = y1 + _drawsize.getHeight();

		ColorPalletSection[] cps = pallet.getSections();
		if ( cps == null )
		{
			return;
		}

		double length = _drawsize.getHeight() / cps.length;
		drawContour( g2, pallet, ( int ) x1, center, length );
		if ( _showLabel )
		{
			g2.setColor( Color.BLACK );
			g2.drawRect( ( int ) x1, ( int ) y1, ( int ) _drawsize.getWidth(), ( int ) _drawsize.getHeight() );
			drawLabelFor3d( g2, cps, x1, x2, y2, length, setting );
		}
	}

	/**
	 * ラベルの間隔を指定します。
	 * 
	 * @param limit
	 *            制限値
	 * @param step
	 *            間隔
	 * @return 間隔
	 */
	public final int labelInterval( int limit, int step )
	{
		// Counts step upwards until limit / step (integer division) is at most MAX_NUM_LABEL and
		// step divides limit exactly. For limit 10 from step 1: steps 1 and 2 give 10 and 5, too
		// many; steps 3 and 4 leave remainders; step 5 is returned. A prime limit above 3, such as
		// 7, returns 7, so only the first boundary and the closing one get labels; limit 0 returns
		// the starting step, and a starting step of 0 divides by zero.
		if ( limit / step > MAX_NUM_LABEL )
		{
			return labelInterval( limit, ++step );
		}
		if ( limit % step != 0 )
		{
			return labelInterval( limit, ++step );
		}

		return step;
	}

	// --- Private Method -----------------------------------

	/**
	 * 等値線凡例を描画します。
	 * 
	 * @param g
	 *            キャンバス
	 * @param pallet
	 *            カラーパレット
	 * @param offSetX
	 *            オフセットX
	 * @param center
	 *            中心座標
	 * @param length
	 *            描画範囲
	 */
	private void drawContour( Graphics g, ColorPallet pallet, int offSetX, Point2D center, double length )
	{
		ColorPalletSection[] cps = pallet.getSections();

		List list = new ArrayList();
		for ( double i = 0; i < _drawsize.getWidth(); i += length )
		{
			list.add( new Integer( ( int ) i ) );
		}

		int i = 0;
		for ( double x = 0; x < _drawsize.getWidth(); x++ )
		{
			// Maps the pixel column to a section and a fraction through it: with width 80 and four
			// sections, x = 30 gives i = (int)(0.375 * 4) = 1, offSet = 20 and nowlen = (30 - 20)
			// / (40 - 20) = 0.5.
			i = ( int ) ( ( x / _drawsize.getWidth() ) * cps.length );
			double offSet = ( _drawsize.getWidth() / cps.length ) * i;
			double nowlen = ( x - offSet )
							/ ( _drawsize.getWidth() / cps.length * ( i + 1 ) - offSet );
			// The palette receives the section index and the fraction nowlen, which runs from 0 at
			// the section's left edge toward 1 at its right.
			g.setColor( pallet.getColor( i, nowlen ) );
			// A vertical line spanning the box height at column offSetX + x.
			g.drawLine( ( int ) x + offSetX, ( int ) center.getY() - _drawsize.height / 2, ( int ) x
							+ offSetX, ( int ) center.getY() + _drawsize.height / 2 );
		}
	}

	/**
	 * 結果のファイルの有効凡例を描画します。
	 * 
	 * @param g
	 *            キャンバス
	 * @param pallet
	 *            カラーパレット
	 * @param offSetY
	 *            オフセットY
	 * @param center
	 *            中心座標
	 * @param length
	 *            描画範囲
	 */
	private void drawResultContour( Graphics g, ColorPallet pallet, int offSetY, Point2D center, double length )
	{
		ColorPalletSection cps[] = pallet.getSections();

		List list = new ArrayList();
		for ( double i = 0; i < _drawsize.getHeight(); i += length )
		{
			list.add( new Integer( ( int ) i ) );
		}
		int i = 0;
		for ( double y = 0; y < _drawsize.getHeight(); y++ )
		{
			// Same section and fraction mapping along the height: a 15 px strip with three
			// sections gives y = 7 → i = 1, offSet = 5, nowlen = 0.4.
			i = ( int ) ( ( y / _drawsize.getHeight() ) * cps.length );
			double offSet = ( _drawsize.getHeight() / cps.length ) * i;
			double nowlen = ( y - offSet )
							/ ( _drawsize.getHeight() / cps.length * ( i + 1 ) - offSet );
			g.setColor( pallet.getColor( i, nowlen ) );
			// Each row is a horizontal line from 2 px right of the box's left edge to 2 px right
			// of its first quarter, matching the outline the caller draws.
			g.drawLine( ( int ) center.getX() - _drawsize.width / 2 + 2, ( int ) y + offSetY,
							( int ) center.getX() - _drawsize.width / 4 + 2, ( int ) y + offSetY );
		}

	}

	/**
	 * 結果のファイルの有効凡例を描画します。
	 * 
	 * @param g
	 *            キャンバス
	 * @param pallet
	 *            カラーパレット
	 * @param offSetY
	 *            オフセットY
	 * @param center
	 *            中心座標
	 * @param length
	 *            描画範囲
	 */
	private void drawOutputResultContour( Graphics g, ColorPallet pallet, int offSetY, Point2D center,
					double length )
	{
		ColorPalletSection cps[] = pallet.getSections();

		List list = new ArrayList();
		for ( double i = 0; i < _drawsize.getHeight(); i += length )
		{
			list.add( new Integer( ( int ) i ) );
		}
		int i = 0;
		for ( double y = 0; y < _drawsize.getHeight(); y++ )
		{
			i = ( int ) ( ( y / _drawsize.getHeight() ) * cps.length );
			double offSet = ( _drawsize.getHeight() / cps.length ) * i;
			double nowlen = ( y - offSet )
							/ ( _drawsize.getHeight() / cps.length * ( i + 1 ) - offSet );
			g.setColor( pallet.getColor( i, nowlen ) );
			g.drawLine( ( int ) center.getX() - _drawsize.width / 2 + 2, ( int ) y + offSetY,
							( int ) center.getX() - _drawsize.width / 4 + 2, ( int ) y + offSetY );
		}

	}

	/**
	 * 等値線のラベルを描画します。
	 * 
	 * @param g2
	 *            キャンバス
	 * @param cps
	 *            カラーパレット区間
	 * @param x
	 *            X座標
	 * @param x2
	 *            最大幅
	 * @param y2
	 *            Y座標
	 * @param length
	 *            描画範囲
	 */
	private void drawLabel( Graphics2D g2, ColorPalletSection[] cps, double x, double x2, double y2,
					double length )
	{
		FontMetrics fm = g2.getFontMetrics();

		String txt = null;
		// Label spacing in sections; with 10 sections it is 5.
		int step = labelInterval( cps.length, 1 );
		// from is the tick position in pixels and idx the section whose lower bound is printed;
		// both advance by step sections, so with width 80, 10 sections and step 5 the loop visits
		// x and x + 40, then stops at x2.
		for ( double from = x, idx = 0; from < x2; from += length * step, idx += step )
		{
			if ( idx < cps.length )
			{
				// FORMAT prints at most one decimal digit and no trailing zero, so 3.0 appears as
				// 3.
				txt = FORMAT.format( cps[ ( int ) idx ].getFrom().getValue() );
				// Each label is centred on its tick by shifting half its width left and sits 15 px
				// below the bottom edge; the tick is a 3 px mark below y2.
				g2.drawString( txt, ( int ) from - fm.stringWidth( txt ) / 2, ( int ) ( y2 + 15 ) );
				g2.drawLine( ( int ) from, ( int ) y2, ( int ) from, ( int ) y2 + 3 );
			}
		}

		// The loop prints only lower bounds, so the right end gets the last section's upper bound.
		txt = FORMAT.format( cps[ cps.length - 1 ].getTo().getValue() );
		g2.drawString( txt, ( int ) x2 - fm.stringWidth( txt ) / 2, ( int ) ( y2 + 15 ) );
		g2.drawLine( ( int ) x2, ( int ) y2, ( int ) x2, ( int ) y2 + 3 );
	}

	/**
	 * ３次元時の等値線のラベルを描画します。
	 * 
	 * @param g2
	 *            キャンバス
	 * @param cps
	 *            カラーパレット区間
	 * @param x
	 *            X座標
	 * @param maxX
	 *            最大幅
	 * @param y2
	 *            Y座標
	 * @param length
	 *            描画範囲
	 * @param setting
	 *            等値線の設定値
	 */
	private void drawLabelFor3d( Graphics2D g2, ColorPalletSection[] cps, double x, double maxX, double y2,
					double length, ContourLineSetting setting )
	{
		double start = setting.getStart();
		double end = setting.getEnd();
		double step = setting.getStep();
		Color lineColor = setting.getLineColor();
		Color majorLineColor = setting.getMajorLineColor();
		// Stored one less than the setting and added back in each modulus, so a setting of 5 makes
		// levels 0, 5, 10, ... major; the setting must be at least 1, as 0 makes the modulus zero.
		int majorLineInterval = setting.getMajorLineInterval() - 1;

		// Metrics are taken before the font switch below, so diff measures the minimum label in
		// the font g2 had on entry.
		FontMetrics fm = g2.getFontMetrics();
		// Range bounds are read back from the printed one-decimal strings, so ticks and scale use
		// the values shown, not the raw palette bounds.
		String txt = FORMAT.format( cps[ 0 ].getFrom().getValue() );
		String txt2 = FORMAT.format( cps[ cps.length - 1 ].getTo().getValue() );

		// Pixels per 0.1 of value: an 80 px bar from 0 to 8 gives 80 / (8 / 0.1) = 1, so 2.5 sits
		// at x + 25. PRECISION cancels out, leaving the plain linear map from [min, max] onto [x,
		// maxX]; equal min and max make scale infinite.
		double scale = ( maxX - x )
						/ ( ( Double.valueOf( txt2 ).doubleValue() - Double.valueOf( txt ).doubleValue() ) / PRECISION );
		g2.setFont( new Font( "Tahoma", Font.PLAIN, 10 ) );

		// Decimal places of step, e.g. 2 for 0.25 and 1 for 5.0, used to round levels and their
		// index.
		int precision = getPrecision( step );

		// 左端の数字（とその下の短い直線）を描きます
		int diff = fm.stringWidth( txt ) / 2;
		g2.drawString( txt, ( int ) x - diff, ( int ) ( y2 + 15 ) );
		g2.drawLine( ( int ) x, ( int ) y2, ( int ) x, ( int ) y2 + 3 );

		// 線の太さを変更する処理
		int linePrecision = 0;

		// 最初に基準になる値を取得する
		BigDecimal baseText = new BigDecimal( Double.toString( start ) );
		BigDecimal baseStep = new BigDecimal( Double.toString( step ) );
		BigDecimal baseTextAdjust = baseText.setScale( precision, BigDecimal.ROUND_HALF_UP );
		BigDecimal baseStepAdjust = baseStep.setScale( precision, BigDecimal.ROUND_HALF_UP );

		// Walks levels from start by step, stopping before end; levels outside the printed range
		// are skipped, yet the index below is measured from start, so the major pattern stays
		// anchored there.
		for ( double i = start; i < end; i = i + step )
		{

			// 最小値より小さい値のとき
			if ( i < Double.parseDouble( txt ) )
			{
				continue;
			}
			// 最大値より大きい値のとき
			else if ( i > Double.parseDouble( txt2 ) )
			{
				continue;
			}
			// それ以外
			else
			{
				// 該当するiの値が何番目に存在しているのか調べます。
				BigDecimal text = new BigDecimal( Double.toString( i ) );
				BigDecimal textAdjust = text.setScale( precision, BigDecimal.ROUND_HALF_UP );
				BigDecimal diffAdjust = textAdjust.subtract( baseTextAdjust );

				// Index of the level from start, rounded to step's decimals before truncation so
				// float drift cannot lose one: with start 0 and step 0.1 the fourth level is
				// 0.30000000000000004, rounds to 0.3, and 0.3 / 0.1 = 2.9999999999999996 rounds to
				// 3.0, giving 3 rather than 2.
				diffAdjust = new BigDecimal( Double.toString( diffAdjust.doubleValue() / baseStepAdjust.doubleValue() ) );
				diffAdjust = diffAdjust.setScale( precision, BigDecimal.ROUND_HALF_UP );

				int diffNum = ( int ) diffAdjust.doubleValue();

				// Every (majorLineInterval + 1)-th level from start, index 0 included, gets the
				// major color and the rest the normal color; each tick is a 10 px line rising from
				// the bottom edge at the value's x.
				if ( diffNum % ( majorLineInterval + 1 ) == 0 )
				{
					g2.setColor( majorLineColor );
					linePrecision = 1;
				}
				else
				{
					g2.setColor( lineColor );
					linePrecision = 0;
				}

				// 主曲線
				if ( linePrecision == 0 )
				{
					//線を引きます。 
					g2.drawLine( ( int ) ( x + scale * ( i - Double.valueOf( txt ) ) / PRECISION ),
									( int ) y2 - 10, ( int ) ( x + scale * ( i - Double.valueOf( txt ) )
													/ PRECISION ), ( int ) y2 );
				}
				else
				{
					//線を引きます。
					g2.drawLine( ( int ) ( x + scale * ( i - Double.valueOf( txt ) ) / PRECISION ),
									( int ) y2 - 10, ( int ) ( x + scale * ( i - Double.valueOf( txt ) )
													/ PRECISION ), ( int ) y2 );
				}
			}
		}

		// The loop stops before end, so end gets its own tick here when it lies inside the range.
		// Its index is rounded to step's decimals before truncation, as in the loop.
		if ( end <= Double.parseDouble( txt2 ) )
		{
			if ( new BigDecimal( Double.toString( ( end - start ) / step ) ).setScale( precision,
							BigDecimal.ROUND_HALF_UP ).intValue() % ( majorLineInterval + 1 ) == 0 )
			{
				g2.setColor( majorLineColor );
				linePrecision = 1;
			}
			else
			{
				g2.setColor( lineColor );
			}

			// 主曲線
			if ( linePrecision == 0 )
			{
				//線を引きます
				g2.drawLine( ( int ) ( x + scale * ( end - Double.valueOf( txt ) ) / PRECISION ),
								( int ) y2 - 10, ( int ) ( x + scale * ( end - Double.valueOf( txt ) )
												/ PRECISION ), ( int ) y2 );
			}
			else
			{
				//線を引きます
				g2.drawLine( ( int ) ( x + scale * ( end - Double.valueOf( txt ) ) / PRECISION ),
								( int ) y2 - 10, ( int ) ( x + scale * ( end - Double.valueOf( txt ) )
												/ PRECISION ), ( int ) y2 );
			}
		}

		// 等値線時に真ん中に値を表示する処理 

		// bigDecimalへ変換 
		BigDecimal b1 = new BigDecimal( txt );
		// Bounds parsed as exact decimals from the printed strings, so the divisibility test below
		// is decimal rather than binary.
		BigDecimal b2 = new BigDecimal( txt2 );

		// （最大値-最少値）が3で割り切れる場合は２つ表示、でなければ１つ表示
		if ( b2.subtract( b1 ).remainder( new BigDecimal( 3 ) ).compareTo( new BigDecimal( 0 ) ) == 0 )
		{
			// The zero remainder makes this quotient exact; divide without a rounding mode throws
			// on a non-terminating result. Range 0 to 9 gives labels at 3 and 6, while 0 to 10
			// fails the test and gets the single midpoint 5.
			BigDecimal interval = b2.subtract( b1 ).divide( new BigDecimal( 3 ) );

			// 値を計算
			for ( int i = 1; i <= 2; i++ )
			{
				// Each middle label is shifted left by diff, half the minimum label's width, plus
				// 1 px, not by its own width.
				double position = b1.add( interval.multiply( new BigDecimal( i ) ) ).doubleValue();
				g2.setColor( Color.black );
				g2.drawString( FORMAT.format( position ), ( int ) ( x + scale
								* ( position - Double.valueOf( txt ).doubleValue() ) / PRECISION )
								- diff - 1, ( int ) y2 + 15 );

				// 左端からscale*(i-(iの最小値))
			}
		}
		else
		{
			// スケール間の真ん中位置を算出
			double position = b1.add( b2.subtract( b1 ).divide( new BigDecimal( 2 ) ) ).doubleValue();
			// Halving a decimal always terminates, so this divide cannot throw.
			g2.setColor( Color.black );
			g2.drawString( FORMAT.format( position ), ( int ) ( x + scale
							* ( position - Double.valueOf( txt ).doubleValue() ) / PRECISION ) - diff - 1,
							( int ) y2 + 15 );

			// 左端からscale*(i-(iの最小値))
		}

		// 右端の数字（とその下の短い直線）を描きます
		g2.setColor( Color.black );
		// The maximum starts at maxX rather than being centred on it like the other labels.
		g2.drawString( txt2, ( int ) maxX, ( int ) ( y2 + 15 ) );
		g2.drawLine( ( int ) maxX, ( int ) y2, ( int ) maxX, ( int ) y2 + 3 );
	}

	/**
	 * マップ上の結果のカラーバーの波形のラベルを描画します。
	 * 
	 * @param g2
	 *            キャンバス
	 * @param cps
	 *            カラーパレット区間
	 * @param y1
	 *            Y座標
	 * @param maxY
	 *            最大高さ
	 * @param x
	 *            Ｘ座標
	 * @param x2
	 *            最大幅
	 * @param meterSize
	 *            目盛の大きさ
	 * @param setting
	 *            等値線設定値
	 */
	private void drawResultLabel( Graphics2D g2, ColorPalletSection[] cps, double y1, double maxY, double x,
					double x2, int meterSize, ContourLineSetting setting )
	{
		// Vertical counterpart of drawLabelFor3d: the same level walk, index rounding and major
		// coloring, with values mapped down the strip from y1 (minimum) to maxY (maximum).
		double start = setting.getStart();
		double end = setting.getEnd();
		double step = setting.getStep();
		Color lineColor = setting.getLineColor();
		Color majorLineColor = setting.getMajorLineColor();
		int majorLineInterval = setting.getMajorLineInterval() - 1;

		String txt = FORMAT.format( cps[ 0 ].getFrom().getValue() );
		String txt2 = FORMAT.format( cps[ cps.length - 1 ].getTo().getValue() );
		// Pixels per 0.1 of value down the strip: a 15 px strip from 0 to 3 gives 15 / 30 = 0.5,
		// so 1.2 lands at y1 + 6.
		double scale = ( maxY - y1 )
						/ ( ( Double.valueOf( txt2 ).doubleValue() - Double.valueOf( txt ).doubleValue() ) / PRECISION );

		g2.setFont( new Font( "Tahoma", Font.PLAIN, 10 ) );

		int precision = getPrecision( step );

		// 左端数字(値)と横棒
		g2.drawString( txt, ( int ) x + 20, ( int ) y1 + 2 );
		// The mark runs from x + 12 to x + 17, just left of the text at x + 20, which is drawn 2
		// px below y1.
		g2.drawLine( ( int ) x + 12, ( int ) y1, ( int ) x + 17, ( int ) y1 );

		// 線の太さを変更する処理
		int linePrecision = 0;

		// 最初に基準になる値を取得する
		BigDecimal baseText = new BigDecimal( Double.toString( start ) );
		BigDecimal baseStep = new BigDecimal( Double.toString( step ) );
		BigDecimal baseTextAdjust = baseText.setScale( precision, BigDecimal.ROUND_HALF_UP );
		BigDecimal baseStepAdjust = baseStep.setScale( precision, BigDecimal.ROUND_HALF_UP );

		for ( double i = start; i < end; i = i + step )
		{
			// 最小値より小さい値のとき
			if ( i < Double.parseDouble( txt ) )
			{
				continue;
			}
			// 最大値より大きい値のとき
			else if ( i > Double.parseDouble( txt2 ) )
			{
				continue;
			}
			// それ以外
			else
			{
				// 該当するiの値が何番目に存在しているのか調べます。
				BigDecimal text = new BigDecimal( Double.toString( i ) );
				BigDecimal textAdjust = text.setScale( precision, BigDecimal.ROUND_HALF_UP );
				BigDecimal diffAdjust = textAdjust.subtract( baseTextAdjust );

				diffAdjust = new BigDecimal( Double.toString( diffAdjust.doubleValue() / baseStepAdjust.doubleValue() ) );
				diffAdjust = diffAdjust.setScale( precision, BigDecimal.ROUND_HALF_UP );

				int diffNum = ( int ) diffAdjust.doubleValue();

				if ( diffNum % ( majorLineInterval + 1 ) == 0 )
				{
					g2.setColor( majorLineColor );
					linePrecision = 1;
				}
				else
				{
					g2.setColor( lineColor );
					linePrecision = 0;
				}

				// 主曲線
				if ( linePrecision == 0 )
				{
					// Ticks are horizontal, from x + 2 to x + 12 at the value's y, inside the
					// strip's left part.
					g2.drawLine( ( int ) x + 2, ( int ) ( y1 + scale * ( i - Double.valueOf( txt ) )
									/ PRECISION ), ( int ) x + 12, ( int ) ( y1 + scale
									* ( i - Double.valueOf( txt ) ) / PRECISION ) );
				}
				else
				{
					g2.drawLine( ( int ) x + 2, ( int ) ( y1 + scale * ( i - Double.valueOf( txt ) )
									/ PRECISION ), ( int ) x + 12, ( int ) ( y1 + scale
									* ( i - Double.valueOf( txt ) ) / PRECISION ) );
				}
			}
		}

		if ( end <= Double.parseDouble( txt2 ) )
		{
			if ( new BigDecimal( Double.toString( ( end - start ) / step ) ).setScale( precision,
							BigDecimal.ROUND_HALF_UP ).intValue() % ( majorLineInterval + 1 ) == 0 )
			{
				g2.setColor( majorLineColor );
				linePrecision = 1;
			}
			else
			{
				g2.setColor( lineColor );
			}

			// 主曲線
			if ( linePrecision == 0 )
			{
				g2.drawLine( ( int ) x + 2, ( int ) ( y1 + scale * ( end - Double.valueOf( txt ) )
								/ PRECISION ), ( int ) x + 12, ( int ) ( y1 + scale
								* ( end - Double.valueOf( txt ) ) / PRECISION ) );
			}
			else
			{
				g2.drawLine( ( int ) x + 2, ( int ) ( y1 + scale * ( end - Double.valueOf( txt ) )
								/ PRECISION ), ( int ) x + 12, ( int ) ( y1 + scale
								* ( end - Double.valueOf( txt ) ) / PRECISION ) );
			}
		}

		// 等値線時に真ん中に値を表示する処理 

		// bigDecimalへ変換 
		BigDecimal b1 = new BigDecimal( txt );
		BigDecimal b2 = new BigDecimal( txt2 );

		// Two middle labels at the thirds when max - min is a multiple of 3, otherwise one at the
		// midpoint, placed with the tick scale.
		if ( b2.subtract( b1 ).remainder( new BigDecimal( 3 ) ).compareTo( new BigDecimal( 0 ) ) == 0 )
		{
			BigDecimal interval = b2.subtract( b1 ).divide( new BigDecimal( 3 ) );

			// 値を計算
			for ( int i = 1; i <= 2; i++ )
			{
				double position = b1.add( interval.multiply( new BigDecimal( i ) ) ).doubleValue();
				g2.setColor( Color.black );
				g2.drawString( FORMAT.format( position ), ( int ) x + 20, ( int ) ( y1 + scale
								* ( position - Double.valueOf( txt ).doubleValue() ) / PRECISION + 2 ) );
			}
		}
		else
		{
			// スケール間の真ん中位置を算出
			double position = b1.add( b2.subtract( b1 ).divide( new BigDecimal( 2 ) ) ).doubleValue();
			g2.setColor( Color.black );
			g2.drawString( FORMAT.format( position ), ( int ) x + 20, ( int ) ( y1 + scale
							* ( position - Double.valueOf( txt ).doubleValue() ) / PRECISION + 2 ) );
		}

		// 最大値と横棒
		g2.setColor( Color.black );
		// y1 + meterSize equals maxY, as Dimension heights are whole numbers.
		g2.drawString( txt2, ( int ) ( x + 20 ), ( int ) ( y1 + meterSize ) + 2 );
		g2.drawLine( ( int ) x + 12, ( int ) ( y1 + meterSize ), ( int ) x + 17, ( int ) ( y1 + meterSize ) );
	}

	/**
	 * 結果書き込み時のマップ上の結果のカラーバーの波形のラベルを描画します。
	 * 
	 * @param g2
	 *            キャンバス
	 * @param cps
	 *            カラーパレット区間
	 * @param y1
	 *            Y座標
	 * @param maxY
	 *            最大高さ
	 * @param x
	 *            Ｘ座標
	 * @param x2
	 *            最大幅
	 * @param meterSize
	 *            目盛の大きさ
	 * @param setting
	 *            等値線設定値
	 */
	private void drawOutputResultLabel( Graphics2D g2, ColorPalletSection[] cps, double y1, double maxY,
					double x, double x2, int meterSize, ContourLineSetting setting )
	{
		// Same layout and tick logic as drawResultLabel, but text keeps whatever font g2 carries
		// on entry.
		double start = setting.getStart();
		double end = setting.getEnd();
		double step = setting.getStep();
		Color lineColor = setting.getLineColor();
		Color majorLineColor = setting.getMajorLineColor();
		int majorLineInterval = setting.getMajorLineInterval() - 1;

		String txt = FORMAT.format( cps[ 0 ].getFrom().getValue() );
		String txt2 = FORMAT.format( cps[ cps.length - 1 ].getTo().getValue() );
		double scale = ( maxY - y1 )
						/ ( ( Double.valueOf( txt2 ).doubleValue() - Double.valueOf( txt ).doubleValue() ) / PRECISION );

		int precision = getPrecision( step );

		// 左端数字(値)と横棒
		g2.drawString( txt, ( int ) x + 20, ( int ) y1 + 2 );
		g2.drawLine( ( int ) x + 12, ( int ) y1, ( int ) x + 17, ( int ) y1 );

		// 線の太さを変更する処理
		int linePrecision = 0;

		// 最初に基準になる値を取得する
		BigDecimal baseText = new BigDecimal( Double.toString( start ) );
		BigDecimal baseStep = new BigDecimal( Double.toString( step ) );
		BigDecimal baseTextAdjust = baseText.setScale( precision, BigDecimal.ROUND_HALF_UP );
		BigDecimal baseStepAdjust = baseStep.setScale( precision, BigDecimal.ROUND_HALF_UP );

		for ( double i = start; i < end; i = i + step )
		{
			// 最小値より小さい値のとき
			if ( i < Double.parseDouble( txt ) )
			{
				continue;
			}
			// 最大値より大きい値のとき
			else if ( i > Double.parseDouble( txt2 ) )
			{
				continue;
			}
			// それ以外
			else
			{
				// 該当するiの値が何番目に存在しているのか調べます。
				BigDecimal text = new BigDecimal( Double.toString( i ) );
				BigDecimal textAdjust = text.setScale( precision, BigDecimal.ROUND_HALF_UP );
				BigDecimal diffAdjust = textAdjust.subtract( baseTextAdjust );

				diffAdjust = new BigDecimal( Double.toString( diffAdjust.doubleValue() / baseStepAdjust.doubleValue() ) );
				diffAdjust = diffAdjust.setScale( precision, BigDecimal.ROUND_HALF_UP );

				int diffNum = ( int ) diffAdjust.doubleValue();

				if ( diffNum % ( majorLineInterval + 1 ) == 0 )
				{
					g2.setColor( majorLineColor );
					linePrecision = 1;
				}
				else
				{
					g2.setColor( lineColor );
					linePrecision = 0;
				}

				// 主曲線
				if ( linePrecision == 0 )
				{
					g2.drawLine( ( int ) x + 2,
									( int ) ( y1 + scale * ( i - Double.valueOf( txt ) ) / PRECISION ),
									( int ) x + 12, ( int ) ( y1 + scale
													* ( i - Double.valueOf( txt ) ) / PRECISION ) );
				}
				else
				{
					g2.drawLine( ( int ) x + 2,
									( int ) ( y1 + scale * ( i - Double.valueOf( txt ) ) / PRECISION ),
									( int ) x + 12, ( int ) ( y1 + scale
													* ( i - Double.valueOf( txt ) ) / PRECISION ) );
				}
			}
		}

		if ( end <= Double.parseDouble( txt2 ) )
		{
			if ( new BigDecimal( Double.toString( ( end - start ) / step ) ).setScale( precision,
							BigDecimal.ROUND_HALF_UP ).intValue() % ( majorLineInterval + 1 ) == 0 )
			{
				g2.setColor( majorLineColor );
				linePrecision = 1;
			}
			else
			{
				g2.setColor( lineColor );
			}

			// 主曲線
			if ( linePrecision == 0 )
			{
				g2.drawLine( ( int ) x + 2, ( int ) ( y1 + scale * ( end - Double.valueOf( txt ) )
								/ PRECISION ), ( int ) x + 12, ( int ) ( y1 + scale
								* ( end - Double.valueOf( txt ) ) / PRECISION ) );
			}
			else
			{
				g2.drawLine( ( int ) x + 2, ( int ) ( y1 + scale * ( end - Double.valueOf( txt ) )
								/ PRECISION ), ( int ) x + 12, ( int ) ( y1 + scale
								* ( end - Double.valueOf( txt ) ) / PRECISION ) );
			}
		}

		// Text is drawn in black; otherwise it would keep the color of the last tick.
		g2.setColor( Color.black );

		// 等値線時に真ん中に値を表示する処理 

		// bigDecimalへ変換 
		BigDecimal b1 = new BigDecimal( txt );
		BigDecimal b2 = new BigDecimal( txt2 );

		if ( b2.subtract( b1 ).remainder( new BigDecimal( 3 ) ).compareTo( new BigDecimal( 0 ) ) == 0 )
		{
			BigDecimal interval = b2.subtract( b1 ).divide( new BigDecimal( 3 ) );

			// 値を計算
			for ( int i = 1; i <= 2; i++ )
			{
				double position = b1.add( interval.multiply( new BigDecimal( i ) ) ).doubleValue();
				g2.drawString( FORMAT.format( position ), ( int ) x + 20, ( int ) ( y1 + scale
								* ( position - Double.valueOf( txt ).doubleValue() ) / PRECISION + 2 ) );
			}
		}
		else
		{
			// スケール間の真ん中位置を算出
			double position = b1.add( b2.subtract( b1 ).divide( new BigDecimal( 2 ) ) ).doubleValue();
			g2.setColor( Color.black );
			g2.drawString( FORMAT.format( position ), ( int ) x + 20, ( int ) ( y1 + scale
							* ( position - Double.valueOf( txt ).doubleValue() ) / PRECISION + 2 ) );
		}

		// 最大値と横棒
		g2.setColor( Color.black );
		g2.drawString( txt2, ( int ) ( x + 20 ), ( int ) ( y1 + meterSize ) + 2 );
		g2.drawLine( ( int ) x + 12, ( int ) ( y1 + meterSize ), ( int ) x + 17, ( int ) ( y1 + meterSize ) );
	}

	/**
	 * 影響値から精度を算出します。
	 * 
	 * @param decimalPointLimit
	 *            影響値
	 * @return 小数点以下の桁数
	 */
	private int getPrecision( double decimalPointLimit )
	{
		// Digits after the decimal point of the value's string form: 0.25 gives 2, 5.0 gives 1
		// because String.valueOf writes "5.0", and 1.0E-4 gives 5.
		return new BigDecimal( String.valueOf( decimalPointLimit ) ).scale();
	}

}
