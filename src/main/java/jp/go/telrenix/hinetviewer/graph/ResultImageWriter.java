/*
 * Builds one results picture with the vertical cross-section drawing in a band above the
 * distribution drawing, a colour legend and a text label, and saves it as result.<extension> files
 * in a given directory. The first constructor creates both drawers from the parameter and result
 * and resizes them together; the second takes drawers that are already positioned. write renders
 * once into a raster and saves it as PNG and/or JPEG, while writeSvgPs redraws everything once per
 * SVG or EPS target. Both share one layout: the canvas is the distribution size plus an 80 by 50
 * margin, and the legend is anchored at width/1.05, height/1.4.
 */
package jp.go.telrenix.hinetviewer.graph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.plugins.jpeg.JPEGImageWriteParam;
import javax.imageio.stream.ImageOutputStream;

import jp.go.telrenix.hinetviewer.CrossSectionType;
import jp.go.telrenix.hinetviewer.calc.CalculationResult;
import jp.go.telrenix.hinetviewer.calc.CalculatorParameter;
import jp.go.telrenix.hinetviewer.config.ContourLineSetting;

import org.apache.batik.dom.GenericDOMImplementation;
import org.apache.batik.svggen.SVGGraphics2D;
import org.apache.xmlgraphics.java2d.GraphicContext;
import org.apache.xmlgraphics.java2d.ps.EPSDocumentGraphics2D;
import org.w3c.dom.Document;

/**
 * 計算結果画像出力クラス
 * 分布図と鉛直断面図を合わせた画像をファイルに出力する
 *
 */
public class ResultImageWriter {

    private DistributionResultDrawer _dDrawer; //分布図描画クラス
    private VerticalCrossSectionMapDrawer _vDrawer; //鉛直断面図描画クラス
    /**
     * Difference between the cross-section height before and after adjustWidth matched its width;
     * it is added to the canvas height and to the distribution origin so the layout keeps the
     * pre-resize band. It stays 0 with the second constructor.
     */
    private int _yOffset = 0;
    private ContourLineSetting _contourLineSetting;

    /**
     * コンストラクタ
     * @param dParam 計算パラメータ
     * @param dResult 計算結果
     */
    public ResultImageWriter(CalculatorParameter dParam, CalculationResult dResult) {
        // The cross-section drawer is created first because the distribution drawer's constructor
        // takes it.
        this._vDrawer = new VerticalCrossSectionMapDrawer(dParam, dResult);
        this._dDrawer = new DistributionResultDrawer(dParam, dResult, this._vDrawer);
        // Must run after both drawers exist, since it reads and resizes both.
        this.adjustWidth(dParam);
        this._contourLineSetting = dParam.getContourLineSetting();
    }

    /**
     * 描画サイズ調整メソッド
     * @param dParam 計算パラメータ
     */
    private void adjustWidth(CalculatorParameter dParam) {
        /*分布図の高さが2500を超える場合は高さを2500に抑え、
        鉛直断面図の幅を分布図の幅に合わせる*/
        double dHeight = this._dDrawer.getHeight();
        // Example: a distribution height of 3000 is capped at 2500, and the cross-section is then
        // given the distribution drawer's resulting width.
        if (dHeight > 2500) {
            int vHeight = this._vDrawer.getHeight();

            this._dDrawer.setHeight(2500);
            this._vDrawer.setWidth(this._dDrawer.getWidth());

            //鉛直断面図の高さの変化分をオフセットとして保持する
            this._yOffset = vHeight - this._vDrawer.getHeight();
        } else if (dHeight < 10 && dParam.getCsType().equals(CrossSectionType.HORIZONTAL)) {
            //水平断面で高さが10ピクセル未満の場合は、高さが10ピクセルになるよう幅を広げる
            int width = (int)(10 / this._dDrawer.heightWidthRatio());
            // Example: heightWidthRatio 0.02 gives width (int)(10 / 0.02) = 500; the cross-section
            // width then follows it.
            this._dDrawer.setWidth(width);
            this._vDrawer.setWidth(this._dDrawer.getWidth());
        }
    }

    /**
     * コンストラクタ２
     * 引数に渡されたdDrawer と vDrawer によって描画位置情報が正しく設定されている前提で画像を出力する
     * @param dDrawer 分布図描画クラス
     * @param vDrawer 鉛直断面図描画クラス
     */
    public ResultImageWriter(DistributionResultDrawer dDrawer, VerticalCrossSectionMapDrawer vDrawer) {
        // Neither adjustWidth nor the offset is applied here, so the caller's sizes are used as
        // given.
        this._dDrawer = dDrawer;
        this._vDrawer = vDrawer;
        this._contourLineSetting = dDrawer.getCalcParam().getContourLineSetting();
    }

    /**
     * 画像ファイル出力メソッド
     * 分布図、鉛直断面図の画像を合わせた１枚のイメージを指定ディレクトリに書き込む
     * @param typeList 書き出すファイルの種類リスト
     * @param filePath 書き出し先のディレクトリパス
     * @throws IOException 書き込みに失敗した場合
     */
    public final void write(List<ImageFileType> typeList, String filePath) throws IOException {
        // An empty list returns before any directory is created or anything is drawn.
        if (typeList.size() == 0) {
            return;
        }

        //ディレクトリが存在しない場合は作成する
        File dir = new File(filePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        CalculatorParameter calcParam = this._dDrawer.getCalcParam();

        //マージンとして横に80、縦に50を加える
        int imageWidth = this._dDrawer.getWidth() + 80;
        // Example: a 600×800 distribution, a cross-section height of 200 and offset 0 give a
        // 680×1050 canvas.
        int imageHeight = this._dDrawer.getHeight() + this._vDrawer.getHeight() + 50 + this._yOffset;

        //イメージファイル用イメージオブジェクトを作成
        BufferedImage bimg = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_RGB);
        // Places the distribution below the cross-section band; this must happen before draw so
        // the distribution is not painted over the cross-section.
        this._dDrawer.setOrigin(new Point2D.Double(0, this._vDrawer.getHeight() + this._yOffset));

        Graphics2D g2d = bimg.createGraphics();
        // TYPE_INT_RGB starts black, so the whole canvas is filled white first.
        g2d.setColor(Color.WHITE);
        g2d.fillRect(0, 0, imageWidth, imageHeight);

        // Drawings come first so the legend and label drawn afterwards stay on top.
        this._dDrawer.draw(g2d);
        this._vDrawer.draw(g2d);

        Dimension legendSize;

        // The legend height also sets the label's vertical position below.
        legendSize = new Dimension(40, 116);

        LegendDrawer ld = new LegendDrawer(legendSize, true);

        String basePath = filePath + "/result.";

        // Example: on a 680×1050 canvas the legend anchor is (647.6, 750).
        ld.drawResultWrite(g2d, new Point2D.Double(imageWidth / 1.05, imageHeight / 1.4),
                calcParam.getPallet(), this._contourLineSetting);

        Font f = g2d.getFont().deriveFont(15.0f);
        //ラベルを凡例の位置に右寄せで配置する
        int x = (int) (imageWidth / 1.05 - g2d.getFontMetrics(f).stringWidth(calcParam.getLabel()));
        // Subtracting the string width right-aligns the label to the legend anchor; y is half the
        // legend height plus 15 above it, e.g. 750 − 58 − 15 = 677.
        int y = (int) (imageHeight / 1.4 - legendSize.getHeight() * 0.5 - 15);

        g2d.setFont(f);
        g2d.drawString(calcParam.getLabel(), x, y);

        // The same raster is saved once per requested type, under the fixed name
        // result.<extension> in the directory.
        for (int index = 0; index < typeList.size(); index++) {
            File file = new File(basePath + typeList.get(index).getExtension());
            ImageFileType type = typeList.get(index);
            switch (type) {
                case PNG:
                    ImageIO.write(bimg, type.getFileType(), file);
                    break;
                case JPEG:
                    // Explicit compression mode is needed for the quality value to take effect;
                    // 1.0 requests the highest quality.
                    JPEGImageWriteParam param = new JPEGImageWriteParam(Locale.getDefault());
                    param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
                    param.setCompressionQuality(1.0f);
                    // Uses the first registered JPEG writer; next() throws NoSuchElementException
                    // if none is registered.
                    ImageWriter jw = ImageIO.getImageWritersByFormatName(type.getFileType()).next();
                    ImageOutputStream jos = ImageIO.createImageOutputStream(file);
                    jw.setOutput(jos);
                    // The finally block closes the stream and releases the writer even when
                    // encoding throws.
                    try {
                        jw.write(null, new IIOImage(bimg, null, null), param);
                    } finally {
                        jos.close();
                        jw.dispose();
                    }
                    break;
                // SVG and PS entries are ignored here; they are written by writeSvgPs.
                default:
            }
        }
    }

    /**
     * svg,ps出力メソッド
     * @param typeList 書き出すファイルの種類リスト
     * @param filePath 書き出し先のディレクトリパス
     * @throws IOException 書き込みに失敗した場合
     */
    public final void writeSvgPs(List<ImageFileType> typeList, String filePath) throws IOException {
        if (typeList.size() == 0) {
            return;
        }

        //ディレクトリが存在しない場合は作成する
        File dir = new File(filePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        CalculatorParameter calcParam = this._dDrawer.getCalcParam();

        //マージンとして横に80、縦に50を加える
        int imageWidth = this._dDrawer.getWidth() + 80;
        int imageHeight = this._dDrawer.getHeight() + this._vDrawer.getHeight() + 50 + this._yOffset;

        // Same origin rule as write, so raster and vector outputs share one layout.
        this._dDrawer.setOrigin(new Point2D.Double(0, this._vDrawer.getHeight() + this._yOffset));

        String basePath = filePath + "/result.";

        Dimension legendSize;

        legendSize = new Dimension(40, 116);

        LegendDrawer ld = new LegendDrawer(legendSize, true);

        // The legend anchor is computed once and reused for every target type.
        Point2D.Double pos = new Point2D.Double(imageWidth / 1.05, imageHeight / 1.4);

        String label = calcParam.getLabel();
        for (ImageFileType type : typeList) {
            File file = new File(basePath + type.getExtension());

            // One stream per file, closed in the finally block whether or not drawing fails.
            FileOutputStream outputStream = new FileOutputStream(file);
            try {
                switch (type) {
                    case SVG:
                        //SVG用のDOMドキュメントを作成する
                        Document document = GenericDOMImplementation.getDOMImplementation().createDocument(null, "svg", null);
                        SVGGraphics2D sg2d = new SVGGraphics2D(document);
                        OutputStreamWriter writer = new OutputStreamWriter(outputStream, "UTF-8");
                        sg2d.setColor(Color.WHITE);
                        sg2d.fillRect(0, 0, imageWidth, imageHeight);

                        this._dDrawer.draw(sg2d);
                        this._vDrawer.draw(sg2d);
                        ld.drawResultWrite(sg2d, pos, calcParam.getPallet(), this._contourLineSetting);

                        Font sf = sg2d.getFont().deriveFont(15.0f);
                        //ラベルを凡例の位置に右寄せで配置する
                        int sx = (int) (imageWidth / 1.05 - sg2d.getFontMetrics(sf).stringWidth(label));
                        int sy = (int) (imageHeight / 1.4 - legendSize.getHeight() * 0.5 - 15);

                        sg2d.setFont(sf);
                        sg2d.drawString(label, sx, sy);
                        // Passing true makes Batik write styles as CSS style attributes; the
                        // output is encoded as UTF-8 through the writer.
                        sg2d.stream(writer, true);
                        break;

                    case PS:
                        // Passing false keeps text as PostScript text instead of converting it to
                        // outlines.
                        EPSDocumentGraphics2D epsg2d = new EPSDocumentGraphics2D(false);
                        epsg2d.setGraphicContext(new GraphicContext());
                        // Sets the document's bounding size to the canvas size; drawing calls come
                        // after it.
                        epsg2d.setupDocument(outputStream, imageWidth, imageHeight);

                        epsg2d.setColor(Color.WHITE);
                        epsg2d.fillRect(0, 0, imageWidth, imageHeight);

                        this._dDrawer.draw(epsg2d);
                        this._vDrawer.draw(epsg2d);
                        ld.drawResultWrite(epsg2d, pos, calcParam.getPallet(), this._contourLineSetting);

                        Font pf = epsg2d.getFont().deriveFont(15.0f);
                        //ラベルを凡例の位置に右寄せで配置する
                        int px = (int) (imageWidth / 1.05 - epsg2d.getFontMetrics(pf).stringWidth(label));
                        int py = (int) (imageHeight / 1.4 - legendSize.getHeight() * 0.5 - 15);

                        epsg2d.setFont(pf);
                        epsg2d.drawString(label, px, py);
                        // Writes the EPS trailer.
                        epsg2d.finish();
                        break;

                    // PNG and JPEG entries are ignored here; they are written by write.
                    default:
                }
            } finally {
                outputStream.close();
            }
        }
    }

    /**
     * ラスター画像の出力種類リストを作成する
     * @param png png ファイルを出力する場合はtrue
     * @param jpeg jpeg ファイルを出力する場合はtrue
     * @return list 出力種類用List
     */
    public static List<ImageFileType> createTargetList(boolean png, boolean jpeg) {
        List<ImageFileType> list;
        list = new ArrayList<>();

        // JPEG is added before PNG, so write saves the JPEG file first.
        if (jpeg) {
            list.add(ImageFileType.JPEG);
        }
        if (png) {
            list.add(ImageFileType.PNG);
        }
        return list;
    }

    /**
     * svg,psの出力種類リストを作成する
     * @param svg svg ファイルを出力する場合はtrue
     * @param ps ps ファイルを出力する場合はtrue
     * @return list 出力種類用List
     */
    public static List<ImageFileType> createTargetListSvgPs(boolean svg, boolean ps) {
        List<ImageFileType> list;
        list = new ArrayList<>();

        // SVG is added before PS, so writeSvgPs produces the SVG file first.
        if (svg) {
            list.add(ImageFileType.SVG);
        }
        if (ps) {
            list.add(ImageFileType.PS);
        }
        return list;
    }

    /**
     * 書き出すファイル種類
     */
    public enum ImageFileType {
        /**
         * The first string is the format name handed to ImageIO for PNG and JPEG; the second is
         * the file extension.
         */
        PNG("PNG", "png"),
        JPEG("JPEG", "jpg"),
        SVG("SVG", "svg"),
        PS("PS", "ps");

        private String _fileType;
        private String _extension;

        /**
         * コンストラクタ
         * @param type String型 ファイルのタイプ(ex.PNG, JPEG)
         * @param ext String型 イメージファイルの拡張子
         */
        private ImageFileType(String type, String ext) {
            this._fileType = type;
            this._extension = ext;
        }

        /**
         * イメージファイルの拡張子を取得する
         * @return String型イメージファイルの拡張子
         */
        public String getExtension() {
            return this._extension;
        }

        /**
         * ファイルの種類を取得する
         * @return String型ファイルの種類
         */
        public String getFileType() {
            return this._fileType;
        }
    }
}
