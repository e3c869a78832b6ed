/*
 * Paints interpolated values of a cross section as a coloured pixel raster with contour lines,
 * plus the fault trace, hypocentre positions, labels and map where the section type allows.
 * getPixel drives the rendering: extendResults places the interpolation results in a grid by their
 * x and y indices, extendPixel gives each screen pixel its coordinate and, through fillIndex, the
 * grid indices that bracket it, and each Pixel then derives its value from its surrounding grid
 * nodes. drawDistribution colours those values from the palette, and drawContour feeds the same
 * grid to ContourCalculate as quad cells. The section type from the calculator parameters selects
 * the axes, the mechanism solutions and which decorations are drawn.
 */
package jp.go.telrenix.hinetviewer.graph;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.List;

import javax.vecmath.Point3d;

import jp.go.telrenix.hinetviewer.CrossSectionType;
import jp.go.telrenix.hinetviewer.calc.CalcConstants;
import jp.go.telrenix.hinetviewer.calc.CalculationResult;
import jp.go.telrenix.hinetviewer.calc.CalculatorParameter;
import jp.go.telrenix.hinetviewer.calc.HypoCenter;
import jp.go.telrenix.hinetviewer.calc.InterpolateBasicParameter;
import jp.go.telrenix.hinetviewer.calc.Orientation;
import jp.go.telrenix.hinetviewer.calc.Region;
import jp.go.telrenix.hinetviewer.calc.fault.FaultResult;
import jp.go.telrenix.hinetviewer.calc.fault.Point3D;
import jp.go.telrenix.hinetviewer.calc.interpolate.InterpolateParameter;
import jp.go.telrenix.hinetviewer.calc.interpolate.InterpolateResult;
import jp.go.telrenix.hinetviewer.calc.mecanism.MechanismResult;
import jp.go.telrenix.hinetviewer.calc.mecanism.MechanismSolution;
import jp.go.telrenix.hinetviewer.config.ContourLineSetting;
import jp.go.telrenix.hinetviewer.model.LatLon;

public class DistributionResultDrawer extends ResultDrawer {

    /**
     * Scale applied to the height/width ratio of vertical and fault sections; set through
     * setRatio, and a null value counts as 1.
     */
    private Number _ratio = new Double(1.0);

    /**
     * Other map drawer whose converter, base region and last rotation angle getDrawPosition uses
     * to place hypocentres.
     */
    private VerticalCrossSectionMapDrawer _vDrawer;

    public DistributionResultDrawer(CalculatorParameter calcParam,
            CalculationResult calcResults, VerticalCrossSectionMapDrawer vDrawer) {
        super(calcParam, calcResults);
        _vDrawer = vDrawer;
    }

    @Override
    protected final Point2D getDrawPosition( HypoCenter hp , Point2D ori ){
        double drawX = 0;
        double drawY = 0;

        // Horizontal and fault sections plot map coordinates; vertical sections plot depth against
        // longitude or latitude, whichever the dominant orientation says the section runs along.
        if (  (this.getCalcParam().getCsType().equals(CrossSectionType.HORIZONTAL))
           || (this.getCalcParam().getCsType().equals(CrossSectionType.FAULT))){
            drawX = hp.getLon();
            drawY = hp.getLat();
        } else {
            if (this.getCalcResults().getBasicParameter().getDominantOrientation().equals(Orientation.EAST_WEST)) {
                //東西線
                drawX = hp.getLon();
                drawY = hp.getDepth();
            } else {
                //南北線
                drawX = hp.getLat();
                drawY = hp.getDepth();
            }
        }

        // When the other drawer has a base region, only X is replaced: the hypocentre is projected
        // to that drawer's pixels, rotated about the centre of its pixel range by its last
        // rotation angle, and the rotated pixel X is read back as a longitude through this
        // drawer's converter.
        if (_vDrawer.baseRegion() != null){
            //水平断面図に対する変換
            LatLonXYConverter c = _vDrawer.getConverter();
            int cx = (int)( (c.getMaxX() + c.getMinX() ) / 2.0 );
            int cy = (int)( (c.getMaxY() + c.getMinY() ) / 2.0 );
            Point2D hpPix = c.toXY(new LatLon(hp.getLon(),hp.getLat()));

            // These LatLon values carry pixel x and y, not degrees, and the centre is truncated to
            // whole pixels.
            LatLon cen = new LatLon(cx,cy);
            LatLon rot = this.calcRotatedPosition(_vDrawer.getLastRotationAngle(), cen ,
                  new LatLon(hpPix.getX(),hpPix.getY()));

            drawX = this.getConverter().toLon(rot.getLon());
        }


        return new Point2D.Double(drawX,drawY);
    }


    @Override
    protected final void drawDistribution(Graphics g) {
        LatLonXYConverter converter = this.getConverter();
        int x0 = (int) converter.getMinX();
        int y0 = (int) converter.getMinY();
        int y1 = (int) converter.getMaxY();
        // getPixel builds a fresh value grid on each call; pixels whose value is NaN because too
        // few grid nodes surround them are not painted.
        Pixel [][] pixel = getPixel();
        for (int j=0 ; j< pixel.length; j++){
            for (int k=0 ; k< pixel[j].length; k++){
                if (pixel[j][k] == null || Double.isNaN(pixel[j][k].val)){
                    continue;
                }
                g.setColor(this.getCalcParam().getPallet().getColor( pixel[j][k].val ));
                // Array indices j and k map back to screen pixels by adding the converter's
                // minimum X and Y.
                g.drawRect(j + x0, k + y0, 1, 1);
            }
        }

    }

    @Override
    protected final void drawFault(Graphics g) {
        LatLonXYConverter converter = this.getConverter();
        FaultResult faultRes = getCalcResults().getFaultParams();
        // Only vertical sections show the fault, as the line where it meets the section; getX
        // picks the horizontal coordinate by orientation and Z gives the vertical one.
        if (   this.getCalcParam().getCsType().equals(CrossSectionType.VERTICAL)
            && faultRes != null) {
            int x1 = (int)converter.toX(getX(faultRes.getIntersection().getP1()));
            int y1 = (int)converter.toY(faultRes.getIntersection().getP1().getZ());
            int x2 = (int)converter.toX(getX(faultRes.getIntersection().getP2()));
            int y2 = (int)converter.toY(faultRes.getIntersection().getP2().getZ());

            g.setColor(FAULT_COLOR);
            g.drawLine(x1,y1,x2,y2);
        }
    }

    @Override
    protected final void drawContour(Graphics g, ContourLineSetting contour) {
        LatLonXYConverter converter = this.getConverter();
        // Without a converter the pixel bounds are unknown, so nothing is drawn.
        if (converter == null) {
            return;
        }
        int x0 = (int)converter.getMinX();
        int x1 = (int)converter.getMaxX();
        int y0 = (int)converter.getMinY();
        int y1 = (int)converter.getMaxY();

        // Both sizes include both end pixels, matching the grid getPixel returns: bounds 10..12
        // and 20..21 give 3 by 2 vertices.
        int width  = x1 - x0 + 1;
        int height = y1 - y0 + 1;
        Pixel [][] pixel = getPixel();

        Point3d [] vertices = new Point3d[width * height];
        double [] values = new double [width * height];
        int pointIndex = 0;
        for (int i=0 ; i< pixel.length; i++){
            for (int j=0 ; j< pixel[i].length; j++){

                // NaN values are set to 0 before they reach the contour input; because getPixel
                // builds a new grid per call, this does not change what drawDistribution paints.
                if (Double.isNaN(pixel[i][j].val)){
                    pixel[i][j].val  =0;
                }

                // Vertices are stored column by column, so pixel (i, j) lands at index i*height +
                // j, the layout the quad indices below rely on.
                vertices[pointIndex      ] = new Point3d(x0 + i,y0+j,0);
                values  [pointIndex      ] = pixel[i][j].val;
                pointIndex++;
            }
        }

        // Four vertex indices per cell between neighbouring pixels, (width-1)*(height-1) cells in
        // all.
        int [] indexes = new int [(x1-x0) * (y1-y0) * 4];
        int indexIndex = 0;
        for ( int y=0; y < height -1; y++ ){
            for ( int x = 0 ; x < width -1 ; x++ ){

               if (indexIndex >= indexes.length) break;

               // Each quad goes around cell (x, y) through (x,y), (x,y+1), (x+1,y+1), (x+1,y);
               // with height 2, cell (0,0) gives indices 0, 1, 3, 2.
               indexes[4 * indexIndex + 0 ] = x * height +  y;
               indexes[4 * indexIndex + 1 ] = x * height +  y + 1;
               indexes[4 * indexIndex + 2 ] = (x + 1) * height +  (y + 1);
               indexes[4 * indexIndex + 3 ] = (x + 1) * height +  y;
               indexIndex++;
            }
        }
        GeometryInfo info = new GeometryInfo();
        info.setVertices(vertices);
        info.setIndices(indexes);
        info.setValues(values);

        Color color       = contour.getLineColor();
        Color majorColor  = contour.getMajorLineColor();
        float line        = (float)contour.getLineWidth();
        float majorLine   = (float)contour.getMajorLineWidth();
        // majorInterval + 1 equals getMajorLineInterval(), so each level whose position in
        // getValArrays is a multiple of it is drawn as a major line: with 5, levels 0, 5 and 10
        // are major. A zero interval makes the modulo below throw ArithmeticException.
        int majorInterval = contour.getMajorLineInterval() - 1;

        double [] contourValues = contour.getValArrays();
        BasicStroke majorStroke = new BasicStroke(majorLine);
        BasicStroke stroke      = new BasicStroke(line);
        ContourCalculate cc = new ContourCalculate(100.0,0,-5,info);

        for (int j =0 ; j < contourValues.length; j++){

            // Each entry is one segment, a list whose first two elements are its end points, in
            // pixel coordinates because the vertices were given in pixels.
            List result = cc.getContourLineCoordList( contourValues[j] );
            for (int i = 0 ; i < result.size(); i++ ){

                List pp = (List) result.get(i);
                Point3d p0 = (Point3d) pp.get(0);
                Point3d p1 = (Point3d) pp.get(1);

                int xx0 = (int) p0.getX();
                int yy0 = (int) p0.getY();
                int xx1 = (int) p1.getX();
                int yy1 = (int) p1.getY();

                // g must be a Graphics2D; the colour and stroke set here stay on it after the
                // method returns.
                Graphics2D g2 = (Graphics2D)g;
                BasicStroke str = stroke;
                if (   (j % (majorInterval + 1) ) == 0 ){
                    g2.setColor( majorColor);
                    str = majorStroke;
                } else {
                    g2.setColor( color);
                }
                g2.setStroke( str );
                g2.drawLine(xx0, yy0, xx1, yy1 );
            }
        }
    }

    /**
     * Horizontal coordinate of a fault point on a vertical section: X for east-west sections, Y
     * for north-south ones, NaN for any other orientation.
     */
    private double getX(Point3D point) {
        double x = Double.NaN;
        Orientation orientation = getCalcResults().getBasicParameter().getDominantOrientation();
        if (Orientation.EAST_WEST.equals(orientation)) {
            x = point.getX();
        } else if (Orientation.NORTH_SOUTH.equals(orientation)) {
            x = point.getY();
        }
        return x;
    }

    /**
     * Left empty, so this drawer applies no rotation to the graphics.
     */
    @Override
    protected void rotate(Graphics g, Point2D p) {
    }

    @Override
    protected void rotateReverse(Graphics g,Point2D p) {
    }

    @Override
    protected final void drawMap(Graphics g) {
        // Only the horizontal section gets the base map.
        if (this.getCalcParam().getCsType().equals(CrossSectionType.HORIZONTAL)) {
            this.drawMapCommon(g);
        }
    }

    /**
     * A horizontal section is a map with north at the top. On vertical and fault sections Y is
     * depth or down-dip distance, which grows downwards, and X always runs west to east or south
     * to north.
     */
    @Override
    protected final void setReverseFlagToConverter(LatLonXYConverter converter) {
        converter.setReverseX(false);
        converter.setReverseY(getCalcParam().getCsType().equals(CrossSectionType.HORIZONTAL));
    }

    @Override
    protected final Region baseRegion() {

    	return this.getCalcResults().getBasicParameter().getSurfaceRegion();
    }

    @Override
    protected void drawCenterLine(Graphics g, Line2D mainLine) {

    }

    @Override
    protected final void drawKmLabel(Graphics g, Point2D p) {
        if (this.getCalcParam().getCsType().equals(CrossSectionType.HORIZONTAL)){
            super.drawKmLabelCommon(g, p,this.getConverter() );
        }
    }

    @Override
    protected final MechanismSolution chooseMechanism(MechanismResult mr){
        // Fault sections use the vertical mechanism solutions as well.
        if ( this.getCalcParam().getCsType().equals(CrossSectionType.HORIZONTAL)){
            return mr.getHorizontalMechanismSolutions();
        } else {
            return mr.getVerticalMechanismSolutions();
        }
    }


    /**
     * 高さと幅の比率(角度)
     */
    @Override
    public final double heightWidthRatio(){
        InterpolateBasicParameter bp = this.getCalcResults().getBasicParameter();
        double lonDif = bp.getSurfaceRegion().getE() - bp.getSurfaceRegion().getW();
        double latDif = bp.getSurfaceRegion().getN() - bp.getSurfaceRegion().getS();


        // Vertical sections turn the latitude span into a height with CalcConstants.KMPERNLDEG and
        // scale it by _ratio; other sections divide by latlonRatioOnXYCoordinate() instead, e.g.
        // latDif 2, a ratio of 0.8 and lonDif 2 give 2 / 0.8 / 2 = 1.25. A zero longitude span
        // gives an infinite or NaN ratio.
        double heightToLon = 0;
        if (this.getCalcParam().getCsType().equals(CrossSectionType.VERTICAL)){

            double rate = 1.0;
            if (_ratio!= null) rate = _ratio.doubleValue();
            heightToLon = (latDif / CalcConstants.KMPERNLDEG) * rate;
        } else {

            double kmPerLat = latlonRatioOnXYCoordinate();
            heightToLon = latDif / kmPerLat ;
        }
        return heightToLon / lonDif;
    }

    @Override
    protected final double heightWidthRatioFault(){
        // Ratio of the interpolation grid's Y length to its X length, scaled by _ratio: lengths 20
        // and 40 with a ratio of 1.5 give 0.75.
        double xLength = this.getCalcResults().getInterpolateParam().getXlength();
        double yLength = this.getCalcResults().getInterpolateParam().getYlength();

        double rate = 1.0;
        if (_ratio != null) rate = _ratio.doubleValue();
        return (yLength / xLength) * rate;

    }

    public final void setRatio(int width,Number targetHeightWidthRatio){
        // The ratio is stored before setWidth runs; null makes both ratio methods use 1.
        _ratio = targetHeightWidthRatio;
        this.setWidth(width);
    }

    private Pixel[][] getPixel( ) {

        LatLonXYConverter converter = this.getConverter();

        int x0 = (int) converter.getMinX();
        int x1 = (int) converter.getMaxX();
        int y0 = (int) converter.getMinY();
        int y1 = (int) converter.getMaxY();

        // These count pixel steps, so extendPixel returns (width+1) by (height+1) pixels covering
        // both bounds.
        int width  = x1 - x0;
        int height = y1 - y0;

    	InterpolateResult [][] resArray = extendResults();


    	Pixel [][] pixels = extendPixel(converter,width,height,x0,y0);

    	for (int i=0; i<width+1 ;i++){
    	    for (int j=0; j<height+1;j++){
    	        Pixel aPixel = pixels[i][j];
    	        // The bracketing indices pick the four surrounding grid nodes; a pixel that
    	        // fillIndex never reached keeps index 0 on both sides, so all four corners are the
    	        // first grid node. A grid position with no result is null and counts as missing in
    	        // isTarget.
    	        int lty = aPixel.yiset._lt;
    	        int gty = aPixel.yiset._gt;
    	        int ltx = aPixel.xiset._lt;
    	        int gtx = aPixel.xiset._gt;

    	        aPixel.x1y1 = resArray[ltx][lty];
    	        aPixel.x1y2 = resArray[ltx][gty];
    	        aPixel.x2y1 = resArray[gtx][lty];
    	        aPixel.x2y2 = resArray[gtx][gty];

    	        aPixel.calculate();
    	    }
    	}

		return pixels;
    }

    private InterpolateResult[][] extendResults() {
    	//値の位置の配列を作る。2dに編集し直し。
    	InterpolateResult [][] resArray = new InterpolateResult [this.getCalcResults().getxIndexMax()+1][this.getCalcResults().getyIndexMax()+1];
    	// Results arrive as a flat array and are placed by their own x and y index; positions no
    	// result names stay null, and if two share an index the later one wins.
    	InterpolateResult [] res = this.getCalcResults().getInterpolateResults();
        for (int i = 0; i < res.length; i++){
        	resArray[ res[i].getXindex() ][ res[i].getYindex() ] = res[i] ;
        }
        return resArray;
    }

    /**
     * 一次元で渡された座標が、補間されたデータの位置から見た時、
     * どこに位置するかを配列で返す。
     * @param start           補間実行開始位置
     * @param end             補間実行終了位置
     * @param interval        補間実行時の間隔
     * @param pointsWithinRange グラフ上に表記される配列
     */
    final IndexSet [] fillIndex(double start,double end,double interval,double [] pointsWithinRange){

        // Each entry starts at index 0 on both sides and keeps that unless the walk below reaches
        // it. pointsWithinRange must be in ascending order, as the walk only moves forward.
        IndexSet [] li = new IndexSet [ pointsWithinRange.length ];

        for (int i =0; i < li.length; i++){
            li[i] = new IndexSet();
        }

        int pt = 0;

        // Counts grid positions, so it holds the index of wk: start 130.0, interval 0.5 and end
        // 131.0 visit 130.0, 130.5 and 131.0 as 0, 1 and 2.
        int indexOnInterpolate = -1;

        for ( double wk = start; wk <= end; wk += interval ){
            indexOnInterpolate ++;

            // 現在の補間位置より手前の点は読み飛ばす
            while ( pointsWithinRange[pt] < wk ){
                pt ++;
                if (pt >= pointsWithinRange.length) {
                    break;
                }
            }

            // Every point has been consumed, so the remaining grid positions have nothing to
            // assign.
            if (pt >= pointsWithinRange.length){
                return li;
            }

            double next = wk + interval;
            if (next > end){
                // On the last grid position, a point lying exactly on it or beyond it is clamped
                // to that index on both sides.
                if (pointsWithinRange[pt] < wk) {
                    return li;
                }
                // In the example above, a point at 131.0 gets 2 on both sides.
                li[pt]._lt = indexOnInterpolate;
                li[pt]._gt = indexOnInterpolate;
                return li;
            }

            // Points in [wk, next) lie between grid index indexOnInterpolate and the next one; in
            // the example, 130.2 gets 0 and 1, and 130.7 gets 1 and 2.
            while (   pointsWithinRange[pt] < next ){
                li[pt]._lt = indexOnInterpolate;
                li[pt]._gt = indexOnInterpolate + 1;
                if ( pointsWithinRange[pt] <= wk  ){
                }
                pt ++;
                if ( pt >= pointsWithinRange.length){
                    break;
                }
            }

            if (pt >= pointsWithinRange.length){
                return li;
            }
        }
        return li;
    }


    private Pixel[][] extendPixel(LatLonXYConverter converter,int xSize,int ySize,int offSetX,int offSetY){
        //各ピクセルの緯度、経度の座標配列を取得
        double [] pointX = new double [ xSize + 1 ];
        // pointX[i] is the coordinate of screen column offSetX + i and pointY[j] that of row
        // offSetY + j, both ends included.
        for ( int i = 0 ; i < xSize + 1 ; i++ ){

            double x = offSetX + i;
            pointX[i] = converter.toLon(x);
        }

        double [] pointY = new double [ ySize + 1 ];
        for ( int j = 0 ; j < ySize + 1 ; j++ ){
            double y = offSetY + j;
            pointY[j] = converter.toLat(y);
        }

        // 左上が基準になっているので、反転する場合は値を逆にする。
        if (converter.isReverseX() ){
            pointX = this.reverse(pointX);
        }

        if (converter.isReverseY() ){
            pointY = this.reverse(pointY);
        }

        InterpolateParameter param = this.getCalcResults().getInterpolateParam();


        // Grid start, end and step come from the interpolation parameters; each pixel coordinate
        // gets its bracketing grid indices.
        IndexSet [] xSet =  fillIndex(param.getRngxs(), param.getXdrcmax(), param.getDx(), pointX);
        IndexSet [] ySet =  fillIndex(param.getRngys(), param.getYdrcmax(), param.getDy(), pointY);

        // The index sets and the coordinates are flipped back into screen order.
        if (converter.isReverseX()){
            xSet = this.reverse(xSet);
            pointX = this.reverse(pointX);
        }
        if (converter.isReverseY()){
            ySet = this.reverse(ySet);
            pointY = this.reverse(pointY);
        }

        // Pixel (i, j) pairs column i's coordinate and index set with row j's.
        Pixel [][] result = new Pixel[ xSize + 1][ ySize + 1];
        for ( int i = 0 ; i < xSize + 1 ; i++ ){

            for ( int j = 0 ; j < ySize + 1 ; j++ ){
               result[i][j] = new Pixel(pointX[i],pointY[j],xSet[i],ySet[j]);
            }
        }
        return result;
    }

    /**
     * Returns a new array in reverse order; the input is left unchanged.
     */
    private double [] reverse(double [] values){
        int maxIndex = values.length -1;
        double [] reverse = new double [ values.length ];
        for ( int i = 0 ; i < values.length ; i++ ){

            reverse[i] = values[maxIndex - i];
        }
        return reverse;
    }

    /**
     * Reverses into a new array but shares the IndexSet objects themselves.
     */
    private IndexSet [] reverse(IndexSet [] indexes){
        int maxIndex = indexes.length -1;
        IndexSet [] reverse = new IndexSet [ indexes.length ];
        for ( int i = 0 ; i < indexes.length ; i++ ){

            reverse[i] = indexes[maxIndex - i];
        }
        return reverse;
    }

    /**
     * Lower and upper grid indices bracketing one pixel coordinate along one axis, filled by
     * fillIndex; both are equal when the coordinate is clamped to the last grid position.
     */
    private class IndexSet {
        /** インデックスが見つかった時の位置*/
        private int _lt ;
        private int _gt ;

        public String toString(){
            return "IndexSet(" + _lt + " " + _gt  + ")";
        }
    }

    /**
     * One screen pixel: its coordinates, its bracketing index sets, its four corner results and
     * the value calculate derives from them.
     */
    class Pixel {
        @Override
        public String toString(){
            return val + " " + xdiv + " " + ydiv + " " + xiset + " " + yiset;

        }

        private IndexSet yiset;
        private IndexSet xiset;
        private double xdiv;
        private double ydiv;
        private InterpolateResult x1y1;
        private InterpolateResult x1y2;
        private InterpolateResult x2y1;
        private InterpolateResult x2y2;

        /**
         * Starts at 0 and is accumulated by calculate, then read by drawDistribution and
         * drawContour; NaN means too few corners exist.
         */
        double val;

        public Pixel(double xdiv,double ydiv,IndexSet xiset,IndexSet yiset){
            this.xdiv = xdiv;
            this.ydiv = ydiv;
            this.xiset = xiset;
            this.yiset = yiset;
        }

        private void calculate(){

            if (!isTarget()){
                val = Double.NaN;
                return;
            }

            // A corner exactly on the pixel gives its value directly; otherwise the farthest of
            // the four is dropped, which is the missing corner when there is one because its
            // distance is infinite, and the remaining three are weighted by inverse distance.
            DV [] dvs = new DV[4];
            dvs[0] = distance( x1y1);
            dvs[1] = distance( x1y2);
            dvs[2] = distance( x2y1);
            dvs[3] = distance( x2y2);
            double maxd = 0;
            int maxIndex = 0;
            for ( int i = 0 ; i < dvs.length ; i++ ){
                if (dvs[i]._distance == 0.0){
                    val = dvs[i]._val;
                    return;
                }

                if (maxd < dvs[i]._distance){
                    maxd = dvs[i]._distance;
                    maxIndex = i;
                }
            }

            // Overwriting the farthest slot with the last one leaves the three kept corners in
            // slots 0 to 2; if the farthest is slot 3 it is simply not read.
            dvs[maxIndex] = dvs[3];

            double sum = 0.0;
            for (int j=0; j<3 ;j++){
                sum += dvs[j]._distance;
            }

            // (sum/d_j)/sum2 equals 1/d_j divided by the sum of all 1/d_k: distances 1, 2, 4 with
            // values 10, 20, 40 give weights 4/7, 2/7, 1/7 and a value of about 17.14.
            double sum2 = 0.0;
            for (int j=0; j<3 ;j++){
                sum2 += sum / dvs[j]._distance;
            }

            // val is added to, not assigned, so calculate relies on the field starting at 0 and
            // runs once per pixel.
            for (int j=0; j<3 ;j++){
                DV d = dvs[j];
                val += d._val * ((sum / d._distance) / sum2  );
            }
        }

        /**
         * 4点中、欠けている点が1点以下なら補間対象とする
         */
        private boolean isTarget(){
            int notExist = 0;

            if (x1y1 == null) notExist ++;
            if (x1y2 == null) notExist ++;
            if (x2y1 == null) notExist ++;
            if (x2y2 == null) notExist ++;

            return notExist <= 1 ;
        }

        /**
         * Distance is measured in the same coordinates as xdiv and ydiv. A missing corner gets an
         * infinite distance, so it is the farthest and dropped, and a NaN value.
         */
        private DV distance(InterpolateResult res){
            if ( res == null ){
                DV nan = new DV();
                nan._distance = Double.POSITIVE_INFINITY;
                nan._val = Double.NaN;
                return nan;
            }

            // Raw coordinate differences, with no scaling between the two axes.
            double x = Math.abs(res.getXdrc() - this.xdiv );
            double y = Math.abs(res.getYdrc() - this.ydiv );

            double d = Math.sqrt( x * x + y * y);

            DV r = new DV();
            r._distance = d;
            r._val = res.getVel();
            return r;
        }
    } // end class Pixel

    /**
     * Distance and value of one corner; compareTo uses the sign of the distance difference, so a
     * NaN difference, as between two infinite distances, compares as 0.
     */
    private class DV implements Comparable<DV> {

        private double _distance;
        private double _val;

        @Override
        public int compareTo(DV o) {
            return (int)Math.signum(this._distance - o._distance);
        }
    } // end class DV


    private static final int LINE_LINEAR_MIN_NUM = 0;
    private static final int LINE_LINEAR_MAX_NUM = 100;

    @Override
    protected final void drawAxis(Graphics2D g,int axisWidth,int axisHeight, int x,int y ) {

       drawAxisCommon(g,axisWidth,axisHeight,x,y,this.getConverter());
    }



    @Override
    protected final void drawDepthLabel( Graphics g, Point2D p ){
        if (this.getCalcParam().getCsType().equals(CrossSectionType.HORIZONTAL)){

            // The old font is restored afterwards so later text keeps its font; the depth comes
            // from the input value, in kilometres.
            Font oldFont = g.getFont();
            g.setFont( g.getFont().deriveFont(20f).deriveFont(Font.BOLD));
            String depth = "Depth = " + this.getCalcParam().getInputValue().getDepth() + " Km";
            g.setColor(Color.BLACK);
            g.drawString(depth,(int) p.getX(),(int) p.getY());
            g.setFont(oldFont);
        }
    }
}
