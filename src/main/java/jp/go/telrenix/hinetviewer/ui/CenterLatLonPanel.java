/*
 * Shows one labelled center point made of a longitude field and a latitude field, and converts
 * between those fields and a LatLon. The range given to the constructor chooses the numeric field
 * types. Both fields send action and focus events to this panel, which passes each event on to the
 * listeners registered through its own add methods, so outside code can listen to both fields
 * through one panel.
 */
package jp.go.telrenix.hinetviewer.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import jp.go.telrenix.hinetviewer.Lang;
import jp.go.telrenix.hinetviewer.model.LatLon;

/**
 * 経緯度に関するパネルです.
 */
public class CenterLatLonPanel extends VerticalSequentialPanel implements ActionListener, FocusListener {

	/** 地図の範囲 */
	public enum LatLonRange {
		/** 地図の範囲 */
		MAP_RANGE,
		/** 南緯北緯全域, 東経西経全域 */
		FULL_RANGE
	}

	/**
	 * 緯度経度のパネルです.
	 */
	private class PointPanel extends JPanel {
		/** serialVersionUID*/
		private static final long serialVersionUID = 5060981420842921641L;

		private LabeledNumericFieldPanel _lonPanel;
		private LabeledNumericFieldPanel _latPanel;

		private LatLonRange _prange;

		PointPanel(String label, LatLonRange prange) {
			// Set before the getters below run, since they choose each field type from it.
			this._prange = prange;

			VerticalSequentialPanel inner = new VerticalSequentialPanel();
			JComponent[] l = new JComponent[] {
				getLonPanel(),
				getLatPanel() };
			LabeledNumericFieldPanel.FIX_LABEL_WIDTH(
					getLonPanel(),
					getLatPanel());
			inner.setExtendableIndex(1);
			inner.setGap(0);
			inner.setComponents(l);

			LabeledIndentPanel indent = new LabeledIndentPanel(label, inner);

			setLayout(UIConstants.V2_LEFT_FLOWLAYOUT);
			add(indent);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void setEnabled(boolean enabled) {
			// Disabling the wrapper panel alone would leave the fields editable, so each field
			// panel is switched as well.
			super.setEnabled(enabled);

			getLonPanel().setEnabled(enabled);
			getLatPanel().setEnabled(enabled);
		}

		private LabeledNumericFieldPanel getLonPanel() {
			if (_lonPanel == null) {
				NumericField.Type type;
				// Only MAP_RANGE selects the map-limited type; FULL_RANGE and a null range both
				// get the full longitude type.
				if (_prange == LatLonRange.MAP_RANGE)
				{
					type = NumericField.Type.MAP_LONGITUDAL_RANGE;
				}
				else
				{
					type = NumericField.Type.LONGITUDAL_RANGE;
				}

				_lonPanel = new LabeledNumericFieldPanel(Lang.getString("CenterLatLonPanel.label.longitude"), "", type, 4, 0);
				// The enclosing panel, not this inner one, is registered, so its relay methods
				// forward the field events.
				_lonPanel.getNumericField().addActionListener(CenterLatLonPanel.this);
				_lonPanel.getNumericField().addFocusListener(CenterLatLonPanel.this);
			}
			return _lonPanel;
		}

		private LabeledNumericFieldPanel getLatPanel() {
			if (_latPanel == null) {
				NumericField.Type type;
				if (_prange == LatLonRange.MAP_RANGE)
				{
					type = NumericField.Type.MAP_LATIITUDAL_RANGE;
				}
				else
				{
					type = NumericField.Type.LATIITUDAL_RANGE;
				}

				_latPanel = new LabeledNumericFieldPanel(Lang.getString("CenterLatLonPanel.label.latitude"), "", type, 4, 0);
				_latPanel.getNumericField().addActionListener(CenterLatLonPanel.this);
				_latPanel.getNumericField().addFocusListener(CenterLatLonPanel.this);
			}
			return _latPanel;
		}

	}

	/** serialVersionUID */
	private static final long serialVersionUID = 8734299482481446069L;

	private PointPanel _pCenterPanel;

	private List<ActionListener> _actionListeners = new ArrayList<ActionListener>();
	private List<FocusListener> _focusListeners = new ArrayList<FocusListener>();

	private LatLonRange _range;

	/**
	 * コンストラクタ
	 * @param prange 地図の範囲
	 */
	public CenterLatLonPanel(LatLonRange prange) {
		// Must be stored before getPointCenterPanel runs below, because the inner panel reads the
		// range while it builds its fields.
		_range = prange;

		JComponent[] l2 = new JComponent[] {
			getPointCenterPanel() };

		setExtendableIndex(1);
		setGap(0);
		setComponents(l2);
	}

	/**
	 * Created on the first call and reused afterwards, so the range in effect at that time stays
	 * fixed for the life of this panel.
	 */
	public final PointPanel getPointCenterPanel() {
		if (_pCenterPanel == null) {
			_pCenterPanel = new PointPanel(Lang.getString("CenterLatLonPanel.label.center"), _range);
		}
		return _pCenterPanel;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		getPointCenterPanel().setEnabled(enabled);
	}

	/**
	 * 緯度経度を取得します
	 * @return 緯度経度を格納したLatLon
	 */
	public final LatLon getCenterPoint() {
		// A null value from either field becomes NaN in getPoint, so callers must check for NaN
		// rather than null.
		Number lat = getPointCenterPanel().getLatPanel().getNumericField().getValue();
		Number lon = getPointCenterPanel().getLonPanel().getNumericField().getValue();

		return this.getPoint(lon, lat);
	}

	/**
	 * Takes longitude first and passes the values to LatLon in the same order; for example, lon
	 * 135.5 with lat null gives LatLon(135.5, NaN).
	 */
	private LatLon getPoint(Number lon, Number lat) {
		double ret_lon = 0, ret_lat = 0;

		if (lat != null) {
			ret_lat = lat.doubleValue();
		} else {
			ret_lat = Double.NaN;
		}

		if (lon != null) {
			ret_lon = lon.doubleValue();
		} else {
			ret_lon = Double.NaN;
		}

		return new LatLon(ret_lon, ret_lat);
	}

	/**
	 * 緯度経度を設定します
	 * @param ll 緯度経度を格納したLatLon
	 */
	public final void setPointCenter(LatLon ll) {
		getPointCenterPanel().getLonPanel().getNumericField().setValue(ll.getLon());
		getPointCenterPanel().getLatPanel().getNumericField().setValue(ll.getLat());
	}

	/**
	 * ActionListenerを追加します
	 * @param listener 追加するactionListener
	 */
	public final void addActionListener(ActionListener listener) {
		this._actionListeners.add(listener);
	}

	/**
	 * FocusListenerを追加します
	 * @param listener 追加するfocusListener
	 */
	@Override
	public final void addFocusListener(FocusListener listener) {
		// Replaces the component's own focus listener list: listeners added here receive only the
		// relayed focus events of the two fields, not focus changes of this panel itself.
		this._focusListeners.add(listener);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Each listener gets the original event, so its source is the numeric field that fired it,
		// not this panel.
		for (ActionListener listener : this._actionListeners) {
			listener.actionPerformed(e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void focusGained(FocusEvent e) {
		for (FocusListener listener : this._focusListeners) {
			listener.focusGained(e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void focusLost(FocusEvent e) {
		for (FocusListener listener : this._focusListeners) {
			listener.focusLost(e);
		}
	}

}
