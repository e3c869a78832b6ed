/*
 * Draws a latitude/longitude map into a cached image, with optional dashed grid rules and red
 * outline edges, then overlays the current cross-section and fault shapes. A LatLonXYConverter
 * taken from the MapDrawer converts between panel pixels and LatLon for the overlay, for drags and
 * for hover reports. A mouse drag rebuilds the selection points in the layout set by the current
 * CrossSectionType, repaints and then notifies every MapSelectionListener. The setters build the
 * same layouts from LatLon input. _mapChanged tells paint when the cached image must be rebuilt
 * rather than reused.
 */
package jp.go.telrenix.hinetviewer.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import jp.go.telrenix.hinetviewer.CrossSectionType;
import jp.go.telrenix.hinetviewer.graph.LatLonXYConverter;
import jp.go.telrenix.hinetviewer.graph.MapDrawer;
import jp.go.telrenix.hinetviewer.model.LatLon;
import jp.go.telrenix.hinetviewer.util.Range;

public class MapPanel extends JPanel implements MouseListener, MouseMotionListener {
	/**
	 * Height-to-width ratio used by setHeight; a height of 565 gives a width of 500.
	 */
	private static final double MAP_RATIO = 1.13;

	private static final long serialVersionUID = 173852798478328766L;

	private static final float[] RULE_DASH = { 3.0f, 3.0f };
	private static final BasicStroke RULE_STROKE = new BasicStroke(1.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER,
		10.0f, RULE_DASH, 0.0f);
	private static final DecimalFormat RULE_FORMAT = new DecimalFormat("###.###");

	/**
	 * drawOutmostLine draws an edge only where the converter's bound equals one of these exact
	 * values.
	 */
	private static final int MAX_LATITUDE = 50;
	private static final int MIN_LATITUDE = 20;
	private static final int MAX_LONGITUDE = 150;
	private static final int MIN_LONGITUDE = 120;

	private LatLonXYConverter _latlonConverter;
	/**
	 * An empty array means nothing is selected. HORIZONTAL and FAULT store a closed five-point
	 * rectangle with the first point repeated, and VERTICAL stores the two line ends.
	 */
	private LatLon[] _crossSectionPoints = new LatLon[0];
	private LatLon[] _faultPoints = new LatLon[0];

	private BufferedImage _buf;
	/**
	 * Set whenever the area or type changes, so the next paint redraws the map instead of reusing
	 * _buf.
	 */
	private boolean _mapChanged;
	private boolean _drawRules = false;
	private boolean _drawSelection = false;
	private CrossSectionType _csType;

	private List<MapSelectionListener> _listener = new ArrayList<MapSelectionListener>();

	/**
	 * Pixel corners of the drag; mouseDragged replaces them with corners of the clipped rectangle.
	 */
	private Point2D _startXY;
	private Point2D _endXY;

	private MapDrawer _drawer;
	private MapMouseListener _mmListener;
	/**
	 * When false, an Alt or Meta drag stores no fault points, but the listeners are still told it
	 * was a fault drag.
	 */
	private boolean _showFault;

	/**
	 * The converter is fetched from the drawer once and kept; every later pixel/LatLon conversion
	 * in this panel goes through it.
	 */
	public MapPanel(MapDrawer mapDrawer, boolean drawRules, boolean drawSelection, CrossSectionType csType) {
		_drawer = mapDrawer;
		_drawRules = drawRules;
		_drawSelection = drawSelection;
		_csType = csType;
		setOpaque(true);
		setBackground(Color.WHITE);
		_latlonConverter = mapDrawer.getConverter();
		addMouseListener(this);
		addMouseMotionListener(this);
		_mapChanged = true;
	}

	void setHeight(int h) {
		int w = (int) (h / MAP_RATIO);
		setPreferredSize(new Dimension(w, h));
	}

	/**
	 * @see javax.swing.JComponent#paint(Graphics)
	 */
	public final void paint(Graphics g) {
		// Fills the panel white, draws the cached map and then the selection overlay on top. The
		// caller's color and stroke are restored at the end.
		Graphics2D g2D = (Graphics2D) g;
		Color oldColor = g2D.getColor();
		Stroke oldStroke = g2D.getStroke();
		Dimension d = getSize();
		g2D.setColor(Color.WHITE);
		g2D.fillRect(0, 0, (int) d.getWidth(), (int) d.getHeight());

		// Map
		// A new panel size also rebuilds it, so the map and the drawer's XY area follow a resize.
		if (_buf == null || _mapChanged || _buf.getWidth() != getWidth() || _buf.getHeight() != getHeight()) {
			Dimension tmp = getSize();
			// Unpainted pixels stay transparent.
			_buf = new BufferedImage((int) tmp.getWidth(), (int) tmp.getHeight(), BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2 = _buf.createGraphics();
			g2.setColor(Color.BLACK);

			Dimension d2 = getSize();
			// The drawer's pixel area is set to the full current panel size before drawing, so the
			// map fills the panel.
			_drawer.setXYArea(0.0, d2.getWidth(), 0.0, d2.getHeight());
			_drawer.drawMap(g2);

			// Rules and outline are drawn into the same image, so they are cached with the map and
			// redrawn only when the image is rebuilt.
			boolean isDraw = drawRules(g2);

			drawOutmostLine(g2, tmp);
			g2.dispose();

			_mapChanged = false;

			if (!isDraw) {
				_mapChanged = true;
			}
		}

		g2D.drawImage(_buf, null, 0, 0);

		// SelectionRect
		// crossSection
		if (_drawSelection) {
			// Rectangle types are drawn red and any other type green; the fault line always uses
			// the dark red set below.
			if (CrossSectionType.HORIZONTAL.equals(_csType) || CrossSectionType.FAULT.equals(_csType))
				g2D.setColor(Color.RED);
			else {
				g2D.setColor(Color.GREEN);
			}
			g2D.setStroke(new BasicStroke(2.0F));
			MapDrawer.drawPolygon(g2D, _latlonConverter.toXY(_crossSectionPoints));
			g2D.setColor(new Color(125, 66, 67));
			MapDrawer.drawPolygon(g2D, _latlonConverter.toXY(_faultPoints));
		}
		g2D.setColor(oldColor);
		g2D.setStroke(oldStroke);
	}

	/**
	 * Draws a red line along a panel edge only when the visible area reaches that bound; a maximum
	 * latitude of exactly 50 puts a line on the top row. x and y are width-1 and height-1, so the
	 * right and bottom lines stay inside the image.
	 */
	private void drawOutmostLine(Graphics2D g2, Dimension dim) {
		g2.setColor(Color.RED);
		int y = (int) dim.getHeight() - 1;
		int x = (int) dim.getWidth() - 1;

		if (_latlonConverter.getMaxLat() == MAX_LATITUDE)
			g2.drawLine(0, 0, x, 0);

		if (_latlonConverter.getMinLat() == MIN_LATITUDE) {
			g2.drawLine(0, y, x, y);
		}

		if (_latlonConverter.getMaxLon() == MAX_LONGITUDE) {
			g2.drawLine(x, 0, x, y);
		}
		if (_latlonConverter.getMinLon() == MIN_LONGITUDE)
			g2.drawLine(0, 0, 0, y);
	}

	/**
	 * Splits each span into quarters and skips the starting edge. For longitudes 120 to 150, dt is
	 * 7.5, so lines fall at 127.5, 135 and 142.5, and 150 fails the less-than test.
	 */
	private boolean drawRules(Graphics2D g2) {
		if (!_drawRules) {
			return true;
		}
		Color oldColor = g2.getColor();
		Stroke oldStroke = g2.getStroke();

		// 横向き
		double minLon = _drawer.getMapArea().getWest();
		double maxLon = _drawer.getMapArea().getEast();
		double dt = (maxLon - minLon) / 4.0;

		Dimension d = getSize();
		for (double lon = minLon; lon < maxLon; lon += dt) {
			if (lon == minLon) {
				continue;
			}

			int x = (int) _latlonConverter.toX(lon);
			g2.setColor(Color.BLACK);
			// Each label sits 3 pixels right of its line near the top; RULE_FORMAT keeps up to
			// three decimals, so 127.5 prints as 127.5.
			g2.drawString(RULE_FORMAT.format(lon), x + 3, 10);
			g2.setColor(Color.GREEN);
			// The dashed stroke set here stays in effect for the latitude lines below, which set
			// only their color, as long as at least one longitude line was drawn.
			g2.setStroke(RULE_STROKE);
			g2.drawLine(x, 0, x, (int) d.getHeight());
		}

		// 縦向き
		double minLat = _drawer.getMapArea().getSouth();
		double maxLat = _drawer.getMapArea().getNorth();
		dt = (maxLat - minLat) / 4.0;
		for (double lat = minLat; lat < maxLat; lat += dt) {
			if (lat == minLat) {
				continue;
			}

			int y = (int) _latlonConverter.toY(lat);
			g2.setColor(Color.BLACK);
			// Turns a quarter turn counterclockwise about a point near the left edge so the label
			// reads upward along the line. It then turns back by the same angle about the same
			// point to restore the transform before the line is drawn.
			g2.rotate(-Math.PI / 2, 10.0D, y + 3);
			g2.drawString(RULE_FORMAT.format(lat), 15, y + 5);
			g2.rotate(Math.PI / 2, 10.0D, y + 3);
			g2.setColor(Color.GREEN);
			g2.drawLine(0, y, (int) d.getWidth(), y);
		}

		g2.setColor(oldColor);
		g2.setStroke(oldStroke);
		return true;
	}

	/**
	 * 地図の表示範囲を設定する。
	 * @param lon 表す領域の経度の範囲
	 * @param lat 表す領域の緯度の範囲
	 */
	public final void setLatLonArea(Range lon, Range lat) {
		// Setting the flag first makes the repaint rebuild the cached image for the new area.
		_mapChanged = true;
		_drawer.setLatLonArea(lon, lat);
		repaint();
	}

	/**
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public final void mousePressed(MouseEvent e) {
		// Only records the anchor; nothing is selected until the mouse is dragged.
		_startXY = e.getPoint();

	}

	/**
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public final void mouseReleased(MouseEvent e) {
		// Only updates the end point; the selection itself is set by mouseDragged, so a press and
		// release without movement changes nothing.
		_endXY = e.getPoint();
	}

	/**
	 * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
	 */
	public final void mouseDragged(MouseEvent e) {
		_endXY = e.getPoint();

		// 選択範囲のチャート座標を求める
		Rectangle2D mapArea = new Rectangle2D.Double(0, 0, getWidth(), getHeight());
		double minX = Math.min(_startXY.getX(), _endXY.getX());
		double minY = Math.min(_startXY.getY(), _endXY.getY());
		double width = Math.abs(_startXY.getX() - _endXY.getX());
		double height = Math.abs(_startXY.getY() - _endXY.getY());
		Rectangle2D selectionArea = new Rectangle2D.Double(minX, minY, width, height);

		// Clips the dragged rectangle to the panel, in the panel's own coordinates as the mouse
		// points are.
		Rectangle2D r2DSelection = mapArea.createIntersection(selectionArea);

		// Corners are numbered 1 top-left, 2 bottom-left, 3 bottom-right and 4 top-right, as in
		// getRectPoint. The pair is chosen so the start stays on the corner nearest the press and
		// the end on the opposite corner. Dragging up and right, start x is at most end x and
		// start y is at least end y, so the pair is 2 then 4.
		int startPoint = -1;
		int endPoint = -1;
		if ((_startXY.getX() <= _endXY.getX()) && (_startXY.getY() <= _endXY.getY())) {
			startPoint = 1;
			endPoint = 3;
		} else if ((_startXY.getX() <= _endXY.getX()) && (_startXY.getY() >= _endXY.getY())) {
			startPoint = 2;
			endPoint = 4;
		} else if ((_startXY.getX() >= _endXY.getX()) && (_startXY.getY() >= _endXY.getY())) {
			startPoint = 3;
			endPoint = 1;
		} else if ((_startXY.getX() >= _endXY.getX()) && (_startXY.getY() <= _endXY.getY())) {
			startPoint = 4;
			endPoint = 2;
		}

		// Replacing the raw points keeps the selection inside the panel. Because _startXY is
		// overwritten, the next drag event measures from this clipped corner rather than from the
		// press point.
		_startXY = getRectPoint(r2DSelection, startPoint);
		_endXY = getRectPoint(r2DSelection, endPoint);

		boolean fault = false;
		// Alt or Meta turns the drag into a fault line and leaves the cross-section points as they
		// were.
		if ((e.isAltDown()) || (e.isMetaDown())) {
			if (_showFault) {
				_faultPoints = new LatLon[2];
				_faultPoints[0] = _latlonConverter.toLatLon(_startXY);
				_faultPoints[1] = _latlonConverter.toLatLon(_endXY);
			}
			fault = true;

		} else if (_csType.equals(CrossSectionType.HORIZONTAL)) {
			// Corners go start, (start x, end y), end, (end x, start y), then start again to close
			// the outline that paint draws.
			_crossSectionPoints = new LatLon[5];
			Point2D.Double point1 = new Point2D.Double(_startXY.getX(), _endXY.getY());
			Point2D.Double point2 = new Point2D.Double(_endXY.getX(), _startXY.getY());
			_crossSectionPoints[0] = _latlonConverter.toLatLon(_startXY);
			_crossSectionPoints[1] = _latlonConverter.toLatLon(point1);
			_crossSectionPoints[2] = _latlonConverter.toLatLon(_endXY);
			_crossSectionPoints[3] = _latlonConverter.toLatLon(point2);
			_crossSectionPoints[4] = _latlonConverter.toLatLon(_startXY);
		} else if (_csType.equals(CrossSectionType.VERTICAL)) {
			// A vertical section is the straight line between the two corners, which is the
			// diagonal of the dragged rectangle.
			_crossSectionPoints = new LatLon[2];
			_crossSectionPoints[0] = _latlonConverter.toLatLon(_startXY);
			_crossSectionPoints[1] = _latlonConverter.toLatLon(_endXY);
		} else if (_csType.equals(CrossSectionType.FAULT)) {
			_crossSectionPoints = new LatLon[5];
			Point2D.Double point1 = new Point2D.Double(_startXY.getX(), _endXY.getY());
			Point2D.Double point2 = new Point2D.Double(_endXY.getX(), _startXY.getY());
			_crossSectionPoints[0] = _latlonConverter.toLatLon(_startXY);
			_crossSectionPoints[1] = _latlonConverter.toLatLon(point1);
			_crossSectionPoints[2] = _latlonConverter.toLatLon(_endXY);
			_crossSectionPoints[3] = _latlonConverter.toLatLon(point2);
			_crossSectionPoints[4] = _latlonConverter.toLatLon(_startXY);
		}

		repaint();

		// Listeners are called in registration order after the points are stored, so they can read
		// them through getSelectedCrossSection or getSelectedFault.
		if (_listener != null)
			for (int i = 0; i < _listener.size(); i++) {
				MapSelectionListener ml = _listener.get(i);
				ml.mapSelectionChanged(fault);
			}
	}

	/**
	 * Any number outside 1 to 4 returns null.
	 */
	private Point2D getRectPoint(Rectangle2D rect, int point) {
		Point2D.Double pRet = null;

		switch (point) {
			case 1:
				pRet = new Point2D.Double(rect.getMinX(), rect.getMinY());
				break;
			case 2:
				pRet = new Point2D.Double(rect.getMinX(), rect.getMaxY());
				break;
			case 3:
				pRet = new Point2D.Double(rect.getMaxX(), rect.getMaxY());
				break;
			case 4:
				pRet = new Point2D.Double(rect.getMaxX(), rect.getMinY());
		}

		return pRet;
	}

	public final LatLon[] getSelectedCrossSection() {
		LatLon[] selectPoints = new LatLon[2];
		// 断面が未選択の場合は null の組を返す
		if (_crossSectionPoints.length == 0) {
			return selectPoints;
		}
		// The rectangle types return the start and the opposite corner (indices 0 and 2), and
		// VERTICAL returns its two line ends.
		if (_csType.equals(CrossSectionType.HORIZONTAL)) {
			selectPoints[0] = _crossSectionPoints[0];
			selectPoints[1] = _crossSectionPoints[2];
		} else if (_csType.equals(CrossSectionType.VERTICAL)) {
			selectPoints[0] = _crossSectionPoints[0];
			selectPoints[1] = _crossSectionPoints[1];
		} else if (_csType.equals(CrossSectionType.FAULT)) {
			selectPoints[0] = _crossSectionPoints[0];
			selectPoints[1] = _crossSectionPoints[2];
		}
		return selectPoints;
	}

	public final LatLon[] getSelectedFault() {
		LatLon[] selectPoints = new LatLon[2];
		selectPoints[0] = _faultPoints[0];
		selectPoints[1] = _faultPoints[1];
		return selectPoints;
	}

	/**
	 * 断面を選択する。
	 * <p>
	 * 始点と終点とで囲まれる四角形内の断面を選択する。
	 * </p>
	 * @param startp 始点
	 * @param endp 終点
	 */
	public final void setSelectedCrossSection(LatLon startp, LatLon endp) {
		// Builds the same point layout a drag produces, deriving the other two corners by swapping
		// latitudes. For example, start (135, 35) and end (140, 30) as (lon, lat) give corners
		// (135, 30) and (140, 35). If either argument is null the selection is cleared.
		if ((startp != null) && (endp != null)) {
			if (_csType.equals(CrossSectionType.HORIZONTAL)) {
				_crossSectionPoints = new LatLon[5];
				_crossSectionPoints[0] = startp;
				_crossSectionPoints[1] = new LatLon(startp.getLon(), endp.getLat());
				_crossSectionPoints[2] = endp;
				_crossSectionPoints[3] = new LatLon(endp.getLon(), startp.getLat());
				_crossSectionPoints[4] = startp;
			} else if (_csType.equals(CrossSectionType.VERTICAL)) {
				_crossSectionPoints = new LatLon[2];
				_crossSectionPoints[0] = startp;
				_crossSectionPoints[1] = endp;
			} else if (_csType.equals(CrossSectionType.FAULT)) {
				_crossSectionPoints = new LatLon[5];
				_crossSectionPoints[0] = startp;
				_crossSectionPoints[1] = new LatLon(startp.getLon(), endp.getLat());
				_crossSectionPoints[2] = endp;
				_crossSectionPoints[3] = new LatLon(endp.getLon(), startp.getLat());
				_crossSectionPoints[4] = startp;
			}
		} else {
			_crossSectionPoints = new LatLon[0];
		}
		repaint();
	}

	public final void setSelectedFault(LatLon startp, LatLon endp) {
		// If either end is null the fault line is cleared to an empty array.
		if ((startp != null) && (endp != null)) {
			_faultPoints = new LatLon[2];
			_faultPoints[0] = startp;
			_faultPoints[1] = endp;
		} else {
			_faultPoints = new LatLon[0];
		}
		repaint();
	}

	/**
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e) {
	}

	/**
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public final void mouseExited(MouseEvent e) {
		// Reports nulls so the listener can tell the pointer has left the map.
		if (_mmListener != null)
			_mmListener.mouseMoved(null, null);
	}

	/**
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e) {
	}
	
	/**
	 * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
	 */
	public final void mouseMoved(MouseEvent e) {
		if (_mmListener != null) {
			// Converts the pointer's pixel with the same converter used for the overlay, so the
			// reported position matches the drawn map.
			LatLon p = _latlonConverter.toLatLon(e.getPoint());
			_mmListener.mouseMoved(p.getLon(), p.getLat());
		}
	}

	/**
	 * 地図の断面選択タイプを変える。選択中の断面は新しいタイプの形に変換する。
	 */
	public final void setCrossSectionType(CrossSectionType type) {
		// Reads the two defining corners under the old type before switching, then rebuilds the
		// points in the new type's layout; a horizontal rectangle becomes a vertical line along
		// its diagonal. Read after the switch, a five-point array would give indices 0 and 1,
		// which is a side of the rectangle, not its diagonal.
		_mapChanged = true;
		LatLon[] llp = getSelectedCrossSection();
		_csType = type;
		setSelectedCrossSection(llp[0], llp[1]);
		repaint();
	}

	/**
	 * Duplicates are kept, so a listener added twice is called twice per drag.
	 */
	public final void addMapSelectionListener(MapSelectionListener l) {
		_listener.add(l);
	}

	public final void setMapMouseListener(MapMouseListener l) {
		_mmListener = l;
	}
	
	public final void setShowFault(boolean show) {
		_showFault = show;
	}
}
