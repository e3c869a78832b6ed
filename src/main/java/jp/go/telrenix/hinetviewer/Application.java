/*
 * Provides a base for a single Swing application per JVM, parameterised by its main window type.
 * The constructor creates a logger named after the application, loads its properties and installs
 * a process-wide handler for uncaught exceptions. That handler logs the error, shows an error
 * dialog on the event dispatch thread and then exits with code 1. start() registers the instance,
 * attaches a rotating log file, and then on the event thread sets the look and feel, runs the
 * initApp hook, builds the window from mainWindow() and shows it. The logging helpers join a
 * message and a stack trace into one record.
 */
package jp.go.telrenix.hinetviewer;

import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.FontUIResource;

import jp.go.telrenix.hinetviewer.ui.DialogUtil;

import org.apache.commons.lang.SystemUtils;

/**
 *
 *
 * アプリケーションクラスです。外から見る場合はこのクラスをこのアプリケーションの基幹部分として見て下さい。<br/>
 * 設定のロードや画面の表示、ログ出力の処理など、アプリケーションとして必要な初期化や雑多な処理を行います。<br/>
 *
 * インスタンスは<code>Application.instance()</code>で取得できます。
 *
 */
public abstract class Application<T extends JFrame> {

	/** ログのレベル */
	private static final Level LOGLEVEL = Level.INFO;

	/** Windows用LaF名 */
	private static final String WIN_LAF = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";

	/** Nimbus LaF名 */
	private static final String NIMBUS_LAF = "com.sun.java.swing.plaf.nimbus.NimbusLookAndFeel";

	/** アプリケーション名 */
	public static final String APPSTRING = "hinetviewer";

	/** 自身のインスタンス */
	private static Application<?> __instance;

	/** Application name. */
	private final String _appName;

	/** Application properties. */
	private final ApplicationProperties _prop;

	/** Logger. */
	private final Logger _logger;

	/** Main window. */
	private T _mainwindow;

	/**
	 * このアプリケーションの中身のインスタンス呼び出すメソッドです。<br/>
	 * <strong>このメソッドは注意して使用して下さい</strong>。<br/>
	 * アプリケーションを立ち上げる為のStart等の命令は出来る限り記述しないで下さい。現行のアプリケーションの動作の変更等に直接的に関わってきます。多く使用する場合は<i>直接の呼び出しをするクラス内</i>に、<i>腐敗防止層(Anti-Corruption Layer)</i>
	 * としてfacade的な役割を持つ独自インターフェースを立てる事をお勧めします。
	 *
	 * @return アプリケーションのインスタンス
	 */
	public static Application<?> instance() {
		// Returns null until start() has run, because start() is the only place that assigns it.
		return __instance;
	}

	/**
	 * コンストラクタです。
	 *
	 * @param appName アプリケーション名
	 */
	public Application( final String appName ) {
		_appName = appName;
		// Logger.getLogger returns the same logger object for the same name, so handlers added
		// later attach to every user of this name.
		_logger = Logger.getLogger(_appName);
		// Builds the properties at construction, so the property directory exists before
		// initLogger places its log folder inside it.
		_prop = new ApplicationProperties(_appName);

		// Installed in the constructor, before start(), so failures during startup are also logged
		// and reported; it replaces any earlier default handler.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

			@Override
			public void uncaughtException( final Thread t, final Throwable e ) {
				criticalErrLog(Lang.getString("message.uncauchtExceptionThrown"), e);

				// Dialogs must run on the event thread; from any other thread, invokeAndWait
				// blocks the failing thread until the dialog closes and the process exits.
				if (SwingUtilities.isEventDispatchThread()) {
					if (e instanceof OutOfMemoryError) {
						showOutOfMemoryErrDialog();
					} else {
						showCriticalErrDialog();
					}
				} else {
					try {
						SwingUtilities.invokeAndWait(new Runnable() {

							@Override
							public void run() {
								if (e instanceof OutOfMemoryError) {
									// note OutOfMemory critical problem.
									showOutOfMemoryErrDialog();
								} else {
									showCriticalErrDialog();
								}
							}

						});
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					} catch (InvocationTargetException e1) {
						e1.printStackTrace();
					}
				}
			}

			// The dialog is modal, so setVisible returns only after the user dismisses it; only
			// then does the process exit with code 1. _mainwindow is null if the failure comes
			// before the window is created.
			private void showErrDialog( final String msg ) {
				JOptionPane pane = DialogUtil.createJOptionPane(64);
				pane.setMessageType(JOptionPane.ERROR_MESSAGE);
				pane.setMessage(msg);
				JDialog dialog = pane.createDialog(_mainwindow, Lang.getString("dialog.title.error"));
				dialog.setVisible(true);
				dialog.dispose();
				shutdown(1);
			}

			private void showCriticalErrDialog() {
				showErrDialog(Lang.getString("message.terminateCauseUnexpectedError", _appName));
			}

			private void showOutOfMemoryErrDialog() {
				showErrDialog(Lang.getString("message.terminateCauseOutOfMemory", _appName));
			}
		});

	}

	/**
	 * アプリケーションの初期化処理と開始処理をまとめて行います。このメソッドはこのアプリケーションのコンストラクタ呼び出し後に、最初に呼び出す必要があります。
	 */
	public final void start() {
		// Only one Application may be started per JVM, since __instance is static; a second
		// start() throws.
		if (__instance != null) {
			throw new IllegalStateException(__instance._appName + " is already started.");
		}
		// Assigned before any initialisation, so instance() works inside initApp and mainWindow.
		__instance = this;

		// Runs on the calling thread before the event-thread work is queued, so the start message
		// already reaches the log file.
		initLogger();

		// All Swing work is queued to the event thread; start() returns before the window is built
		// or shown.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {

				// start message
				infoLog(Lang.getString("log.startApplication", _appName));

				// The look and feel must be set before mainWindow() creates components, or they
				// keep the previous look. initApp runs next, before the window exists.
				initLaf();
				initApp();
				_mainwindow = mainWindow();
				// EXIT_ON_CLOSE exits only after the windowClosing listeners have run, so the quit
				// message below is still logged.
				_mainwindow.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				_mainwindow.addWindowListener(new WindowAdapter() {

					@Override
					public void windowClosing( final WindowEvent e ) {

						// quit message
						infoLog(Lang.getString("log.quitApplication", _appName));
					}
				});

				_mainwindow.setVisible(true);
			}
		});

	}

	/**
	 * 現在走らせているアプリケーションを終了するメソッドです。
	 */
	public final void shutdown() {
		shutdown(0);
	}

	/**
	 * The public shutdown() passes 0; the error dialog passes 1.
	 */
	private void shutdown( final int exitCode ) {
		System.exit(exitCode);
	}

	/**
	 * ロガーの初期設定を行う
	 */
	private void initLogger() {
		try {
			File logdir = new File(_prop.propertyDir(), "log");
			if (!logdir.exists()) {
				// The result of mkdirs is not checked; if the folder is missing, FileHandler
				// throws IOException, which is caught below.
				logdir.mkdirs();
			}
			// FileHandler replaces %g with the generation number, e.g. "hinet viewer-0.log",
			// "hinet viewer-1.log".
			String logPath = new File(logdir, _appName + "-%g.log").getAbsolutePath();

			// Rotates through 9 files of at most 10 * 1024 * 1024 = 10485760 bytes each, numbered
			// -0 to -8.
			FileHandler fhandler = new FileHandler(logPath, 10 * 1024 * 1024, 9);
			fhandler.setFormatter(new SimpleFormatter());
			_logger.addHandler(fhandler);
			// At INFO, debugLog output (level FINE) is dropped.
			_logger.setLevel(LOGLEVEL);

		} catch (SecurityException e) {
			// On failure the logger gets neither the file handler nor the level, and the
			// application keeps running.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void initLaf() {
		LookAndFeel lnf = null;

		// On Windows and on platforms other than macOS, a look and feel class is loaded by name.
		// macOS keeps its current look and feel and only adjusts fonts.
		if (SystemUtils.IS_OS_WINDOWS) {
			// Set Windows Look And Feel
			lnf = toLaF(WIN_LAF);
		} else if (SystemUtils.IS_OS_MAC_OSX) {

			lnf = null; // set system default L&F.

			// Decrease GUI font size
			for (Map.Entry<Object, Object> e : UIManager.getDefaults().entrySet()) {
				// Matches UI default keys ending in "font", ignoring case, such as "Label.font".
				// Each value is cast to FontUIResource.
				if (e.getKey().toString().toLowerCase().endsWith("font")) {
					FontUIResource res = (FontUIResource) UIManager.get(e.getKey());
					// Shrinks each font by 2 points, e.g. 13 to 11, keeping family and style.
					Font newFont = res.deriveFont((float) (res.getSize() - 2));
					UIManager.put(e.getKey(), new FontUIResource(newFont));
				}
			}
		} else {
			// Set Nimbus
			lnf = toLaF(NIMBUS_LAF);
		}

		// lnf is null on macOS or when the class could not be loaded; in both cases the current
		// look and feel is left unchanged.
		if (lnf != null) {
			if (lnf.isSupportedLookAndFeel()) {
				try {
					UIManager.setLookAndFeel(lnf);
				} catch (UnsupportedLookAndFeelException e) {
				}
			}
		}
	}

	private LookAndFeel toLaF( final String classname ) {
		try {
			// Any failure, such as the class being absent from the runtime, yields null instead of
			// an exception.
			return (LookAndFeel) Class.forName(classname).newInstance();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Gets properties of this application.
	 *
	 * @return ApplicationProperties.
	 */
	public final ApplicationProperties properties() {
		return _prop;
	}

	/**
	 * Gets the logger of this application.
	 *
	 * @return The logger of this application.
	 */
	public final Logger logger() {
		return _logger;
	}

	/**
	 * アプリケーションの初期化に必要な処理を記述します。<br/>
	 */
	protected void initApp() {
	}

	/**
	 * このアプリケーションのメインウインドウのインスタンスを返して下さい。
	 */
	protected abstract T mainWindow();

	/**
	 * エラーログを出力します。
	 *
	 * @param e 例外オブジェクト
	 */
	public final void criticalErrLog( final Throwable e ) {
		criticalErrLog(null, e);
	}

	/**
	 * エラーログを出力します。
	 *
	 * @param str 例外に加えるメッセージの文字列
	 * @param e 例外オブジェクト
	 */
	public final void criticalErrLog( final String str, final Throwable e ) {
		// Logged at SEVERE. The uncaught-exception handler also uses this method.
		_logger.severe(toString(str, e));
	}

	/**
	 * ワーニングログを出力します。
	 *
	 * @param str 例外に加えるメッセージの文字列
	 * @param e 例外オブジェクト
	 */
	public final void errLog( final String str, final Throwable e ) {
		// Logged at WARNING, below the SEVERE level of criticalErrLog.
		_logger.warning(toString(str, e));
	}

	/**
	 * エラーログを出力します。
	 *
	 * @param e 例外オブジェクト
	 */
	public final void errLog( final Throwable e ) {
		// Delegates with no message, so the record holds only the exception text and its stack
		// trace.
		errLog(null, e);
	}

	/**
	 * エラーログを出力します。
	 *
	 * @param str エラーログに出力したい文字列
	 */
	public final void errLog( final String str ) {
		// Delegates with no exception, so the record holds only the text.
		errLog(str, null);
	}

	/**
	 * インフォレベルのログを出力します。
	 *
	 * @param str ログに出力したい文字列
	 */
	public final void infoLog( final String str ) {
		_logger.info(str);
	}

	/**
	 * debugログのレベルの出力をリクエストします。<br/>
	 * このレベルのログの出力をするかは、ログの設定(config)に左右されます。
	 *
	 * @param str ログに出力する内容
	 */
	public final void debugLog( final String str ) {
		_logger.fine(str);
	}

	/**
	 * Builds the record text: the message line if it is non-empty, then the exception message
	 * followed by ":", then the stack trace. Example: str "Load failed" with an exception whose
	 * message is "x" gives "Load failed", a new line, then "x:" followed by the trace. If both are
	 * null, the result is "".
	 */
	private String toString( final String str, final Throwable e ) {
		StringWriter sw = null;
		PrintWriter pw = null;
		try {
			sw = new StringWriter();
			pw = new PrintWriter(sw);
			if ((str != null) && (str.length() != 0)) {
				pw.println(str);
			}
			if (e != null) {
				String msg = e.getMessage();
				if ((msg != null) && (msg.length() != 0)) {
					pw.print(msg);
					pw.print(":");
				}
				e.printStackTrace(pw);
			}
			return sw.toString();
		} finally {
			// The nested finally still tries to close the StringWriter if closing the PrintWriter
			// throws.
			try {
				if (pw != null) {
					pw.close();
				}
			} finally {
				if (sw != null) {
					try {
						sw.close();
					} catch (IOException x) {
						// ignore
					}
				}
			}
		}
	}
}
