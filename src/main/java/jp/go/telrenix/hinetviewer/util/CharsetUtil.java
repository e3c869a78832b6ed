/*
 * Turns charset names into Charset objects. Unsupported names are skipped, and the platform
 * default charset is used when none of them can be resolved.
 */
package jp.go.telrenix.hinetviewer.util;

import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.List;

/**
 * 文字セットを扱うユーティリティ。
 *
 */
public final class CharsetUtil {

    private CharsetUtil() {}

    /**
     * 文字セット名から文字セットインスタンスを取得する。
     * サポートされていないなど、取得できなかった場合は
     * 実行環境のデフォルトの文字セットを返す。
     *
     * @param names 文字セット名
     * @return 文字セットインスタンス
     */
    public static Charset[] forNamesOf(String... names) {
        List<Charset> list = new ArrayList<Charset>();
        // Names keep their given order, so index 0 is the first supported one. Only
        // UnsupportedCharsetException is caught; illegal or null names still throw.
        for (final String name : names) {
            try {
                list.add(Charset.forName(name));
            } catch (final UnsupportedCharsetException e) {
            }
        }
        // Reached both with no names and with no supported names, so the returned array is never
        // empty.
        if (list.size() == 0) {
            return new Charset[] { Charset.defaultCharset() };
        }
        return list.toArray(new Charset[list.size()]);
    }
}
