/*
 * Subclass of Java 3D's Text2D that adds the text's width and height in scene units. It reads the
 * parent's private static metricsTable through reflection, looks up the FontMetrics for a Font
 * rebuilt from the parent's name, style and size, and multiplies the pixel measures by the
 * rectangle scale factor.
 */
package jp.go.telrenix.hinetviewer.ui.threedim;

import java.awt.Font;
import java.awt.FontMetrics;
import java.lang.reflect.Field;
import java.util.Hashtable;

import javax.vecmath.Color3f;

/**
 * Java3DのText2Dが保持するフォント情報から
 * 文字幅・文字高さを取得できるようにするためのサブクラス。
 */
public class Text2D extends com.sun.j3d.utils.geometry.Text2D {

	/**
	 * An unchecked generic cast; the result's type is only checked where it is used.
	 */
	private static <T1, T2> T1 autoCast(T2 aRequiredObject) {
		return (T1) aRequiredObject;
	}

	/**
	 * 親クラスが保持するmetricsTableから指定フォントのFontMetricsを取得する。
	 * 取得できない場合は<code>null</code>を返す。
	 */
	private static FontMetrics getFontMetrics(Font aFont) {
		FontMetrics result;
		try {
			Class<?> clazz = Class.forName("com.sun.j3d.utils.geometry.Text2D");
			Field field = clazz.getDeclaredField("metricsTable");
			field.setAccessible(true);

			Hashtable<Font, FontMetrics> metricsTable = autoCast(field.get(null));
			// Hashtable lookup uses Font equality, so an equal name, style and size find the
			// entry; any failure prints its stack trace and gives null.
			result = metricsTable.get(aFont);
		} catch (Throwable e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	Font font = null;

	/**
	 * インスタンスを生成します。
	 */
	public Text2D(String aString, Color3f aColor, String aFontName,
			int aFontSize, int aFontStyle) {

		super(aString, aColor, aFontName, aFontSize, aFontStyle);
		this.font = new Font(super.getFontName(), super.getFontStyle(),
				super.getFontSize());

	}

	/**
	 * オブジェクトの横幅を返します。
	 *
	 * @return 幅
	 */
	public double getWidth() {
		// Pixel width times the scale factor: 120 pixels at a factor of 1/256 gives 0.46875.
		return (double) Text2D.getFontMetrics(font).stringWidth(super.getString())
				* super.getRectangleScaleFactor();
	}

	/**
	 * オブジェクトの高さを返します。
	 *
	 * @return 高さ
	 */
	public double getHeight() {
		return (double) Text2D.getFontMetrics(font).getHeight()
				* super.getRectangleScaleFactor();
	}
}
