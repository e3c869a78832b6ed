/*
 * Samples velocity grids at a set of points and returns one value per point. calculate builds the
 * points, either a horizontal, east-west or north-south section stepped through parameter ranges
 * or a lattice spread over a fault plane, and hands each to calcInterpolate. That method picks the
 * point's layer from the boundary surfaces through intlayhe and inthlay, and drops points outside
 * the layer's common grid extent. It then asks intvel33 for trilinear slowness, changed slowness
 * and variance, and turns them into velocity, velocity ratio or percent change. intvel33 keeps its
 * last search indices and coordinates in fields, and calculate stores the last lattice indices and
 * section positions that the getters return afterwards.
 */
package jp.go.telrenix.hinetviewer.calc.interpolate;

import java.util.ArrayList;
import java.util.List;

import jp.go.telrenix.hinetviewer.calc.Orientation;
import jp.go.telrenix.hinetviewer.calc.fault.FaultVector;
import jp.go.telrenix.hinetviewer.model.BoundaryData;
import jp.go.telrenix.hinetviewer.model.PhysicalAmountData;

import org.apache.commons.math.geometry.Vector3D;

public class Interpolate {

	/**
	 * Trilinear weights for the eight cell corners, filled by intvel33 in slots 1 to 8; slot 0 is
	 * never written.
	 */
	private double wv[] = new double[9];
	/**
	 * Flat value-array positions of the eight corners, matching wv slot by slot.
	 */
	private int idx[] = new int[9];

	/**
	 * Lower cell indices along latitude, longitude and depth from the current intvel33 call; -1
	 * when the coordinate is at or below the first grid value.
	 */
	private int ip;
	private int jp;
	private int kp;
	/**
	 * Indices from the previous intvel33 call; when the next coordinate is larger, the latitude
	 * and longitude searches start from here.
	 */
	private int lip;
	private int ljp;
	private int lkp;

	/**
	 * Coordinates of the previous intvel33 call. A repeated value on the same grid reuses the
	 * cached index without searching.
	 */
	private double lpe;
	private double lre;
	private double lhe;
	/** Grid the cached indices were found on. */
	private PhysicalAmountData lg;

	/**
	 * Complements 1 - pf, 1 - rf and 1 - hf used in the corner weights.
	 */
	private double pf1;
	private double rf1;
	private double hf1;

	/**
	 * Fractional position inside the cell along latitude, longitude and depth, 0 at the lower grid
	 * line and 1 at the upper.
	 */
	private double pf;
	private double rf;
	private double hf;

	private int idxstart = 0;
	/**
	 * Latest results for the first and second data sets; calcInterpolate reads slow and chch from
	 * them right after each call.
	 */
	private SlowChChSet scs = new SlowChChSet();
	private SlowChChSet scs2 = new SlowChChSet();
	/**
	 * Shared result that intvel33 returns for points outside the grid cells.
	 */
	private static final SlowChChSet SCSNAN = new SlowChChSet(Double.NaN, 0.0);

	// 計算用グリッド
	private int xIndexMax;
	/**
	 * Last x and y lattice index of the latest calculate call, read back through the getters.
	 */
	private int yIndexMax;

	/**
	 * Section trace positions, one per x step, added only for north-south and east-west sections.
	 */
	List<Zahyo> zaList;

	/**
	 * Only dataSet[0] and dataSet[1] are read, and a second set is needed for ratio output. The
	 * velocity arrays are turned into reciprocals in place, so the passed data holds slowness
	 * afterwards.
	 */
	public final List<InterpolateResult> calculate(InterpolateParameter p, InterporateDataSet dataSet[]){
		// 事前処理条件を整える 緯度,経度,度のリスト
		BoundaryData[] boundary = dataSet[0].getBoundaries();
		PhysicalAmountData vpdata[] = dataSet[0].getVpdata();
		PhysicalAmountData ppdata[] = dataSet[0].getPpdata();
		PhysicalAmountData cpdata[] = dataSet[0].getCpdata();

		// An array of nulls lets the per-layer lookups run; intvel33 then reports variance 0, so
		// the threshold drops no point.
		if (cpdata == null) {
			cpdata = new PhysicalAmountData[vpdata.length];
		}

		PhysicalAmountData vpdata2[] = null;
		PhysicalAmountData cpdata2[] = null;

		// 逆数計算1
		divideByOne(vpdata);

		// 逆数計算2
		if (dataSet.length > 1) {
			// The second set's velocity becomes the divisor of the ratio output, inverted the same
			// way so both sets hold slowness.
			vpdata2 = dataSet[1].getVpdata();
			cpdata2 = dataSet[1].getCpdata();
			divideByOne(vpdata2);

			if (cpdata2 == null) {
				cpdata2 = new PhysicalAmountData[vpdata2.length];
			}
		}

		// One common extent per layer, indexed like vpdata; the null checks below let ppdata and
		// the second set be absent.
		LonLatDepRange range[] = new LonLatDepRange[vpdata.length];

		for (int i = 0; i < range.length; i++) {
			
			PhysicalAmountData vp = null;
			PhysicalAmountData pp = null;
			PhysicalAmountData cp = null;
			PhysicalAmountData vp2 = null;
			PhysicalAmountData cp2 = null;

			if (vpdata != null) {
				vp = vpdata[i];
			}

			if (ppdata != null) {
				pp = ppdata[i];
			}

			if (cpdata != null) {
				cp = cpdata[i];
			}

			if (vpdata2 != null) {
				vp2 = vpdata2[i];
			}

			if (cpdata2 != null) {
				cp2 = cpdata2[i];
			}

			range[i] = minRange(vp, pp, cp, vp2, cp2);
		}
		
		// A point whose interpolated variance exceeds this value yields no result.
		final double critchch = 0.8;	// 初期分散しきい値
		final double slobase = 0.0;		// 1/速度比基準値

		boolean isNetRatio = p.isDivision();	// 速度比出力の場合、複合か？単独か？

		// Reset on every call, so the list holds only this run's section positions.
		zaList = new ArrayList<Zahyo>();
		// 面状が断層に設定した場合の、処理の追加
		if (p.getInddrc().equals(Orientation.FAULT)) {
			
			List<InterpolateResult> iResultList = new ArrayList<InterpolateResult>();
			
			// Each lattice point already carries its coordinates, distance and width, so no
			// orientation handling is needed.
			List<InterpolateInput> input = calcLatticeOnFault(p);
			
			for (InterpolateInput ii : input) {
				InterpolateResult outputLine = calcInterpolate(boundary,
						vpdata, ppdata, cpdata,
						vpdata2, cpdata2, range,
						critchch, slobase, isNetRatio, p.getIndout(),
						ii.lat, ii.lon, ii.depth,
						ii.distance, ii.width,
						ii.xindex, ii.yindex);
				
				if (outputLine != null) {
					iResultList.add(outputLine);
				}
			}
			// On a fault plane the grid sizes come from p, because the lattice loops run from 0 to
			// these values.
			xIndexMax = p.getXIndexMax();
			yIndexMax = p.getYIndexMax();
			return iResultList;
		}
		
		// 計算のメイン loop
		double zdrc = p.getZdrc();
		double lat = 0.0;
		double lon = 0.0;
		double dep = 0.0;

		Orientation inddrc = p.getInddrc();
		// ll is the tangent and mm the cotangent of the azimuth; at 45 degrees both are about 1,
		// so a north-south section moves one degree of longitude per degree of latitude away from
		// (olat, olon).
		double lazm = Math.toRadians(p.getAzmth());
		double ll = Math.sin(lazm) / Math.cos(lazm);
		double mm = Math.cos(lazm) / Math.sin(lazm);
		double olon = p.getOlon();
		double olat = p.getOlat();

		double rngxe = p.getXdrcmax();
		double rngye = p.getYdrcmax();

		// The capacity is only a starting size; the list grows as results are added.
		List<InterpolateResult> iResultList = new ArrayList<InterpolateResult>(
				(int) ((rngxe - p.getRngxs()) / p.getDx()) +
				(int) ((rngye - p.getRngys()) / p.getDy()));

		// Both start at -1 so the first increment gives index 0.
		int xIndex = -1;
		int yIndex = -1;

		// rngx is longitude for horizontal and east-west sections and latitude for north-south
		// ones.
		for (double rngx = p.getRngxs(); rngx <= rngxe; rngx = rngx + p.getDx()) {

			// 断面位置の出力の配列を追加
			if (inddrc.equals(Orientation.NORTH_SOUTH)) {
				// Surface point at depth 0, passed longitude first in both branches, using the
				// same line equation as the inner loop.
				zaList.add(new Zahyo(ll * (rngx - olat) + olon, rngx, 0.0));
			} else if (inddrc.equals(Orientation.EAST_WEST)) {
				zaList.add(new Zahyo(rngx, mm * (rngx - olon) + olat, 0.0));
			}

			xIndex++;
			// yIndex restarts for each column, so after the loops it holds the last row index.
			yIndex = -1;
			for (double rngy = p.getRngys(); rngy <= rngye; rngy = rngy + p.getDy()) {

				yIndex++;

				// Horizontal sections read rngy as latitude at the fixed depth zdrc; vertical
				// sections read rngy as depth and derive the other horizontal coordinate from the
				// azimuth line.
				if (inddrc.equals(Orientation.HORIZONTAL)) {
					lat = rngy;
					lon = rngx;
					dep = zdrc;
				} else if (inddrc.equals(Orientation.EAST_WEST)) {
					lat = mm * (rngx - olon) + olat;
					lon = rngx;
					dep = rngy;
				} else if (inddrc.equals(Orientation.NORTH_SOUTH)) {
					lat = rngx;
					lon = ll * (rngx - olat) + olon;
					dep = rngy;
				} 

				InterpolateResult outputLine = calcInterpolate(boundary,
						vpdata, ppdata, cpdata,
						vpdata2, cpdata2, range,
						critchch, slobase, isNetRatio, p.getIndout(),
						lat, lon, dep,
						rngx, rngy,
						xIndex, yIndex);
				
				if (outputLine != null) {
					iResultList.add(outputLine);
				}
				
			}
		}

		// 呼び出し元のメソッドで利用するため、フィールドに保存しておく。
		xIndexMax = xIndex;
		// These are last indices, not counts: a 5 by 3 lattice stores 4 and 2, and an empty x
		// range leaves -1.
		yIndexMax = yIndex;

		return iResultList;
	}
	
	
	/**
	 * 面状（断層面）が選択されている時に、表示用格子点の計算をする。
	 */
	List<InterpolateInput> calcLatticeOnFault(InterpolateParameter p) {
		// The lattice is a parallelogram spanned from topStart by the top edge and the down-dip
		// edge, with (XIndexMax + 1) by (YIndexMax + 1) points; Vector3D x, y and z are read as
		// longitude, latitude and depth.
		FaultVector faultVec = p.getBasicParamter().getFaultVector();

		List<InterpolateInput> input =  new ArrayList<InterpolateInput>();

		/**
		 *          頂点Start →-- Vec①--→頂点End
		 *         |               |
		 *         | （深さ方向）   |
		 *        Vec②             Vec②
		 *         |               |
		 *        \|/             \|/
		 * 頂点Bottom -- Vec①--→頂点Bottom End
		 */
		

		Vector3D topStart = faultVec.getTopStart();
		Vector3D topEnd = faultVec.getTopEnd();
		// vec1 below runs from topStart to topEnd and vec2 from topStart to bottomStart; add(-1,
		// topStart) subtracts the start point.
		Vector3D bottomStart = faultVec.getBottomStart();
		
		// Vec①
		Vector3D vec1 = new Vector3D(topEnd.getX(), topEnd.getY(), topEnd.getZ()).add(-1, topStart);

		// Vec②
		Vector3D vec2 = new Vector3D(bottomStart.getX(), bottomStart.getY(), bottomStart.getZ()).add(-1, topStart);
	
		// 切り出し処理も兼ねて、格子点切り出し処理を作る。
		for (int xIndex = 0;xIndex <= p.getXIndexMax(); xIndex++) {
		
			double lat, lon, depth, distance, width;
			// distance and width grow by dx and dy per index, independent of the plane's geometric
			// size.
			double x = p.getDx() * xIndex;
			
			// xs and ys run from 0 to 1. With XIndexMax 4, xs is 0, 0.25, 0.5, 0.75 and 1, so the
			// edges through topEnd and bottomStart are sampled.
			double xs = (double) xIndex /  p.getXIndexMax();

			for (int yIndex = 0; yIndex <= p.getYIndexMax(); yIndex++) {
				
				double ys = (double) yIndex /  p.getYIndexMax();

				distance = x;
				width =  p.getDy() * yIndex;
				
				// 面の格子点の座標ｘｙｚのデータを作る
				lon = topStart.getX() + vec1.getX() * xs + vec2.getX() * ys;
				lat = topStart.getY() + vec1.getY() * xs + vec2.getY() * ys;
				depth = topStart.getZ() + vec1.getZ() * xs + vec2.getZ() * ys;
				
				// xs 0.5 with ys 0 gives the midpoint of the top edge, and xs and ys both 1 give
				// topEnd + vec2.
				input.add(new InterpolateInput(lat, lon, depth, distance, width, xIndex, yIndex));
				
			}
		}
		return input;
	}
	
	
	
	/**
	 *  一点づつの補間計算と切り出しを行う。設定で、速度、速度比、変化率の3つの内容から選択出来る。
	 * @param boundary
	 * @param vpdata
	 * @param ppdata
	 * @param cpdata
	 * @param vpdata2
	 * @param cpdata2
	 * @param lat
	 * @param lon
	 * @param depth
	 * @param distance
	 * @param width
	 */
	private InterpolateResult calcInterpolate(BoundaryData[] boundary,
					PhysicalAmountData[] vpdata,				// 初期速度
					PhysicalAmountData[] ppdata,				// 変化率
					PhysicalAmountData[] cpdata,				// 初期分散
					PhysicalAmountData[] vpdata2,				// 初期速度2（求率用）
					PhysicalAmountData[] cpdata2,				// 初期分散（求率用）
					LonLatDepRange[] range,						// 範囲
					double critchch,							// 初期分散しきい値
					double slobase,								// 1/速度比基準値
					boolean isNetRatio,							// 速度比出力の場合、複合か？単独か？
					int outMode,								// 出力モード（1:速度, 2:変化率）
					double lat, double lon, double depth,		// xyz3次元座標
					double distance, double width,				// xy 2次元座標
					int xindex, int yindex) {					// index

		// The layer index counts the boundaries above the point, so it runs from 0 to the boundary
		// count.
		int ly = intlayhe(boundary, lat, lon, depth);

		// 緯度,経度,度の範囲と一致するかレイヤーごとのチェック（重そうなので先にする。）
		LonLatDepRange r = range[ly];

		// A null extent, when no grid of this layer has data, skips the check.
		if (r != null) {
			// isInside stays true only when the point lies inside all six bounds, limits included.
			boolean isInside = true;
			if (lat < r.minLat) isInside = false;
			if (lon < r.minLon) isInside = false;
			if (depth < r.mindep) isInside = false;
			if (lat > r.maxLat) isInside = false;
			if (lon > r.maxLon) isInside = false;
			if (depth > r.maxdep) isInside = false;
			// レイヤー範囲外なら計算しない。
			if (!isInside) return null;
		}


		// 速度又は速度比、変化率を計算する。初期分散がしきい値を超える場合はnull。
		InterpolateResult iResult = null;

		// Mode 1 gives velocity or a velocity ratio, mode 2 the percent change; any other mode
		// returns null.
		if (outMode == 1) { // 速度の場合 変化速度 or 速度比
			if (!isNetRatio) {
				scs = intvel33(vpdata[ly], cpdata[ly], null, lat, lon, depth, slobase, scs);
				if (scs.chch <= critchch) {
					// Grids hold slowness, so the reciprocal turns it back into velocity.
					double iNum = 1.0 / scs.slow;	// 速度
					iResult = new InterpolateResult(distance, width, iNum,
							xindex, yindex, lat, lon, depth);
				}
			} else {
				scs = intvel33(vpdata[ly], cpdata[ly], null, lat, lon, depth, slobase, scs);
				scs2 = intvel33(vpdata2[ly], cpdata2[ly], null, lat, lon, depth, slobase, scs2);
				// Both sets must pass the variance threshold.
				if (scs.chch <= critchch && scs2.chch <= critchch) {
					// Slowness 0.2 in the first set and 0.25 in the second, velocities 5 and 4,
					// gives 0.25 / 0.2 = 1.25, first velocity over second.
					double iNum = scs2.slow / scs.slow;	// 速度比
					iResult = new InterpolateResult(distance, width, iNum,
							xindex, yindex, lat, lon, depth);
				} 
			}
		} else if (outMode == 2) { //  変化率 + 初期分散
			scs = intvel33(vpdata[ly], cpdata[ly], ppdata[ly], lat, lon, depth, slobase, scs);
			if (scs.chch <= critchch) {
				// slow0 is slowness with the change applied; a uniform change of 5 makes slow0
				// 1.05 times slow, giving 5.
				double iNum = (scs.slow0 / scs.slow - 1.0) * 100.0;
				iResult = new InterpolateResult(distance, width, iNum,
						xindex, yindex, lat, lon, depth);
			}
		}
		return iResult;
	}

	/**
	 * 緯度,経度,度の範囲取得
	 * @param vp
	 * @param pp
	 * @param cp
	 * @param vp2
	 * @param cp2
	 * @return 全データに共通する範囲
	 */
	private LonLatDepRange minRange(PhysicalAmountData vp,
			PhysicalAmountData pp, PhysicalAmountData cp,
			PhysicalAmountData vp2, PhysicalAmountData cp2) {
		
		// Each minimum takes the larger value and each maximum the smaller, so longitudes 130 to
		// 140 and 132 to 145 give 132 to 140. The first non-null extent is the base, later nulls
		// are skipped, all null returns null, and extents that do not overlap reject every point
		// of the layer.
		LonLatDepRange lldr = null;
		
		PhysicalAmountData[] ppdatas = new PhysicalAmountData[] {vp, pp, cp, vp2, cp2};

		for (int i = 0; i < ppdatas.length; i++) {
			LonLatDepRange check = lonlatdepRange(ppdatas[i]);
			if (lldr == null) {
				lldr = check;
			} else {

				if (check == null) continue;
				
				lldr.minLon = check.minLon > lldr.minLon ? check.minLon : lldr.minLon; 
				lldr.minLat = check.minLat > lldr.minLat ? check.minLat : lldr.minLat;
				lldr.mindep = check.mindep > lldr.mindep ? check.mindep : lldr.mindep;
				lldr.maxLon = check.maxLon < lldr.maxLon ? check.maxLon : lldr.maxLon; 
				lldr.maxLat = check.maxLat < lldr.maxLat ? check.maxLat : lldr.maxLat;
				lldr.maxdep = check.maxdep < lldr.maxdep ? check.maxdep : lldr.maxdep;

			}
		}
		
		return lldr;
	}

	/**
	 * Reads the first and last value of each axis as its bounds, which assumes ascending axes; a
	 * missing grid or any empty axis gives null.
	 */
	private LonLatDepRange lonlatdepRange(PhysicalAmountData ppdata) {

		if (ppdata == null)	return null;
		if (ppdata.getLonGridVal().length == 0)	return null;
		if (ppdata.getLatGridVal().length == 0)	return null;
		if (ppdata.getDepGridVal().length == 0)	return null;

		LonLatDepRange lldr = new LonLatDepRange();
		
		lldr.minLon = ppdata.getLonGridVal()[0];
		lldr.minLat = ppdata.getLatGridVal()[0];
		lldr.mindep = ppdata.getDepGridVal()[0];
		lldr.maxLon = ppdata.getLonGridVal()[ppdata.getLonGridVal().length - 1];
		lldr.maxLat = ppdata.getLatGridVal()[ppdata.getLatGridVal().length - 1];
		lldr.maxdep = ppdata.getDepGridVal()[ppdata.getDepGridVal().length - 1];
		
		return lldr;
	}

	/**
	 * PhysicalAmountDataの配列データを逆数にする。
	 * @param vpdata 値をセットするPhysicalAmountData
	 */
	private void divideByOne(PhysicalAmountData[] vpdata){
		// A zero value becomes infinity under double division.
		for (int i = 0; i < vpdata.length; i++) {
			for (int d = 0; d < vpdata[i].getValue().length; d++) {
				vpdata[i].getValue()[d] = 1.0 / vpdata[i].getValue()[d];
			}
		}
	}

	/**
	 * Layer extent with inclusive bounds, checked in calcInterpolate.
	 */
	class LonLatDepRange {
		double minLon;
		double minLat;
		double mindep;
		double maxLon;
		double maxLat;
		double maxdep;
	}

	/**
	 * Bilinearly interpolates each boundary's depth at the point after clamping the point into
	 * that grid, so points off the grid take the edge value, and returns boundary l's depth capped
	 * by the last boundary's.
	 */
	public final double inthlay(BoundaryData[] b, double lat, double lon, int l) {
		double dd[] = new double[b.length];
		for (int i = 0; i <= b.length - 1; i++) {
			BoundaryData boundary = b[i];
			lat = limit(boundary.getLatGridValue()[0], boundary.getLatGridValue()[boundary.getLatGridCnt() - 1], lat);
			lon = limit(boundary.getLonGridValue()[0], boundary.getLonGridValue()[boundary.getLonGridCnt() - 1], lon);
			int ip = 0;
			int jp = 0;
			int ipp = 0;
			int jpp = 0;
			// Finds grid[ip] <= lat < grid[ip + 1]; with no match, as for lat equal to the last
			// value, the loop ends on the last cell and pf becomes 1.
			for (int d = 0; d < boundary.getLatGridCnt() - 1; d++) {
				ip = d;
				ipp = ip + 1;
				if (lat >= boundary.getLatGridValue()[ip] && lat < boundary.getLatGridValue()[ipp]) break;
			}
			for (int d = 0; d < boundary.getLonGridCnt() - 1; d++) {
				jp = d;
				jpp = jp + 1;
				if (lon >= boundary.getLonGridValue()[jp] && lon < boundary.getLonGridValue()[jpp]) break;
			}
			double pf = (lat - boundary.getLatGridValue()[ip]) /
					(boundary.getLatGridValue()[ipp] - boundary.getLatGridValue()[ip]);

			double rf = (lon - boundary.getLonGridValue()[jp]) /
					(boundary.getLonGridValue()[jpp] - boundary.getLonGridValue()[jp]);

			double pf1 = 1.0 - pf;
			double rf1 = 1.0 - rf;

			// pf 0.25 and rf 0.5 give weights 0.375, 0.125, 0.375 and 0.125.
			double wv1 = pf1 * rf1;
			double wv2 = pf  * rf1;
			double wv3 = pf1 * rf;
			double wv4 = pf  * rf;

			// Depths are stored with latitude fastest; with 5 latitudes, ip 2 and jp 3 give idx1
			// 17, idx2 18, idx3 22 and idx4 23.
			int idx1 = jp * boundary.getLatGridCnt() + ip;
			int idx2 = idx1 + 1;
			int idx3 = idx1 + boundary.getLatGridCnt();
			int idx4 = idx3 + 1;
			dd[i] = wv1 * boundary.getDepth()[idx1] + wv2 * boundary.getDepth()[idx2] +
					wv3 * boundary.getDepth()[idx3] + wv4 * boundary.getDepth()[idx4];
		}
		// The result never exceeds the last boundary's depth.
		return Math.min(dd[l], dd[b.length - 1]);
	}

	/**
	 * With boundaries at 10 and 30 and deps 20 the result is 1; a point exactly on a boundary
	 * stays in the layer above it.
	 */
	public final int intlayhe(BoundaryData[] b, double lat, double lon, double deps) {
		int s = 0;
		for (int i = 0; i < b.length; i++) {
			if (deps > inthlay(b, lat, lon, i)) {
				s = s + 1;
			}
		}
		return s;
	}

	/**
	 * 3次元格子上で三重線形補間を行い、スローネス、変化後スローネス、初期分散を求める。
	 * 格子範囲外の場合はSCSNANを返す。
	 */
	public final SlowChChSet intvel33(PhysicalAmountData g, PhysicalAmountData g1, PhysicalAmountData g2,
			double lpe, double lre, double lhe, double slobase, SlowChChSet scs) {

		// g1 and g2 are read with g's cell and weights, so all three grids must share g's axes.
		// Each search takes the cell below the first grid value at or above the coordinate.
		ip = 0;
		jp = 0;
		kp = 0;

		// Indices found on another grid do not fit this one, so its first call searches afresh.
		if (g != lg) {
			// NaN compares unequal to every value and is never greater, so all three searches
			// start at index 0.
			lg = g;
			this.lpe = this.lre = this.lhe = Double.NaN;
		}
		if (lpe != this.lpe) {
			// On an ascending axis a larger coordinate cannot lie before the previous cell;
			// Math.max guards against a cached -1.
			if (lpe > this.lpe) {
				idxstart = Math.max(lip, 0);
			} else {
				idxstart = 0;
			}
			for (int i = idxstart; i < g.getLatGridCnt(); i++) {
				if (lpe <= g.getLatGridVal()[i]) {
					ip = i - 1;
					break;
				}
			}
		} else {
			ip = lip;
		}
		if (lre != this.lre) {
			if (lre > this.lre) {
				idxstart = Math.max(ljp, 0);
			} else {
				idxstart = 0;
			}
			for (int i = idxstart; i < g.getLonGridCnt(); i++) {
				if (lre <= g.getLonGridVal()[i]) {
					jp = i - 1;
					break;
				}
			}
		} else {
			jp = ljp;
		}
		if (lhe != this.lhe) {
			if (lhe > this.lhe) {
				idxstart = lkp;
			} else {
				idxstart = 0;
			}
			for (int i = 0; i < g.getDepGridCnt(); i++) {
				if (lhe <= g.getDepGridVal()[i]) {
					kp = i - 1;
					break;
				}
			}
		} else {
			kp = lkp;
		}
		// Saved on every call, including ones that end outside the grid, so the next point
		// compares against this one.
		this.lpe = lpe;
		this.lre = lre;
		this.lhe = lhe;
		lip = ip;
		ljp = jp;
		lkp = kp;

		// 格子範囲外
		if (ip < 0) return SCSNAN;
		if (jp < 0) return SCSNAN;
		if (kp < 0) return SCSNAN;
		// The upper corner needs index + 1, so the lower index must stay below the last grid
		// position.
		if (ip >= g.getLatGridVal().length - 1) return SCSNAN;
		if (jp >= g.getLonGridVal().length - 1) return SCSNAN;
		if (kp >= g.getDepGridVal().length - 1) return SCSNAN;

		// Latitude 35.5 in a 35 to 36 cell gives pf 0.5.
		pf = (lpe - g.getLatGridVal()[ip]) /
				(g.getLatGridVal()[ip+1]-g.getLatGridVal()[ip]);
		rf = (lre - g.getLonGridVal()[jp]) /
				(g.getLonGridVal()[jp+1] - g.getLonGridVal()[jp]);
		hf = (lhe - g.getDepGridVal()[kp]) /
				(g.getDepGridVal()[kp+1] - g.getDepGridVal()[kp]);

		// Values are stored with latitude fastest, then longitude, then depth. With 10 latitudes
		// and 20 longitudes, ip 3, jp 2 and kp 1 give 200 + 20 + 3 = 223.
		idx[1] = kp * g.getLatGridCnt() * g.getLonGridCnt() + jp * g.getLatGridCnt() + ip;
		// Slots 2, 4, 6 and 8 step one latitude up, slots 3 and 7 one longitude, and slots 5 to 8
		// one depth layer.
		idx[2] = idx[1] + 1;
		idx[3] = idx[1] + g.getLatGridCnt();
		idx[4] = idx[3] + 1;
		idx[5] = idx[1] + g.getLatGridCnt() * g.getLonGridCnt();
		idx[6] = idx[5] + 1;
		idx[7] = idx[5] + g.getLatGridCnt();
		idx[8] = idx[7] + 1;
		pf1 = 1.0 - pf;
		rf1 = 1.0 - rf;
		hf1 = 1.0 - hf;

		// Weights sum to 1; pf 0.25, rf 0.5 and hf 0 leave only slots 1 to 4 non-zero.
		wv[1] = pf1 * rf1 * hf1;
		wv[2] = pf  * rf1 * hf1;
		wv[3] = pf1 * rf  * hf1;
		wv[4] = pf  * rf  * hf1;
		wv[5] = pf1 * rf1 * hf;
		wv[6] = pf  * rf1 * hf;
		wv[7] = pf1 * rf  * hf;
		wv[8] = pf  * rf  * hf;

		// A fresh object on each in-grid call, so the caller's scs argument is replaced rather
		// than filled.
		SlowChChSet ao = new SlowChChSet();
		double value[] = g.getValue();
		ao.slow = wv[1] * value[idx[1]] +
				wv[2] * value[idx[2]] +
				wv[3] * value[idx[3]] +
				wv[4] * value[idx[4]] +
				wv[5] * value[idx[5]] +
				wv[6] * value[idx[6]] +
				wv[7] * value[idx[7]] +
				wv[8] * value[idx[8]];

		if (g2 != null) {
			double value2[] = g2.getValue();
			// Each corner's slowness is scaled by its percent change before weighting, so a corner
			// change of 5 multiplies that corner by 1.05.
			ao.slow0 = wv[1] * value[idx[1]] * (1.0 + (value2[idx[1]] / 100.0)) +
					wv[2] * value[idx[2]] * (1.0 + (value2[idx[2]] / 100.0)) +
					wv[3] * value[idx[3]] * (1.0 + (value2[idx[3]] / 100.0)) +
					wv[4] * value[idx[4]] * (1.0 + (value2[idx[4]] / 100.0)) +
					wv[5] * value[idx[5]] * (1.0 + (value2[idx[5]] / 100.0)) +
					wv[6] * value[idx[6]] * (1.0 + (value2[idx[6]] / 100.0)) +
					wv[7] * value[idx[7]] * (1.0 + (value2[idx[7]] / 100.0)) +
					wv[8] * value[idx[8]] * (1.0 + (value2[idx[8]] / 100.0));
		}
		if (g1 != null) {
			double value1[] = g1.getValue();
			ao.chch = wv[1] * value1[idx[1]] +
					wv[2] * value1[idx[2]] +
					wv[3] * value1[idx[3]] +
					wv[4] * value1[idx[4]] +
					wv[5] * value1[idx[5]] +
					wv[6] * value1[idx[6]] +
					wv[7] * value1[idx[7]] +
					wv[8] * value1[idx[8]];
		} else {
			// Without variance data the variance is 0, which always passes the 0.8 threshold in
			// calcInterpolate.
			ao.chch = 0.0;
		}

		return ao;
	}

	/**
	 * 値をa1とa2の範囲内に収める。
	 */
	private double limit(double a1, double a2, double a3) {
		// Bounds may come in either order: limit(10, 0, 12) returns 10 and limit(0, 10, -3)
		// returns 0.
		double mi = Math.min(a1, a2);
		double ma = Math.max(a1, a2);
		if (a3 < mi) {
			a3 = mi;
		}
		if (a3 > ma) {
			a3 = ma;
		}
		return a3;
	}

	/**
	 * One fault-lattice point with map coordinates, lattice distance and width, and lattice
	 * indices.
	 */
	class InterpolateInput {
		double lat, lon, depth;
		double distance, width;
		int yindex, xindex;
		
		public InterpolateInput(double lat, double lon, double depth, double distance, double width, int xindex, int yindex) {
			this.lat = lat;
			this.lon = lon;
			this.depth = depth;
			this.distance = distance;
			this.width = width;
			this.xindex = xindex;
			this.yindex = yindex;
		}
	}

	/**
	 * Column count minus one for sections, the parameter's value for fault runs.
	 */
	public final int getxIndexMax() {
		return xIndexMax;
	}


	public final int getyIndexMax() {
		return yIndexMax;
	}

	/**
	 * Null before the first calculate; empty after horizontal and fault runs.
	 */
	public final List<Zahyo> getZaList() {
		return zaList;
	}


	
}
