/*
 * Builds the Java 3D content for a horizontal view, laid flat at the result's maximum depth: an
 * optional velocity gradation, optional contour lines and optional focal-mechanism images.
 * createResultNode picks the container and adds these parts in a fixed order. getTexturePoint and
 * getTextureCord give the four corners of the converter's area and their matching texture
 * coordinates. drawContour rebuilds the interpolation grid from the result, turns it into a quad
 * mesh and hands it to ContourCalculate. createMechanismProjectionNode draws each mechanism
 * solution into a 64 by 64 image and maps it onto a small square; every part is placed through the
 * same converter from getConverter.
 */
package jp.go.telrenix.hinetviewer.ui.threedim;

import com.sun.j3d.utils.image.TextureLoader;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Group;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Node;
import javax.media.j3d.OrderedGroup;
import javax.media.j3d.QuadArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Texture;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.TexCoord2f;

import jp.go.telrenix.hinetviewer.AxisSetting;
import jp.go.telrenix.hinetviewer.HypoMechanismSetting;
import jp.go.telrenix.hinetviewer.MechanismSetting;
import jp.go.telrenix.hinetviewer.calc.CalculationResult;
import jp.go.telrenix.hinetviewer.calc.CalculatorParameter;
import jp.go.telrenix.hinetviewer.calc.interpolate.InterpolateResult;
import jp.go.telrenix.hinetviewer.calc.mecanism.MechanismAxis;
import jp.go.telrenix.hinetviewer.calc.mecanism.MechanismInfo;
import jp.go.telrenix.hinetviewer.calc.mecanism.MechanismResult;
import jp.go.telrenix.hinetviewer.calc.mecanism.MechanismSolution;
import jp.go.telrenix.hinetviewer.config.ContourLineSetting;
import jp.go.telrenix.hinetviewer.graph.ContourCalculate;
import jp.go.telrenix.hinetviewer.graph.GeometryInfo;
import jp.go.telrenix.hinetviewer.graph.MechanismDrawer;

public class HorizontalThreeDimNode extends AbstractThreeDimNode {

	public HorizontalThreeDimNode(CalculatorParameter aParam,
			CalculationResult aResult, boolean aShowHypocenters,
			boolean aIsMechanismProjection, boolean aIsGradation,
			boolean aIsContourLine) {

		super(aParam, aResult, aShowHypocenters, aIsMechanismProjection, aIsGradation,
				aIsContourLine);

	}

	/**
	 * Returns a Group whose children depend on the three flags; with none set it is an empty
	 * BranchGroup. The casts to Group below hold because both branches create a Group subclass.
	 */
	protected Node createResultNode(boolean aIsMechanismProjection,
			boolean aIsGradation, boolean aIsContourLine) {

		Node result = null;

		// An OrderedGroup is used only when mechanism quads are shown, because only they must be
		// drawn after the other children; otherwise a BranchGroup leaves the order open.
		if (aIsMechanismProjection) {
			result = new OrderedGroup();
		} else {
			result = new BranchGroup();
		}

		if(aIsGradation){
			((Group) result).addChild(drawGradation());
		}

		if(aIsContourLine){
			((Group) result).addChild(drawContour());
		}

		// OrderedGroup draws children in insertion order, so the mechanism quads go last and draw
		// over gradation and contours. They are only added when the projection is shown.
		if (aIsMechanismProjection) {
			((Group) result).addChild(createMechanismProjectionNode());
		}

		return result;
	}

	/**
	 * Corners run NW, SW, SE, NE, all at depthMax, and pair index by index with getTextureCord.
	 */
	protected Point3d[] getTexturePoint() {
		IThreeDimCoordinateConverter converter = getConverter();
		double depthMax = getResult()
				.getBasicParameter().getDepthMax();
		Point3d[] pl3d = new Point3d[4];
		pl3d[0] = converter.toPoint3D(new GeoCoordinate(converter
				.getNorthWest(), depthMax));
		pl3d[1] = converter.toPoint3D(new GeoCoordinate(converter
				.getSouthWest(), depthMax));
		pl3d[2] = converter.toPoint3D(new GeoCoordinate(converter
				.getSouthEast(), depthMax));
		pl3d[3] = converter.toPoint3D(new GeoCoordinate(converter
				.getNorthEast(), depthMax));
		return pl3d;
	}

	/**
	 * Paired with getTexturePoint: NW gets (0,0), SW (0,1), SE (1,1) and NE (1,0), so u grows
	 * eastward and v grows southward.
	 */
	protected TexCoord2f[] getTextureCord() {
		return new TexCoord2f[] { new TexCoord2f(0.0f, 0.0f),
				new TexCoord2f(0.0f, 1.0f), new TexCoord2f(1.0f, 1.0f),
				new TexCoord2f(1.0f, 0.0f) };
	}

	/**
	 * 等速度線を描画します。
	 */
    private BranchGroup drawContour(){
        BranchGroup contourGroup = new BranchGroup();
        
        IThreeDimCoordinateConverter converter = getConverter();
        double depthMax = getResult()
                .getBasicParameter().getDepthMax();
        
        // These three constants are passed unchanged to the ContourCalculate constructor.
        double colorMax = 100.0;
        double colorMin = 0.0;
        int nearlyZeroDigitNum = -5;
        
        ContourLineSetting setting = getParam().getContourLineSetting();
        double min = setting.getStart();
        double max = setting.getEnd();
        
        double contourLineInterval = setting.getStep();
        Color3f normalContourLineColor = new Color3f(setting.getLineColor());
        Color3f importantContourLineColor = new Color3f(setting.getMajorLineColor());
        float normalLineWidth = (float)setting.getLineWidth();
        float importantLineWidth = (float)setting.getMajorLineWidth();
        
        // Used as i % (minorLinesBetweenMajor + 1), which is i % getMajorLineInterval(); with an
        // interval of 5, isolines 0, 5, 10 are major, and the start value is always major.
        int minorLinesBetweenMajor = setting.getMajorLineInterval() - 1;
        
        int count = 0;
        
        // One value per whole step plus the start: start 0, end 10, step 2.5 gives 4 + 1 = 5
        // values (0, 2.5, 5, 7.5, 10).
        int isolineSize = (int)((max-min)/contourLineInterval)+1;
        double[] isolineValues = new double[isolineSize];

        for (double isoline=min; isoline<=max; isoline+=contourLineInterval) {
            // The loop adds floating steps, whose sum can drift from the division above; this
            // guard stops it writing past the array.
            if (count < isolineValues.length) {
                isolineValues[count] = isoline;
                count++;
            }
        }
        
        // InterpolateResultを2次元座標上で持つ配列を用意する
        int indexsize_x = getResult().getxIndexMax() + 1;
        int indexsize_y = getResult().getyIndexMax() + 1;
        // Each result is expected to have indices within 0..xIndexMax and 0..yIndexMax; a later
        // result with the same indices replaces an earlier one.
        InterpolateResult[][] interpolateResultArray2D = 
        		new InterpolateResult[indexsize_x][indexsize_y];
        
        // InterpolateResultの2次元座標上に配置する
        for(InterpolateResult ir : getResult().getInterpolateResults() ) {
            interpolateResultArray2D[ir.getXindex()][ir.getYindex()] = ir;
        }
        
        // ポリゴン座標(x, y, z座標)を求める
        // XIndex [0, indexsize_x) (0, 1, 2....)
        // YIndex [0, indexsize_y)　(0, 1, 2....)
        Point3d[] points = new Point3d[getResult().getInterpolateResults().length];
        
        // 速度のリスト
        double[] vel_list = new double[getResult().getInterpolateResults().length];
        
        // Four slots per result are enough, since each quad is keyed by its (i, j) corner and that
        // corner is a distinct result.
        int[] indexlist = new int[getResult().getInterpolateResults().length * 4];
        
        
        // 各格子点の頂点番号を持つ配列を用意する（頂点でない位置は-1）
        int[][] indexarray2d = new int[indexsize_x][indexsize_y];
        for (int i=0; i<indexsize_x; i++) {
            for (int j=0; j<indexsize_y; j++) {
                indexarray2d[i][j] = -1;
            }
        }
        
        int pointindex = 0;
        
        // Vertex numbers are handed out in i-then-j order. Every grid point that has a result,
        // the last row and column included, gets the next number, and its index is recorded in
        // indexarray2d.
        for (int i=0; i<indexsize_x; i++) {
            for (int j=0; j<indexsize_y; j++) {
            	if(interpolateResultArray2D[i][j] != null) {
            	
	            	// Ydrc and Xdrc go in the same order the mechanism code uses for (lat, lon,
	            	// depth), and every vertex sits at depthMax, so contours lie flat on the
	            	// projection plane.
	            	points[pointindex] = converter.toPoint3D(new GeoCoordinate(
	            					interpolateResultArray2D[i][j].getYdrc(), 
	            					interpolateResultArray2D[i][j].getXdrc(), depthMax));
	            	vel_list[pointindex] = interpolateResultArray2D[i][j].getVel();
	            	indexarray2d[i][j] = pointindex;
	            	
	            	pointindex++;
            	}
            }
        }
        
        
        // For a full 3 by 3 grid, numbering gives (0,0)=0, (0,1)=1, (1,0)=3, (1,1)=4, so the first
        // quad is 0, 3, 4, 1.
        int indexarray_pos = 0;
        // 4頂点が揃っているポリゴンの頂点番号を順に設定
        for (int i=0; i<indexsize_x-1; i++) {
            for (int j=0; j<indexsize_y-1; j++) {
            	// A quad is emitted only when all four corners own a vertex, that is when all four
            	// have a result.
            	if(indexarray2d[i][j] != -1 && 
            			indexarray2d[i][j+1] != -1 && 
            			indexarray2d[i+1][j] != -1 && 
            			indexarray2d[i+1][j+1] != -1) {
            		// Corners go (i,j), (i+1,j), (i+1,j+1), (i,j+1), walking round the cell's edge
            		// so the four indices form a quad that does not cross itself.
            		indexlist[4*indexarray_pos] = indexarray2d[i][j];
            		indexlist[4*indexarray_pos+1] = indexarray2d[i+1][j];
            		indexlist[4*indexarray_pos+2] = indexarray2d[i+1][j+1];
            		indexlist[4*indexarray_pos+3] = indexarray2d[i][j+1];
	            	indexarray_pos++;
	            }
	        }
        }

        // The mesh has one velocity per vertex; ContourCalculate finds the isolines in it.
        GeometryInfo info = new GeometryInfo();
        info.setVertices(points);
        info.setIndices(indexlist);
        info.setValues(vel_list);
        ContourCalculate contourCalculation = 
                new ContourCalculate(colorMax, colorMin,
                        nearlyZeroDigitNum, info);
        
        for(int i=0; i<isolineValues.length; i++) {
            List<List<Point3d>> iso_list = contourCalculation.
                    getContourLineCoordList(isolineValues[i]);

            // Each inner list is one segment and only its first two points are used; LineArray
            // draws each consecutive pair as a separate segment, so there are two points per
            // segment.
            if(!iso_list.isEmpty()) {
	            List<Point3d> pointlist = new ArrayList<Point3d>();
	            for(List<Point3d> pointli : iso_list) {
	                pointlist.add(pointli.get(0));
	                pointlist.add(pointli.get(1));
	            }
	            
	            LineArray contour2dline = new LineArray(pointlist.size()
	                    , LineArray.COORDINATES | LineArray.COLOR_3);
	            contour2dline.setCoordinates(0, pointlist.toArray(new Point3d[0]));
	            
	            LineAttributes lineAttributes = new LineAttributes();
	            Color3f lineColor;
	            Appearance lineAppearance = new Appearance();
	
	            // Major lines get the major color and width; the rest get the normal ones.
	            if(i%(minorLinesBetweenMajor+1) == 0){
	            	lineColor = importantContourLineColor;
	            	lineAttributes.setLineWidth(importantLineWidth);
	            } else {
	            	lineColor = normalContourLineColor;
	            	lineAttributes.setLineWidth(normalLineWidth);
	            }
	
	            lineAppearance.setLineAttributes(lineAttributes);
	            lineAppearance.setTransparencyAttributes(getTransparencyAttributes());
	            // Allows the transparency attributes to be replaced after the shape is live.
	            lineAppearance.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
	            
	            // COLOR_3 needs one color per vertex, so the single line color is repeated for
	            // every point.
	            Color3f[] lineColors = new Color3f[pointlist.size()];
	            for(int j=0; j<lineColors.length; j++) {
	        		lineColors[j] = lineColor;
	            }
	            contour2dline.setColors(0, lineColors);
	
	            // 等速度線
	            contourGroup.addChild(new Shape3D(contour2dline,
	            		lineAppearance));
	        }
        }

        return contourGroup;
    }
	
	/**
	 * 水平投影図でのメカニズム解を描画します。
	 *
	 */
	private Node createMechanismProjectionNode() {

		BranchGroup result = new BranchGroup();
		IThreeDimCoordinateConverter converter = getConverter();
		double depthMax = getResult()
				.getBasicParameter().getDepthMax();

		// P軸/T軸の表示可否設定
		boolean isPAxisVisible = getParam().getInputValue().isShowAxisP();
		boolean isTAxisVisible = getParam().getInputValue().isShowAxisT();

		// 書き込むBufferedImageの幅と高さ
		int imageWidth = 64;
		int imageHeight = 64;

		// The two lists are read by the same index, so the settings list must have an entry for
		// each layer of results.
		List<MechanismResult[]> mecResultList = getResult()
				.getMechanismResults();
		List<HypoMechanismSetting> mecSetList = getResult()
				.getMechanismSettings();

		for (int index = 0; index < mecResultList.size(); index++) {
			MechanismResult[] datas = mecResultList.get(index);
			if (datas.length == 0) {
				// データが存在しない場合はなにもしない
				continue;
			}
			// レイヤ毎の設定を取得する
			HypoMechanismSetting setting = mecSetList.get(index);

			// メカニズム設定
			MechanismSetting mechanismSetting = setting
					.getMechanismSetting();
			// P軸設定
			AxisSetting paxisSetting = null;
			// A hidden axis leaves its setting null, which later skips drawing that axis for the
			// whole layer.
			if (isPAxisVisible) {
				paxisSetting = setting.getPaxisSetting();
			}
			// T軸設定
			AxisSetting taxisSetting = null;
			if (isTAxisVisible) {
				taxisSetting = setting.getTaxisSetting();
			}

			// 1レイヤの読み込むメカニズム解の数だけ繰り返し・・・
			for (MechanismResult data : datas) {
				MechanismInfo info = data.getMechanismInfo();
				GeoCoordinate coord = new GeoCoordinate(info.getLat(), info
						.getLon(), info.getDepth());
				// The range test uses the mechanism's own depth, but the quad is placed at
				// depthMax below.
				if (!converter.contains(coord)) {
					// コンバータの対象領域外
					continue;
				}
				MechanismSolution sol = data.getHorizontalMechanismSolutions();
				// メカニズム解の描画設定
				MechanismDrawer drawer = new MechanismDrawer();
				drawer.create(sol);
				drawer.setOption(MechanismDrawer.PZONE_COLOR,
						mechanismSetting.getCompressionalColor());
				drawer.setOption(MechanismDrawer.TZONE_COLOR,
						mechanismSetting.getTensionalColor());
				drawer.setOption(MechanismDrawer.OUTLINE_COLOR,
						mechanismSetting.getOuterCircle().getColor());
				drawer.setFlagOption(MechanismDrawer.DRAW_MECHA_POINT, false);

				// 描画イメージ取得
				BufferedImage image = new BufferedImage(imageWidth, imageHeight,
						BufferedImage.TYPE_4BYTE_ABGR);
				Graphics2D g2D = image.createGraphics();
				g2D.setStroke(new BasicStroke(mechanismSetting.getOuterCircle()
						.getLineThickness()));
				// 描画イメージに書き込み
				drawer.draw(g2D, imageWidth/2, imageHeight/2, imageWidth/2);

				// P軸 T軸
				if (paxisSetting != null) {
					// Scale 2 is passed to drawAxis, which doubles the configured length and
					// thickness on this image.
					drawAxis(g2D, sol.getP(), imageWidth/2,
							imageHeight/2, paxisSetting, 2);
				}
				if (taxisSetting != null) {
					drawAxis(g2D, sol.getT(), imageWidth/2,
							imageHeight/2, taxisSetting, 2);
				}
				// The graphics context is released before the image is turned into a texture.
				g2D.dispose();

				// TextureLoader
				TextureLoader tl = new TextureLoader(image);
				// Texture
				Texture tex = tl.getTexture();
				// Quad
				Appearance appearance = new Appearance();
		        appearance.setTexture(tex);
		        appearance.setTransparencyAttributes( new TransparencyAttributes(TransparencyAttributes.BLENDED,1.0f));
		        Point3d pp = converter.toPoint3D(new GeoCoordinate(info.getLat(),
						info.getLon(), depthMax));
		        // Size comes from the outer-circle radius: a radius of 50 gives halfWidth 0.1, a
		        // square 0.2 scene units across centred on the epicentre.
		        double halfWidth = mechanismSetting.getOuterCircle().getRadius() * 0.002f;
		        Point3d[] pl3d = new Point3d[4];
		        // 投影面よりわずかに手前に配置する
		        double z = pp.z + 0.0001f;
		        pl3d[0] = new Point3d(pp.x - halfWidth, pp.y - halfWidth, z);
		        pl3d[1] = new Point3d(pp.x + halfWidth, pp.y - halfWidth, z);
		        pl3d[2] = new Point3d(pp.x + halfWidth, pp.y + halfWidth, z);
		        pl3d[3] = new Point3d(pp.x - halfWidth, pp.y + halfWidth, z);

		        TexCoord2f[] tc2dArray = new TexCoord2f[4];
		        // Texture coordinates go round the quad in the same order as pl3d: corner (x-, y-)
		        // gets (0,0) and corner (x+, y+) gets (1,1).
		        tc2dArray[0] = new TexCoord2f(0,0);
		        tc2dArray[1] = new TexCoord2f(1,0);
		        tc2dArray[2] = new TexCoord2f(1,1);
		        tc2dArray[3] = new TexCoord2f(0,1);
		        // QuadArrayインスタンス作成
		        QuadArray quadArray = new QuadArray(
		        		pl3d.length,
		        		QuadArray.COORDINATES |
		        		QuadArray.TEXTURE_COORDINATE_2 |
		        		QuadArray.COLOR_4);
		        // Rectangleの構成点（Point3d[]）とUV値（TexCoord2f[]）を
		        // QuadArrayインスタンスに設定
		        quadArray.setCoordinates(0, pl3d);
		        quadArray.setTextureCoordinates(0,0,tc2dArray);
		        // QuadArrayとAppearanceをShape3Dに登録
		        Shape3D shape3d = new Shape3D(quadArray, appearance);
		        result.addChild(shape3d);
			}
		}
		return result;
	}

	/**
	 * Draws the axis as a line through the centre between +p and -p, where p is the point
	 * getSpherePoint gives for the axis azimuth and dip. Radius is maxLength / 2 * scale, so with
	 * scale 2 a maxLength of 20 gives 20. The stroke and color stay set on g afterwards, so each
	 * later call sets its own.
	 */
	private void drawAxis(Graphics g, MechanismAxis axis, int posX, int posY,
			AxisSetting axisSetting, double scale) {
		double azimuth = axis.getAzimuth();
		double dip = axis.getDip();
		int radius = (int)(axisSetting.getMaxLength() / 2 * scale);
		int[] circlePoint = MechanismDrawer.getSpherePoint(radius, azimuth, dip);

		int x1 = posX + circlePoint[0];
		int y1 = posY + circlePoint[1];
		int x2 = posX - circlePoint[0];
		int y2 = posY - circlePoint[1];

		BasicStroke stroke = new BasicStroke(
				(float)(axisSetting.getLineThickness() * scale));
		((Graphics2D)g).setStroke(stroke);

		g.setColor(axisSetting.getColor());
		g.drawLine(x1, y1, x2, y2);
	}
}
