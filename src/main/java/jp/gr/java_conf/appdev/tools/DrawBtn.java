/*
 * Draws a focusable, clickable view as a button whose face is either a stretched bitmap or a
 * flat-coloured rectangle with light and shadow edges, with optional centred text on top. Touch
 * events set or clear the pushed flag and request a redraw. onDraw then picks a paint routine from
 * mType, and each routine chooses its image or colours by checking the enabled state first, then
 * pushed, then selected (for the four-image type only). Callers configure images, colours and text
 * through the setters or public fields before drawing; the four-bitmap setter also switches mType
 * to the four-image path.
 */
package jp.gr.java_conf.appdev.tools;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * ボタン描画クラス.<br>
 * ・画像ボタン. 画像をボタンとする. テキストも表示可能.<br>
 * ・色差分ボタン. ボタン面を色で描画する. テキストも表示可能.<br>
 */
public class DrawBtn extends View{
	
	/** ボタンタイプ:通常.<br>
	 * デフォルトは、これ.<br>
	 * 背景画像＆テキスト<br>
	 */
	public final static int DRAWBTN_TYPE_NORMAL = 0;

	/** ボタンタイプ:画像×3パターン＆テキスト.<br>
	 * 画像ボタン. 画像をボタンとする. テキストも表示可能.<br>
	 */
	public final static int DRAWBTN_TYPE_IMAGE_TEXT = 1;

	/** ボタンタイプ:画像×4パターン＆テキスト.<br>
	 * 画像ボタン. 画像をボタンとする. テキストも表示可能.<br>
	 */
	public final static int DRAWBTN_TYPE_IMAGE2_TEXT = 5;

	/** ボタンタイプ:色を付けるボタン.<br>
	 * 色差分ボタン<br>
	 */
	public final static int DRAWBTN_TYPE_DRAW_COLOR = 3;

	/**
	 * Selects the drawing path in onDraw. Values other than the DRAWBTN_TYPE_* constants draw
	 * nothing. The default DRAWBTN_TYPE_NORMAL draws up to three background images with text.
	 */
	public int mType = DRAWBTN_TYPE_NORMAL;

	// ボタンが押されているかどうかの状態.
	private boolean mPushed = false;
	// ボタンの選択状態.
	private boolean mSelected = false;

	// 透過度 背景に画像を使用しているとき用
	public int mBackImageAlpha = 0xff;
	// 背景画像のリスト
	private List<Bitmap> mBackImageList = null;
	// ボタンテキスト
	public String mText = null;
	// ボタンテキスト色
	public int mTextColor_normal = Color.WHITE;
	public int mTextColor_pushed = Color.WHITE;
	public int mTextColor_disable = Color.WHITE;
	// ボタン背景色
	public int mButtonColor_face_normal = Color.TRANSPARENT;
	public int mButtonColor_face_push = Color.TRANSPARENT;
	public int mButtonColor_face_disable = Color.TRANSPARENT;
	// ボタンの明るい側の色
	public int mButtonColor_light_normal = Color.argb(170, 200, 200, 200);
	public int mButtonColor_light_push = Color.argb(170, 130, 130, 130);
	public int mButtonColor_light_disable = Color.argb(170, 100, 100, 100);
	// ボタンの暗い側の色
	public int mButtonColor_shadow_normal = Color.argb(170, 130, 130, 130);
	public int mButtonColor_shadow_push = Color.argb(170, 200, 200, 200);
	public int mButtonColor_shadow_disable = Color.argb(170, 100, 100, 100);
	
	/**
	 * ボタン操作のオーバーライド用クラス
	 */
	public static abstract class OnTouchListener{ 
		/**
		 * タッチイベント.
		 * @param event イベント
		 * @return 終了コード
		 */
		public abstract boolean onTouchEvent(MotionEvent event);
	}
	/**
	 * Optional extra handler that receives every touch event after the pushed state has been
	 * updated; its return value does not change what onTouchEvent returns.
	 */
	private OnTouchListener mOnTouchListener = null;
	/**
	 * ボタン操作のオーバーライドリスナ設定
	 * @param l
	 */
	public void setButtonTouchListener(OnTouchListener l){
		mOnTouchListener = l;
	}
	
	
	/**
	 * コンストラクタ.<br>
	 * フォーカス可能、クリック可能にする.
	 * @param context 環境
	 */
	public DrawBtn(Context context){
		super(context);

		// Marking the view clickable lets super.onTouchEvent, called at the end of onTouchEvent,
		// handle it as a button and fire click listeners.
		setFocusable(true);
		setClickable(true);
	}

	/**
	 * ボタンテキスト 設定.<br>
	 */
	public void setText(String text){
		mText = text;
	}
	
	
	/**
	 * 画像ボタン表示設定.<br>
	 * @param context 環境
	 * @param id_normal 押してないとき. 0 だと null扱い.
	 * @param id_push 押した時の画像. 0 だと null扱い.
	 * @param id_disable ボタンイネーブル解除(グレーアウト)時の画像. 0 だと null扱い.
	 */
	public void setBackImage(Context context, int id_normal, int id_push, int id_disable){
		// Each call replaces the list with its three entries.
		mBackImageList = new ArrayList<Bitmap>();
		if (mBackImageList!=null){
			Resources resources = context.getResources();
			// A resource id of 0 stores null in that slot, and the draw routines fall back to slot
			// 0 for a null slot, so a button given only id_normal shows that image in every state.
			Bitmap bmp_normal = (id_normal==0)?null:BitmapFactory.decodeResource(resources, id_normal);
			Bitmap bmp_push = (id_push==0)?null:BitmapFactory.decodeResource(resources, id_push);
			Bitmap bmp_disable = (id_disable==0)?null:BitmapFactory.decodeResource(resources, id_disable);
			
			// The insertion order fixes the indexes read by drawbackImage: 0 is normal, 1 is
			// pushed and 2 is disabled.
			mBackImageList.add(bmp_normal);	// 押してないとき.
			mBackImageList.add(bmp_push);	// 押したとき.
			mBackImageList.add(bmp_disable);	// ボタンイネーブル解除(グレーアウト)時
		}
	}
	/**
	 * 画像ボタン表示設定 4パターン.<br>
	 * タイプを DRAWBTN_TYPE_IMAGE2_TEXT にする.
	 * @param bmp_normal 押してないときの画像.
	 * @param bmp_push 押した時の画像.
	 * @param bmp_disable ボタンイネーブル解除(グレーアウト)時の画像.
	 * @param bmp_select ボタンセレクト時の画像.
	 */
	public void setBackImage(Bitmap bmp_normal, Bitmap bmp_push, Bitmap bmp_disable, Bitmap bmp_select){
		// Replaces the list with four entries, where index 3 is the selected image. Only
		// drawbackImage2 reads index 3.
		mBackImageList = new ArrayList<Bitmap>();
		if (mBackImageList!=null){
			mBackImageList.add(bmp_normal);	// 押してないとき.
			mBackImageList.add(bmp_push);	// 押したとき.
			mBackImageList.add(bmp_disable);	// ボタンイネーブル解除(グレーアウト)時
			mBackImageList.add(bmp_select);	// ボタン選択時
			
			// Without this switch, onDraw would take drawbackImage, which never reads the selected
			// image at index 3.
			mType = DRAWBTN_TYPE_IMAGE2_TEXT;
		}
	}

	public void setBackImageAlpha(int alpha){
		// Applied as the paint alpha for the background bitmap only, where 0 hides it and 0xff
		// draws it opaque; text alpha is set separately in drawBtnText.
		mBackImageAlpha = alpha;
	}
	public void setSelect(boolean select){
		// No redraw is requested here, so the new state appears at the next invalidate; only
		// drawbackImage2 reads this flag.
		mSelected = select;
	}
	@Override
	public boolean isSelected(){
		return mSelected;
	}
	
	/**
	 * ボタンテキスト 設定.<br>
	 */
	public void setBtnText(String text){
		if (text==null){
			mText = null;
		}else{
			// new String always creates a distinct object, so mText never shares identity with the
			// caller's argument.
			mText = new String(text);
		}
	}
	public void setBtnTextColor(int color_normal, int color_pushed, int color_disable){
		// The three colours are picked in drawBtnText by its disabled, pushed and normal branches.
		mTextColor_normal = color_normal;
		mTextColor_pushed = color_pushed;
		mTextColor_disable = color_disable;
	}
	
	// タッチイベント
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only DOWN, UP and CANCEL change the pushed flag; MOVE and OUTSIDE leave it as it is, so
		// a finger sliding off keeps the button drawn as pushed until UP or CANCEL arrives.
		switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				mPushed = true;	// ボタン押した
				invalidate();	// 再描画
				break;
			case MotionEvent.ACTION_UP :
				mPushed = false;	// ボタン戻し
				invalidate();	// 再描画
				break;
			case MotionEvent.ACTION_CANCEL :
	            mPushed = false;	// ボタン戻し
				invalidate();	// 再描画
				break;
			case MotionEvent.ACTION_OUTSIDE :
			case MotionEvent.ACTION_MOVE :
				break;
		}
		
		if (mOnTouchListener!=null){
			mOnTouchListener.onTouchEvent(event);
		}
		// For this clickable view, super performs click and long-press handling and supplies the
		// return value.
		return super.onTouchEvent(event);
	}
	
	/** 描画処理 */
	@Override
	protected void onDraw(Canvas canvas) {
		// In every branch the background is drawn before the text so the text lies on top;
		// drawBtnText's setColor replaces the alpha that the image routine left on this shared
		// Paint.
		Paint paint = new Paint();
		
		switch (mType){
		case DRAWBTN_TYPE_NORMAL:
			drawbackImage(canvas, paint);
			drawBtnText(canvas, paint);
			break;
		case DRAWBTN_TYPE_IMAGE_TEXT:
			drawbackImage(canvas, paint);
			drawBtnText(canvas, paint);
			break;
		case DRAWBTN_TYPE_DRAW_COLOR:
			drawbackColor(canvas, paint);
			drawBtnText(canvas, paint);
			break;
		case DRAWBTN_TYPE_IMAGE2_TEXT:
			drawbackImage2(canvas, paint);
			drawBtnText(canvas, paint);
			break;
		// Any other mType value draws nothing, leaving the view blank.
		default:
			break;
		}
	}
	
	/**
	 * ボタン背景画像 描画.<br>
	 */
	private void drawbackImage(Canvas canvas, Paint paint){
		if (mBackImageList!=null){
			// State priority: disabled (index 2) wins over pushed (index 1), which wins over
			// normal (index 0).
			int index = 0;
			if (!isEnabled()){
				index = 2;
			}else if (mPushed){
				index = 1;
			}else{
				/* DO NOTHING */
			}
			Bitmap image = mBackImageList.get(index);
			if (image==null){
				// indexの外観がない場合も通常の外観にする.
				image = mBackImageList.get(0);
			}
			// The whole bitmap is stretched to the view without keeping its aspect ratio; for
			// example, a 100x50 image in a 200x200 view is scaled 2x horizontally and 4x
			// vertically.
			if (image!=null){
				int w = getWidth();
				int h = getHeight();
				int iw = image.getWidth();
				int ih = image.getHeight();
				paint.setAlpha(mBackImageAlpha);
				Rect rect_src = new Rect(0, 0, iw, ih);
				RectF rectf_dst = new RectF(0, 0, w, h);
				canvas.drawBitmap(image, rect_src, rectf_dst, paint);
			}
		}
	}

	/**
	 * ボタン背景画像 描画.<br>
	 * 画像 4pattern<br>
	 */
	private void drawbackImage2(Canvas canvas, Paint paint){
		if (mBackImageList!=null){
			// Same priority as drawbackImage, with selected checked last: disabled gives 2, then
			// pushed gives 1, then selected gives 3, otherwise 0; so a pushed, selected button
			// shows the pushed image.
			int index = 0;
			if (!isEnabled()){
				index = 2;
			}else if (mPushed){
				index = 1;
			}else if (isSelected()){
				index = 3;
			}else{
				/* DO NOTHING */
			}
			// Index 3 exists only in the four-entry list built by the four-bitmap setBackImage.
			Bitmap image = mBackImageList.get(index);
			if (image==null){
				// indexの外観がない場合も通常の外観にする.
				image = mBackImageList.get(0);
			}
			if (image!=null){
				int w = getWidth();
				int h = getHeight();
				int iw = image.getWidth();
				int ih = image.getHeight();
				paint.setAlpha(mBackImageAlpha);
				Rect rect_src = new Rect(0, 0, iw, ih);
				RectF rectf_dst = new RectF(0, 0, w, h);
				canvas.drawBitmap(image, rect_src, rectf_dst, paint);
			}
			
		}
	}

	/**
	 * ボタン背景色 描画.<br>
	 */
	private void drawbackColor(Canvas canvas, Paint paint){
		int w = getWidth();
		int h = getHeight();
		// The colours follow the same priority as the images (disabled first, then pushed,
		// otherwise normal); this path has no selected state.
		int color_face = mButtonColor_face_normal;
		int color_light = mButtonColor_light_normal;
		int color_shadow = mButtonColor_shadow_normal;
		if ( !isEnabled() ){
			color_face = mButtonColor_face_disable;
			color_light = mButtonColor_light_disable;
			color_shadow = mButtonColor_shadow_disable;
		}else if ( mPushed ){
			color_face = mButtonColor_face_push;
			color_light = mButtonColor_light_push;
			color_shadow = mButtonColor_shadow_push;
		}
		
		RectF rectf = new RectF(0, 0, w, h);
		// h / 10 is integer division done before the float conversion, so a height of 45 gives an
		// edge of 4.0, and heights under 10 give 0, which draws only the face.
		float edgewidth = h / 10;	// ボタンの厚さ. (高さの 1/10 )
		
		//ボタン描画
		drawEdge(canvas, rectf, edgewidth, color_face, color_light, color_shadow);
	}
	
	/**
	 * ボタンテキスト 描画.<br>
	 */
	private void drawBtnText(Canvas canvas, Paint paint){
		if (mText!=null) {

		
		// テキスト描画
		int text_c = mTextColor_normal;
		
		int w = getWidth();
		int h = getHeight();
		int alpha = 0xff;
		int text_offset_x = 0;
		int text_offset_y = 0;
		// For h = 50 the text size is 20 px, and a pushed button shifts the text by 20 / 10 = 2 px
		// to the right and down.
		float textsize = h * 0.4f;	// テキストサイズは高さの4割
		if (!isEnabled()){
			// 無効時は無効時の文字色で表示.
			text_c = mTextColor_disable;
			// 0xff / 2 = 127, so an opaque disabled colour is drawn at 255 * 127 / 255 = 127.
			alpha = alpha / 2;
			
		}else if (mPushed){
			// ボタンが押されている場合は、オフセットをつけてテキスト表示.
			float t = textsize / 10.0f; 
			text_offset_x = (int)t;
			text_offset_y = (int)t;
			text_c = mTextColor_pushed;
		}else{
			/* DO NOTHING */
		}
		
		paint.setAntiAlias(true);
		paint.setColor(text_c);
		// setColor has just replaced the alpha with the text colour's own; this line scales it by
		// alpha / 0xff, which is 1 in the enabled states.
		paint.setAlpha(paint.getAlpha() * alpha / 0xff);
		paint.setTextSize(textsize);
		paint.setTextAlign(Paint.Align.CENTER);   
		//描画位置補正  
		float ascent = paint.ascent();  
		float descent = paint.descent();   
		//テキスト描画
		canvas.drawText(mText, 
				w/2 + text_offset_x, 	//文字列原点のｘ座標  
				h/2 + text_offset_y + ((descent - ascent) / 2 - descent),  //文字列の原点のｙ座標  
				paint);
		} // mText!=null
	}

	public boolean isPushed(){
		return mPushed;
	}
	/**
	 * 縁をつけて描画する.
	 * @param canvas
	 * @param rectf 描画する矩形
	 * @param edgewidth エッジの幅
	 * @param color_face 面の色
	 * @param color_light 明るい方の色
	 * @param color_shadow 暗い方の色
	 */
	private void drawEdge(Canvas canvas, RectF rectf, float edgewidth, int color_face, int color_light, int color_shadow ){
		// A null canvas or rect draws nothing.
		if ( (canvas != null) && (rectf != null) ){
			Paint paint = new Paint();
			
			// 面
			paint.setColor(color_face);
			// The face fills the whole rect first, and the edge strips are painted over it.
			canvas.drawRect(rectf, paint);
			
			if (edgewidth > 0){
				RectF rectf_tmp = new RectF();
				// 上下左右のエッジ
				paint.setColor(color_light);
				// The left and top strips use the light colour and the bottom and right strips the
				// shadow colour, which reads as raised; the pushed defaults swap the two greys, so
				// the button looks sunken.
				rectf_tmp.left   = rectf.left;
				rectf_tmp.top    = rectf.top;
				rectf_tmp.right  = rectf.left + edgewidth;
				rectf_tmp.bottom = rectf.bottom;
				canvas.drawRect(rectf_tmp, paint);
				rectf_tmp.left   = rectf.left;
				rectf_tmp.top    = rectf.top;
				rectf_tmp.right  = rectf.right;
				rectf_tmp.bottom = rectf.top + edgewidth;
				canvas.drawRect(rectf_tmp, paint);

				// The shadow strips are drawn after the light ones, so where they overlap at the
				// top-right and bottom-left corners, the shadow colour covers the light.
				paint.setColor(color_shadow);
				rectf_tmp.left   = rectf.left;
				rectf_tmp.top    = rectf.bottom - edgewidth;
				rectf_tmp.right  = rectf.right;
				rectf_tmp.bottom = rectf.bottom;
				canvas.drawRect(rectf_tmp, paint);
				rectf_tmp.left   = rectf.right - edgewidth;
				rectf_tmp.top    = rectf.top;
				rectf_tmp.right  = rectf.right;
				rectf_tmp.bottom = rectf.bottom;
				canvas.drawRect(rectf_tmp, paint);
			}
		}
	}
}
