/*
 * Shows an off-screen Java 3D canvas inside a Swing panel: the canvas renders into its off-screen
 * buffer, postSwap copies that buffer into _bufferedImage, and paint draws the copy. Three flags,
 * guarded by the panel's monitor, coordinate this. _isNowRendering stops a second render or resize
 * while one runs; requests arriving then are kept in _renderRequired or _updateRequired and
 * replayed by the next paint after the render ends. Resizes set the Screen3D size and build a new
 * off-screen buffer before rendering.
 */
package jp.go.telrenix.hinetviewer.ui.threedim;

import com.sun.j3d.utils.universe.SimpleUniverse;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;

import javax.media.j3d.Canvas3D;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.Screen3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * 内部でCanvas3Dを保持するJPanel。
 */
public class JCanvas3DPanel extends JPanel {

	/**
	 * 3次元表示用
	 */
	private Canvas3D _canvas;

	/**
	 * 描画中ならば<code>true</code>、非描画中ならば<code>false</code>。
	 */
	private boolean _isNowRendering;
	/**
	 * 描画中にサイズ変更が要求された場合は<code>true</code>。
	 */
	private boolean _updateRequired;
	/**
	 * 更新の要求があった場合に<code>true</code>をセット。<br>
	 * 描画が重なる場合を考慮。重なった場合は描画途中に<code>true</code>をセット、
	 * 描画完了後にfalseをセット。<br>
	 */
	private boolean _renderRequired;

	/**
	 * 描画用のバッファ
	 */
	private BufferedImage _bufferedImage;

	public JCanvas3DPanel() {
		super();
		init();
	}

	/**
	 * JCanvas3DPanelオブジェクトの初期化を行う。
	 */
	private void init() {
		// The second argument makes the canvas off-screen. postSwap runs once a render has
		// finished; it clears the rendering flag and copies the result under the panel's lock.
		_canvas = new Canvas3D(SimpleUniverse.getPreferredConfiguration(), true) {
			@Override
			public void postSwap() {
				synchronized (JCanvas3DPanel.this) {
					//ワールドデータのイメージ化作業
					_isNowRendering = false;
					int w = getOffScreenBuffer().getWidth();
					int h = getOffScreenBuffer().getHeight();
					// The copy target is recreated only when its size differs from the off-screen
					// buffer's.
					if (_bufferedImage == null || _bufferedImage.getWidth() != w
							|| _bufferedImage.getHeight() != h)
						_bufferedImage = new BufferedImage(w, h,
								BufferedImage.TYPE_INT_RGB);
					Graphics g = _bufferedImage.createGraphics();
					g.drawImage(getOffScreenBuffer().getImage(), 0, 0, null);
					g.dispose();
				}
				// Repaint is queued on the Swing event thread rather than called directly.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						//イメージ化されたワールドデータを表示（＝repaint）
						JCanvas3DPanel.this.repaint();
					}
				});
			}

		};
		_isNowRendering = false;
		_updateRequired = false;
		_renderRequired = false;
		_bufferedImage = null;

		//コンポーネントサイズ変更リスナ
		//サイズ変更時は描画の更新を行う
		addComponentListener(new ComponentAdapter(){
			@Override
			public void componentResized(ComponentEvent e) {
				if (isVisible()) {
					// 表示されている場合のみレンダリング
					updateScreenAndBufferedImage(getSize());
					render();
				}
			}
		});

		// The first buffer uses the preferred size; if either side is below 1 it is skipped until
		// a resize.
		updateScreenAndBufferedImage(getPreferredSize());
	}

	/**
	 * Canvas3Dオブジェクトを返す。
	 * @return Canvas3Dオブジェクト
	 */
	Canvas3D getCanvas() {
		return _canvas;
	}

	/**
	 * 初期表示を行う。
	 */
	public void initView(SimpleUniverse su) {
		// Renders twice, waiting for each to finish, reading the view transform and writing it
		// back between them. The copy is then cleared, so paint falls back to normal painting
		// until the next postSwap.
		render();
		_canvas.waitForOffScreenRendering();

		TransformGroup tg = su.getViewingPlatform().getViewPlatformTransform();
		Transform3D tr3d = new Transform3D();
		tg.getTransform(tr3d);
		tg.setTransform(tr3d);
		render();
		_canvas.waitForOffScreenRendering();

		_bufferedImage = null;
	}

	/**
	 * 必要な部品のサイズを変更する。
	 * @param size
	 */
	protected void updateScreenAndBufferedImage(Dimension size) {
		synchronized (this) {
			// A resize during a render is deferred; paint applies it once the render has ended.
			if (_isNowRendering) {
				_updateRequired = true;
				return;
			}
			// A collapsed panel keeps its last buffer, since an image needs at least one pixel.
			if (size.getWidth() < 1 || size.getHeight() < 1) {
				return;
			}
			Screen3D screen3d = _canvas.getScreen3D();
			screen3d.setSize(size);
			double width = size.getWidth();
			double height = size.getHeight();
			// The shorter side is set to 1.0 and the other to the ratio: 800 by 600 gives a width
			// of 1.333 and a height of 1.0.
			if (width < height) {
				screen3d.setPhysicalScreenWidth(1.0);
				screen3d.setPhysicalScreenHeight(height / width);
			} else {
				screen3d.setPhysicalScreenWidth(width / height);
				screen3d.setPhysicalScreenHeight(1.0);
			}
			BufferedImage offBuffer = new BufferedImage( (int) size.getWidth(), (int) size
					.getHeight(), BufferedImage.TYPE_INT_RGB );

			ImageComponent2D image = new ImageComponent2D(ImageComponent2D.FORMAT_RGB,
					offBuffer);
			_canvas.setOffScreenBuffer(image);
		}
	}

	/**
	 * 3次元表示を行う。
	 */
	public void render() {
		synchronized (this) {
			// A request during a render is recorded and replayed by paint afterwards.
			if (_isNowRendering)
				_renderRequired = true;
			else {
				_isNowRendering = true;
				_canvas.renderOffScreenBuffer();
			}
		}
	}

	/**
	 * コンポーネントの描画処理を行う。
	 */
	@Override
	public void paint(Graphics g) {
		synchronized (this) {
		      if (_bufferedImage == null)
		          super.paint(g);
		      else {
		        // While rendering, the last copy is shown unchanged. Afterwards a pending resize
		        // is applied before a pending render, and the current copy is drawn until postSwap
		        // repaints with the new one.
		        if (_isNowRendering)
		          g.drawImage(_bufferedImage, 0, 0, null);
		        else {
		          if (_updateRequired) {
		        	  _updateRequired = false;
		        	  updateScreenAndBufferedImage(this.getSize());
		          }
		          if (_renderRequired) {
		        	  _renderRequired = false;
		        	  render();
		          }
		          g.drawImage(_bufferedImage, 0, 0, null);
		        }
		      }
			}
	}
}
