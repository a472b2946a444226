/*
 * Draws backgrounds and bevel or groove frames on an Android Canvas. patternDraw fills a
 * width-by-height area with a bitmap, either stretched or repeated as tiles, using Rect, RectF and
 * Paint objects kept on the instance and overwritten on each call. The static frame methods derive
 * lighter and darker shades from one base color with fixRGBValue and draw them as offset lines or
 * rounded outlines, changing the caller's Paint as they go.
 */
package jp.gr.java_conf.appdev.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 描画系共通ヘルパークラス<br>
 *<br>
 */
public class ToolDraw {
	/**
	 * Scratch objects reused by patternDraw so that drawing allocates nothing per call.
	 */
	public Rect mRectTmp1=new Rect();
	public RectF mRectFTmp1=new RectF();
	public Paint mPaintTmp1=new Paint();

	public boolean patternDraw(Canvas canvas,
			int width, int height, Bitmap bmp){
		return patternDraw(canvas, width, height, bmp, false, false);
	}
	public boolean patternDraw_horize(Canvas canvas,
			int width, int height, Bitmap bmp){
		return patternDraw(canvas, width, height, bmp, false, true);
	}
	public boolean patternDraw_vert(Canvas canvas,
			int width, int height, Bitmap bmp){
		return patternDraw(canvas, width, height, bmp, true, false);
	}
	/**
	 * @param canvas 描画対象のcanvas
	 * @param width レイヤーの幅
	 * @param height レイヤーの高さ
	 * @param bmp タイルとして敷き詰めるビットマップ
	 * @param fixWidth trueでタイルの幅をwidthに合わせる<br>
	 * @param fixHeight trueでタイルの高さをheightに合わせる<br>
	 * @return falseでエラー発生<br>
	 */
	public boolean patternDraw(Canvas canvas,
			int width, int height, Bitmap bmp,
			boolean fixWidth, boolean fixHeight){
		boolean ret=false;
		// A null canvas or bitmap, or a size that is not positive, draws nothing and returns
		// false.
		if(canvas!=null && bmp!=null && width>0 && height>0){
			int bmpWidth=bmp.getWidth();
			int bmpHeight=bmp.getHeight();
			Rect src=mRectTmp1;
			RectF dst=mRectFTmp1;
			Paint paint=mPaintTmp1;
			src.set(0, 0, bmpWidth, bmpHeight);
			int count=0;//タイリング数
			int x=0, y=0;
			if(fixWidth && fixHeight){//画面にぴったりさせる場合
				dst.set(0, 0, width, height);
				try{canvas.drawBitmap(bmp, src, dst, paint);count++;
				}catch(Exception e){ToolDbg.logout("Exception! patternDraw drawBitmap 0 : " + e);} 
			}else if(fixWidth){//幅だけ固定で
				// Each row keeps the bitmap's aspect ratio: a 300 wide layer with a 100x40 bitmap
				// gives rate 3 and rows 120 high at y 0, 120 and 240.
				float rate = (float)width/ bmpWidth;
				float drawHeight = bmpHeight * rate;
				// Rows follow each other at float positions, so rows under a pixel high still
				// advance. The last row may extend past height.
				for(float fy=0;fy<height;fy+=drawHeight){
					dst.set(0, fy, width, fy+drawHeight);
					try{canvas.drawBitmap(bmp, src, dst, paint);
						count++;
						}catch(Exception e){ToolDbg.logout("Exception! patternDraw drawBitmap 1 : " + e);count=-1;} 
				}
			}else{//幅固定なし
				if(! fixHeight){//高さだけ固定でないときは高さ方向のタイル展開
					// Tiles keep the bitmap's own size in a grid: a 250x100 layer and a 100x100
					// bitmap get tiles at x 0, 100 and 200 on one row, the last reaching past the
					// layer's edge. A failed draw sets count to -1, which ends both loops and
					// makes the result false.
					for(y=0;y<height && count>=0;y+=bmpHeight){
						for(x=0;x<width && count>=0;x+=bmpWidth){
							dst.set(x, y, x+bmpWidth, y+bmpHeight);
							try{canvas.drawBitmap(bmp, src, dst, paint);
							count++;
							}catch(Exception e){ToolDbg.logout("Exception! patternDraw drawBitmap 3 : " + e);count=-1;} 
						}
					}
				}else{//高さ固定のときは幅だけのタイル展開
					for(x=0;x<width && count>=0;x+=bmpWidth){
						// Each column is stretched to the full layer height while keeping the
						// bitmap's own width.
						dst.set(x, 0, x+bmpWidth, height);
						try{canvas.drawBitmap(bmp, src, dst, paint);
						count++;
						}catch(Exception e){ToolDbg.logout("Exception! patternDraw drawBitmap 2 : " + e);count=-1;} 
					}
				}
			}
			ret=(count>0);
		}
		return ret;
	}
	
	/** <br>
	 * @param type <br>
	 * <li>0:左上が明るく右下が暗いエッジ<br>
	 * <li>3:左上・右下とも暗いエッジ<br>
	 * <li>それ以外:左上が暗く右下が明るいエッジ<br>
	 * @param baseColor <br>
	 * <li>エッジのもとになる色。エッジ色はこの色から比較生成<br>
	 * @param widthEdge <br>
	 * <li>エッジを何ピクセルにするか
	 */
	public static void drawEdgeRect(Canvas canvas, Paint paint, RectF rect, int type, int baseColor, int widthEdge){
		int dc = 0, dc0=50;
		// Pass 0 draws the left and top edges and pass 1 the right and bottom edges, each shifted
		// from the base color by dc. Type 0 uses +50 then -50, type 3 uses -100 then -50, and any
		// other type uses -50 then +50. With base rgb(100,100,100) and type 0, the left and top
		// edges become rgb(150,150,150) and the right and bottom edges rgb(50,50,50).
		for(int i=0;i<2;i++){
			switch(i){
			case 0:
				if(type == 0){
					dc = dc0;
				}else if(type == 3){//type==3
					dc = -dc0*2;
				}else{
					dc = -dc0;
				}
				break;
			case 1:
				if(type == 0){
					dc = -dc0;
				}else if(type == 3){
					dc = -dc0*1;
				}else{
					dc = dc0;
				}
				break;
			}

			int c = Color.rgb(fixRGBValue(Color.red(baseColor)+dc),fixRGBValue(Color.green(baseColor)+dc),fixRGBValue(Color.blue(baseColor)+dc));
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(1);
			paint.setColor(c);

			// Each of the widthEdge lines is inset one more pixel on every side, so the edge grows
			// inward from rect.
			for(int j=0;j<widthEdge;j++){
				if(i==0){//左辺と上辺の作成
					float x1 = rect.left + j;
					float y1 = rect.bottom - j;
					float x2 = x1;
					float y2 = rect.top + j;
					canvas.drawLine(x1, y1, x2, y2, paint);
					x1 = x2;
					y1 = y2;
					x2 = rect.right - j;
					y2 = y1;
					canvas.drawLine(x1, y1, x2, y2, paint);
				}else{//右辺と下辺の作成
					float x1 = rect.right - j;
					float y1 = rect.top + j;
					float x2 = x1;
					float y2 = rect.bottom - j;
					canvas.drawLine(x1, y1, x2, y2, paint);
					x1 = x2;
					y1 = y2;
					x2 = rect.left + j;
					y2 = y1;
					canvas.drawLine(x1, y1, x2, y2, paint);
				}
			}
		}
		return;
	}

	//Color.rgbに渡す値を0～255に収める
	public static int fixRGBValue(int v){
		// For example, 280 becomes 255 and -20 becomes 0.
		int ret=v;
		if(ret>255){
			ret=255;
		}else if(ret<0){
			ret=0;
		}
		return ret;
	}

	public static void drawMizoRect(Canvas canvas, Paint paint, RectF rect, 
			int baseColor, float lineWidth){
		// reset clears all of the caller's Paint settings before the stroke width and colors are
		// set here.
		paint.reset();
		int colorTop, colorBottom, dc;
		dc=-30;
		colorTop = Color.rgb(fixRGBValue(Color.red(baseColor)+dc),
				fixRGBValue(Color.green(baseColor)+dc),fixRGBValue(Color.blue(baseColor)+dc));
		dc=30;
		colorBottom = Color.rgb(fixRGBValue(Color.red(baseColor)+dc),
				fixRGBValue(Color.green(baseColor)+dc),fixRGBValue(Color.blue(baseColor)+dc));
		paint.setStrokeWidth(lineWidth);
		float x1, y1, x2, y2;
		//左
		x1 = rect.left; y1 = rect.top; x2 = rect.left; y2= rect.bottom;
		paint.setColor(colorTop);
		canvas.drawLine(x1, y1, x2, y2, paint);
		// On the left and top, the darker line (base -30) lies on the rect's edge and the lighter
		// one (base +30) sits lineWidth inside it. On the right and bottom, the darker line is the
		// inner one and the lighter one lies on the edge.
		x1+=lineWidth; x2+=lineWidth;
		paint.setColor(colorBottom);
		canvas.drawLine(x1, y1, x2, y2, paint);
		//上
		x1 = rect.left; y1 = rect.top; x2 = rect.right; y2= rect.top;
		paint.setColor(colorTop);
		canvas.drawLine(x1, y1, x2, y2, paint);
		y1+=lineWidth; y2+=lineWidth;
		paint.setColor(colorBottom);
		canvas.drawLine(x1, y1, x2, y2, paint);
		//右
		x1 = rect.right-lineWidth; y1 = rect.top; x2 = rect.right-lineWidth; y2= rect.bottom;
		paint.setColor(colorTop);
		canvas.drawLine(x1, y1, x2, y2, paint);
		x1 = rect.right; x2 = rect.right;
		paint.setColor(colorBottom);
		canvas.drawLine(x1, y1, x2, y2, paint);
		//下
		x1 = rect.left; y1 = rect.bottom-lineWidth; x2 = rect.right; y2= rect.bottom-lineWidth;
		paint.setColor(colorTop);
		canvas.drawLine(x1, y1, x2, y2, paint);
		y1 = rect.bottom; y2 = rect.bottom;
		paint.setColor(colorBottom);
		canvas.drawLine(x1, y1, x2, y2, paint);

	}
	/**
	 * Mizoテクスチャ
	 * @param canvas
	 * @param paint
	 * @param rect サイズ指定
	 * @param baseColor 基準色
	 * @param colorRev fRev時の色
	 * @param lineWidth 線の太さ
	 * @param r 角の丸み
	 * @param fRev trueでcolorRevで塗りつぶす
	 */
	public static void drawMizoRoundRect(Canvas canvas, Paint paint, RectF rect, 
			int baseColor, int colorRev,
			float lineWidth, float r,
			boolean fRev){
		paint.reset();
		int colorFirst, colorSecond, dc;
		dc = fRev? 30:-30;
		colorFirst = Color.rgb(fixRGBValue(Color.red(baseColor)+dc),
				fixRGBValue(Color.green(baseColor)+dc),
				fixRGBValue(Color.blue(baseColor)+dc));
		dc = fRev? -30: 30;
		colorSecond = Color.rgb(fixRGBValue(Color.red(baseColor)+dc),
				fixRGBValue(Color.green(baseColor)+dc),
				fixRGBValue(Color.blue(baseColor)+dc));
		paint.setStrokeWidth(lineWidth/2);
		if(fRev){
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(colorRev);
			canvas.drawRoundRect(rect, r, r, paint);
		}else{
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(colorFirst);
			canvas.drawRoundRect(rect, r, r, paint);
			// Shifts the caller's rect right and down by lineWidth, and it stays shifted after
			// return; the second, lighter outline is drawn at the new position.
			rect.left+=lineWidth;
			rect.right+=lineWidth;
			rect.top+=lineWidth;
			rect.bottom+=lineWidth;
			paint.setColor(colorSecond);
			canvas.drawRoundRect(rect, r, r, paint);
		}

	}
}
