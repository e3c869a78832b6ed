/*
 * Builds parameters for a vertical cross-section whose input corners are the two endpoints of the
 * section line. The orientation hook compares the endpoints' coordinates.
 * createInterpolateParameter uses the azimuth to choose north-south or east-west traversal, picks
 * the origin endpoint, and records the start and end and the traversal azimuth. It then copies the
 * surface X range, the depth range and the step sizes from the basic parameter.
 */
package jp.go.telrenix.hinetviewer.calc.interpolate;

import jp.go.telrenix.hinetviewer.calc.InputValue;
import jp.go.telrenix.hinetviewer.calc.InterpolateBasicParameter;
import jp.go.telrenix.hinetviewer.calc.Orientation;
import jp.go.telrenix.hinetviewer.calc.Region;

/**
 * 垂直断面の補間処理の補助クラスです。
 * 
 */
public class VerticalParameterCreator extends ParameterCreator {

	/**
	 * 入力値から選択範囲を作成します。<br>
	 * 
	 * @param input 入力値です。
	 * @return 選択範囲です。
	 */
	@Override
	protected final Region setSelectedRange(InputValue input) {
		// Endpoint 1 goes to W/S and endpoint 2 to E/N without sorting, so W may exceed E and S
		// may exceed N.
		Region region = new Region();
		region.setW(input.eastPos1);
		region.setE(input.eastPos2);
		region.setS(input.northPos1);
		region.setN(input.northPos2);
		return region;
	}
	
	/**
	 * 向きを返します。
	 * @param region 地表座標範囲
	 * @return 向きです。
	 */
	@Override
	protected final Orientation getOrientation(Region region) {
		// Equal longitudes are tested first, so two identical points give NORTH_SOUTH.
		if (region.getE() == region.getW())
			return Orientation.NORTH_SOUTH;
		else if(region.getN() == region.getS())
			return Orientation.EAST_WEST;
		else
			return Orientation.ORIENTED;
	}

	@Override
	public final InterpolateParameter createInterpolateParameter(InterpolateBasicParameter ibp, int indout, boolean isDivision) {

		InterpolateParameter iParam = new InterpolateParameter();
		
		//=======================================================================
		//
		// 方位角が南北方向から45度以内の場合は南北向き、
		// それ以外の場合は東西向きとして扱う。
		// 
		//=======================================================================
		if ((ibp.getAzimuth() <= 45 && ibp.getAzimuth() >= 0)
				|| (ibp.getAzimuth() >= 135 && ibp.getAzimuth() <= 225)
				|| (ibp.getAzimuth() >= 315 && ibp.getAzimuth() <= 360))
		{
			iParam.setInddrc(Orientation.NORTH_SOUTH);
			// When N exceeds S the origin is the (S, W) endpoint; otherwise it is the (N, E)
			// endpoint. The start and end fields follow the same choice.
			if(ibp.getInputRegion().getN() > ibp.getInputRegion().getS()){
				//南から北の補間処理
				iParam.setOlat(ibp.getInputRegion().getS());
				iParam.setOlon(ibp.getInputRegion().getW());
				iParam.setVerticalXStartLat(ibp.getInputRegion().getS());
				iParam.setVerticalXEndLat(ibp.getInputRegion().getN());
				iParam.setVerticalXStartLon(ibp.getInputRegion().getW());
				iParam.setVerticalXEndLon(ibp.getInputRegion().getE());
				// Takes atan2 of the latitude and longitude differences from start minus end; for
				// example S 35, N 36 and W equal to E give atan2(-1, 0) = -90°, so the azimuth is
				// 180.
				iParam.setAzmth(90 - Math.toDegrees(Math.atan2(ibp.getInputRegion().getS() - ibp.getInputRegion().getN(), ibp.getInputRegion().getW() - ibp.getInputRegion().getE())));
			} else {
				//北から南の補間処理
				iParam.setOlat(ibp.getInputRegion().getN());
				iParam.setOlon(ibp.getInputRegion().getE());
				iParam.setVerticalXStartLat(ibp.getInputRegion().getN());
				iParam.setVerticalXEndLat(ibp.getInputRegion().getS());
				iParam.setVerticalXStartLon(ibp.getInputRegion().getE());
				iParam.setVerticalXEndLon(ibp.getInputRegion().getW());
				// With the endpoints swapped, N 36, S 35 and equal longitudes give atan2(1, 0) =
				// 90°, so the azimuth is 0.
				iParam.setAzmth(90 - Math.toDegrees(Math.atan2(ibp.getInputRegion().getN() - ibp.getInputRegion().getS(), ibp.getInputRegion().getE() - ibp.getInputRegion().getW())));
			}
		} else {
			iParam.setInddrc(Orientation.EAST_WEST);
			// The east-west branch picks its origin by longitude order, but the origin is still a
			// real endpoint because S/W and N/E stay paired.
			if(ibp.getInputRegion().getE() > ibp.getInputRegion().getW()){
				//西から東の補間処理
				iParam.setOlat(ibp.getInputRegion().getS());
				iParam.setOlon(ibp.getInputRegion().getW());
				iParam.setVerticalXStartLat(ibp.getInputRegion().getS());
				iParam.setVerticalXEndLat(ibp.getInputRegion().getN());
				iParam.setVerticalXStartLon(ibp.getInputRegion().getW());
				iParam.setVerticalXEndLon(ibp.getInputRegion().getE());
				iParam.setAzmth(90 - Math.toDegrees(Math.atan2(ibp.getInputRegion().getS() - ibp.getInputRegion().getN(), ibp.getInputRegion().getW() - ibp.getInputRegion().getE())));
			} else {
				//東から西の補間処理
				iParam.setOlat(ibp.getInputRegion().getN());
				iParam.setOlon(ibp.getInputRegion().getE());
				iParam.setVerticalXStartLat(ibp.getInputRegion().getN());
				iParam.setVerticalXEndLat(ibp.getInputRegion().getS());
				iParam.setVerticalXStartLon(ibp.getInputRegion().getE());
				iParam.setVerticalXEndLon(ibp.getInputRegion().getW());
				iParam.setAzmth(90 - Math.toDegrees(Math.atan2(ibp.getInputRegion().getN() - ibp.getInputRegion().getS(), ibp.getInputRegion().getE() - ibp.getInputRegion().getW())));
			}
		}
		// For a north-south dominant section the surface W/E are the sorted latitudes, so X bounds
		// are latitudes there and longitudes in the east-west case. Y bounds are the depth range.
		iParam.setRngxs(ibp.getSurfaceRegion().getW());
		iParam.setRngxl(ibp.getSurfaceRegion().getE());
		iParam.setRngys(ibp.getDepthMin());
		iParam.setRngyl(ibp.getDepthMax());
		iParam.setIndout(indout); //要求されたサイズ。
		iParam.setDx(ibp.getIncSizeDx());
		iParam.setDy(ibp.getIncSizeDy());
		iParam.setIPS(1);
		iParam.setDivision(isDivision);
		
		// Zdrcには補間方向に応じた固定座標を設定する。
		if (iParam.getInddrc().equals(Orientation.EAST_WEST))//東西入力の場合
		{
			iParam.setZdrc(iParam.getOlat());
		} else if (iParam.getInddrc().equals(Orientation.NORTH_SOUTH))//南北入力の場合
		{
			iParam.setZdrc(iParam.getOlon());
		}
		return iParam;
	}
	
}
