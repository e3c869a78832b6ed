/*
 * Shows one calculation result in a window: a distribution drawing with its legend, a map drawing
 * above it for vertical cross sections, and a header of controls that change how they are drawn.
 * Two drawer objects hold the drawing state, and ResultPanel instances render them into cached
 * images. Each control handler updates a drawer, drops the cached image through refresh and
 * repaints. The zoom buttons and both ratio fields all lead to zoom, which scales the initial
 * width by the zoom ratio and resizes both panels. Saving writes images and text files into a
 * chosen directory, and the 3D button opens a dialog class that is loaded by name.
 */
package jp.go.telrenix.hinetviewer.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jp.go.telrenix.hinetviewer.CrossSectionType;
import jp.go.telrenix.hinetviewer.HinetViewer;
import jp.go.telrenix.hinetviewer.Lang;
import jp.go.telrenix.hinetviewer.calc.CalculationResult;
import jp.go.telrenix.hinetviewer.calc.CalculatorParameter;
import jp.go.telrenix.hinetviewer.config.ContourLineSetting;
import jp.go.telrenix.hinetviewer.config.DataConfig;
import jp.go.telrenix.hinetviewer.graph.DistributionResultDrawer;
import jp.go.telrenix.hinetviewer.graph.LegendDrawer;
import jp.go.telrenix.hinetviewer.graph.ResultDrawer;
import jp.go.telrenix.hinetviewer.graph.ResultImageWriter;
import jp.go.telrenix.hinetviewer.graph.VerticalCrossSectionMapDrawer;
import jp.go.telrenix.hinetviewer.io.FaultInfoTextWriter;
import jp.go.telrenix.hinetviewer.io.ResultTextWriter;
import jp.go.telrenix.hinetviewer.io.ZahyoTextWriter;
import jp.go.telrenix.hinetviewer.model.ColorPallet;

/**
 * Receives zoomIn, zoomOut and zoomDefault from the ZoomBtnPanel built in the header, which is
 * given this frame.
 */
public class ResultDispFrame extends JFrame implements ZoomListener {

  private static final long serialVersionUID = 5395636672742856244L;
  /**
   * Added to the drawer heights when sizing the window, and used as the height of the legend's
   * thin left spacer.
   */
  private static final int LABEL_HEIGHT = 30; //縦軸ラベルの高さ px
  /**
   * adjustWidth clamps the distribution drawer's height to this value.
   */
  public static final int HEIGHT_LIMIT = 2500; // 表示範囲の高さの限界 km
  private HvButton _disContourLineBtn;
  private HvButton _saveBtn;
  private NumericField _ratioNuf;
  private JCheckBox _dispMapChk;
  private JCheckBox _gradationChk;
  private JCheckBox _contourLineChk;
  private JButton _threeDimensionalBtn;
  private ResultPanel _distributionPanel;
  private LegendPanel _legendPanel;
  private JPanel _mainViewPanel;
  private ResultPanel _verticalCrossSectionMap;
  private NumericField _mratioNuf;
  /**
   * Multiplied or divided by 1.1 on each zoom step and reset to 1 by zoomDefault; zoom multiplies
   * it into _initialWidth.
   */
  private double _zoomRatio = 1;
  /**
   * Written by both lazy panel getters, so it holds the size of whichever panel was created last.
   */
  private Dimension _initialSize;
  private CalculatorParameter _calcParam;
  private CalculationResult _calcResults;
  private DistributionResultDrawer _dDrawer;
  private VerticalCrossSectionMapDrawer _vDrawer;
  /**
   * Stays 500 unless adjustWidth replaces it with the width it set on the drawer; zoom scales from
   * this value, so a zoom ratio of 1 brings the panels back to it.
   */
  private int _initialWidth = 500;
  private static final int INITIAL_FRAME_WIDTH = 580;
  private JCheckBox _focusPositionChk;
  private JCheckBox _showHypoProjectionChk;

  public ResultDispFrame(final CalculatorParameter calcParam, final CalculationResult calcResult) {

    //計算結果のセット
    _calcParam = calcParam;
    _calcResults = calcResult;

    //描画インスタンスの作成
    _vDrawer = new VerticalCrossSectionMapDrawer(calcParam, calcResult);
    // The distribution drawer is given the vertical drawer too, so both must exist before
    // adjustWidth reads and resizes them.
    _dDrawer = new DistributionResultDrawer(calcParam, calcResult, _vDrawer);

    //幅の調節
    adjustWidth();

    //ウィンドウのタイトル設定
    this.setTitle(calcParam.getLabel());
    // Registered before any component is built, so closing the window always goes through close.
    initialize();

    //断面
    getFocusPositionChk().setSelected(false);
    getShowHypoProjectionChk().setSelected(false);
    // Hypocentre projection can only be switched on for horizontal sections; the Java3D check
    // further down may disable it, together with the focus box, whatever the section type.
    if (calcParam.getCsType() != CrossSectionType.HORIZONTAL) {
      getShowHypoProjectionChk().setEnabled(false);
    }//if_end(CsType)

    //レイアウト設定
    Container con = getContentPane();
    // The header goes at the top and the scrollable result view fills the rest.
    con.setLayout(new BorderLayout());
    con.add(getHeaderPanel(), BorderLayout.NORTH);
    con.add(getCenterPanel(), BorderLayout.CENTER);

    //ウインドウサイズの決定
    int height = 530;
    // For a vertical section, mapOperation adds the map panel first, since the map checkbox starts
    // selected. The height then sums both drawers, the label height and 130 px of room: 300 + 200
    // + 30 + 130 = 660. Horizontal and fault sections leave out the map height, and any other type
    // keeps the 530 default.
    if (calcParam.getCsType().equals(CrossSectionType.VERTICAL)) {
      mapOperation();
      height = _dDrawer.getHeight() + _vDrawer.getHeight() + LABEL_HEIGHT + 130;
    } else if (calcParam.getCsType().equals(CrossSectionType.HORIZONTAL)
            || calcParam.getCsType().equals(CrossSectionType.FAULT)) {
      height = _dDrawer.getHeight() + LABEL_HEIGHT + 130;
    }//if_end(CsType)

    //ウィンドウサイズの最高値を決める
    if (height > 730) {
      // Caps the height: drawers of 400 and 300 would give 860, which becomes 730, and the scroll
      // pane shows the rest.
      height = 730;
    }

    // Packed before the size is set, so the capped height is kept.
    pack();
    // The width is fixed at 630 px whatever the drawer widths are.
    setSize(new Dimension(630, height));
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

    //3D表示のボタンが使用可能かをチェックする。
    if (!HinetViewer.HAS_JAVA3D()) {
      // Without Java3D, the 3D button and both options that are passed to the 3D dialog are
      // disabled.
      getThreeDimensionalBtn().setEnabled(false);
      getFocusPositionChk().setEnabled(false);
      getShowHypoProjectionChk().setEnabled(false);
    }//if_end()
  }//public()

  /**
   * Runs in the constructor before any panel exists, so the sizes it leaves become the panels'
   * preferred sizes and the base width for zooming.
   */
  private void adjustWidth() {
    double height = _dDrawer.getHeight();

    //マップの表示範囲の幅が高さの限界を超えている場合の処理
    // (これ以上の幅の大きさはフレームの大きさの関係上、設定範囲内の値でも対応できない)
    if (height > HEIGHT_LIMIT) {
      // The width is read back after the height is set, so the map drawer and _initialWidth follow
      // whatever width the drawer holds after the clamp.
      _dDrawer.setHeight(HEIGHT_LIMIT);
      _vDrawer.setWidth(_dDrawer.getWidth());
      _initialWidth = _dDrawer.getWidth();
    } else if (height < 10 && _calcParam.getCsType().equals(CrossSectionType.HORIZONTAL)) {
      //水平断面で高さが10km未満のとき、幅も+方向に拡張する
      int Width = (int) (10 / _dDrawer.heightWidthRatio());
      // The width is 10 divided by the drawer's heightWidthRatio; a ratio of 0.5 gives 20, and the
      // int cast truncates any fraction.
      _dDrawer.setWidth(Width);
      _vDrawer.setWidth(_dDrawer.getWidth());
      _initialWidth = Width;
    }//if_end
  }//private

  private void initialize() {
    // close disposes the frame and requests garbage collection.
    this.addWindowListener(new WindowAdapter() {

      @Override
      public void windowClosing(WindowEvent e) {
        close();
      }
    });
  }//private

  //マップの表示
  private void mapOperation() {
    // Adding the map when it is already present does not duplicate it, because a Swing container
    // first removes a child it already holds; removing an absent child does nothing. validate then
    // lays out the main view again.
    if (getDipsMapChk().isSelected()) {
      getMainViewPanel().add(getVerticalCrossSectionMap(), BorderLayout.NORTH);
    } else {
      getMainViewPanel().remove(getVerticalCrossSectionMap());
    }//if_end()
    validate();
  }//mapOperation() end

  //3次元グラフィック画面の表示
  private void threeDimensionalDisp() {
    // Stays null if the lookup fails, but the catch block returns before it is used.
    JDialog dialog = null;
    try{

    // The 3D dialog is looked up by name at runtime, so this class has no compile-time reference
    // to it. Any failure to find or build it prints the stack trace and leaves the frame
    // unchanged.
    Class<?> cls = Class.forName("jp.go.telrenix.hinetviewer.ui.threedim.ThreeDimDispDialog");
    // The constructor must take the frame, the parameter and result objects, then four booleans in
    // this order: focus position, hypocentre projection, gradation and contour line.
    Constructor<?> con = cls.getConstructor(
            new Class[]{JFrame.class, CalculatorParameter.class, CalculationResult.class,
              boolean.class, boolean.class, boolean.class, boolean.class
            });

    dialog = (JDialog) con.newInstance(new Object[]{this, _calcParam,
      _calcResults, getFocusPositionChk().isSelected(),
      getShowHypoProjectionChk().isSelected(),
      getGradationChk().isSelected(), getContourLineChk().isSelected()
    });
    }catch(Exception e){
       e.printStackTrace();
       return;
    }
    dialog.setVisible(true);
    // Stays disabled while the 3D dialog is open; closing the dialog re-enables it.
    getDipsMapChk().setEnabled(false);
    // Only windowClosing is handled, so the map checkbox is enabled again when the user closes the
    // dialog's window, not when the dialog is disposed in code.
    dialog.addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        setDispMapChk();
      }
    });
  }//threeDimensionalDisp() end

  /**
   * Builds a new header panel on each call; only the constructor calls it.
   */
  private JPanel getHeaderPanel() {

    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new BorderLayout());

    // The zoom panel gets this frame as its ZoomListener.
    ZoomBtnPanel zoomPanel = new ZoomBtnPanel(this);
    FlowLayout fLayout = new FlowLayout();
    fLayout.setHgap(2);
    fLayout.setAlignment(FlowLayout.LEFT);

    JPanel panel1 = new JPanel();
    // Vertical sections get two ratio fields, the map aspect through getMRatioNuf and the fault
    // surface aspect through getRatioNuf, plus the map checkbox. Fault sections get only the
    // getRatioNuf field, and horizontal sections get neither.
    if (_calcParam.getCsType().equals(CrossSectionType.VERTICAL)) {
      JLabel h1Label = new JLabel(Lang.getString("ResultDispFrame.label.aspect"));
      JPanel panel11 = new JPanel();
      panel11.setLayout(fLayout);
      panel11.add(h1Label);
      panel11.add(getMRatioNuf());

      JLabel h2Label = new JLabel(Lang.getString("ResultDispFrame.label.faultSurfaceAspect") + " 1:");
      JPanel panel12 = new JPanel();
      panel12.setLayout(fLayout);
      panel12.add(h2Label);
      panel12.add(getRatioNuf());

      panel1.add(panel11);
      panel1.add(panel12);
      panel1.add(getDipsMapChk());
    }//if_end()

    if (_calcParam.getCsType().equals(CrossSectionType.FAULT)) {
      JLabel label = new JLabel(Lang.getString("ResultDispFrame.label.faultSurfaceDepthScaleFactor"));
      JPanel panel21 = new JPanel();
      panel21.setLayout(fLayout);
      panel21.add(label);
      panel21.add(getRatioNuf());
      panel1.add(panel21);
    }//if_end()

    // 結果ファイルを出力ボタン
    JPanel panel2 = new JPanel();
    panel2.setLayout(fLayout);
    panel2.add(getSaveBtn());
    panel1.add(panel2);

    JPanel panel3 = new JPanel();
    panel3.setLayout(fLayout);
    panel3.add(zoomPanel);

    // Zoom buttons go to the left; the ratio fields and the save button go to the right.
    buttonPanel.add(panel3, BorderLayout.WEST);
    buttonPanel.add(panel1, BorderLayout.EAST);

    JPanel chkPanel = new JPanel();

    GridBagLayout gridBagLayout = new GridBagLayout();
    chkPanel.setLayout(gridBagLayout);
    GridBagConstraints c = new GridBagConstraints();
    c.insets = new Insets(1, 3, 1, 1);
    c.anchor = GridBagConstraints.WEST;

    // The 3D button sits in column 0, and its two options stack in column 1, rows 0 and 1.
    c.gridx = 0;
    c.gridy = 0;
    chkPanel.add(getThreeDimensionalBtn(), c);
    c.gridx = 1;
    c.gridy = 0;
    chkPanel.add(getFocusPositionChk(), c);
    c.gridy = 1;
    chkPanel.add(getShowHypoProjectionChk(), c);

    //コンターライン表示設定ボタンパネル
    JPanel panel = new JPanel();
    panel.add(getDispContourLineBtn());

    //pg,cl表示選択パネル
    JPanel gclPanel = new JPanel();
    // When rows is non-zero, GridLayout ignores the column count and uses (2 + 1) / 2 = 1 column,
    // so the two checkboxes stack vertically.
    gclPanel.setLayout(new GridLayout(2,2));
    gclPanel.add(getGradationChk());
    gclPanel.add(getContourLineChk());

    FlowLayout flowLayout = new FlowLayout();
    flowLayout.setHgap(2);
    flowLayout.setAlignment(FlowLayout.RIGHT);
    JPanel checkButtons = new JPanel();
    checkButtons.setLayout(flowLayout);
    // checkButtons uses a FlowLayout, which ignores BorderLayout constraints, so the two panels
    // appear right-aligned in the order they are added.
    checkButtons.add(gclPanel, BorderLayout.WEST);
    checkButtons.add(panel, BorderLayout.EAST);

    JPanel bottomPanel = new JPanel(new BorderLayout());
    bottomPanel.add(chkPanel, BorderLayout.WEST);
    // The empty centre panel takes the spare width, which pushes the checkboxes left and the
    // buttons right.
    JPanel dummy = new JPanel();
    dummy.setOpaque(true);
    bottomPanel.add(dummy, BorderLayout.CENTER);
    bottomPanel.add(checkButtons, BorderLayout.EAST);

    buttonPanel.add(bottomPanel, BorderLayout.SOUTH);
    return buttonPanel;
  }//getHeaderPanel() end

  private JScrollPane getCenterPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(UIConstants.V2_LEFT_FLOWLAYOUT);
    panel.add(getMainViewPanel());
    panel.setOpaque(true);
    panel.setBackground(Color.WHITE);

    JScrollPane scrollPane = new JScrollPane();
    scrollPane.getViewport().add(panel);
    // Each viewport change, such as a scroll, invalidates and repaints the whole scroll pane.
    scrollPane.getViewport().addChangeListener(new ChangeListener() {

      public void stateChanged(ChangeEvent e) {
        //再描画
        scrollPane.invalidate();
        scrollPane.repaint();
      }//stateChanged() end
    });

    return scrollPane;
  }//JScrollPane getCenterPanel() end

  private JPanel getMainViewPanel() {
    // Created once; the vertical map is not added here but at NORTH by mapOperation.
    if (_mainViewPanel == null) {
      _mainViewPanel = new JPanel();
      _mainViewPanel.setLayout(new BorderLayout());
      // ResultMap
      _mainViewPanel.add(getDistributionPanel(), BorderLayout.WEST);
      // Legend
      _mainViewPanel.add(getLegentPanel(), BorderLayout.EAST);
      _mainViewPanel.setOpaque(true);
      _mainViewPanel.setBackground(Color.WHITE);
    }
    return _mainViewPanel;
  }//getMainViewVpanel() end

  private NumericField getRatioNuf() {
    // Starts at 1 and supplies the second argument of the distribution drawer's setRatio in zoom.
    // Because it is created lazily, zoom also creates it for sections whose header never shows it,
    // and there it keeps the value 1.
    if (_ratioNuf == null) {
      _ratioNuf = new NumericField(true, NumericField.Type.CS_RATIO_RANGE);
      _ratioNuf.setValue(1D);
      _ratioNuf.setColumns(4);
      // Pressing Enter and losing focus run the same steps: a value that isCorrectValue rejects is
      // passed through adjust, then zoom redraws at the current zoom ratio.
      _ratioNuf.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent e) {
          if (!_ratioNuf.isCorrectValue()) {
            _ratioNuf.adjust();
          }
          zoom();
        }
      });

      _ratioNuf.addFocusListener(new FocusListener() {

        public void focusGained(FocusEvent e) {
        }//focusGained() end

        public void focusLost(FocusEvent e) {
          if (!_ratioNuf.isCorrectValue()) {
            _ratioNuf.adjust();
          }
          zoom();
        }//focusLost() end
      });
    }//if_end(ResultNuf)
    return _ratioNuf;
  }//JNumericField getRatioNuf() end

  private NumericField getMRatioNuf() {
    if (_mratioNuf == null) {
      _mratioNuf = new NumericField(true, NumericField.Type.RESULT_MAP_RATIO_RANGE);
      // Starts at the calculation's VhRatio and feeds the map drawer's setRatio. For non-vertical
      // sections it is only created by zoom and is never shown.
      _mratioNuf.setValue(_calcParam.getVhRatio());
      _mratioNuf.setColumns(4);
      _mratioNuf.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent e) {
          if (!_mratioNuf.isCorrectValue()) {
            _mratioNuf.adjust();
          }
          zoom();
        }
      });

      _mratioNuf.addFocusListener(new FocusListener() {

        public void focusGained(FocusEvent e) {
        }//focusGained() end

        public void focusLost(FocusEvent e) {
          if (!_mratioNuf.isCorrectValue()) {
            _mratioNuf.adjust();
          }
          zoom();
        }//focusLost() end
      });
    }//if_end(MapResultNuf)
    return _mratioNuf;
  }//JNumericField getMRatioNuf() end

  private JCheckBox getDipsMapChk() {

    // Starts selected, and only vertical sections place it in the header.
    if (_dispMapChk == null) {
      _dispMapChk = new JCheckBox(Lang.getString("ResultDispFrame.label.displayMap"));
      _dispMapChk.setSelected(true);
      _dispMapChk.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent e) {
          mapOperation();
        }//actionPerformed() end
      });
    }//if(ResultMapDiscrimViewCheckBox)

    return _dispMapChk;
  }//getDipsMapChk() end

  private JButton getThreeDimensionalBtn() {
    if (_threeDimensionalBtn == null) {
      _threeDimensionalBtn = new JButton(Lang.getString("button.3D.text"));
      _threeDimensionalBtn.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          threeDimensionalDisp();
        }
      });
    }
    return _threeDimensionalBtn;
  }//JButton getThreeDimentionalBtn() end

  /**
   * 震源の位置を表示するチェックボックス
   * @return JCheckBox
   */
  private JCheckBox getFocusPositionChk() {
    // Starts unselected. Its value is passed to the 3D dialog and returned by showFocusPosition,
    // and setFocusPositionChk clears it.
    if (_focusPositionChk == null) {
      _focusPositionChk = new JCheckBox(Lang.getString("ResultDispFrame.label.displayEQLocation"));
    }
    return _focusPositionChk;
  }//JCheckBox getFocusPositionChk

  private JCheckBox getShowHypoProjectionChk() {
    // The constructor leaves it unselected and disables it for non-horizontal sections.
    if (_showHypoProjectionChk == null) {
      _showHypoProjectionChk = new JCheckBox(Lang.getString("ResultDispFrame.label.displayHypoProjection"));
    }//if_end()
    return _showHypoProjectionChk;
  }//getShowHypoProjectionChk() end

  /**
   * グラデーションの選択
   */
  private void gradationOperation() {
    //DistributionMapインスタンス内部でグラデーション表示を切り替え、再描画
    if (showGradation()) {
      // Only the distribution drawer changes; refresh drops its cached image so the following
      // repaint draws with the new flag.
      _dDrawer.setIsGradation(true);
    } else {
      _dDrawer.setIsGradation(false);
    }//if_end()

    getDistributionPanel().refresh();
    repaint();

  }//gradationOperation() end

  /**
   * グラデーションの表示を表すチェックボックス
   * @return JCheckBox
   */
  private JCheckBox getGradationChk() {
    if (_gradationChk == null) {
      _gradationChk = new JCheckBox(Lang.getString("ResultDispFrame.label.gradation"));
      // Starts selected without calling gradationOperation, so the drawer keeps its own initial
      // flag until the first click.
      _gradationChk.setSelected(true);
      _gradationChk.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent e) {
          gradationOperation();
        }//actionPerformed() end
      });
    }//if_end()
    return _gradationChk;
  }

  /**
   * コンターラインの選択
   */
  private void contourLineOperation() {

    //DistributionMapインスタンス内部でcontour表示を切り替え、再描画
    if (showContour()) {
      // The contour settings button can only be used while contour lines are shown.
      getDispContourLineBtn().setEnabled(true);
      _dDrawer.setIsContourDisp(true);
    } else {
      getDispContourLineBtn().setEnabled(false);
      _dDrawer.setIsContourDisp(false);
    }
    getDistributionPanel().refresh();
    repaint();

  }//contourLineOperation() end

  /**
   * 計測震度等のコンターラインを表示するチェックボックス
   * @return JCheckBox
   */
  private JCheckBox getContourLineChk() {
    if (_contourLineChk == null) {
      _contourLineChk = new JCheckBox(Lang.getString("ResultDispFrame.label.contourLine"));
      // Starts selected without calling contourLineOperation, so the drawer and the settings
      // button keep their initial state until the first click.
      _contourLineChk.setSelected(true);
      _contourLineChk.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent e) {
          contourLineOperation();
        }//actionPerformed() end
      });
    }//if_end()
    return _contourLineChk;
  }//JCheckBox getContourLineChk() end


  /**
   * 計測震度等のコンターラインを設定するボタン
   * @return HvButton
   */
  private HvButton getDispContourLineBtn() {
    if (_disContourLineBtn == null) {
      _disContourLineBtn = new HvButton(HvButton.Use.CONTOUR_SETTING);
      _disContourLineBtn.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent e) {
          // The dialog gets the current setting and the data config's setting for this physical
          // amount key, looked up with DataConfig.CONTOUR_SETTING_DEFUALT.
          ContourLineSetting config = _calcParam.getDconfig().contourLineValue(
              _calcParam.getPhysicalAmountTypeKey(), DataConfig.CONTOUR_SETTING_DEFUALT
          );
          ContourLineDispSettingDialog dialog = new ContourLineDispSettingDialog(
                  ResultDispFrame.this,
                  _calcParam.getContourLineSetting(), config);
          ContourLineSetting returned = dialog.showDialog();
          // A null result from showDialog ends the handler with nothing changed.
          if (returned == null) {
            return;
          } else {
            // The new setting is stored in the calculation parameter, from which both drawers were
            // built. The map, distribution and legend caches are then dropped so the repaint
            // redraws all three; the map panel is created here if it did not exist yet.
            _calcParam.setContourLineSetting(returned);
            //マップのContourLine変更
            getVerticalCrossSectionMap().refresh();
            //アイソライン変更及びマップ再描画
            getDistributionPanel().refresh();
            //凡例の変更処理
            _legendPanel.reflesh(returned);

            ResultDispFrame.this.repaint();
          }//if_end()

        }//actionPerformed

      });
    }
    return _disContourLineBtn;
  }//getDispContourLineBtn() end

  private HvButton getSaveBtn() {
    if (_saveBtn == null) {
      _saveBtn = new HvButton(HvButton.Use.SAVE);
      _saveBtn.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent e) {
          openImageTypeChooser();
        }
      });
    }
    return _saveBtn;
  }//JButton getSaveBtn() end

  private ResultPanel getVerticalCrossSectionMap() {
    if (_verticalCrossSectionMap == null) {
      // Both lazy panel getters start with the drawer's current size as the preferred size; zoom
      // later replaces it.
      _initialSize = _vDrawer.getSize();
      _verticalCrossSectionMap = new ResultPanel(_vDrawer);
      _verticalCrossSectionMap.setPreferredSize(_initialSize);
    }//if_end()
    return _verticalCrossSectionMap;
  }//ResultPanel getVerticalCrossSectionMap() end

  private ResultPanel getDistributionPanel() {
    if (_distributionPanel == null) {
      _initialSize = _dDrawer.getSize();
      _distributionPanel = new ResultPanel(_dDrawer);
      _distributionPanel.setPreferredSize(_initialSize);
      _distributionPanel.setOpaque(true);
      _distributionPanel.setBackground(Color.WHITE);
    }
    return _distributionPanel;
  }//getDistributionPanel() end

  /**
   * Not lazy: each call builds a new LegendPanel and replaces _legendPanel, so it must run only
   * once, which the lazy check in getMainViewPanel ensures.
   */
  private JPanel getLegentPanel() {
    _legendPanel = new LegendPanel(_calcParam.getPallet(), _calcParam.getContourLineSetting());
    JPanel panel = new JPanel();
    // A 1 px wide white strip of LABEL_HEIGHT height on the left of the legend column.
    panel.setPreferredSize(new Dimension(1, LABEL_HEIGHT));
    //凡例左端の余白にも背景色を設定する。
    panel.setOpaque(true);
    panel.setBackground(Color.WHITE);

    JPanel labelPanel = new JPanel();
    FlowLayout layout = new FlowLayout();
    layout.setHgap(2);
    layout.setAlignment(FlowLayout.LEFT);
    labelPanel.setLayout(layout);

    labelPanel.setPreferredSize(new Dimension(100, 20));
    // The calculation label sits above the legend, in the same column.
    labelPanel.add(new JLabel(_calcParam.getLabel()));
    labelPanel.setOpaque(true);
    labelPanel.setBackground(Color.WHITE);

    JPanel container = new JPanel();
    container.setLayout(new BorderLayout());
    container.add(panel, BorderLayout.WEST);
    container.add(labelPanel, BorderLayout.NORTH);
    container.add(_legendPanel, BorderLayout.EAST);
    container.setOpaque(true);
    container.setBackground(Color.WHITE);

    return container;
  }//JPanel getLegendPanel() end

  //画像形式チューザーダイアログの表示
  private void openImageTypeChooser() {
    // Formats chosen in the input values are ticked in advance; this method only sets options and
    // never clears one.
    ImageTypeChooserDialog dialog = new ImageTypeChooserDialog(this);
    //入力情報で画像形式が定められている時には予め選択されるようにする。
    if (_calcParam.getInputValue().isWritePng()) {
      dialog.setOutputPng(true);
    }
    if (_calcParam.getInputValue().isWriteJpeg()) {
      dialog.setOutputJpeg(true);
    }
    if (_calcParam.getInputValue().isWriteSvg()) {
      dialog.setOutputSvg(true);
    }
    if (_calcParam.getInputValue().isWritePs()) {
      dialog.setOutputPs(true);
    }
    dialog.setVisible(true);
  }//openImageTypeChooser() end

  //ファイルセーブ動作
  final void save(boolean png, boolean jpg, boolean svg, boolean ps) {
    // Only a directory is chosen; the output file names are fixed.
    HvFileChooser fileChooser = new HvFileChooser(this.getClass(), "outputdir");
    fileChooser.setMultiSelectionEnabled(false);
    fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

    if (fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
      String filePath = fileChooser.getSelectedFile().getAbsolutePath();
      try {
        File directory = new File(filePath);

        //出力対象とするファイルの一覧を作る。
        List<File> files = new ArrayList<File>();
        // This list only drives the overwrite check: each ticked image format, result.txt always,
        // and zahyo.dat for vertical sections.
        if (png) {
            files.add(new File(directory, "result.png"));
        }
        if (jpg) {
            files.add(new File(directory, "result.jpg"));
        }
        if (svg) {
            files.add(new File(directory, "result.svg"));
        }
        if (ps) {
            files.add(new File(directory, "result.ps"));
        }
        files.add(new File(directory, "result.txt"));
        if (_calcParam.getCsType().equals(CrossSectionType.VERTICAL)) {
          files.add(new File(directory, "zahyo.dat"));
        }

        //ファイルが存在する場合には確認ダイアログを表示する。
        boolean exists = false;
        for (File file : files) {
            if (file.exists()) {
                exists = true;
            }
        }
        if (exists) {
          int ans = JOptionPane.showConfirmDialog(this, Lang.getString("message.resultFilesAreAlreadyExists"),
                  Lang.getString("dialog.title.confirm"),
                  JOptionPane.YES_NO_OPTION);
          // Any answer other than Yes, including closing the box, returns without writing
          // anything; the finally block still resets the drawer origin.
          if (ans != JOptionPane.YES_OPTION) {
            return;
          }
        }

        //画像ファイルの出力
        ResultImageWriter w = new ResultImageWriter(_dDrawer, _vDrawer);
        // Raster formats are written through write and vector formats through writeSvgPs, both
        // into the same directory path.
        w.write(ResultImageWriter.createTargetList(png, jpg), filePath);
        w.writeSvgPs(ResultImageWriter.createTargetListSvgPs(svg, ps), filePath);

        //計測震度等各リソースファイルの出力
        new ResultTextWriter(this, filePath, _calcResults.getInterpolateResults()).write();

        //座標ファイルの出力
        if (_calcParam.getCsType().equals(CrossSectionType.VERTICAL)) {
          // Only vertical sections write a coordinate file, and only fault sections write the
          // fault plane file below.
          new ZahyoTextWriter(this, filePath, _calcResults.getZahyo()).write();
        }

        //断層面パラメータファイルの出力
        if (_calcParam.getCsType().equals(CrossSectionType.FAULT)) {
          new FaultInfoTextWriter(this, filePath, _calcParam, _calcResults.getFaultPlane()).write();
        }//if_end()

      } catch (IOException e) {
        // An IOException from any writer skips the writes after it and shows one warning; files
        // already written are left in place.
        JOptionPane.showMessageDialog(this,
                Lang.getString("message.failToSaveResultFile"),
                Lang.getString("dialog.title.error"),
                JOptionPane.WARNING_MESSAGE);
        e.printStackTrace();
      } finally {
        //DistributionResultDrawerの原点表示関係の設定を直す
        _dDrawer.setOrigin(new Point2D.Double(0, 0));
      }
    }
  }//save() end

  //-----------以下、外部から結果変更操作を行う命令群!!!------------------

  //コンターラインの外部からの設定が行われた時の処理
  final void setContourLine() {
    // Redraws the distribution and the legend from the setting already stored in the calculation
    // parameter; the map panel's cache is not dropped here.
    getDistributionPanel().refresh();
    // 凡例の変更処理
    _legendPanel.reflesh(_calcParam.getContourLineSetting());

    ResultDispFrame.this.repaint();
  }//public

  final void setDispMapChk() {
    // Called when the 3D dialog is closed, and undoes the disable done in threeDimensionalDisp.
    getDipsMapChk().setEnabled(true);
  }//public

  final void setFocusPositionChk() {
    getFocusPositionChk().setSelected(false);
  }//public

  //----------------------------------------------------------

  //-----------Getterメソッド群!!---------
  public final boolean showFocusPosition() {
    return getFocusPositionChk().isSelected();
  }

  public final boolean showContour() {
    return getContourLineChk().isSelected();
  }

  public final boolean showGradation() {
    return getGradationChk().isSelected();
  }

  public final Number ratioNufFor3d() {
    // Returns the current value of the getRatioNuf field, creating that field if needed.
    return this.getRatioNuf().getValue();
  }
  //-------------------------------------

  public final void close() {
    super.dispose();
    // Only requests a collection; the frame is already disposed by then.
    System.gc();
  }//public

  public final void zoomIn() {
    // Starting from 1, the ratios 1.1, 1.21 and so on up to 2.853 all pass the test, so the
    // twelfth step reaches about 3.138 and further zooming in stops. A drawer dimension of 5000 or
    // more stops it earlier.
    if (_zoomRatio < 3.0
            && _dDrawer.getHeight() < 5000 //座標値となるので、明示的に値を指定する
            && _dDrawer.getWidth() < 5000) {
      _zoomRatio *= 1.1;
      zoom();
    }//if_end(ZoomRatio)
  }//public

  public final void zoomOut() {
    //ズームアウト
    if (_zoomRatio > 0.7
            && _dDrawer.getHeight() > 10  //座標値となるので、明示的に値を指定する
            && _dDrawer.getWidth() > 148.4) {//座標値となるので、明示的に値を指定する
      // Starting from 1, the steps give about 0.909, 0.826, 0.751 and then 0.683, after which the
      // 0.7 test fails. A drawer height of 10 or less, or a width of 148.4 or less, stops it
      // sooner.
      _zoomRatio /= 1.1;
      zoom();
    }//if_end(ZoomRatio)
  }//public

  public final void zoomDefault() {
    // The ratio fields keep their values, so the default zoom still applies the current aspect
    // ratios.
    _zoomRatio = 1;
    zoom();
  }//public

  //ズーム機能の実際の実装
  private void zoom() {
    //初期描画枠縦幅と初期値から割り出される横幅を掛け合わせることで、ズーム率に沿った横幅を算定する。
    int width = (int) (_initialWidth * _zoomRatio);

    // 縦軸の表示幅となるもの
    _vDrawer.setRatio(
            width, getMRatioNuf().getValue());

    // 横軸の表示幅と縦幅
    _dDrawer.setRatio(
            width, getRatioNuf().getValue());

    // The heights are read back only after both setRatio calls have taken the new width. For
    // example, an initial width of 500 at zoom 1.21 gives a width of 605.
    int dHeight = _dDrawer.getHeight();
    int vHeight = _vDrawer.getHeight();

    // Setting the actual size as well as the preferred size changes getSize at once, so
    // ResultPanel.paint sees a new size and rebuilds its image. The map panel is resized even when
    // it is not in the window.
    getDistributionPanel().setPreferredSize(new Dimension(
            width, //初期幅 * ズーム率を常に再計算する
            dHeight));
    getDistributionPanel().setSize(new Dimension(
            width,
            dHeight));
    getVerticalCrossSectionMap().setPreferredSize(new Dimension(
            width,
            vHeight));
    getVerticalCrossSectionMap().setSize(new Dimension(
            width,
            vHeight));

    // validate then lays out the main view again to match the new preferred sizes.
    repaint();
    validate();
  }//zoom() end

  /**
   * Legend設定
   */
  private class LegendPanel extends JPanel {

    private static final long serialVersionUID = 8352603062820600478L;
    /**
     * Fixed at construction; only the contour setting can be replaced later, through reflesh.
     */
    private ColorPallet pallet;
    private ContourLineSetting _contourLineSetting;
    private BufferedImage buf;

    LegendPanel(ColorPallet pallet_, ContourLineSetting contourLineSetting_) {
      pallet = pallet_;
      this._contourLineSetting = contourLineSetting_;
      // This fixed preferred size is also the size of the cached image.
      setPreferredSize(new Dimension(60, 120));
    }

    @Override
    public void paint(Graphics g) {
      // Draws only the cached image, at the origin and whatever the panel's real size; the image
      // is rebuilt only after reflesh has cleared it.
      buf = getBuffer();
      g.drawImage(buf, 0, 0, null);
    }

    //凡例の色変更処理
    public void reflesh(ContourLineSetting returned) {
      // Only swaps the setting and drops the image; the caller has to repaint.
      this._contourLineSetting = returned;
      //bufのデータを消して、再描画出来るようにする
      buf = null;
    }//public

    private BufferedImage getBuffer() {

      if (buf == null) {
        //マップ用バッファ画像の初期化
        Dimension size = getPreferredSize();
        // The image is transparent ARGB, so the legend shows over the white container around it.
        buf = new BufferedImage((int) size.getWidth(), (int) size.getHeight(), BufferedImage.TYPE_INT_ARGB);
        //2次元描画
        Graphics2D g2 = buf.createGraphics();
        // With the 60 by 120 size this gives a 40 by 80 legend area centred at about (35.3, 60),
        // which leaves 20 px above the bar for its top label.
        Dimension legendSize = new Dimension(size.width - 20, size.height - 40);

        Point2D.Double legendOrigin = new Point2D.Double(size.getWidth() / 1.7,
                size.getHeight() / 2);

        //新しい凡例描画インスタンスの生成と動作
        LegendDrawer legend = new LegendDrawer(legendSize, true);

        // Draws the palette together with the current contour setting into the image once; g2 is
        // released right after.
        legend.drawResultSetting(g2, legendOrigin, pallet, this._contourLineSetting);
        g2.dispose();
      }//if

      return buf;
    }//getBuffer() end
  }//LegendPanel

  private class ResultPanel extends JPanel {

    private static final long serialVersionUID = -3524886597497132058L;
    private ResultDrawer drawer;
    private BufferedImage buf;
    /**
     * With a null image and a 1 by 1 start size, the first paint always draws.
     */
    private Dimension prevSize = new Dimension(1, 1);

    public ResultPanel(ResultDrawer drawable) {
      this.drawer = drawable;
    }

    @Override
    public void paint(Graphics g) {

      Dimension size = this.getSize();
      //バッファ画像がまだ生成されていないか、バッファ画像生成当時と現在のパネルのサイズが異なる場合
      //バッファ画像の再描画を行う。
      if (buf == null || !prevSize.equals(size)) {

        // The drawer paints into a transparent image of exactly the panel size, so anything it
        // draws outside those bounds is cut off.
        buf = new BufferedImage((int) size.getWidth(), (int) size.getHeight(), BufferedImage.TYPE_INT_ARGB);
        //2次元描画
        Graphics2D g2 = buf.createGraphics();
        drawer.draw(g2);
        g2.dispose();
        // Storing the size lets later paints at the same size reuse the image instead of calling
        // draw again.
        prevSize = size;
      }
      //バッファ画像をパネルに描画
      ((Graphics2D) g).drawImage(buf, null, 0, 0);
    }

    public void refresh() {
      // Does not repaint by itself; every caller follows it with a repaint.
      buf = null;
    }
  }
}//ResultDispFrame_end
