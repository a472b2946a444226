/*
 * Draws a clock panel and three buttons, and turns taps on those buttons into commands sent to
 * AppData. Every position comes from getRect, which recomputes the layout from the view's current
 * size, so drawview and hitTest always use the same geometry. The panel shows the hour and minute
 * digits through DrawDigitalNumber, a divider, AM/PM labels and a vibration indicator.
 * onTouchEvent stores the pressed button in mHitTest and invalidates; drawview reads that field to
 * draw the button pressed. On release over the same button, one of the execute methods sends its
 * command.
 */
package jp.gr.java_conf.appdev.app.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import java.util.Calendar;

import jp.gr.java_conf.appdev.tools.DrawDigitalNumber;
import jp.gr.java_conf.appdev.tools.ToolDraw;

public class InfoView extends LinearLayout {
	/**
	 * Area ids: getRect maps each one to a rectangle, and the three UI_BUTTON_ ids are also the
	 * values hitTest returns; UI_UNKNOWN (0) means no button is held.
	 */
	public static final int UI_UNKNOWN = 0 ;

	public static final int UI_TIMEAREA = 10 ;
	public static final int UI_TIME_H = 30 ;
	public static final int UI_TIME_DIV = 50 ;
	public static final int UI_TIME_M = 70 ;
	public static final int UI_TIME_EXT = 80 ;
	public static final int UI_TIME_AM = 100 ;
	public static final int UI_TIME_PM = 110 ;
	public static final int UI_TIME_VIBMARK = 130 ;

	public static final int UI_BUTTON_VIB = 150 ;
	public static final int UI_BUTTON_SVC = 170 ;
	public static final int UI_BUTTON_SETTING = 180 ;

	private AppData mAppData = null ;
	// ペイントオブジェクトの保持
	private Paint mPaint = new Paint() ;
	// 座標の保持オブジェクト
	private Rect mRectSrc1 = new Rect() ;
	private RectF mRect1 = new RectF() ;
	private RectF mRect2 = new RectF() ;
	private RectF mRect3 = new RectF() ;
	/**
	 * Used only by hitTest, so hit testing never shares a scratch rectangle with drawview.
	 */
	private RectF mRectA1 = new RectF() ;

	private DrawDigitalNumber mDrawDigitalNumber = null ;
	/**
	 * When non-null it is stretched over the whole view behind the panel; it is recycled and
	 * cleared on detach.
	 */
	private Bitmap mBitmapBack = null ;

	/**
	 * Button under the finger since ACTION_DOWN, reset on release or cancel; drawview draws that
	 * button pressed.
	 */
	private int mHitTest = UI_UNKNOWN ;

	public InfoView(Context context, AppData appData ) {
		super(context);

		mAppData = appData ;

		// 設定 Focusable
		this.setFocusable(true) ;
		this.setClickable(true) ;
		this.setBackgroundColor(Color.BLACK) ;	// 背景色

		mDrawDigitalNumber = new DrawDigitalNumber() ;
		mBitmapBack = null ;

	}

	@Override
	protected void onDetachedFromWindow() {
		try {
			if ( mBitmapBack != null ) {
				mBitmapBack.recycle() ;
			}
		} catch ( Exception e ) {
		}
		// Clearing the reference after recycling makes drawview skip the bitmap if the view draws
		// again.
		mBitmapBack = null ;
		super.onDetachedFromWindow() ;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas) ;

		drawview( canvas ) ;
	}

	/** 描画処理 */
	private void drawview( Canvas canvas ) {
		float	x1 ;
		float	y1 ;

	    int		w ;
	    int		h ;
	    float	rx ;
	    float	fontsize ;
	    float	dp ;
	    int		cform ;

	    boolean fPushVib = false ;
	    boolean fPushNotify = false ;
	    boolean fPushSetting = false ;

	    w = this.getWidth() ;
	    h = this.getHeight() ;
	    // Before layout the size is zero, every getRect result would be degenerate, so nothing is
	    // drawn.
	    if ( w <= 0 || h <= 0 ) {
	    	return ;
	    }

	    mPaint.reset() ;
		int	colorBack1 = AppStatics.COLOR_BASE ;
		int colorfaceText = AppStatics.COLOR_BASE_TEXT ;
	    int colorMonitor = Color.rgb( 137, 137, 100 ) ;
	    int color_on = Color.rgb( 27, 27, 17 ) ;
	    int color_off = Color.rgb( 110, 110, 87 ) ;
	    int colorBtnPush = Color.rgb( 17, 17, 17 ) ;

	    // クリックチェック
		if ( mHitTest == UI_BUTTON_VIB ) {
			fPushVib = true ;
		}
		if ( mHitTest == UI_BUTTON_SVC ) {
			fPushNotify = true ;
		}
		if ( mHitTest == UI_BUTTON_SETTING ) {
			fPushSetting = true ;
		}

		// 全体背景
		mPaint.setColor( colorBack1 ) ;
		canvas.drawRect( 0, 0, w, h, mPaint ) ;

		if ( mBitmapBack != null ) {
			mRectSrc1.set( 0, 0, mBitmapBack.getWidth(), mBitmapBack.getHeight() ) ;
			mRect1.set( 0, 0, w, h ) ;
			canvas.drawBitmap( mBitmapBack, mRectSrc1, mRect1, mPaint ) ;
		}

		// モニタ背景
		mPaint.setColor( colorMonitor ) ;
		getRect( UI_TIMEAREA, mRect1 ) ;
		canvas.drawRect( mRect1, mPaint ) ;

		// モニタの枠（線幅はボタンの枠にも使う）
		dp = ( mRect1.height() / 30 ) ;
		ToolDraw.drawEdgeRect( canvas, mPaint, mRect1, 1, colorMonitor, (int)dp ) ;

		// モニター
		getResizeRect( mRect1, mRect2, 1.05777f ) ;
		cform = colorBack1 ;
		ToolDraw.drawMizoRect( canvas, mPaint, mRect2, cform, 3.0f ) ;

		// 時刻の数字（桁ごとに具体的にやる）
    	Calendar cal = Calendar.getInstance() ;
    	int		min = cal.get( Calendar.MINUTE ) ;
    	int		hour = cal.get( Calendar.HOUR_OF_DAY ) ;
    	// HOUR runs 0..11, so midnight and noon are shown as 12; HOUR_OF_DAY only decides AM or
    	// PM.
    	int		h2 = cal.get( Calendar.HOUR ) ;
    	boolean fam ;
    	if ( hour < 12 ) {
    		fam = true ;
    	} else {
    		fam = false ;
    	}
    	if ( h2 == 0 ) {
    		h2 = 12 ;
    	}
		// Splits hour and minute into tens and ones digits, e.g. 9:05 gives "0","9","0","5"; a
		// leading hour zero is drawn in the off colour so it appears unlit.
		String	s1 = "" + h2 / 10 ;
		String	s2 = "" + (h2 - h2 / 10 * 10) ;
		String	s3 = "" + min / 10 ;
		String	s4 = "" + (min - min / 10 * 10) ;

		getRect( UI_TIME_H, mRect1 ) ;
		mRect2.set( mRect1 ) ;
		// The left half of each slot gets the tens digit and the right half the ones digit.
		getDivRect( mRect1, mRect2, mRect3 ) ;
		mDrawDigitalNumber.drawDigitalNumber( canvas, mPaint, s1, mRect2, DrawDigitalNumber.ALIGN_CENTER, (h2 / 10 == 0 ? color_off : color_on), color_off ) ;
		mDrawDigitalNumber.drawDigitalNumber( canvas, mPaint, s2, mRect3, DrawDigitalNumber.ALIGN_CENTER, color_on, color_off ) ;
		getRect( UI_TIME_M, mRect1 ) ;
		getDivRect( mRect1, mRect2, mRect3 ) ;
		mDrawDigitalNumber.drawDigitalNumber( canvas, mPaint, s3, mRect2, DrawDigitalNumber.ALIGN_CENTER, color_on, color_off ) ;
		mDrawDigitalNumber.drawDigitalNumber( canvas, mPaint, s4, mRect3, DrawDigitalNumber.ALIGN_CENTER, color_on, color_off ) ;

		// 時刻の区切り
		mPaint.setStyle( Paint.Style.FILL ) ;
		mPaint.setColor( color_on ) ;
		getRect( UI_TIME_DIV, mRect1 ) ;
		// Two dots at one and two thirds of the divider height, each with a radius of a fifth of
		// its width.
		canvas.drawCircle( (mRect1.left+mRect1.right)/2, (mRect1.top + mRect1.height()/3), mRect1.width()/5, mPaint ) ;
		canvas.drawCircle( (mRect1.left+mRect1.right)/2, (mRect1.top+2*mRect1.height()/3), mRect1.width()/5, mPaint ) ;

		// AM/PM
		getRect( UI_TIME_AM, mRect1 ) ;
		mPaint.setColor( (fam ? color_on : color_off) ) ;
		mPaint.setStyle( Paint.Style.FILL ) ;
		mPaint.setTextAlign( Paint.Align.CENTER ) ;
		mPaint.setTextSize( mRect1.height() * 0.9f );
		mPaint.setTypeface(Typeface.DEFAULT_BOLD) ;
		x1 = (mRect1.left + mRect1.right) / 2 ;
		// ascent is negative, so subtracting half of ascent plus descent puts the baseline where
		// the glyphs sit centred on the rectangle.
		y1 = (mRect1.top + mRect1.bottom) / 2 - (mPaint.ascent() + mPaint.descent()) / 2 ;
		canvas.drawText( "AM", x1, y1, mPaint ) ;
		getRect( UI_TIME_PM, mRect1 ) ;
		mPaint.setColor( (fam ? color_off : color_on) ) ;
		mPaint.setStyle( Paint.Style.FILL ) ;
		mPaint.setTextAlign( Paint.Align.CENTER ) ;
		mPaint.setTextSize( mRect1.height() * 0.9f );
		mPaint.setTypeface(Typeface.DEFAULT_BOLD) ;
		x1 = (mRect1.left + mRect1.right) / 2 ;
		y1 = (mRect1.top + mRect1.bottom) / 2 - (mPaint.ascent() + mPaint.descent()) / 2 ;
		canvas.drawText( "PM", x1, y1, mPaint ) ;

		// vb表示
		boolean fVib = mAppData.isVibrating() ;
		getRect( UI_TIME_VIBMARK, mRect1 ) ;
		mPaint.setColor( fVib ? color_on : color_off ) ;
		// Lit while AppData reports vibrating; the circle is shifted left of the rectangle's
		// centre by its own radius.
		rx = mRect1.height() / 3 ;
		x1 = (mRect1.left+mRect1.right)/2 - rx ;
		y1 = (mRect1.top+mRect1.bottom)/2 ;
		canvas.drawCircle( x1, y1, rx, mPaint ) ;

		// ボタン Notify
		getRect( UI_BUTTON_SVC, mRect1 ) ;

		// fontsize is taken from the Notify button and reused for the Setting and Vibration
		// labels, so this block must come before them.
		fontsize = (mRect1.height() * 0.5f) ;
		rx = mRect1.height() / 3 ;
		ToolDraw.drawMizoRoundRect( canvas, mPaint, mRect1, colorBack1, colorBtnPush, (int)dp, rx, fPushNotify ) ;

		// 押下中は文字を右下にずらす
		mPaint.setColor( colorfaceText ) ;
		mPaint.setStyle( Paint.Style.FILL ) ;
		mPaint.setTextAlign( Paint.Align.CENTER ) ;
		mPaint.setTextSize( fontsize );
		mPaint.setTypeface(Typeface.DEFAULT_BOLD) ;
		// While pressed, the label shifts right and down by a fifth of the font size to match the
		// pressed frame.
		x1 = (mRect1.left + mRect1.right) / 2 + (fPushNotify ? (fontsize * 0.2f) : 0) ;
		y1 = (mRect1.top + mRect1.bottom) / 2 - (mPaint.ascent() + mPaint.descent()) / 2
		 + (fPushNotify ? (fontsize * 0.2f) : 0);
		canvas.drawText( "Notify", x1, y1, mPaint ) ;

		// setting
		getRect( UI_BUTTON_SETTING, mRect1 ) ;

		rx = mRect1.height() / 3 ;
		ToolDraw.drawMizoRoundRect( canvas, mPaint, mRect1, colorBack1, colorBtnPush, (int)dp, rx, fPushSetting ) ;

		mPaint.setColor( colorfaceText ) ;
		mPaint.setStyle( Paint.Style.FILL ) ;
		mPaint.setTextAlign( Paint.Align.CENTER ) ;
		mPaint.setTextSize( fontsize );
		mPaint.setTypeface(Typeface.DEFAULT_BOLD) ;
		x1 = (mRect1.left + mRect1.right) / 2 + (fPushSetting ? (fontsize * 0.2f) : 0) ;
		y1 = (mRect1.top + mRect1.bottom) / 2 - (mPaint.ascent() + mPaint.descent()) / 2
				 + (fPushSetting ? (fontsize * 0.2f) : 0);
		canvas.drawText( "Setting", x1, y1, mPaint ) ;

		// vibration release
		getRect( UI_BUTTON_VIB, mRect1 ) ;

		// The wide Vibration button takes its corner radius from its width rather than its height.
		rx = mRect1.width() * 0.0777f ;
		ToolDraw.drawMizoRoundRect( canvas, mPaint, mRect1, colorBack1, colorBtnPush, (int)dp, rx, fPushVib ) ;

		mPaint.setColor( colorfaceText ) ;
		mPaint.setStyle( Paint.Style.FILL ) ;
		mPaint.setTextAlign( Paint.Align.CENTER ) ;
		mPaint.setTextSize( fontsize );
		mPaint.setTypeface(Typeface.DEFAULT_BOLD) ;
		x1 = (mRect1.left + mRect1.right) / 2 + (fPushVib ? (fontsize * 0.2f) : 0) ;
		y1 = (mRect1.top + mRect1.bottom) / 2 - (mPaint.ascent() + mPaint.descent()) / 2
				 + (fPushVib ? (fontsize * 0.2f) : 0);
		canvas.drawText( "Vibration", x1, y1, mPaint ) ;
	}

	/** タッチした際に呼ばれる */
	@Override
	public boolean onTouchEvent( MotionEvent event ) {
		float	x = event.getX() ;
		float	y = event.getY() ;

		// ACTION_MOVE is not handled: the pressed look stays while the finger moves, and the
		// release position decides whether the action fires.
		switch( event.getAction() ) {
		case MotionEvent.ACTION_DOWN:
			// A redraw is requested only when a button was hit.
			mHitTest = hitTest( x, y ) ;
			if ( mHitTest != UI_UNKNOWN ) {
				invalidate() ;
			}
			break ;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
		case MotionEvent.ACTION_HOVER_EXIT:
			if ( mHitTest != UI_UNKNOWN ) {
				mHitTest = UI_UNKNOWN ;
				invalidate() ;
			}
			break ;

		case MotionEvent.ACTION_UP:
			if ( mHitTest != UI_UNKNOWN ) {
				int	tempSel = mHitTest ;
				mHitTest = UI_UNKNOWN ;
				invalidate() ;
				// The action fires only if the finger is released over the same button it went
				// down on; releasing elsewhere only clears the pressed look.
				if ( hitTest( x, y ) == tempSel ) {
					// 選択完了
					switch( tempSel ) {
					case UI_BUTTON_VIB:
						executeVibration() ;
						break ;
					case UI_BUTTON_SETTING:
						executeSetting() ;
						break ;
					case UI_BUTTON_SVC:
						executeToggleSvc() ;
						break ;
					}
				}
			}
			break ;
		}

		// The view is clickable, so the base class returns true for ACTION_DOWN and the view keeps
		// receiving the rest of the gesture.
		return super.onTouchEvent( event ) ;
	}

	/** アイテムの入った領域かどうかのチェックを行う
	*/
	private int hitTest( float x, float y ) {
		// Buttons are tested in the order Vibration, Notify, Setting; the first rectangle
		// containing the point wins, otherwise UI_UNKNOWN.
		int	ret = UI_UNKNOWN ;

		getRect( UI_BUTTON_VIB, mRectA1 ) ;
		if ( isInRect( x, y, mRectA1 ) ) {
			ret = UI_BUTTON_VIB ;
		} else {
			getRect( UI_BUTTON_SVC, mRectA1 ) ;
			if ( isInRect( x, y, mRectA1 ) ) {
				ret = UI_BUTTON_SVC ;
			} else {
				getRect( UI_BUTTON_SETTING, mRectA1 ) ;
				if ( isInRect( x, y, mRectA1 ) ) {
					ret = UI_BUTTON_SETTING ;
				}
			}
		}

		return ret ;
	}

	/** バイブレーション動作 */
	private void executeVibration() {
    	Calendar cal = Calendar.getInstance() ;
    	int		min = cal.get( Calendar.MINUTE ) ;
    	// Sends HOUR (0..11) and the minute at the moment of the press; unlike drawview, 0 is not
    	// turned into 12.
    	int		hour = cal.get( Calendar.HOUR ) ;
    	mAppData.sendCommand( AppStatics.COMMAND_EXECUTEVIB_TIME, hour, min ) ;
	}

	/** 通知サービスの ON/OFF */
	private void executeToggleSvc() {
		mAppData.sendCommand( AppStatics.COMMAND_TOGGLE_SVC ) ;
	}

	/** 設定を表示する */
	private void executeSetting() {
		mAppData.sendCommand( AppStatics.COMMAND_SHOWSETTING ) ;
	}

	/** 矩形のサイズを変える */
	private boolean getResizeRect( RectF rectSrc, RectF rect, float rate ) {
		boolean	ret = false ;

		if ( rectSrc != null ) {
			if ( rect == null ) {
				// With a null target the source rectangle is resized in place, which is how the AM
				// and PM cases in getRect shrink their own rectangle.
				rect = rectSrc ;
			}
			float	w = rectSrc.width() * rate ;
			// Height grows by the same absolute amount as width: a 100x30 rectangle at rate
			// 1.05777 becomes about 105.8x35.8, both centred on the original centre.
			float	h = w - rectSrc.width() + rectSrc.height() ;
			float	x = (rectSrc.left + rectSrc.right) / 2 ;
			float	y = (rectSrc.top + rectSrc.bottom) / 2;
			rect.set( x - w/2, y - h/2, x + w/2, y + h/2 ) ;
			ret = true ;
		}

		return ret ;
	}

	/** 切れ目の半分の領域を得る */
	private boolean getDivRect( RectF rectSrc, RectF rectL, RectF rectR ) {
		boolean	ret = false ;

		if ( rectSrc != null ) {
			if ( rectL != null ) {
				rectL.set( rectSrc ) ;
				rectL.right = (rectSrc.left + rectSrc.right) / 2 ;
				ret = true ;
			}
			if ( rectR != null ) {
				rectR.set( rectSrc ) ;
				rectR.left = (rectSrc.left + rectSrc.right) / 2 ;
				ret = true ;
			}
		}

		return ret ;
	}

	/** 画面上の塊の矩形を取得する */
	private boolean getRect( int type, RectF rect ) {
		boolean	ret = false ;

		if ( rect != null ) {
			// All sizes are recomputed from the current view size on every call, so drawing and
			// hit testing stay in agreement after a resize.
			int	width = this.getWidth() ;
			int	height = this.getHeight() ;
			// Example for a 1000x1500 view: bx=100, by=259, w=800, h=240, dx=dy=24, ww_ext=136,
			// ww=616, ww_time=270, ww_div=76.
			int	bx = width / 10 ;
			int	by = (int) (height / 5.777f) ;
			int	w = width - bx * 2 ;
			int h = (int) ( 0.3f * w ) ;
			int	dx = h / 10 ;
			int	dy = h / 10 ;
			int	ww_ext = (int)( w * 0.17f ) ;
			int	ww = w - dx * 2 - ww_ext ;
			int	ww_time = (int) ((ww / 2.0f) * 0.8777f) ;
			// The divider takes what the two time slots leave, so ext, hours, divider and minutes
			// run 124..260, 260..530, 530..606, 606..876 in the example, ending exactly at
			// width-bx-dx.
			int ww_div = ww - ww_time * 2 ;

			int	by_btn = height / 20 ;
			int	h_btn = (int)(h * 1.3f) ;

			int dy_ctrl = (int) (h * 0.4777f) ;
			int dx_ctrl = (int) (bx * 0.1777f) ;

			// Pulls the side margin out by half of the 5.777% monitor enlargement, e.g. 100-28=72;
			// in the example h_svc=138, w_svc=392, dy_ctrl=114.
			int	bx2 = bx - (int) ((width * 1.05777f - width)/2) ;
			int h_svc = (int) ( h * 0.5777f ) ;
			int w_svc = (width - bx2)/2 - bx2 ;

			int	h_ampm = (int) (h / 3.7f) ;

			switch( type ) {
			case UI_TIMEAREA:
				rect.set( bx, by, width - bx, by + h ) ;
				ret = true ;
				break ;
			case UI_TIME_H:
				rect.set( bx+dx+ww_ext, by+dy, bx+dx+ww_ext+ww_time, by+h-dy ) ;
				ret = true ;
				break ;
			case UI_TIME_DIV:
				rect.set( bx+dx+ww_ext+ww_time, by+dy, bx+dx+ww_ext+ww_time+ww_div, by+h-dy ) ;
				ret = true ;
				break ;
			case UI_TIME_M:
				rect.set( bx+dx+ww_ext+ww_time+ww_div, by+dy, bx+dx+ww_ext+ww_time+ww_div+ww_time, by+h-dy ) ;
				ret = true ;
				break ;
			case UI_TIME_EXT:
				rect.set( bx+dx, by+dy, bx+dx+ww_ext, by+h-dy ) ;
				ret = true ;
				break ;
			case UI_TIME_AM:
				// AM and PM are stacked at the top of the left strip, each h/3.7 tall (64 in the
				// example), then shrunk 3% in place.
				rect.set( bx+dx, by+dy, bx+dx+ww_ext, by+dy+h_ampm ) ;
				getResizeRect( rect, null, 0.97f ) ;
				ret = true ;
				break ;
			case UI_TIME_PM:
				rect.set( bx+dx, by+dy+h_ampm, bx+dx+ww_ext, by+dy+h_ampm+h_ampm ) ;
				getResizeRect( rect, null, 0.97f ) ;
				ret = true ;
				break ;
			case UI_TIME_VIBMARK:
				// The indicator sits at the bottom of the left strip, with the same height as the
				// AM/PM labels.
				rect.set( bx+dx, by+h-dy-h_ampm, bx+dx+ww_ext, by+h-dy ) ;
				ret = true ;
				break ;

			case UI_BUTTON_VIB:
				rect.set( bx, height-by_btn-h_btn, width-bx, height-by_btn ) ;
				// In the example the Vibration button spans x 72..928, y 823..1425, below the
				// Notify/Setting row plus a gap of bx2.
				rect.set( bx2, by + h + dy_ctrl + h_svc + bx2, width - bx2, height-by_btn ) ;
				ret = true ;
				break ;

			case UI_BUTTON_SVC:
				rect.set( width - bx - w_svc + dx_ctrl, by +h + dy_ctrl, width - bx, by +h + dy_ctrl + h_svc ) ;
				// In the example Notify spans x 72..464, y 613..751.
				rect.set( bx2, by +h + dy_ctrl, bx2 + w_svc, by +h + dy_ctrl + h_svc  ) ;
				ret = true ;
				break ;

			case UI_BUTTON_SETTING:
				rect.set( width - bx - w_svc + dx_ctrl, by +h + dy_ctrl + h_svc + h_svc/3, width - bx, by +h + dy_ctrl + h_svc + h_svc/3 + h_svc ) ;
				// Setting mirrors Notify on the right side, x 536..928 in the example.
				rect.set( width-bx2 - w_svc, by +h + dy_ctrl, width-bx2, by +h + dy_ctrl + h_svc ) ;
				break ;
			}
		}

		return ret ;
	}

	/** Check if point(x,y) is in the rectangle */
	public boolean isInRect( float x, float y, RectF rect ) {
		// Left and top edges are inside, right and bottom are outside, so a point on a shared edge
		// belongs to one rectangle only.
		return rect.left <= x && x < rect.right && rect.top <= y && y < rect.bottom ;
	}
}
