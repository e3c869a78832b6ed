/*
 * A right-aligned Swing text field holding one number, whose rules come from a Type constant. The
 * Type gives the digit limits and sign flag for the field's document, the tooltip text, and a
 * checker. Text passed to setValue or setText is floored to the type's decimal places before it is
 * shown, and getValue parses it back as a Double. On focus loss, a value the checker rejects, an
 * empty field included, is replaced by the checker's adjust result.
 */
package jp.go.telrenix.hinetviewer.ui;

import java.awt.event.FocusEvent;
import java.math.BigDecimal;

import javax.swing.SwingConstants;

import jp.go.telrenix.hinetviewer.Lang;

import org.apache.commons.lang.math.DoubleRange;
import org.apache.commons.lang.math.IntRange;
import org.apache.commons.lang.math.Range;

public class NumericField extends HvTextField {
    /**
     * The checkers are stateless, so one shared instance serves every Type constant that uses it.
     */
    private static final NumberChecker NON_NEGATIVE = new NonNegativeChecker();
    private static final NumberChecker POSITIVE = new PositiveChecker();
    /**
     * Accepts any non-null number, and adjust always yields 0, so under REAL an empty field
     * becomes 0 (shown as "0.0") on focus loss.
     */
    private static final NumberChecker NEVER = new NumberChecker() {
        public boolean check(Number value) {
            if (value == null) { return false; }
            return true;
        }
        public Number adjust(Number value) { return 0; }
    };

    /**
     * Each constant holds, in order: the maximum integer digits, the maximum decimal places,
     * whether a minus sign may be typed, the checker, and a localized tooltip. The tooltip is
     * built once, at enum initialization, with the bounds as message arguments.
     */
    public enum Type {
        NON_NEGATIVE_INTEGER(Integer.MAX_VALUE, 0, false,
            NON_NEGATIVE, Lang.getString(
                "NumericField.description.integerOnlyBiggerThanOrEqualTo",
                new Object[]{ 0 })),
        POSITIVE_INTEGER(Integer.MAX_VALUE, 0, false,
            POSITIVE, Lang.getString(
                "NumericField.description.integerOnlyBiggerThan",
                new Object[]{ 0 })),
        NON_NEGATIVE_REAL(Integer.MAX_VALUE, 2, false,
            NON_NEGATIVE, Lang.getString(
                "NumericField.description.numericOnlyBiggerThanOrEqualTo",
                new Object[]{ 0 })),
        POSITIVE_REAL(Integer.MAX_VALUE, 2, false,
            POSITIVE, Lang.getString(
                "NumericField.description.numericOnlyBiggerThan",
                new Object[]{ 0 })),
        REAL(Integer.MAX_VALUE, 2, true,
            NEVER, Lang.getString(
                "NumericField.description.numericOnly")),
        /**
         * The bounds appear twice, once in the DoubleRange and once in the message arguments, so
         * changing a limit means editing both.
         */
        HYPO_DISP_RANGE(Integer.MAX_VALUE, 2, true,
            new RangeChecker(new DoubleRange(0, 2000)), Lang.getString(
                "NumericField.description.numericOnlyBetween",
                new Object[]{ 0, 2000 })),
        ANGLE_RANGE(Integer.MAX_VALUE, 2, true,
                new RangeChecker(new DoubleRange(0, 90)), Lang.getString(
                        "NumericField.description.numericOnlyBetween", new Object[]{ 0, 90 })),
        /** マップの横軸範囲用 */
        MAP_LONGITUDAL_RANGE(Integer.MAX_VALUE, 2, true,
        		new RangeChecker(new DoubleRange(120, 150)), Lang.getString(
        				"NumericField.description.numericOnlyBetween", new Object[]{ 120, 150 })),
        /** マップの縦軸範囲用 */
        MAP_LATIITUDAL_RANGE(Integer.MAX_VALUE, 2, true,
        		new RangeChecker(new DoubleRange(20, 50)), Lang.getString(
        				"NumericField.description.numericOnlyBetween", new Object[]{ 20, 50 })),
        LONGITUDAL_RANGE(Integer.MAX_VALUE, 2, true,
            new RangeChecker(new DoubleRange(-180, 180)), Lang.getString(
                "NumericField.description.numericOnlyBetween",
                new Object[]{ -180, 180 })),
        LATIITUDAL_RANGE(Integer.MAX_VALUE, 2, true,
            new RangeChecker(new DoubleRange(-90, 90)), Lang.getString(
                "NumericField.description.numericOnlyBetween",
                new Object[]{ -90, 90 })),
        CS_RATIO_RANGE(Integer.MAX_VALUE, 2, true,
            new RangeChecker(new DoubleRange(0.2, 5)), Lang.getString(
                "NumericField.description.numericOnlyBetween",
                new Object[]{ 0.2, 5.0 })),
        RESULT_MAP_RATIO_RANGE(Integer.MAX_VALUE, 2, true,
                new RangeChecker(new DoubleRange(0.5, 10)), Lang.getString(
                        "NumericField.description.numericOnlyBetween",
                        new Object[]{ 0.5, 10.0 })),
        DEPTH_RANGE(Integer.MAX_VALUE, 2, true,
            new RangeChecker(new DoubleRange(0, 500)), Lang.getString(
                "NumericField.description.numericOnlyBetween", new Object[]{ 0, 500 })),
        STRIKE_RANGE(Integer.MAX_VALUE, 2, true,
            new RangeChecker(new DoubleRange(-360, 360)), Lang.getString(
                "NumericField.description.numericOnlyBetween", new Object[]{ -360, 360 })),
        /**
         * Zero decimal places means setText floors input even though the checker is a DoubleRange;
         * "12.9" is shown as "12".
         */
        FAULT_RANGE(Integer.MAX_VALUE, 0, true,
            new RangeChecker(new DoubleRange(1, 5000)), Lang.getString(
                "NumericField.description.numericOnlyBetween", new Object[]{ 1, 5000 })),
        FAULT_LENGTH_RANGE(Integer.MAX_VALUE, 0, true,
            new RangeChecker(new DoubleRange(1, 5000)), Lang.getString(
                    "NumericField.description.numericOnlyBetween", new Object[]{ 1, 5000 }));
        private final int _maxIntegerDecimal;
        private final int _maxDecimalPlace;
        private final boolean _enableNegative;
        private final NumberChecker _checker;
        private final String _message;
        Type(final int maxIntegerDecimal, final int maxDecimalPlace,
                final boolean enableNegative, final NumberChecker checker,
                final String message) {
            this._maxIntegerDecimal = maxIntegerDecimal;
            this._maxDecimalPlace = maxDecimalPlace;
            this._enableNegative = enableNegative;
            this._checker = checker;
            this._message = message;
        }
    }

    private Type _type;

    private static final long serialVersionUID = 1L;

    public NumericField() { this(true, Type.REAL); }
    public NumericField(final Type type) { this(true, type); }
    public NumericField(boolean autoSelect, final Type type) {
        super(autoSelect);
        this._type = type;
        this.initialize();
    }

    /**
     * Must run after _type is assigned, since every step reads the type.
     */
    private void initialize() {
            this.setDocument(RegExDocument.createNumericDocument(
                    this._type._maxIntegerDecimal,
                    this._type._maxDecimalPlace,
                    this._type._enableNegative));
        this.setHorizontalAlignment(SwingConstants.RIGHT);
        this.setToolTipText(this._type._message);
    }

    public final void setValue(final Number x) {
        if (x != null) {
            this.setText(x.toString());
        } else {
            this.setText("");
        }
    }

    /**
     * Input is floored toward negative infinity, not rounded; with 2 places "3.456" gives 3.45 and
     * "-1.234" gives -1.24. Text that BigDecimal cannot parse throws NumberFormatException out of
     * this method.
     */
    public final void setText(final String s) {
        if (s != null) {
            String ret = "";
            // An empty string or "NaN" becomes empty text, so setValue(Double.NaN) clears the
            // field.
            if (!s.equals("") && !s.equals("NaN")) {
            	BigDecimal d = new BigDecimal(s)
            		.setScale(this._type._maxDecimalPlace, BigDecimal.ROUND_FLOOR);
            	// Decimal types are shown through the double's string form, which keeps at least
            	// one fractional digit: a scaled 2.50 becomes "2.5" and 3.00 becomes "3.0".
            	// Integer types show a plain int, for example "7".
            	if (this._type._maxDecimalPlace > 0) {
            	    ret = String.valueOf(d.doubleValue());
            	} else {
            	    ret = String.valueOf(d.intValue());
            	}
            }
            super.setText(ret);
        } else {
            super.setText("");
        }
    }

    /**
     * この数値フィールドに入力された値を数値として取得する。
     * @return 数値。入力がない場合はnull。
     */
    public final Number getValue() {
        // Reads the raw document text, bypassing the flooring in this class's setText.
        final String text = super.getText();
        if (text == null ||
            text.length() == 0 ||
            text.equals("-") ||
            text.equals("+") ||
            text.equals(".")) {
            // A lone sign or point is an unfinished entry and counts as empty.
            return null;
        }
        return new Double(text);
    }

    /**
     * この数値フィールドに入力された値をDoubleとして取得する。
     * @return Double値。入力がない場合はnull。
     */
    public final Double getDouble() { return (Double)this.getValue(); }

    public final Integer getInteger() {
        // getValue treats no entry and a lone sign or point alike, as no value.
        final Number value = this.getValue();
        if (value == null) { return null; }
        // intValue truncates toward zero: 2.7 gives 2 and -2.7 gives -2.
        return new Integer(value.intValue());
    }

    public final boolean isCorrectValue() {
        return this.isCorrectValue(this.getValue());
    }
    /**
     * A NumberFormatException thrown by the checker is reported as an invalid value rather than
     * passed on.
     */
    private boolean isCorrectValue(final Number value) {
        try {
            return this._type._checker.check(value);
        } catch(NumberFormatException exc) {
            return false;
        }
    }

    protected final void processFocusEvent(FocusEvent fe) {
        // The correction happens before super.processFocusEvent dispatches the event, so focus
        // listeners already see the corrected text.
        if (fe.getID() == FocusEvent.FOCUS_LOST) {
            if (!this.isCorrectValue()) { this.adjust(); }
        }
        super.processFocusEvent(fe);
    }

    /**
     * 型の検査器に従って値を補正して設定する。
     * 範囲検査の場合、値が空であれば最小値を設定する。
     * 値が最小値未満の場合は最小値を、最大値を超える場合は最大値を設定する。
     */
    public final void adjust() {
        // The checker's replacement goes through setValue and setText, so it is floored as well.
        // For example, POSITIVE_INTEGER holding "0" fails the check, adjust returns 1.0, and
        // setText shows "1".
        this.setValue(this._type._checker.adjust(this.getValue()));
    }

    /**
     * A null argument stands for an empty field. check decides whether a value is acceptable, and
     * adjust returns the value to put in its place.
     */
    private interface NumberChecker {
        boolean check(Number value);
        Number adjust(Number value);
    }

    private static class PositiveChecker implements NumberChecker {
        public boolean check(Number value) {
            if (value == null) { return false; }
            return value.doubleValue() > 0;
        }
        public Number adjust(Number value) {
            // Non-positive input is replaced by 1.0; for example, -3 becomes 1.0, which an integer
            // type displays as "1".
            if (value == null || value.doubleValue() <= 0) { return 1.0; }
            return value;
        }
    }
    private static class NonNegativeChecker implements NumberChecker {
        public boolean check(Number value) {
            if (value == null) { return false; }
            return value.doubleValue() >= 0;
        }
        public Number adjust(Number value) {
            // Both an empty field and a negative value reset to 0.
            if (value == null) {
                return 0;
            }
            if (value.doubleValue() < 0) {
                return 0;
            }
            return value;
        }
    }

    private static final class RangeChecker implements NumberChecker {
        private Range _range;
        private RangeChecker(final Range range) { this._range = range; }
        public boolean check(Number value) {
            // Containment follows the commons-lang Range, whose bounds are inclusive, so 0 and
            // 2000 both pass for HYPO_DISP_RANGE.
            return this._range.containsDouble(value);
        }
        public Number adjust(Number value) {
            if (value == null) {
                // An IntRange yields Integer results and any other range yields Double; every Type
                // shown here uses a DoubleRange.
                if (this._range instanceof IntRange) {
                    return this._range.getMinimumInteger();
                } else {
                    return this._range.getMinimumDouble();
                }
            } else if (this._range instanceof IntRange) {
                if (value.doubleValue() < this._range.getMinimumDouble()) {
                    return this._range.getMinimumInteger();
                } else if (value.doubleValue() > this._range.getMaximumDouble()) {
                    return this._range.getMaximumInteger();
                }
            } else if (this._range instanceof DoubleRange) {
                // Out-of-range values clamp to the nearer bound; 2500 under HYPO_DISP_RANGE
                // becomes 2000.0.
                if (value.doubleValue() < this._range.getMinimumDouble()) {
                    return this._range.getMinimumDouble();
                } else if (value.doubleValue() > this._range.getMaximumDouble()) {
                    return this._range.getMaximumDouble();
                }
            }
            // A value inside the bounds, or one checked against a range that is neither IntRange
            // nor DoubleRange, is returned unchanged.
            return value;
        }
    }
}
