/*
 * Keeps a color range and its base-10 logarithms, and clamps the range to a lower limit of 10 to
 * the power _logLimitPow for plotting on a log scale. setColorMin and setColorMax store a value
 * and the log of its magnitude; checkLogValueMaxMin then applies the positive-only or the
 * sign-aware clamp, as _considerNegative selects, overwriting values and logs with the limit and
 * its exponent. setNearlyZeroDigitNum moves the limit, so it has to run before checkLogValueMaxMin
 * to take effect.
 */
package jp.go.telrenix.hinetviewer.graph;

/**
 * 対数値を示し、それに伴う値の変換をする<br>
 * クラス
 */
public class LogValue
{

	/** 対数表示させるときの底 */
	private final int _logBasic = 10;

	/** 対数表示させるときの下限の指数 */
	private int _logLimitPow = -5;

	/** 上記値からコードを使いやすくするため分かりやすくしたもの */
	private double _limitValue = Math.pow( _logBasic, _logLimitPow );

	/** 負数を考慮するかどうか */
	private boolean _considerNegative = false;

	private int _naturalNum = 0;

	private double _colorMin = 0.00;
	private double _colorMax = 0.00;
	private double _logColorMin = 0.00;
	private double _logColorMax = 0.00;

	/** 引数なしのコンストラクタ */
	public LogValue()
	{
		_limitValue = Math.pow( _logBasic, _logLimitPow );
	}

	/**
	 * メンバ変数の最大値と最小値を対数表示の下限に合わせて補正します。
	 */
	public final void checkLogValueMaxMin()
	{
		if ( _considerNegative )
		{ //負数を考慮するときはこっちを
			checkLogValueMaxMinAsConsideNegative();
		}
		else
		{ //さもなくば基本正を使うようになってるのでこっちを
			checkLogvalueMaxMinAsOnlyConsidePositive();
		}
	}

	/** 負数を考慮するときの補正 */
	private void checkLogValueMaxMinAsConsideNegative()
	{
		// With limit 1e-5, min -3 and max 1e-7, max becomes -1e-5 and its log -5, since logs hold
		// the exponent of the magnitude.
		if ( _colorMin < -1 * _limitValue )
		{ //最小値が -limitValue よりも小さかったら
			if ( Math.abs( _colorMax ) < _limitValue )
			{ //最大値の絶対値がlimitValueよりも小さかったら
				_colorMax = -1 * _limitValue;
				_logColorMax = _logLimitPow;
			}
		}
		else if ( Math.abs( _colorMin ) < _limitValue )
		{
			// 最小値の絶対値がlimitValueよりも小さかったら
			if ( Math.abs( _colorMax ) < _limitValue )
			{ //最大値の絶対値もlimit未満だったら
				_colorMax = _limitValue;
				_colorMin = _limitValue;
				_logColorMax = _logLimitPow;
				_logColorMin = _logLimitPow;
			}
			else if ( _colorMax > _limitValue )
			{  //最大値がlimitより大きい場合
				// Range from near zero upward: only the minimum is lifted to the limit.
				_colorMin = _limitValue;
				_logColorMin = _logLimitPow;
			}
		}
	}

	/** 正のみを考慮するようなときはかんたんにできる */
	private void checkLogvalueMaxMinAsOnlyConsidePositive()
	{
		// Min 0 and max 200 become min 1e-5 (log -5) with max untouched; a max also below the
		// limit is lifted too.
		if ( _colorMin < _limitValue )
		{//colorMinがlimitよりも小さかった時
			_colorMin = _limitValue; //limitと同じ値にして
			_logColorMin = _logLimitPow; //対数値も下限の指数にする
			if ( _colorMax < _limitValue )
			{ //colorMaxもlimitより小さかったら 
				_colorMax = _limitValue; //それもlimitと同じにして
				_logColorMax = _logLimitPow; //対数値も下限の指数にする
			}
		}
	}

	public final double getColorMax()
	{
		return _colorMax;
	}

	public final double getColorMin()
	{
		return _colorMin;
	}

	public final int getLogBasic()
	{
		return _logBasic;
	}

	public final int getLogLimitPow()
	{
		return _logLimitPow;
	}

	public final double getLogLimitValue()
	{
		return _limitValue;
	}

	public final double getLogColorMax()
	{
		return _logColorMax;
	}

	public final double getLogColorMin()
	{
		return _logColorMin;
	}

	public void setColorMax( double colorMax )
	{
		_colorMax = colorMax;
		// Log of the magnitude; 0 gives negative infinity until a clamp replaces it.
		_logColorMax = Math.log( Math.abs( _colorMax ) )
						/ Math.log( _logBasic );
	}

	public void setColorMin( double colorMin )
	{
		_colorMin = colorMin;
		_logColorMin = Math.log( Math.abs( _colorMin ) )
						/ Math.log( _logBasic );
	}

	public final void setNearlyZeroDigitNum( int nearlyZeroDigitNum )
	{
		_logLimitPow = nearlyZeroDigitNum;
		// The limit follows the new exponent, e.g. -3 gives 0.001.
		_limitValue = Math.pow( _logBasic, _logLimitPow );
	}

	public final void setConsiderNegative( boolean considerNegative )
	{
		_considerNegative = considerNegative;
	}

	public final boolean isConsiderNegative()
	{
		return _considerNegative;
	}

	public final int getNaturalNum()
	{
		return _naturalNum;
	}

	public void setNaturalNum( int naturalNum )
	{
		_naturalNum = naturalNum;
	}
}
