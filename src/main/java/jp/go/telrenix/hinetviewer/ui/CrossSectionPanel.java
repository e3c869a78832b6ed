/*
 * Titled panel that chooses how the result is sliced: horizontal, vertical or fault cross-section,
 * through three radio buttons in one group, with an aspect-ratio field and a depth field in
 * kilometres. Clicking a radio button notifies the main window through processCrossSectionChanged
 * and then updates which fields are enabled: the ratio only for vertical, and the depth for
 * anything but fault. The type can be read as a CrossSectionType or as one of the strings
 * "horizontal", "vertical" and "fault", and it can be set from such a string.
 */
package jp.go.telrenix.hinetviewer.ui;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import jp.go.telrenix.hinetviewer.CrossSectionType;
import jp.go.telrenix.hinetviewer.Lang;
import jp.go.telrenix.hinetviewer.util.NumberUtil;

public class CrossSectionPanel extends TitlePanel {
	private static final long serialVersionUID = 4065268765819659476L;

	public CrossSectionPanel(HinetViewerMainWindow mainWin) {
		super(Lang.getString("CrossSectionPanel.title"), true);
		_mainWin = mainWin;
		JPanel leftPadding = new JPanel();
		leftPadding.setPreferredSize(new Dimension(30, 10));
		this.setLayout(UIConstants.V0_FLOWLAYOUT);
		// The group makes the three choices mutually exclusive when the user clicks them.
		ButtonGroup bg = new ButtonGroup();
		bg.add(getHorizontalRdo());
		bg.add(getVerticalRdo());
		bg.add(getFaultRdo());
		FlowLayout fl = new FlowLayout();
		fl.setHgap(2);
		fl.setAlignment(FlowLayout.LEFT);
		JLabel l = new JLabel(Lang.getString("CrossSectionPanel.label.aspect"));
		JPanel p = new JPanel();
		p.setLayout(fl);
		p.add(l);
		p.add(getMRatioNuf());
		add(getHorizontalRdo());
		add(getVerticalRdo());
		add(getFaultRdo());
		add(p);
		add(getDepthPanel());
		
		// Sets the enabled states to match the initial horizontal selection: ratio disabled, depth
		// enabled.
		controllMRatioNuf();
		controllDepthPanel();
	}
	
	private JRadioButton getHorizontalRdo() {
		if (_horizontalRdo == null) {
			_horizontalRdo = new JRadioButton(Lang.getString("CrossSectionPanel.label.horizontal"));
			// Horizontal is the selection the panel starts with.
			_horizontalRdo.setSelected(true);
			_horizontalRdo.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent ae) {
					// The main window is told about the change before the enabled states are
					// refreshed; the two other buttons follow the same order.
					_mainWin.processCrossSectionChanged();
					controllMRatioNuf();
					controllDepthPanel();
				}
			});
		}
		return _horizontalRdo;
	}
	
	private JRadioButton getVerticalRdo() {
		if (_verticalRdo == null) {
			_verticalRdo = new JRadioButton(Lang.getString("CrossSectionPanel.label.vertical"));
			_verticalRdo.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent ae) {
					_mainWin.processCrossSectionChanged();
					controllMRatioNuf();
					controllDepthPanel();
				}
			});
		}
		return _verticalRdo;
	}
	
	private JRadioButton getFaultRdo() {
		if (_faultRdo == null) {
			_faultRdo = new JRadioButton(Lang.getString("CrossSectionPanel.label.fault"));
			_faultRdo.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent ae) {
					_mainWin.processCrossSectionChanged();
					controllMRatioNuf();
					controllDepthPanel();
				}
			});
		}
		return _faultRdo;
	}
	
	private LabeledNumericFieldPanel getDepthPanel() {
		if (_depthPanel == null) {
			_depthPanel = new LabeledNumericFieldPanel(
					Lang.getString("CrossSectionPanel.label.depth"),
					"km",
					NumericField.Type.DEPTH_RANGE,
					3
			);
		}
		return _depthPanel;
	}

	/**
	 * Returns the selected cross-section type.
	 * @return the selected CrossSectionType, or null if none is selected
	 */
	public final CrossSectionType getCrossSectioType() {
		if (getHorizontalRdo().isSelected()) {
			return CrossSectionType.HORIZONTAL;
		}
		if (getVerticalRdo().isSelected()) {
			return CrossSectionType.VERTICAL;
		}
		if (getFaultRdo().isSelected()) {
			return CrossSectionType.FAULT;
		}
		
		return null;
	}
	
	public final double getDepth() {
		return NumberUtil.toDouble(getDepthPanel().getNumericField().getValue());
	}
	
	public final void setDepth(Double d) {
		getDepthPanel().getNumericField().setValue(d);
	}
	
	/**
	 * Any non-null string other than "horizontal" or "vertical" selects fault, and null leaves the
	 * selection unchanged. Unlike a click, this does not call processCrossSectionChanged; it only
	 * refreshes the enabled states.
	 */
	public final void setCrossSectionType(String str){
		if(str==null){
			return;
		}
		if(str.equals("horizontal")){
			getHorizontalRdo().setSelected(true);
			getVerticalRdo().setSelected(false);
			getFaultRdo().setSelected(false);
		}else if(str.equals("vertical")){
			getHorizontalRdo().setSelected(false);
			getVerticalRdo().setSelected(true);
			getFaultRdo().setSelected(false);
		}else{
			getHorizontalRdo().setSelected(false);
			getVerticalRdo().setSelected(false);
			getFaultRdo().setSelected(true);
		}
		controllMRatioNuf();
		controllDepthPanel();
	}
	
	/**
	 * Never returns null: when nothing is selected it reports "fault", whereas getCrossSectioType
	 * returns null in that case.
	 */
	public final String getCrossSectionType(){
		String str;
		if (getHorizontalRdo().isSelected()) {
			str="horizontal";
		}else
		if(getVerticalRdo().isSelected()) {
			str="vertical";
		}else{
			str="fault";
		}
		return str;
	}

	
	private NumericField getMRatioNuf(){
		if(_mratioNuf==null) {
			_mratioNuf = new NumericField(true,
				NumericField.Type.RESULT_MAP_RATIO_RANGE);
			
			_mratioNuf.setColumns(2);
			
			// An invalid ratio is corrected with adjust both when Enter is pressed and when focus
			// leaves the field, so a wrong value does not stay once the user moves on.
			_mratioNuf.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent ae) {
					if (!_mratioNuf.isCorrectValue()) {
						_mratioNuf.adjust();
				    }
				}
			});
			_mratioNuf.addFocusListener(new FocusListener(){
				public void focusGained(FocusEvent e){
				}
				public void focusLost(FocusEvent e){
					if (!_mratioNuf.isCorrectValue()) {
					    _mratioNuf.adjust();
					}
				}
			});
		}
		return _mratioNuf;
	}
	public final void setMRatio(Double d) {
		getMRatioNuf().setValue(d);
	}
	public final Double getMRatio() {
		return NumberUtil.toDouble(getMRatioNuf().getValue());
	}
	
	// The aspect ratio can only be edited for vertical cross-sections
	private void controllMRatioNuf(){
		// Enabled only while vertical is selected.
		getMRatioNuf().setEnabled(getVerticalRdo().isSelected());
	}
	private void controllDepthPanel(){
		// Disabled only while fault is selected.
		getDepthPanel().setEnabled(!getFaultRdo().isSelected());
	}
	
	private JRadioButton _horizontalRdo;
	private JRadioButton _verticalRdo;
	private JRadioButton _faultRdo;
	private LabeledNumericFieldPanel _depthPanel;
	private HinetViewerMainWindow _mainWin;
	private NumericField _mratioNuf;
}
