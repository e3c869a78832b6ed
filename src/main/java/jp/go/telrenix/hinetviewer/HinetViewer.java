/*
 * Starts the viewer application. main picks the UI language from a system property or the default
 * locale, falls back to Japanese, and exits if neither can be set. It then creates and starts the
 * viewer. Through the initApp hook the viewer checks for Java3D, records the result in a static
 * flag, and informs the user when it is missing. On Mac OS, a static block sends standard output
 * and error to a file.
 */
package jp.go.telrenix.hinetviewer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.Locale;

import javax.swing.JOptionPane;

import jp.go.telrenix.hinetviewer.ui.HinetViewerMainWindow;

import org.apache.commons.lang.SystemUtils;

public class HinetViewer extends Application<HinetViewerMainWindow> {

	/**
	 * Used when neither the requested language nor the "ja" fallback can be set.
	 */
	private static final int EXIT_CODE_FAIL_INIT_LANG = 1;

	/**
	 * Stays false unless initApp sees an OK status; other code reads it through HAS_JAVA3D().
	 */
	public static boolean __hasJava3D;

	/** システムの出力をログにリダイレクト ({@link System#setOut(PrintStream)})。 (For Mac OS X). */
	static {
		// console.log is relative to the working directory, and stdout and stderr share one
		// stream.
		if (SystemUtils.IS_OS_MAC || SystemUtils.IS_OS_MAC_OSX) {
			try {
				PrintStream out = new PrintStream(new File("console.log"));
				System.setOut(out);
				System.setErr(out);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		__hasJava3D = false;
	}

	public HinetViewer() {
		super("hinet viewer");
	}

	public static void main( final String[] args ) {

		// A "LANG" system property, e.g. -DLANG=en, takes precedence over the default locale's
		// language.
		String lang = System.getProperty("LANG");
		if (lang == null) {
			lang = Locale.getDefault().getLanguage();
		}
		try {
			Lang.setLang(new Locale(lang));
		} catch (Exception x) {
			System.err.println(
					"WARNING: Set language to our default 'ja'. Cause: " + x.getMessage());
			try {
				Lang.setLang(new Locale("ja"));
			} catch (Exception x2) {
				x2.printStackTrace();
				System.exit(EXIT_CODE_FAIL_INIT_LANG);
			}

		}

		HinetViewer viewer = new HinetViewer();
		// Returns at once; the main window appears later on the event thread.
		viewer.start();
	}

	/**
	 * Checks whether this system has Java3D runtime installed.
	 *
	 * @return True if exists, otherwise false.
	 */
	public static boolean HAS_JAVA3D() {
		return __hasJava3D;
	}

	@Override
	protected void initApp() {

		// Java3Dのインストール状況を確認
		Java3DInstallChecker.STATUS java3DInstallStatus = Java3DInstallChecker.check();
		// For NO_LIB or NO_BIN, a notice is shown and the flag stays false; startup continues
		// without Java3D.
		switch (java3DInstallStatus) {
		case OK:
			__hasJava3D = true;
			break;
		case NO_LIB:
			JOptionPane.showMessageDialog(null, // 親コンポーネントが無いのでnullで良い
					Lang.getString("message.noJava3DLib") + "\n\n" + Lang.getString("message.noJava3DLibDetail"),
					Lang.getString("dialog.title.notice"),
					JOptionPane.INFORMATION_MESSAGE);
			break;
		case NO_BIN:
			JOptionPane.showMessageDialog(null, // 親コンポーネントが無いのでnullで良い
					Lang.getString("message.noJava3DBin") + "\n\n" + Lang.getString("message.noJava3DBinDetail"),
					Lang.getString("dialog.title.notice"),
					JOptionPane.INFORMATION_MESSAGE);
			break;
		}
	}

	@Override
	protected final HinetViewerMainWindow mainWindow() {
		// Uses the same title as the application name passed to super.
		return new HinetViewerMainWindow("hinet viewer");
	}

}
