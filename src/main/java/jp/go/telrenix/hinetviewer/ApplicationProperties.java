package jp.go.telrenix.hinetviewer;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.NativeMapped;
import com.sun.jna.Platform;
import com.sun.jna.PointerType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import jp.go.telrenix.hinetviewer.io.IOUtils;
import jp.go.telrenix.hinetviewer.util.Resource;

import org.apache.commons.lang.SystemUtils;

/**
 * Holds appName.properties in a per-user, per-platform directory. The file is seeded from the
 * bundled default on first run and written back on every effective change.
 */
public class ApplicationProperties {

	private final File _propertyRoot;

	private final File _propertyDir;

	private final File _propertyFile;

	private final Properties _properties;

	private final File _userDocDir;

	ApplicationProperties( final String appName ) {
		_propertyRoot = getPropertyRoot();
		_propertyDir = _propertyRoot;

		if (!_propertyDir.exists()) {
			_propertyDir.mkdirs();
		}

		_propertyFile = new File(_propertyDir, appName + ".properties"); // Properties ファイル
		if (!_propertyFile.exists()) {
			// If no bundled default exists, nothing is written and the properties start empty.
			copyDefault(appName + ".properties", _propertyFile); // ファイルがなければデフォルトをコピー
		}

		_properties = new Properties();

		if (_propertyFile.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(_propertyFile);
				_properties.load(fis);
			} catch (IOException x) {
				// A read failure aborts construction, and with it the Application constructor.
				throw new RuntimeException(x);
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException x) {
						throw new RuntimeException(x);
					}
				}
			}
		}

		_userDocDir = getUserDocumentDir();
	}

	private void copyDefault( final String fn, final File property ) {
		Resource r = new Resource("/resource");
		InputStream is = null;
		try {
			is = r.asStream(fn);
			if (is != null) {
				IOUtils.write(is, property);
			}
		} catch (IOException x) {
			throw new RuntimeException(x);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException x) {
					throw new RuntimeException(x);
				}
			}
		}
	}

	/**
	 * Gets the property directory of this application based on the platform.
	 *
	 * @return Property directory.
	 */
	public final File propertyDir() {
		return _propertyDir;
	}

	/**
	 * Gets the property root directory of this application based on the platform.
	 *
	 * @return Property root directory.
	 */
	public final File propertyRootDir() {
		return _propertyRoot;
	}

	/**
	 * Gets the document directory of this user in the platform.
	 *
	 * @return The document directory or null if not found.
	 */
	public final File userDocumentDir() {
		return _userDocDir;
	}

	/**
	 * ホームディレクトリに存在するこのアプリケーション専用のプロパティディレクトリのパスを返却します。<br/>
	 * プロパティ保存ディレクトリはアプリケーションの実行プラットフォームごとに一定の保存場所に保存されます。<br/>
	 * コンストラクタ時に自動的にファイルパスが格納されます。<br/>
	 */
	private File getPropertyRoot() {
		File home = SystemUtils.getUserHome();

		File settingRoot = null;
		// XP is tested first because IS_OS_WINDOWS is also true on XP.
		if (SystemUtils.IS_OS_WINDOWS_XP) {
			settingRoot = searchFolder(home, "Application Data");
		} else if (SystemUtils.IS_OS_WINDOWS) {
			// searchFolder returns null for a missing parent, so a missing AppData falls through
			// to the home fallback.
			settingRoot = searchFolder(searchFolder(home, "AppData"), "Roaming");
		} else if (SystemUtils.IS_OS_MAC_OSX) {
			settingRoot = searchFolder(searchFolder(home, "Library"),
					"Application Support");
		}
		File propertyRoot;
		// Used on other systems, or when the expected folder is absent: a hidden .hinetviewer
		// directory in the home directory.
		if (settingRoot == null) {
			propertyRoot = new File(home, ".hinetviewer");
		} else {
			propertyRoot = new File(settingRoot, "hinetviewer");
		}
		return propertyRoot;
	}

	/**
	 * Gets the document dir of this user.
	 *
	 * @return The document dir of this user.
	 */
	private File getUserDocumentDir() {
		File home = SystemUtils.getUserHome();

		File f = null;
		if (SystemUtils.IS_OS_WINDOWS) {
			f = new File(SHGetFolderPath());
		} else if (SystemUtils.IS_OS_MAC_OSX) {
			f = searchFolder(home, "Documents");
		} else {
			// This path is returned even if it does not exist. The Mac branch instead returns null
			// when Documents is absent.
			f = new File(home, "Documents");
		}
		return f;
	}

	/**
	 * プロパティファイルに設定されている項目を取得。
	 *
	 * @param key 取得したい項目のプロパティキー
	 * @return 取得したプロパティキーに対する項目文字列
	 */
	public final String getProperty( final String key ) {
		return _properties.getProperty(key);
	}

	/**
	 * プロパティファイルに設定されている項目を設定。
	 *
	 * @param key 設定したい項目のプロパティキー
	 * @param value 設定する項目文字列
	 * @return 設定したプロパティキーに対する以前の項目文字列
	 */
	public final String setProperty( final String key, final String value ) {
		// The file is rewritten only when the value differs from the previous one; the old value
		// is returned either way.
		String oldValue = (String) (value == null ? _properties.remove(key) : _properties.setProperty(key, value));
		if (value == null) {
			if (oldValue == null) {
				return oldValue;
			}
		} else {
			if (value.equals(oldValue)) {
				return oldValue;
			}
		}
		storeProperties();
		return oldValue;
	}

	/**
	 * Flush the properties to file.
	 */
	public final void storeProperties() {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(_propertyFile);
			// The whole file is rewritten with no header comment. An I/O failure is rethrown
			// unchecked.
			_properties.store(fos, null);
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}

	private File searchFolder( final File base, final String name ) {
		if ((base == null) || !base.isDirectory()) {
			return null;
		}
		// Only directories count, and the name must match exactly, case included.
		for (File child : base.listFiles()) {
			if (child.isDirectory()) {
				if (name.equals(child.getName())) {
					return child;
				}
			}
		}
		return null;
	}

	/**
	 * JNA binding of shell32 used to find the user's document folder.
	 *
	 */
	interface Shell32 extends Library {

		/**
		 * shell32 is loaded when this interface is initialized; SHGetFolderPath reaches it only
		 * after the Windows check.
		 */
		public static final Shell32 INSTANCE = Native.loadLibrary("shell32", Shell32.class);

		public static int MAX_PATH = 260;

		public static int CSIDL_PERSONAL = 5; // My Documents

		public static int SHGFP_TYPE_CURRENT = 0; // Get current, not default value.

		public static int SHGFP_TYPE_DEFAULT = 1;

		public static int S_OK = 0;

		public int SHGetFolderPathW( HWND hwndOwner,
				int nFolder, HANDLE hToken, int dwFlags,
				char[] pszPath );
	}

	static class HANDLE extends PointerType implements NativeMapped {
	}

	static class HWND extends HANDLE {
	}

	/**
	 * Returns a specified Windows shell folder path.
	 * This method can run on Windows platform only,
	 * otherwise this will be return null.
	 */
	public final String SHGetFolderPath() {
		if (!Platform.isWindows()) {
			return null;
		}

		HWND hwndOwner = null;
		int nFolder = Shell32.CSIDL_PERSONAL;
		HANDLE hToken = null;
		int dwFlags = Shell32.SHGFP_TYPE_CURRENT;
		char[] pszPath = new char[514];
		int retval = Shell32.INSTANCE.SHGetFolderPathW(hwndOwner, nFolder, hToken,
				dwFlags, pszPath);

		if (retval == Shell32.S_OK) {
			String path = new String(pszPath);
			// The shell writes a NUL-terminated string; only the text before the first NUL is the
			// path.
			return path.substring(0, path.indexOf(0));
		} else {
			return null;
		}
	}

}
