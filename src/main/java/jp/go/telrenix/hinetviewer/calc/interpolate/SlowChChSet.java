/*
 * Mutable slow/chch holder; slow0 stays 0.0 unless callers assign it.
 */
package jp.go.telrenix.hinetviewer.calc.interpolate;

public class SlowChChSet {

	public double slow0;
	public double slow;
	public double chch;
	
	SlowChChSet(){
	}

	SlowChChSet(double dSlow, double dChCh){
		slow = dSlow;
		chch  = dChCh;
	}
}
