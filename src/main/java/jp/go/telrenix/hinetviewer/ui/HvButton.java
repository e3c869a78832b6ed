/*
 * Creates the application's buttons from a Use value. Text uses get a localized label, while icon
 * uses get an image from the /img resources, a tooltip, an empty border and a fixed 26 by 26
 * preferred size. The constructor stores the use and then runs initialize, which works out every
 * setting in one switch and applies them afterward.
 */
package jp.go.telrenix.hinetviewer.ui;

import java.awt.Dimension;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.border.Border;

import jp.go.telrenix.hinetviewer.Lang;

public class HvButton extends JButton{

	/** タイプの列挙 */
	enum Type{
		/** 文字列型のボタン */
		STRING
		/** アイコン型のボタン */
		,ICON
	};
	/** ボタンの使用場所の列挙 */
	public static enum Use{
		/** 計算開始ボタン */
		START_CALC
			/** 計算中止ボタン */
			,CANCEL_CALC
			/** 結果ディレクトリボタン */
			,RESULT_DIR
			/** 参照ボタン */
			,REFER
			/** カラースケール */
			,COLOR_MAP
			/** 左へ移動ボタン */
			,MOVE_LEFT
			/** 右へ移動ボタン */
			,MOVE_RIGHT
			/** 上へ移動ボタン */
			,MOVE_UP
			/** 下へ移動ボタン */
			,MOVE_DOWN
			/** OKボタン */
			,OK
			/** キャンセルボタン */
			,CANCEL
			/** ズームインボタン */
			,ZOOM_IN
			/** ズームアウトボタン */
			,ZOOM_OUT
			/** ズーム初期化ボタン */
			,ZOOM_DEFAULT
			/** 表示設定ボタン */
			,DISP_SETTING
			/** 等値線表示設定ボタン */
			,CONTOUR_SETTING
			/** その他 */
			,OTHER
            /** 保存 */
            ,SAVE
	};

	private static final long serialVersionUID = 1L;

	/** ボタンが文字列型かアイコン型か */
	private Type _type = Type.ICON;
	/** ボタンの使用場所 */
	private Use _use = Use.OTHER;

	/**
	 * コンストラクタ
	 * @param use ボタンの使用場所
	 */
	public HvButton(HvButton.Use use){
		super();
		_use = use;
		initialize();
	}

	/**
	 * 初期化を行います。<br>
	 * _useの値に応じて、テキストまたはアイコン画像とツールチップを
	 * 設定するとともにボタン自体のサイズも変更します。
	 */
	private void initialize(){

		String imgName = "";
		String text = "";
		String toolTip = "";
		// These defaults apply to any use the switch does not handle, such as OTHER. Such a button
		// keeps the ICON type and the 15 by 15 size, and gets no tooltip or border.
		Dimension buttonSize = new Dimension(15,15);
		Border border = null;

		//ズームボタン系の大きさ(26 ×　26ピクセル)
		Dimension zoomSize = new Dimension(26,26);

		// Text uses set only the label and switch the type to STRING; icon uses set the image
		// name, tooltip, empty border and zoomSize while keeping the default ICON type.
		switch(_use){
			//カラーマップ
			case COLOR_MAP:
				text = Lang.getString("button.addColorMap.text");
				_type = Type.STRING;
				break;
			//計算開始
			case START_CALC:
				text = Lang.getString("button.startCalc.text");
				_type = Type.STRING;
				break;
			//参照
			case REFER:
				text = Lang.getString("button.reference.text");
				_type = Type.STRING;
				break;
			//計算中止
			case CANCEL_CALC:
				text = Lang.getString("button.cancelCalc.text");
				_type = Type.STRING;
				break;
			//結果ディレクトリ
			case RESULT_DIR:
				text = Lang.getString("button.showResultDir.txt");
				_type = Type.STRING;
				break;
			//Zoom In
			case ZOOM_IN:
				imgName =  "zoom_in.png";
				border = BorderFactory.createEmptyBorder();
				toolTip = Lang.getString("button.zoomIn.description");
				buttonSize = zoomSize;
				break;
			//Zoom Out
			case ZOOM_OUT:
				imgName =  "zoom_out.png";
				border = BorderFactory.createEmptyBorder();
				toolTip = Lang.getString("button.zoomOut.description");
				buttonSize = zoomSize;
				break;
			//ZoomDefault
			case ZOOM_DEFAULT:
				imgName =  "zoom_default.png";
				border = BorderFactory.createEmptyBorder();
				toolTip = Lang.getString("button.zoomDefault.description");
				buttonSize = zoomSize;
				break;
			case MOVE_LEFT:
				imgName =  "move_left.png";
				toolTip = Lang.getString("button.moveLeft.description");
				border = BorderFactory.createEmptyBorder();
				buttonSize = zoomSize;
				break;
			case MOVE_RIGHT:
				imgName =  "move_right.png";
				toolTip = Lang.getString("button.moveRight.description");
				border = BorderFactory.createEmptyBorder();
				buttonSize = zoomSize;
				break;
			case MOVE_UP:
				imgName =  "move_up.png";
				toolTip = Lang.getString("button.moveUp.description");
				border = BorderFactory.createEmptyBorder();
				buttonSize = zoomSize;
				break;
			case MOVE_DOWN:
				imgName =  "move_down.png";
				toolTip = Lang.getString("button.moveDown.description");
				border = BorderFactory.createEmptyBorder();
				buttonSize = zoomSize;
				break;
			case DISP_SETTING:
				imgName =  "disp_setting.png";
				toolTip = Lang.getString("button.hypoMechaSettings.description");
				border = BorderFactory.createEmptyBorder();
				buttonSize = zoomSize;
				break;
			case CONTOUR_SETTING:
				// CONTOUR_SETTING shows the same image as DISP_SETTING and differs only in its
				// tooltip.
				imgName =  "disp_setting.png";
				toolTip = Lang.getString("button.contourSettings.description");
				border = BorderFactory.createEmptyBorder();
				buttonSize = zoomSize;
				break;
			case SAVE:
                imgName = "save.png";
                toolTip = Lang.getString("button.save.text");
                border = BorderFactory.createEmptyBorder();
                buttonSize = zoomSize;
                break;
            case CANCEL:
                text = Lang.getString("button.cancel.text");
                _type = Type.STRING;
                break;
            case OK:
                text = Lang.getString("button.ok.text");
                _type = Type.STRING;
                break;
            default:
                break;
		}

		// Text buttons keep their look-and-feel size because the preferred size is applied only to
		// icon buttons.
		if(Type.STRING.equals(_type)){
			this.setText(text);
		}
		else{
			this.setPreferredSize(buttonSize);
			URL imgURL = getClass().getResource("/img/"+imgName);
			// If the image resource is missing, the button is left without an icon instead of
			// failing during construction.
			if(imgURL != null){
				this.setIcon(new ImageIcon(imgURL));
			}
		}
		// An empty tooltip means none is set, which is the case for every text button.
		if(toolTip.length() > 0){
			this.setToolTipText(toolTip);
		}
		// Only icon buttons get the empty border, which removes the default button padding around
		// the image.
		if(border != null){
			this.setBorder(border);
		}
	}


}
