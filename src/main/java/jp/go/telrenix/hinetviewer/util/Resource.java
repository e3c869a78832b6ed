/*
 * Loads classpath resources relative to a base path, which is either given directly or taken from
 * a class's package. Names are resolved through toResourcePath and then opened by
 * Class.getResourceAsStream. The stream is wrapped as a reader, image, icon or string, or copied
 * to a file. Missing resources give null from asURL, asStream, asImage, copyTo and asIcon, and a
 * FileNotFoundException from asTempFile.
 */
package jp.go.telrenix.hinetviewer.util;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import jp.go.telrenix.hinetviewer.io.IOUtils;

/**
 * リソースのロードを簡単化する。
 * 
 */
public class Resource {

    /**
     * Kept without a trailing slash; toResourcePath adds one.
     */
    private final String _sourcePath;

    /**
     * 当該クラスの設置場所をリソースの起点とするインスタンスを生成する。
     * 
     * @param contextClass 当該クラス
     */
    public Resource(Class<?> contextClass) {
        this(toSourcePath(contextClass));
    }

    /**
     * Turns a class into its package path, for example jp.go.telrenix.hinetviewer.util.Resource
     * becomes /jp/go/telrenix/hinetviewer/util. The leading slash makes lookups absolute from the
     * classpath root.
     */
    private static String toSourcePath(Class<?> contextClass) {
        String classFullName = contextClass.getName();
        int lastDotIndex = classFullName.lastIndexOf('.');
        // A class in the default package has no dot, so Foo becomes /Foo.
        if (lastDotIndex < 0) {
            return "/" + classFullName;
        } else {
            String packageName = classFullName.substring(0, lastDotIndex);
            return "/" + packageName.replace('.', '/');
        }
    }

    /**
     * 指定された場所をリソースの起点とするインスタンスを生成する。
     * 
     * @param sourcePath リソースの起点。パッケージ名
     */
    public Resource(String sourcePath) {
        _sourcePath = sourcePath;
    }

    /**
     * リソースへのURLを返す。
     * 
     * @param name 名前
     * @return リソースへのURL
     */
    public final URL asURL(String name) {
        // Resolution goes through the runtime class of this object, so a base path without a
        // leading slash is relative to that class's package. A missing resource gives null.
        return getClass().getResource(toResourcePath(name));
    }

    /**
     * リソースのバイトストリームを開く。
     * 
     * @param name リソースの名前
     * @return バイトストリーム
     */
    public final InputStream asStream(String name) {
        return getClass().getResourceAsStream(toResourcePath(name));
    }

    /**
     * リソースのキャラクタストリームを開く。
     * 
     * @param name リソースの名前
     * @param charsetNames 文字セット名
     * @return キャラクタストリーム
     */
    public final Reader asReader(String name, String... charsetNames) {
        // The first supported charset wins. If the resource is missing, the null stream makes the
        // InputStreamReader constructor throw.
        return new InputStreamReader(asStream(name),
                CharsetUtil.forNamesOf(charsetNames)[0]);
    }

    /**
     * リソースのキャラクタストリームを開く。
     * 
     * @param name リソースの名前
     * @return キャラクタストリーム
     */
    public final Reader asReader(String name) {
        // Shift-JIS is preferred; UTF-8 is used only when Shift-JIS is unsupported.
        return asReader(name, "Shift-JIS", "UTF-8");
    }

    /**
     * リソースを一時ファイルにコピーする。
     * 
     * @param resourceName リソース名
     * @return 一時ファイル
     */
    public final File asTempFile(String resourceName) throws IOException {
        String suffix = IOUtils.suffix(resourceName);
        // 接頭辞は3文字以上が必要
        final File tempfile = File
                .createTempFile("tmp", suffix.length() == 0 ? "tmp" : suffix);

        InputStream in = null;
        OutputStream out = null;
        try {
            in = asStream(resourceName);
            // The temporary file already exists, so it is deleted before reporting the missing
            // resource.
            if (in == null) {
                tempfile.delete();
                throw new FileNotFoundException(resourceName);
            }
            out = new FileOutputStream(tempfile);
            IOUtils.write(in, out);
        } finally {
            // The nested finally closes the output stream even when closing the input stream
            // throws.
            try {
                if (in != null) {
                    in.close();
                }
            } finally {
                if (out != null) {
                    out.close();
                }
            }
        }
        return tempfile;
    }

    /**
     * リソースをコピーする。
     * 
     * @param resourceName リソース名
     * @param dest コピー先ファイル
     * @return コピー先ファイル、リソースが見つからない場合はnull
     */
    public final File copyTo(String resourceName, File dest) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = asStream(resourceName);
            // Returns before opening dest, so no destination file is created for a missing
            // resource.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(dest);
            IOUtils.write(in, out);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } finally {
                if (out != null) {
                    out.close();
                }
            }
        }
        return dest;
    }

    /**
     * リソースをバッファに読み込み
     * 画像はBufferedImageとして取得する
     * 
     * @param resourceName リソース名
     * @return バッファ、リソースが見つからない場合はnull
     */
    public final BufferedImage asImage(String resourceName) throws IOException {
        InputStream in = asStream(resourceName);
        if (in == null) {
            return null;
        }
        try {
            return IOUtils.toImage(in);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * リソースをバッファに読み込み
     * テキスト値はStringとして取得する
     * 
     * @param resourceName リソース名
     * @return バッファ
     */
    public final String asString(String resourceName) throws IOException {
        InputStream in = asStream(resourceName);

        try {
            return IOUtils.toString(in);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    private String toResourcePath(String name) {
        // A name containing '/' is used as given. Any other name is prefixed, so icon.png becomes
        // /jp/go/telrenix/hinetviewer/util/icon.png for a Resource built from this package.
        return (name.indexOf('/') >= 0) ? name : _sourcePath + "/" + name;
    }

    /**
     * リソースの読み込み先からアイコンを取得する。
     * 
     * @param iconFile アイコン画像ファイル名
     * @return アイコン画像、取得できなかった場合はnull
     */
    public final Icon asIcon(String iconFile) {
        // Both a missing resource and a read failure give null.
        try {
            BufferedImage image = asImage(iconFile);
            return (image == null) ? null : new ImageIcon(image);
        } catch (IOException e) {
            return null;
        }
    }
}
