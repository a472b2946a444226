/*
 * Renders a numeric string as seven-segment-style glyphs on a Canvas. drawDigitalNumber sizes each
 * character cell from the target rectangle's height and shifts the start point for centre or right
 * alignment. It then walks the string one character at a time and hands each cell to
 * drawDigitalOneNumber. That method draws a dot, a slash, or seven hexagonal segments whose
 * colours come from getNumbePartOnOf. The work rectangle and path are fields rewritten on every
 * call, so all calls on one instance share them.
 */
package jp.gr.java_conf.appdev.tools;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * デジタル数値描画
 * 
 */
public class DrawDigitalNumber{
	// 数値の関係：縦横比 ≒ 12 : 29.5
	
	// 表示位置
	/** 表示位置指定:左詰め */
	public final static int ALIGN_LEFT = 0;
	/** 表示位置指定:中央詰め */
	public final static int ALIGN_CENTER = 1;
	/** 表示位置指定:右詰め */
	public final static int ALIGN_RIGHT = 2;
	
	/**
	 * Each ratio is relative to the cell height, and drawDigitalNumber multiplies each one by a
	 * further 1.3.
	 */
	private float mGainW_Normal = 0.407f;	// 1文字の幅(高さに対する)
	private float mGainW_Dot = 0.17f;	// dotの幅(高さに対する)
	private float mGainW_D = 0.07f;	// 文字間の幅(高さに対する)
	
	private RectF mRectTmp = new RectF();	// テンポラリ領域
	private Path mPathTmp = new Path();	// テンポラリ領域

	/**
	 * デジタル数値を描画で表示する
	 * @param canvas 描画領域
	 * @param paint 描画ペイント
	 * @param valueStr 描画する数値の文字列
	 * @param rectf 描画領域全体
	 * @param align 表示位置
	 * @param color_on 数値,dotの色
	 * @param color_off オフの数値の色
	 */
	public void drawDigitalNumber(Canvas canvas,Paint paint,String valueStr,RectF rectf,int align,int color_on,int color_off){
		// 文字列cache
		int len = valueStr.length();
		
		// 領域設定
		RectF rectf_work = mRectTmp;
		rectf_work.set(rectf);	// 描画範囲
		// For a rect 100 px high, the digit width is 52.9, the dot width 22.1 and the gap 9.1.
		float w_normal = rectf_work.height()*mGainW_Normal*1.3f;
		float w_dot    = rectf_work.height()*mGainW_Dot*1.3f;
		float d        = rectf_work.height()*mGainW_D*1.3f;
		
		// The 2 px floor takes effect for heights under about 9 px for the dot and under about 22
		// px for the gap.
		if(w_dot<2) w_dot=2;
		if(d<2) d=2;

		// 表示位置の設定
		int len_dot = 0;
		// Align values other than the three constants match no case and behave like ALIGN_LEFT.
		switch(align){
		case ALIGN_CENTER:
		case ALIGN_RIGHT:
			for(int i=0;i<len;i++){
				String oneNumber = valueStr.substring(i,i+1);
				if(oneNumber.equals(".")){
					len_dot++;
				}
			}
			// A gap is counted after every character, including the last; for "12.5" at height 100
			// this gives 3*52.9 + 22.1 + 4*9.1 = 217.2.
			float totalW = (len-len_dot)*w_normal + len_dot*w_dot + len*d;
			switch(align){
			case ALIGN_CENTER:
				// If the text is wider than the rect, the shift is negative and the glyphs start
				// left of rect.left.
				rectf_work.left += (rectf_work.right-rectf_work.left-totalW)/2;
				break;
			case ALIGN_RIGHT:
				rectf_work.left += rectf_work.right-rectf_work.left-totalW;
				break;
			}
			break;
		case ALIGN_LEFT:
			// 固定位置表示
			break;
		}
		
		// 数値毎に出力
		for(int i=0;i<len;i++){
			String oneNumber = valueStr.substring(i,i+1);
			
			// 幅の設定
			if(oneNumber.equals(".")){
				// Only the right edge is set here; the top and bottom stay those of the caller's
				// rect.
				rectf_work.right=rectf_work.left+w_dot;
			}else{
				rectf_work.right=rectf_work.left+w_normal;
			}
			
			// 数値を描画
			drawDigitalOneNumber(canvas,oneNumber,rectf_work,color_on,color_off,paint);
			
			// The next cell starts one gap past the right edge of this one.
			rectf_work.left=rectf_work.right+d;
		}
		
	}
	private void drawDigitalOneNumber(Canvas canvas,String oneNumber,RectF rectf,int color_on,int color_off,Paint paint){
		// 数値を描画
		RectF rectf_work=rectf;
		
		// 1文字のときのみ描画する
		if(oneNumber.length()==1){
			float nw = rectf.width();	// 領域幅
			float nh = rectf.height();	// 領域高さ
			// Segment thickness is 11% of the cell height; at height 100 that is 11 px, which
			// leaves (100 - 33) / 2 = 33.5 px for each vertical segment.
			float linewidth_h= nh*0.11f;	// 線の幅-垂直
			float linewidth_w= linewidth_h;	// 線の幅-水平
			float linewidth_slant = 0.1f*linewidth_w;	// 線同士の隙間
			if(linewidth_slant<1) linewidth_slant=1;
			float linewidth_s_v = linewidth_w/2;	// 水平線の頂点の左右ずらし量
			float linewidth_s_w = linewidth_h/2;	// 垂直線の頂点の上下ずらし量
			// Subtracts two thicknesses and two gaps; at a width of 52.9 this gives 52.9 - 22 -
			// 2.2 = 28.7.
			float len_internal_w= rectf.width()-2*linewidth_h-2*linewidth_slant;	// 水平線（間の）長さ
			float len_internal_h= (rectf.height()-3*linewidth_w)/2;	// 垂直線（間の）長さ
			
			Path ph = mPathTmp;
			
			float sx=0;
			float sy=0;
			int i=0;
			paint.setStyle(Paint.Style.FILL);
			
			if(oneNumber.equals("/")){
				// スラッシュの場合
				paint.setStyle(Paint.Style.FILL);
				paint.setColor((color_on));
				
				// スラッシュの角度は45度の前提
				float linewidth_slant45=(float) (linewidth_w/(2*Math.sin(Math.toRadians(45))));
				
				// 2つ描画
				for(i=0;i<2;i++){
					// Two strokes with the same slope: one from the top-right corner to the
					// centre, the other from just past the centre to the bottom-left. Each spans
					// nw/2 across and nh/2 down, and its offset width is lw / (2 sin 45°) ≈ 0.707
					// lw.
					switch(i){
					case 0:	// 右上
						sx= (nw-0);
						sy= (0);
						break;
					case 1:	// 左下
						sx= (nw/2+1);
						sy= (nh/2+1);
						break;
					}
					sx+=rectf_work.left;
					sy+=rectf_work.top;
					
					// 斜線を描画
					ph.reset();
					ph.moveTo(sx,sy);
					ph.lineTo(sx-linewidth_slant45,sy);
					ph.lineTo(sx-nw/2,sy+nh/2-linewidth_slant45);// 大体45度なので
					ph.lineTo(sx-nw/2,sy+nh/2);// 大体45度なので
					ph.lineTo(sx-nw/2+linewidth_slant45,sy+nh/2);// 大体45度なので
					ph.lineTo(sx,sy+linewidth_slant45);// 大体45度なので
					ph.lineTo(sx,sy);
					ph.close();
					canvas.drawPath(ph, paint);
				}
			}else if(oneNumber.equals(".")){
				// ドットの場合 
				float r = nh*0.0377f;
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(color_on);
				// 底辺付近
				sx=(rectf_work.left+rectf_work.right)/2;
				// The circle's radius is 3.77% of the height; it is centred horizontally, with its
				// centre one diameter above the bottom.
				sy=rectf_work.bottom-2*r;
				canvas.drawCircle(sx, sy, r, paint);
			}else{
				// 数値の場合
				// 7本の線の設定
				for(i=0;i<7;i++){
					// Segments 0 to 3 are vertical (left top, left bottom, right top, right
					// bottom), and 4 to 6 are horizontal (top, middle, bottom).
					boolean ver = false;// 垂直か水平か
					if(i<=3) ver=true;
					
					// 線の色を設定(オフ対応)
					boolean onoff = getNumbePartOnOf(i,oneNumber);
					// Unlit segments are still drawn in color_off, so the full outline of an 8
					// always shows.
					paint.setColor((onoff)?(color_on):(color_off));
					
					// 線の頂点の開始位置
					switch(i){
					case 0:	// 左上
						sx= (0);
						sy= (linewidth_h);
						break;
					case 1:	// 左下
						sx= (0);
						sy= (linewidth_h+len_internal_h+linewidth_h);
						break;
					case 2:	// 右上
						sx= (nw-linewidth_h);
						sy= (linewidth_h);
						break;
					case 3:	// 右下
						sx= (nw-linewidth_h);
						sy= (linewidth_h+len_internal_h+linewidth_h);
						break;
					case 4:	// 上
						sx= linewidth_w+linewidth_slant;
						sy= 0;
						break;
					case 5:	// 中央
						sx= linewidth_w+linewidth_slant;
						sy= (linewidth_h+len_internal_h);
						break;
					case 6:	// 下
						sx= linewidth_w+linewidth_slant;
						sy= (nh-linewidth_h);
						break;
					}
					sx+=rectf_work.left;
					sy+=rectf_work.top;
					
					// 六角形を描画
					ph.reset();
					// Each segment is a hexagon whose pointed ends reach half a thickness beyond
					// its straight part, so neighbouring segments meet at a point.
					ph.moveTo(sx,sy);
					if(ver){
						ph.lineTo(sx,sy+len_internal_h);
						ph.lineTo(sx+(linewidth_w/2),sy+len_internal_h+linewidth_s_w);
						ph.lineTo(sx+linewidth_w,sy+len_internal_h);
						ph.lineTo(sx+linewidth_w,sy);
						ph.lineTo(sx+(linewidth_w/2),sy-linewidth_s_w);
					}else{
						ph.lineTo(sx+len_internal_w,sy);
						ph.lineTo(sx+len_internal_w+linewidth_s_v,sy+(linewidth_h/2));
						ph.lineTo(sx+len_internal_w,sy+linewidth_h);
						ph.lineTo(sx,sy+linewidth_h);
						ph.lineTo(sx-linewidth_s_v,sy+(linewidth_h/2));
					}
					ph.lineTo(sx,sy);
					canvas.drawPath(ph, paint);
				}
			}
		}
	}
	private boolean getNumbePartOnOf(int no,String oneNumber){
		boolean ret=false;
		int number=-1;
		// 数値変換
		try{ number = Integer.parseInt(oneNumber); }catch (Exception e){ /* 数値以外は -1 のまま */ }
		
		// Non-digits keep number = -1 and fall to default, where only "-" lights the middle
		// segment 5; any other character draws all segments off.
		switch(number){
		case 0:
			if(no!=5) ret=true;
			break;
		case 1:
			if((no==2)||(no==3)) ret=true;
			break;
		case 2:
			if((no!=0)&&(no!=3)) ret=true;
			break;
		case 3:
			if((no!=0)&&(no!=1)) ret=true;
			break;
		case 4:
			if((no!=1)&&(no!=4)&&(no!=6)) ret=true;
			break;
		case 5:
			if((no!=1)&&(no!=2)) ret=true;
			break;
		case 6:
			if((no!=2)) ret=true;
			break;
		case 7:
			// For example, a 7 lights the right top, right bottom and top segments: 2, 3 and 4.
			if((no==2)||(no==3)||(no==4)) ret=true;
			break;
		case 8:
			ret=true;
			break;
		case 9:
			if((no!=1)) ret=true;
			break;
		default:
			if(oneNumber.equals("-")){
				if((no==5)) ret=true;
			}
			break;
		}
		return ret;
	}
}
