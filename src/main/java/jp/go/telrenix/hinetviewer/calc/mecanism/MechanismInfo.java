/*
 * Holds one earthquake's position, depth, _mug value and strike, dip and rake, read from one text
 * line. Mechanism.calculate uses these values, and HypoCenter callers use the location. A line
 * with exactly 13 fields carries the three angles; any other count stores NaN for them, which
 * isBlankData reports. isOutOfRange checks the angle limits. Both checks apply only when the type
 * is MECHANISM.
 */
package jp.go.telrenix.hinetviewer.calc.mecanism;

import jp.go.telrenix.hinetviewer.HypoInfo;
import jp.go.telrenix.hinetviewer.calc.HypoCenter;

/** Hypocenter and focal mechanism parameters of one earthquake
 *
 */
public class MechanismInfo implements HypoCenter{

	/**
	 * Filled from fields 6 to 9 of the split line.
	 */
	private double _lon, _lat, _depth, _mug;

	/** in degrees */
	private double _strike, _dip, _rake;

	/**
	 * Decides whether isOutOfRange and isBlankData do any checking.
	 */
	private HypoInfo.HYPO_TYPE _hypoType;

	/** the source line of this data */
	private String dataSource;

	//***********************************************************************************************
	/** Parses one whitespace separated line
	 *
	 * @param line
	 * @param hypoType
	 */
	public MechanismInfo (String line, HypoInfo.HYPO_TYPE hypoType) {

		this._hypoType = hypoType;
		this.dataSource = line;

		// Splits on runs of whitespace. Leading whitespace gives an empty first field, which
		// shifts every index by one. A line with fewer than 10 fields throws
		// ArrayIndexOutOfBoundsException, and a non-numeric field throws NumberFormatException.
		String[] dat = line.split ("\\s\\s*");
		_lon = Double.parseDouble (dat[6]);
		_lat = Double.parseDouble (dat[7]);
		_depth = Double.parseDouble (dat[8]);
		_mug = Double.parseDouble (dat[9]);
		// Only exactly 13 fields counts; a line with 14 or more fields is treated as having no
		// mechanism.
		if (dat.length == 13) {
			_strike = Double.parseDouble (dat[10]);
			_dip = Double.parseDouble (dat[11]);
			_rake = Double.parseDouble (dat[12]);
		}
		else {
			//no mechanism parameters in the line
			_strike = Double.NaN;
			_dip = Double.NaN;
			_rake = Double.NaN;
		}
	}

	//***********************************************************************************************
	/**
	 * @param _srike
	 * @param _dip
	 * @param _rake
	 */
	MechanismInfo (double _srike, double _dip, double _rake) {
		// Leaves lon, lat, depth and _mug at 0.0, and the type and dataSource at null. With a null
		// type both range checks return false.
		this._dip = _dip;
		this._strike = _srike;
		this._rake = _rake;
	}

	//***********************************************************************************************
	@Override
	public final double getLon () {
		return _lon;
	}

	//***********************************************************************************************
	@Override
	public final double getLat () {
		return _lat;
	}

	//***********************************************************************************************
	@Override
	public final double getDepth () {
		return _depth;
	}

	//***********************************************************************************************
	public final double getMug () {
		return _mug;
	}

	//***********************************************************************************************
	public final double getStrike () {
		return _strike;
	}

	//***********************************************************************************************
	public final double getDip () {
		return _dip;
	}

	//***********************************************************************************************
	public final double getRake () {
		return _rake;
	}

	//***********************************************************************************************
	/** Whether strike, dip or rake is out of range; only for mechanism data
	 *
	 * @return
	 */
	public boolean isOutOfRange () {
		if (_hypoType != HypoInfo.HYPO_TYPE.MECHANISM) {
			return false;
		}
		// Valid ranges are strike in [0, 360), dip in [0, 90] and rake in [-180, 180]. For
		// example, strike 360 is out of range but dip 90 is not. Any comparison with NaN is false,
		// so blank angles never count as out of range.
		boolean rc1 = (_strike < 0) || 360 <= _strike;
		boolean rc2 = (_dip < 0) || 90 < _dip;
		boolean rc3 = (_rake < -180) || 180 < _rake;
		return (rc1 || rc2 || rc3);
	}

	//***********************************************************************************************
	public boolean isBlankData () {
		if (_hypoType != HypoInfo.HYPO_TYPE.MECHANISM) {
			return false;
		}
		boolean rc1 = Double.isNaN (_strike);
		boolean rc2 = Double.isNaN (_dip);
		boolean rc3 = Double.isNaN (_rake);
		return (rc1 || rc2 || rc3);
	}

	//***********************************************************************************************
	public String getDataSource () {
		// The full input line as given to the parsing constructor.
		return dataSource;
	}
}
