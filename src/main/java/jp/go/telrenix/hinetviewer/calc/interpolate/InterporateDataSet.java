/*
 * Groups the arrays handed to interpolation: boundary data and three arrays of physical-quantity
 * data (vp, pp, cp). The setters store the caller's array reference and the getters return that
 * same reference. Every holder therefore shares and can modify the same arrays, and a getter
 * returns null until its setter has been called.
 */
package jp.go.telrenix.hinetviewer.calc.interpolate;

import jp.go.telrenix.hinetviewer.model.BoundaryData;
import jp.go.telrenix.hinetviewer.model.PhysicalAmountData;

/**
 * 補間に使用するデータです。<br>
 * 基本的には配列データのコンテナです。
 * 
 */
public class InterporateDataSet {
	private BoundaryData[] _boundaries;
	private PhysicalAmountData[] _vpdata;
	private PhysicalAmountData[] _ppdata;
	private PhysicalAmountData[] _cpdata;
	
	public final BoundaryData[] getBoundaries() {
		return _boundaries;
	}
	public final void setBoundaries(BoundaryData[] boundaries) {
		this._boundaries = boundaries;
	}
	public final PhysicalAmountData[] getVpdata() {
		return _vpdata;
	}
	public final void setVpdata(PhysicalAmountData[] vpdata) {
		this._vpdata = vpdata;
	}
	public final PhysicalAmountData[] getPpdata() {
		return _ppdata;
	}
	public final void setPpdata(PhysicalAmountData[] ppdata) {
		this._ppdata = ppdata;
	}
	public final PhysicalAmountData[] getCpdata() {
		return _cpdata;
	}
	public final void setCpdata(PhysicalAmountData[] cpdata) {
		this._cpdata = cpdata;
	}
	
}
