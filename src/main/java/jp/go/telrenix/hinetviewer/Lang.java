/*
 * Loads one language's messages from a classpath properties file into a shared static table and
 * serves them by key, formatted with MessageFormat when arguments are given. setLang reads the
 * file twice, first to find an optional encoding line and then to load it with that charset. It
 * then changes the JVM default Locale, replaces the shared table and notifies registered listeners
 * in registration order. Both shared collections are guarded by synchronizing on the collection
 * itself.
 */
package jp.go.telrenix.hinetviewer;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.Stack;

/**
 * 言語サポートを行います。
 */
public class Lang {

	private static final Properties __messages = new Properties();

	/**
	 * Listeners in registration order; adding one already present (by equals) is skipped, so each
	 * is notified once per change.
	 */
	private static final Stack<ILangChangeListner> __listeners = new Stack<>();

	/**
	 * 言語変更イベントのリスナを登録します。
	 * @param listner リスナ
	 */
	public static void addLangChangeListener(ILangChangeListner listner) {
		synchronized(__listeners) {
			if(!__listeners.contains(listner)) {
				__listeners.push(listner);
			}
		}
	}
	/**
	 * 言語変更イベントのリスナを削除します。
	 * @param listner リスナ
	 */
	public static void removeLangChangeListener(ILangChangeListner listner) {
		synchronized(__listeners) {
			__listeners.remove(listner);
		}
	}

	/**
	 * 言語を設定します。指定された言語に対応するプロパティーファイルが
	 * 見つからない場合は FileNotFoundException が発生します。
	 * また、デフォルトのLocaleを変更します。
	 * @param locale 設定する言語
	 * @throws IOException プロパティファイルがないような何らかの入出力エラーが発生した場合
	 */
	public static void setLang(Locale locale) throws IOException {
		// 文字エンコーディングを取得
		String sLocale = locale.getLanguage().toLowerCase();
		String propsFile = "lang_" + sLocale + ".properties";
		ClassLoader loader = Lang.class.getClassLoader();
		Charset enc = null;
		InputStream in = null;
		try {
			in = loader.getResourceAsStream(propsFile);
			if(in == null) {
				throw new FileNotFoundException(
						"No such resource file. '" + propsFile + "'");
			}
			BufferedReader r = new BufferedReader(new InputStreamReader(in));
			String line = null;
			while((line = r.readLine()) != null) {
				// Only the first line that splits into exactly two parts around '=' is examined,
				// and the loop stops there; if its key is encoding, that charset is used,
				// otherwise the platform default. For example, a first line 'encoding = UTF-8'
				// selects UTF-8. An unknown charset name makes Charset.forName throw.
				String[] prop = line.split("\\s*=\\s*");
				if(prop.length != 2) {
					continue;
				}
				if(prop[0].equals("encoding")) {
					enc = Charset.forName(prop[1]);
				}
				break;
			}
		} finally {
			if(in != null) {
				in.close();
			}
		}
		// プロパティファイルを読み込み
		Properties msgs = new Properties();
		in = null;
		try {
			in = loader.getResourceAsStream(propsFile);
			Reader r = null;
			if(enc != null) {
				r = new InputStreamReader(in, enc);
			} else {
				r = new InputStreamReader(in);
			}
			msgs.load(r);
			// encodingプロパティ(存在すれば)はここの値は使わないので消す
			msgs.remove("encoding");
		} finally {
			if(in != null) {
				in.close();
			}
		}

		// デフォルト Locale を変更する
		// これを行わないと、月や曜日名など実行時にロケールが自動的に選択されるものに
		// 影響がでる
		Locale oldLocale = Locale.getDefault();
		Locale.setDefault(locale);

		// メインのリソースを設定する
		synchronized(__messages) {
			// Clearing before putAll drops keys of the previous language that the new file lacks;
			// doing both under the lock keeps getString from seeing a half-filled table.
			__messages.clear();
			__messages.putAll(msgs);
		}

		// イベント発行
		synchronized(__listeners) {
			Iterator<ILangChangeListner> i = __listeners.iterator();
			while(i.hasNext()) {
				ILangChangeListner l = i.next();
				// Listeners run in the calling thread while the listener lock is held; one that
				// throws ends the loop, and the exception leaves setLang after the new messages
				// and default Locale are already in place.
				l.langChanged(oldLocale, locale);
			}
		}
	}

	/**
	 * メッセージキーから対応する言語を含むメッセージを取得します。
	 * @param messageKey メッセージキー
	 * @return メッセージ
	 * @see MessageFormat
	 */
	public static String getString(String messageKey, Object...args) {
		String msg = null;
		synchronized(__messages) {
			msg = __messages.getProperty(messageKey);
		}
		if(msg == null) {
			// FIXME:いったん単純に元のメッセージキーを返すのみにして
			// いるが、エラーとするぐらいはしたほうがいいかもしれない。
			return messageKey;
		}
		if(args.length == 0) {
			// 引数なしの場合は MessageFormat.format は比較的重い処理を行うので省略する。
			return msg;
		}
		// MessageFormat pattern rules apply, e.g. 'Found {0} items' with argument 3 gives 'Found 3
		// items', and single quotes in a message are treated as escapes.
		return MessageFormat.format(msg, args);
	}

	private Lang() {
	}
}
