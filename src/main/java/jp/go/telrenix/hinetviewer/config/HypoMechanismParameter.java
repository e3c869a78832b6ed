/*
 * Converts a hypocenter mechanism drawing setting to and from one comma-separated line. The short
 * form has three fields, for the hypocenter circle only. The full form has fourteen: circle, outer
 * circle, compressional and tensional colors, then P axis and T axis. doDeserialize reads the
 * fields in a fixed order with one moving index and doSerialize writes them in the same order, so
 * the two must change together. Every setting is accepted, and there is no range message.
 */
package jp.go.telrenix.hinetviewer.config;

import java.awt.Color;

import jp.go.telrenix.hinetviewer.AxisSetting;
import jp.go.telrenix.hinetviewer.CircleSetting;
import jp.go.telrenix.hinetviewer.HypoMechanismSetting;
import jp.go.telrenix.hinetviewer.MechanismSetting;

/**
 * 震源メカニズム設定パラメータ
 */
public class HypoMechanismParameter extends BasicParameter<HypoMechanismSetting>
{
    public HypoMechanismParameter(String name, boolean required)
    {
        super(name, required);
    }

    public HypoMechanismParameter(String name, NumberedParamName numbers, boolean required)
    {
        super(name, numbers, required);
    }

    public HypoMechanismParameter(String name, String defaultKey, boolean required)
    {
        super(name, defaultKey, required);
    }

    @Override
    public boolean isAcceptable(HypoMechanismSetting param)
    {
        return true;
    }

    @Override
    public String message()
    {
        return null;
    }

    @Override
    protected HypoMechanismSetting doDeserialize(String serializedVal)
    {
        String[] params = serializedVal.split(",");
        // Any other count, such as 2 or 13 fields, is rejected; the full layout is 3 + 3 + 2 + 3 +
        // 3 = 14.
        boolean isFull = (params.length == 14);
        if (params.length != 3 && isFull == false) {
            throw new DeserializeException(this, serializedVal, " cannot be paresed to hypo mechanism setting.");
        }

        // idx advances once per field read, so the order of the reads is the field order: 0-2
        // circle, 3-5 outer circle, 6-7 compressional and tensional colors, 8-10 P axis, 11-13 T
        // axis.
        int idx = 0;
        CircleSetting circle = new CircleSetting(
            stringToInteger(params[idx++]),
            stringToInteger(params[idx++]),
            stringToColor(params[idx++]));

        // In the three-field form, the mechanism and both axes stay null.
        MechanismSetting mechanism = null;
        if (isFull) {
            CircleSetting outerCircle = new CircleSetting(
                stringToInteger(params[idx++]),
                stringToInteger(params[idx++]),
                stringToColor(params[idx++]));
            mechanism = new MechanismSetting(outerCircle, stringToColor(params[idx++]), stringToColor(params[idx++]));
        }

        AxisSetting paxis = null;
        if (isFull) {
            paxis = new AxisSetting(
                stringToInteger(params[idx++]),
                stringToInteger(params[idx++]),
                stringToColor(params[idx++]));
        }

        AxisSetting taxis = null;
        if (isFull) {
            taxis = new AxisSetting(
                stringToInteger(params[idx++]),
                stringToInteger(params[idx++]),
                stringToColor(params[idx++]));
        }

        return new HypoMechanismSetting(circle, mechanism, paxis, taxis);
    }

    @Override
    protected String doSerialize(HypoMechanismSetting setting)
    {
        StringBuilder val = new StringBuilder();
        CircleSetting circle = setting.getCircleSetting();
        val.append(circle.getRadius()).append(',');
        val.append(circle.getLineThickness()).append(',');
        val.append(colorToString(circle.getColor()));

        MechanismSetting mechanism = setting.getMechanismSetting();
        // The mechanism and P axis sections each end with a comma so the next section follows as
        // separate fields. The T axis has no trailing comma, so a full setting gives exactly
        // fourteen fields.
        if (mechanism != null) {
            val.append(',');
            CircleSetting outerCircle = mechanism.getOuterCircle();
            val.append(outerCircle.getRadius()).append(',');
            val.append(outerCircle.getLineThickness()).append(',');
            val.append(colorToString(outerCircle.getColor()));

            val.append(',');
            val.append(colorToString(mechanism.getCompressionalColor())).append(',');
            val.append(colorToString(mechanism.getTensionalColor()));
            val.append(',');
        }

        AxisSetting paxis = setting.getPaxisSetting();
        if (paxis != null) {
            val.append(paxis.getMaxLength()).append(',');
            val.append(paxis.getLineThickness()).append(',');
            val.append(colorToString(paxis.getColor()));
            val.append(',');
        }

        AxisSetting taxis = setting.getTaxisSetting();
        if (taxis != null) {
            val.append(taxis.getMaxLength()).append(',');
            val.append(taxis.getLineThickness()).append(',');
            val.append(colorToString(taxis.getColor()));
        }

        return val.toString();
    }
}
