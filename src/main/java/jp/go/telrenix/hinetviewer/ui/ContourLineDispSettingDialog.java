/*
 * Modal dialog for editing contour-line display settings: the value range and step, the width and
 * colour of minor lines, and the width, colour and interval of major lines. The constructor builds
 * the controls and then loads the template setting into them. showDialog blocks until the dialog
 * is hidden and returns a new setting read from the controls only when OK passes validation;
 * otherwise it returns null. The Default button reloads the stored default setting into the
 * controls without closing the dialog. Each control is created lazily by its getter, so layout,
 * loading and read-back all use the same instance.
 */
package jp.go.telrenix.hinetviewer.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import jp.go.telrenix.hinetviewer.Lang;
import jp.go.telrenix.hinetviewer.config.ContourLineSetting;

/**
 * Dialog for setting how contour lines are displayed.
 */
public class ContourLineDispSettingDialog extends JDialog {

	public ContourLineDispSettingDialog(JFrame owner, ContourLineSetting templateSetting, ContourLineSetting defaultSetting) {
		// The true argument makes the dialog modal, which is what lets showDialog block until a
		// button hides it.
		super(owner, true);
		// Kept for the Default button, which reads this field when clicked rather than when the
		// dialog is built.
		this.defaultSetting = defaultSetting;
		initComponent();
		// Runs after initComponent because it writes into the controls that initComponent has
		// already created and laid out.
		setSetting(templateSetting);
	}
	
	public ContourLineSetting showDialog() {
		// Cleared first so that a dialog shown again returns null unless OK succeeds during this
		// showing, including when the window is closed from its title bar.
		outputSetting = null;
		setVisible(true);
		return outputSetting;
	}
	
	/**
	 * Copies every value of the given setting into the controls; used at construction and by the
	 * Default button.
	 */
	private void setSetting(ContourLineSetting templateSetting) {
		getStartNumericField().setValue(templateSetting.getStart());
		getEndNumericField().setValue(templateSetting.getEnd());
		getStepNumericField().setValue(templateSetting.getStep());
		getLineWidthNumericField().setValue(templateSetting.getLineWidth());
		getLineColorPanel().setColor(templateSetting.getLineColor());
		getMajorLineWidthNumericField().setValue(templateSetting.getMajorLineWidth());
		getMajorLineColorPanel().setColor(templateSetting.getMajorLineColor());
		getMajorLineIntervalSpinner().setValue(templateSetting.getMajorLineInterval());
	}
	
	/**
	 * Builds a new setting from the current control values. Each numeric value is unboxed with
	 * doubleValue(), so this runs only after isSettingNG has confirmed that no numeric field is
	 * empty. The spinner value is cast to Integer because its model was created with int
	 * arguments.
	 */
	private ContourLineSetting getSetting() {
		double start = getStartNumericField().getValue().doubleValue();
		double end = getEndNumericField().getValue().doubleValue();
		double step = getStepNumericField().getValue().doubleValue();
		double lineWidth = getLineWidthNumericField().getValue().doubleValue();
		Color lineColor = getLineColorPanel().getColor();
		double majorLineWidth = getMajorLineWidthNumericField().getValue().doubleValue();
		Color majorLineColor = getMajorLineColorPanel().getColor();
		int majorLineInterval = ((Integer)getMajorLineIntervalSpinner().getValue()).intValue();
		return new ContourLineSetting(start, end, step, lineWidth, lineColor, majorLineWidth, majorLineColor, majorLineInterval);
	}
	
	/**
	 * Lays out three titled groups: the range group spans both columns of the top row, and the
	 * minor and major line groups sit side by side beneath it.
	 */
	private void initComponent() {
		SettingPanel rangeSettingPanel = new SettingPanel(Lang.getString("ContourLineDispSettingDialog.label.rangeAndIncrement"));
		rangeSettingPanel.addSettingComponent(Lang.getString("ContourLineDispSettingDialog.label.begin"), getStartNumericField(), 2);
		rangeSettingPanel.addSettingComponent(Lang.getString("ContourLineDispSettingDialog.label.end"), getEndNumericField(), 2);
		rangeSettingPanel.addSettingComponent(Lang.getString("ContourLineDispSettingDialog.label.increment"), getStepNumericField(), 2);
		SettingPanel minorSettingPanel = new SettingPanel(Lang.getString("ContourLineDispSettingDialog.label.minorLineSetting"));
		minorSettingPanel.addSettingComponent(Lang.getString("ContourLineDispSettingDialog.label.width"), getLineWidthNumericField(), 1);
		minorSettingPanel.addSettingComponent(Lang.getString("ContourLineDispSettingDialog.label.color"), getLineColorPanel(), 3);
		SettingPanel majorSettingPanel = new SettingPanel(Lang.getString("ContourLineDispSettingDialog.label.majorLineSetting"));
		majorSettingPanel.addSettingComponent(Lang.getString("ContourLineDispSettingDialog.label.width"), getMajorLineWidthNumericField(), 1);
		majorSettingPanel.addSettingComponent(Lang.getString("ContourLineDispSettingDialog.label.color"), getMajorLineColorPanel(), 3);
		majorSettingPanel.addSettingComponent(Lang.getString("ContourLineDispSettingDialog.label.step"), getMajorLineIntervalSpinner(), 0);

		JPanel settingPanel = new JPanel();
		settingPanel.setLayout(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0; gc.gridy = 0;
		gc.gridwidth = 2;
		// GridBagLayout copies the constraints on each add, so changing gc and its insets
		// afterwards does not affect panels already added.
		gc.insets = new Insets(5, 5, 5, 5);
		gc.anchor = GridBagConstraints.NORTHWEST;
		settingPanel.add(rangeSettingPanel, gc);
		gc.gridy ++;
		gc.gridwidth = 1;
		// The second row drops its top inset because the range panel's bottom inset already
		// separates the rows.
		gc.insets.top = 0;
		settingPanel.add(minorSettingPanel, gc);
		gc.gridx ++;
		// The major group drops its left inset so the gap after the minor group is only that
		// group's right inset, not twice as wide.
		gc.insets.left = 0;
		settingPanel.add(majorSettingPanel, gc);

		JPanel buttonPanel = new JPanel();
		buttonPanel.add(getOKButton());
		buttonPanel.add(getCancelButton());
		buttonPanel.add(this.getDefaultButton());
		
		JPanel contentPane = new JPanel();
		contentPane.setLayout(new BorderLayout());
		this.setContentPane(contentPane);
		contentPane.add(settingPanel, BorderLayout.CENTER);
		contentPane.add(buttonPanel, BorderLayout.SOUTH);
		// Packs to the preferred sizes before resizing is switched off, so the fixed window fits
		// every control.
		this.pack();
		this.setResizable(false);
		setTitle(Lang.getString("ContourLineDispSettingDialog.title"));
	}
	
	private MyNumericField getStartNumericField() {
		if (startNumericField == null) {
			// The no-argument form accepts any real number, so start and end may be negative.
			startNumericField = new MyNumericField();
		}
		return startNumericField;
	}
	
	private MyNumericField getEndNumericField() {
		if (endNumericField == null) {
			endNumericField = new MyNumericField();
		}
		return endNumericField;
	}

	private MyNumericField getStepNumericField() {
		if (stepNumericField == null) {
			// The step must be positive; line widths below use a type that also allows zero.
			stepNumericField = new MyNumericField(NumericField.Type.POSITIVE_REAL);
		}
		return stepNumericField;
	}
	
	private MyNumericField getLineWidthNumericField() {
		if (lineWidthNumericField == null) {
			lineWidthNumericField = new MyNumericField(NumericField.Type.NON_NEGATIVE_REAL);
		}
		return lineWidthNumericField;
	}
	
	private ColorSettingPanel getLineColorPanel() {
		if (lineColorPanel == null) {
			lineColorPanel = new ColorSettingPanel();
		}
		return lineColorPanel;
	}

	private MyNumericField getMajorLineWidthNumericField() {
		if (majorLineWidthNumericField == null) {
			majorLineWidthNumericField = new MyNumericField(NumericField.Type.NON_NEGATIVE_REAL);
		}
		return majorLineWidthNumericField;
	}
	
	private ColorSettingPanel getMajorLineColorPanel() {
		if (majorLineColorPanel == null) {
			majorLineColorPanel = new ColorSettingPanel();
		}
		return majorLineColorPanel;
	}

	private JSpinner getMajorLineIntervalSpinner() {
		if (majorLineIntervalSpinner == null) {
			// Starts at 1 and moves in steps of 1 between 1 and 100.
			majorLineIntervalSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 100, 1));
		}
		return majorLineIntervalSpinner;
	}
	
	private JButton getOKButton() {
		if (okButton == null) {
			okButton = new JButton(Lang.getString("button.ok.text"));
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// On a failed check the dialog stays open and outputSetting stays null, so the
					// user can correct the values.
					if(isSettingNG()){
						return;
					}
					// The result is stored before hiding because setVisible(false) is what lets
					// the blocked showDialog call return it.
					outputSetting = getSetting();
					setVisible(false);
				}
			});
		}
		return okButton;
	}
	
	/**
	 * An empty numeric field is refused with the field's own hint. Then the range is checked: start
	 * must be strictly less than end, so start == end is rejected too. Shows the warning and returns
	 * true when a check fails.
	 */
	private boolean isSettingNG() {

		// Only the numeric text fields are checked; the spinner and the colour panels are not part
		// of this loop.
		for (NumericField field : new NumericField[] {getStartNumericField(), getEndNumericField(),
				getStepNumericField(), getLineWidthNumericField(), getMajorLineWidthNumericField()}) {
			if (field.getValue() == null) {
				JOptionPane.showMessageDialog(this.getParent(), field.getToolTipText(),
						Lang.getString("dialog.title.warn"), JOptionPane.WARNING_MESSAGE);
				return true;
			}
		}
		// Reached only when every checked field has a value, so getSetting can unbox them. For
		// example, start 10 and end 10 fails here, while start 0 and end 10 passes.
		if(getSetting().getStart()>=getSetting().getEnd()) {
			JOptionPane.showMessageDialog(
					this.getParent(),
					Lang.getString("message.contour.InvalidStartAndEnd"),
					Lang.getString("dialog.title.warn"),
					JOptionPane.WARNING_MESSAGE);
			return true;
		}
		return false;
	}
	
	private JButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = new JButton(Lang.getString("button.cancel.text"));
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Hides without touching outputSetting, so showDialog returns null.
					setVisible(false);
				}
			});
		}
		return cancelButton;
	}

	private JButton getDefaultButton() {
		if(defaultButton == null) {
			defaultButton = new JButton(Lang.getString("button.default.text"));
			defaultButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Only refills the controls; nothing is returned until OK is pressed.
					setSetting(defaultSetting);
				}
			});
		}
		return defaultButton;
	}

	/**
	 * Numeric field that is five columns wide, with REAL as the type when none is given.
	 */
	private static class MyNumericField extends NumericField {
		MyNumericField() {
			super(NumericField.Type.REAL);
			setColumns(5);
		}
		MyNumericField(NumericField.Type type) {
			super(type);
			setColumns(5);
		}
	}
	
	private MyNumericField startNumericField;
	private MyNumericField endNumericField;
	private MyNumericField stepNumericField;
	private MyNumericField lineWidthNumericField;
	private ColorSettingPanel lineColorPanel;
	private MyNumericField majorLineWidthNumericField;
	private ColorSettingPanel majorLineColorPanel;
	private JSpinner majorLineIntervalSpinner;
	private JButton okButton;
	private JButton cancelButton;
	private JButton defaultButton;
	private ContourLineSetting defaultSetting;
	/**
	 * Value returned by showDialog; null unless OK passed validation during the current showing.
	 */
	private ContourLineSetting outputSetting;
}
