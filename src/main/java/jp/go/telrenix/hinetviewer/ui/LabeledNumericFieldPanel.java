/*
 * Lays out a title label, a NumericField and a unit label left to right in one flow row. The field
 * and the title label are built lazily by their getters from the values stored by the constructor.
 * FIX_LABEL_WIDTH lines up several such panels by giving all their labels one common width, which
 * makes their fields start at the same x.
 */
package jp.go.telrenix.hinetviewer.ui;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class LabeledNumericFieldPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private JLabel _label;
	private NumericField _nuf;

	private String _title = "";
	private String _unit = "";
	private NumericField.Type _type = NumericField.Type.REAL;
	private int _columns = 0;
	private int _titleLength = 0;

	/**
	 * Works in two passes: the first finds the widest preferred label width, and the second sets
	 * every label to that width while keeping its own height. For example, widths 40 and 65 both
	 * become 65. With no arguments nothing changes.
	 */
	public static void FIX_LABEL_WIDTH(LabeledNumericFieldPanel... nufPanels) {

		int max = 0;
		for (LabeledNumericFieldPanel nufPanel : nufPanels) {
			Dimension d = nufPanel.getLabel().getPreferredSize();
			max = Math.max(max, (int) d.getWidth());
		}
		for (LabeledNumericFieldPanel nufPanel : nufPanels) {
			Dimension d = nufPanel.getLabel().getPreferredSize();
			nufPanel.getLabel().setPreferredSize(new Dimension(max, (int) d.getHeight()));
		}
	}

	public LabeledNumericFieldPanel(String title, String unit, NumericField.Type type) {
		this(title, unit, type, 4);
	}

	public LabeledNumericFieldPanel(String title, String unit, NumericField.Type type, int columns) {
		this(title, unit, type, columns, 0);

	}

	public LabeledNumericFieldPanel(String title, String unit, NumericField.Type type, int columns, int titleLength) {
		_title = title;
		_unit = unit;
		_type = type;
		_columns = columns;
		_titleLength = titleLength;

		initialize();
	}

	/**
	 * Passes zero columns, not the default of four used by the three-argument constructor.
	 */
	public LabeledNumericFieldPanel(String title, String unit) {
		this(title, unit, NumericField.Type.REAL, 0);
	}

	private void initialize() {

		FlowLayout flow = new FlowLayout(FlowLayout.LEFT);

		flow.setVgap(3);
		setLayout(flow);

		add(getLabel());
		add(getNumericField());
		add(new JLabel(_unit));
	}

	/**
	 * A positive _titleLength replaces only the preferred width; zero or less keeps the label's
	 * natural size.
	 */
	private JLabel getLabel() {

		if (_label == null) {
			JLabel l = new JLabel(_title);
			_label = l;
			if (_titleLength > 0) {
				Dimension dim = l.getPreferredSize();
				l.setPreferredSize(new Dimension(_titleLength, (int) dim.getHeight()));
			}
		}
		return _label;
	}

	public final NumericField getNumericField() {
		if (_nuf == null) {
			_nuf = new NumericField(_type);
			_nuf.setColumns(_columns);
		}

		return _nuf;
	}

	/**
	 * Passes the flag to the field as well, because disabling a Swing container does not disable
	 * its children.
	 */
	public final void setEnabled(boolean enebledFlg) {
		super.setEnabled(enebledFlg);
		getNumericField().setEnabled(enebledFlg);
	}

}
