/*
 * Holds two corner positions and a zoom value. The constructor replaces missing or out-of-range
 * numbers, so every getter returns a plain double.
 */
package jp.go.telrenix.hinetviewer.config;

public class Area{
	
	private Double _pos1East;
	private Double _pos1North;
	private Double _pos2East;
	private Double _pos2North;
	private Double _zoom;
	
	public Area(
			Double pos1East,
			Double pos1North,
			Double pos2East,
			Double pos2North,
			Double zoom
	){
		_pos1East=pos1East;
		_pos1North=pos1North;
		_pos2East=pos2East;
		_pos2North=pos2North;
		_zoom=zoom;
		// Runs before the object is used, so no field is null afterwards and the getters' unboxing
		// cannot fail.
		adjust();
	}
	
	private void adjust(){
		_pos1East=adjustLongitude(_pos1East);
		_pos2East=adjustLongitude(_pos2East);
		_pos1North=adjustLatitude(_pos1North);
		_pos2North=adjustLatitude(_pos2North);
		_zoom=adjustZoom(_zoom);
	}
	
	/**
	 * Null or anything outside 120 to 150 becomes 150. So 110.0 and 155.0 both give 150.0, while
	 * 135.0 is kept.
	 */
	private Double adjustLongitude(Double val){
		if(val==null) return new Double(150.0);
		if(val>150.0) return new Double(150.0);
		if(val<120.0) return new Double(150.0);
		return val;
	}

	/**
	 * The same rule with 20 to 50: null, 15.0 and 60.0 all give 50.0.
	 */
	private Double adjustLatitude(Double val){
		if(val==null) return new Double(50.0);
		if(val>50.0) return new Double(50.0);
		if(val<20.0) return new Double(50.0);
		return val;
	}

	/**
	 * Unlike the position rules, zoom is clamped to the nearer bound: 50.0 and null give 100.0,
	 * and 1500.0 gives 1200.0.
	 */
	private Double adjustZoom(Double val){
		if(val==null) return new Double(100.0);
		if(val>1200.0) return new Double(1200.0);
		if(val<100.0) return new Double(100.0);
		return val;
	}
	

	public final double getPos1East() {
		return _pos1East.doubleValue();
	}

	public final double getPos1North() {
		return _pos1North.doubleValue();
	}

	public final double getPos2East() {
		return _pos2East.doubleValue();
	}

	public final double getPos2North() {
		return _pos2North.doubleValue();
	}

	public final double getZoom() {
		return _zoom.doubleValue();
	}

	@Override
	public final String toString() {
		return "Area [pos1East=" + _pos1East + ", pos1North=" + _pos1North + ", pos2East=" + _pos2East
				+ ", pos2North=" + _pos2North + ", zoom=" + _zoom + "]";
	}

}
