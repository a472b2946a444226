package jp.gr.java_conf.appdev.tools;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.ByteArrayOutputStream;

/**
 * 画像に関するツール
 *
 */
public class ToolImage {

	/**
	 * 画像ファイル情報
	 *
	 */
	public static class BmpFileInfo {
		public int mWidth = 0;
		public int mHeight = 0;
		public String mMimeType = null;	// nullの場合は比較に注意(String.equalsする場合)
	}

	/**
	 * Reused by every instance loadBmp call, so each call overwrites the last result and one
	 * instance should not serve two loads at once.
	 */
	private BmpFileInfo mBmpFileInfo = new BmpFileInfo();	// 使い回し用
	private Rect mRectSrc = new Rect();		// 流用テンポラリ用
	private RectF mRectDst = new RectF();	// 流用テンポラリ用

	/**
	 * 描画領域内での画像描画範囲取得（余白あり）
	 * @param bmp		ファイルBmp
	 * @param rectArea	描画領域
	 * @param rectSrc	コピー元の範囲
	 * @param rectDst	コピー先(描画）の範囲
	 * @return			true(描画範囲有効), false(エラー)
	 */
	public static boolean getBmpDrawDstRect(Bitmap bmp, Rect rectArea, Rect rectSrc, RectF rectDst)
	{
		return (getBmpDrawDstRect_selletter(bmp, rectArea, rectSrc, rectDst, true));
	}

	/**
	 * 描画領域内での画像描画範囲取得（余白なし）
	 * @param bmp		ファイルBmp
	 * @param rectArea	描画領域
	 * @param rectSrc	コピー元の範囲
	 * @param rectDst	コピー先(描画）の範囲
	 * @return			true(描画範囲有効), false(エラー)
	 */
	public static boolean getBmpDrawDstRect_noletter(Bitmap bmp, Rect rectArea, Rect rectSrc, RectF rectDst)
	{
		return (getBmpDrawDstRect_selletter(bmp, rectArea, rectSrc, rectDst, false));
	}

	/**
	 * 描画領域内での画像描画範囲取得（余白の有無を選択）
	 * @param bmp			ファイルBmp
	 * @param rectArea		描画領域
	 * @param rectSrc		コピー元の範囲
	 * @param rectDst		コピー先(描画）の範囲
	 * @param needLetterBox	true:余白あり, false:余白なし
	 * @return				true(描画範囲有効), false(エラー)
	 */
	public static boolean getBmpDrawDstRect_selletter(Bitmap bmp, Rect rectArea, Rect rectSrc, RectF rectDst, boolean needLetterBox)
	{
		if ((bmp == null) || (rectArea == null))
		{
			return (false);
		}

		int bmpWidth = bmp.getWidth();
		int bmpHeight = bmp.getHeight();
		int drawWidth = rectArea.right - rectArea.left;
		int drawHeight = rectArea.bottom - rectArea.top;

		// Both helpers place rectDst relative to (0,0) of a drawWidth x drawHeight box, and they
		// return false for null rectSrc or rectDst or for non-positive sizes.
		boolean r = needLetterBox
				? getDrawRect(bmpWidth, bmpHeight, rectSrc, rectDst, drawWidth, drawHeight)
				: getDrawRect_noletterbox(bmpWidth, bmpHeight, rectSrc, rectDst, drawWidth, drawHeight);
		if (!r)
		{
			return (false);
		}

		// 描画領域の中央に配置
		float w = rectDst.right - rectDst.left;
		float h = rectDst.bottom - rectDst.top;
		rectDst.left = rectArea.left + (drawWidth - w) / 2;
		rectDst.right = rectDst.left + w;
		rectDst.top = rectArea.top + (drawHeight - h) / 2;
		rectDst.bottom = rectDst.top + h;

		return (true);
	}

	/**
	 * サイズ指定の読み込み
	 * @param file		入力ファイルフルパス
	 * @param Size_w	サイズ（横）
	 * @param Size_h	サイズ（縦）
	 * @param bInSize	true:指定サイズ内に収まるように間引く
	 * 					false:指定サイズを多少超えてもよい(間引きが少ない)
	 * @return
	 */
	public Bitmap loadBmp(String file, int Size_w, int Size_h, boolean bInSize)
	{
		ToolDbg.logout("loadBmp( " + file + " , " + Size_w + " , " + Size_h + " )");

		// Negative sizes get past this check, but getDrawRect rejects them below, so the result is
		// still null.
		if ((file == null) || (Size_w == 0) || (Size_h == 0))
		{
			return (null);
		}

		BmpFileInfo info = mBmpFileInfo;

		if (!getBmpInfo(file, info))
		{
			return (null);
		}

		// Turns the requested box to match the file's orientation. A 3000x4000 file with a request
		// of 800x600 fits into 600x800. A square file counts as landscape.
		int sw = Size_w;					// ファイルのアスペクト比に合わせてサイズ入れ替え
		int sh = Size_h;
		if (info.mWidth < info.mHeight)		// 縦長ファイル
		{
			if (sw >= sh)
			{
				sw = Size_h;
				sh = Size_w;
			}
		}
		else								// 横長ファイル
		{
			if (sw < sh)
			{
				sw = Size_h;
				sh = Size_w;
			}
		}

		Rect rectSrc = mRectSrc;	// 流用テンポラリ用
		RectF rectDst = mRectDst;	// 流用テンポラリ用
		
		// Only the fitted size is used here, as the target width for picking a sample factor.
		if (!getDrawRect(info.mWidth, info.mHeight, rectSrc, rectDst, sw, sh))
		{
			return (null);
		}

		int dw = (int)(rectDst.right  - rectDst.left);
		int dh = (int)(rectDst.bottom - rectDst.top);
		if ((dw <= 0) || (dh <= 0))
		{
			return (null);
		}

		// The sample factor is file width over fitted width. 4000/1000 gives 4. 4000/1100 = 3.64
		// gives 3, or 4 when bInSize asks to stay inside the box.
		double rate = (float)info.mWidth / dw;
		int n = (int)rate;
		if (bInSize)
		{
			if ((float)n < rate)		// 指定サイズ内に収めたい場合のみ
			{
				n++;
			}
		}
		if (n <= 1)
		{
			return (loadBmp(file));		// 間引きなし
		}

		return (loadBmp(file, n));		// サンプリング設定で読み込み
	}

	
	
	/**
	 * サイズ指定の読み込み
	 * @param res		リソース
	 * @param resId		ID
	 * @param Size_w	サイズ（横）
	 * @param Size_h	サイズ（縦）
	 * @param bInSize	true:指定サイズ内に収まるように間引く
	 * 					false:指定サイズを多少超えてもよい(間引きが少ない)
	 * @return
	 */
	public static Bitmap loadBmp(Resources res, int resId, int Size_w, int Size_h, boolean bInSize)
	{
		ToolDbg.logout("loadBmp " + resId);
		
		if (res == null)
		{
			return (null);
		}

		// A non-positive size means no target box, so the resource is decoded at full size.
		if ((Size_w <= 0) || (Size_h <= 0))		// スケーリングの必要なし
		{
			Bitmap tmp = null;
			try
			{
				tmp = BitmapFactory.decodeResource(res, resId);
			}
			catch (Exception e)
			{
				ToolDbg.logout("Exception! " + e);
				return (null);
			}
			return (tmp);
		}

		// 一旦読み込み（元サイズを知るだけ）
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// With this flag the decode returns no pixels and only fills outWidth and outHeight.
		options.inJustDecodeBounds = true;

		int width = 0;
		int height = 0;
		try
		{
			BitmapFactory.decodeResource(res, resId, options);

			width = options.outWidth;
			height = options.outHeight;
			if ((width <= 0) || (height <= 0))
			{
				return (null);
			}
		} catch (Exception e) {
			ToolDbg.logout("-1- Exception! " + e);
			return (null);
		}
		ToolDbg.logout("-");

		// Only an image larger than the box in either direction is subsampled. Otherwise it falls
		// through to a full decode.
		if ((width > Size_w) || (height > Size_h))
		{
			// 本来読み込み
			options.inJustDecodeBounds = false;
			options.inSampleSize = 1;

			// 縦横とも指定サイズ以下になるまで間引き率を上げる
			int size_work_w = Size_w;
			int size_work_h = Size_h;
			int work_w = width;
			int work_h = height;
			// The loop runs at least once here, so inSampleSize ends at 2 or more. A 1000x800
			// image in a 300x300 box stops at 4 (250x200).
			while ((work_w > size_work_w) || (work_h > size_work_h))
			{
				options.inSampleSize++;
				work_w = width / options.inSampleSize;
				work_h = height / options.inSampleSize;
			}
			
			// Stepping back one keeps the image a little over the box, so 4 becomes 3 (333x266).
			// The value never goes below 1.
			if (!bInSize)
			{
				if (options.inSampleSize > 1)		// 1段階戻して指定サイズを少し超える程度にする
				{
					options.inSampleSize--;
				}
			}

			Bitmap tmp = null;
			try
			{
				// Any decode exception is swallowed and gives null.
				tmp = BitmapFactory.decodeResource(res, resId, options);
			} catch (Exception e) {
			}
			return (tmp);
		}
		
		// スケーリングの必要なし
		Bitmap tmp = null;
		try
		{
			tmp = BitmapFactory.decodeResource(res, resId);
		} catch (Exception e) {
		}
		return (tmp);
	}

	/**
	 * 画像読み込み
	 * @param file	入力ファイルフルパス
	 * @return	有効な場合はファイル(化された)Bitmapを返す、エラーの場合はnull
	 */
	public static Bitmap loadBmp(String file)
	{
		if (file == null)
		{
			return (null);
		}

		Bitmap tmp = null;
		
		try
		{
			tmp = BitmapFactory.decodeFile(file);
		} catch (Exception e) {
		}

		return (tmp);
	}

	/**
	 * 画像読み込み（間引き読み込み）
	 * @param file	入力ファイルフルパス
	 * @param n		間引き率（この指示に必ずなるとは限らない）
	 * @return	有効時は間引かれたファイルBitmapを返す、エラーの場合はnull
	 */
	public static Bitmap loadBmp(String file, int n)
	{
		if (file == null)
		{
			return (null);
		}

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inSampleSize = n;			// nサイズ

		Bitmap tmp = null;
		
		try
		{
			tmp = BitmapFactory.decodeFile(file, options);
		} catch (Exception e) {
		}

		return (tmp);
	}


	/**
	 * 画像ファイル情報取得
	 * @param file	ファイル
	 * @param info	画像情報返値
	 * @return		true(画像情報有効), false(エラー)
	 */
	public static boolean getBmpInfo(String file, BmpFileInfo info)
	{
		if ((file == null) || (info == null))
		{
			return (false);
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try
		{
			BitmapFactory.decodeFile(file, options);
		}
		catch (Exception e)
		{
			return (false);
		}

		// On every false return, info keeps its previous contents.
		if ((options.outWidth <= 0) || (options.outHeight <= 0))
		{
			return (false);
		}
		info.mWidth = options.outWidth;
		info.mHeight = options.outHeight;

		info.mMimeType = (options.outMimeType == null)? null: new String(options.outMimeType);
		
		return (true);
	}

	/**
	 * 画像描画範囲取得
	 * @param bmp			ファイルBmp
	 * @param rectSrc		コピー元の範囲
	 * @param rectDst		コピー先(描画）の範囲
	 * @param drawWidth		描画領域横幅
	 * @param drawHeight	描画領域縦幅
	 * @return				true(描画範囲有効), false(エラー)
	 */
	public static boolean getBmpDrawRect(Bitmap bmp, Rect rectSrc, RectF rectDst, int drawWidth, int drawHeight)
	{
		if ((bmp == null) || (rectSrc == null) || (rectDst == null) || (drawWidth <= 0) || (drawHeight <= 0))
		{
			return (false);
		}

		int w = bmp.getWidth();
		int h = bmp.getHeight();

		if ((w <= 0) || (h <= 0))
		{
			return (false);
		}

		return (getDrawRect(w, h, rectSrc, rectDst, drawWidth, drawHeight));				 
	}

	/**
	 * 画像描画範囲の取得
	 * @param w				ファイルの幅
	 * @param h				ファイルの高さ
	 * @param rectSrc		コピー元の範囲
	 * @param rectDst		コピー先(描画）の範囲
	 * @param drawWidth		描画領域横幅
	 * @param drawHeight	描画領域縦幅
	 * @return				true(描画範囲有効), false(エラー)
	 */
	public static boolean getDrawRect(int w, int h, Rect rectSrc, RectF rectDst, int drawWidth, int drawHeight)
	{
		if ((rectSrc == null) || (rectDst == null) || (drawWidth <= 0) || (drawHeight <= 0) || (w <= 0) || (h <= 0))
		{
			return (false);
		}

		float _w, _h;
		float a;
		rectSrc.left = 0;
		rectSrc.top = 0;
		rectSrc.right = w;
		rectSrc.bottom = h;

		// 横幅に合わせて計算
		a = (float)drawWidth / w;
		_w = w * a;
		_h = h * a;
		if (_h <= drawHeight)
		{
			rectDst.left = 0;
			rectDst.right = drawWidth;
			rectDst.top = (drawHeight - _h) / 2;
			rectDst.bottom = rectDst.top + _h;

			return (true);
		}

		// 縦幅に合わせて計算
		a = (float)drawHeight / h;
		_w = w * a;
		_h = h * a;
		rectDst.left = (drawWidth - _w) / 2;
		rectDst.right = rectDst.left + _w;
		rectDst.top = 0;
		rectDst.bottom = drawHeight;

		return (true);
	}
	
	
	
	/**
	 * 画像描画範囲（アスペクト比を優先して画像矩形上縦横どちらかを描画部分を全て埋める.その分見えない部分が発生）
	 * @param w				ファイルの幅
	 * @param h				ファイルの高さ
	 * @param rectSrc		コピー元の範囲
	 * @param rectDst		コピー先(描画対象）の範囲
	 * @param drawWidth		描画領域横幅
	 * @param drawHeight	描画領域縦幅
	 * @return				true(有効), false(エラー)
	 */
	public static boolean getDrawRect_noletterbox(int w, int h, Rect rectSrc, RectF rectDst, int drawWidth, int drawHeight)
	{
		if ((rectSrc == null) || (rectDst == null) || (drawWidth <= 0) || (drawHeight <= 0) || (w <= 0) || (h <= 0))
		{
			return (false);
		}

		float _w, _h;
		float a;
		rectSrc.left = 0;
		rectSrc.top = 0;
		rectSrc.right = w;
		rectSrc.bottom = h;

		// 横幅に合わせて計算
		a = (float)drawWidth / w;
		_w = w * a;
		_h = h * a;
		// rectDst always fills the whole area, and the surplus is cut from the source instead. A
		// 300x400 image in 200x200 has dh = 400 - 300 = 100, so source rows 50..350 are used.
		if (_h >= drawHeight)			// 縦は範囲を超えていい（横と合わせる）
		{
			rectDst.left = 0;
			rectDst.right = drawWidth;
			rectDst.top = 0;
			rectDst.bottom = drawHeight;
			
			int dh = 0;
			// Integer halving of an odd dh leaves the source one pixel taller than exact.
			dh = (int)(h - (drawHeight / a));
			rectSrc.top = dh / 2;
			rectSrc.bottom = h - (dh / 2);

			return (true);
		}

		// 縦幅に合わせて計算
		a = (float)drawHeight / h;
		_w = w * a;
		_h = h * a;
		rectDst.left = 0;
		rectDst.right = drawWidth;
		rectDst.top = 0;
		rectDst.bottom = drawHeight;

		int dw = 0;
		// Same crop on the horizontal axis. A 400x300 image in 200x200 has dw = 100, so source
		// columns 50..350 are used.
		dw = (int)(w - (drawWidth / a));
		rectSrc.left = dw / 2;
		rectSrc.right = w - (dw / 2);
		
		return (true);
	}
	
	
	
	/**
	 * ポイントが矩形内かどうかの判定
	 * @param rect	矩形
	 * @param x		ポイントX
	 * @param y		ポイントY
	 * @return	true->内, false->外
	 */
	public static boolean isInRectF(RectF rect, float x, float y)
	{
		// The edges count as inside, right and bottom included.
		if ((rect == null) || (rect.left > x) || (rect.right < x) || (rect.top > y) || (rect.bottom < y))
		{
			return (false);
		}
		
		return (true);
	}
	
	/**
	 * ポイントが矩形内かどうかの判定
	 * @param rect	矩形
	 * @param x		ポイントX
	 * @param y		ポイントY
	 * @return	true->内, false->外
	 */
	public static boolean isInRect(Rect rect, int x, int y)
	{
		if ((rect == null) || (rect.left > x) || (rect.right < x) || (rect.top > y) || (rect.bottom < y))
		{
			return (false);
		}
		
		return (true);
	}

	/**
	 * 画像ファイルをjpg形式で出力
	 * @param c			Contextリソース
	 * @param file		出力先ファイル
	 * @param bmp		ファイルBitmap
	 * @param quality	0～100
	 * @return
	 */
	public static boolean saveImage_Jpg(Context c, String file, Bitmap bmp, int quality)
	{
		return (saveImage(c, file, bmp, Bitmap.CompressFormat.JPEG, quality));
	}

	/**
	 * 画像ファイルをpng形式で出力
	 * @param c
	 * @param file
	 * @param bmp
	 * @return
	 */
	public static boolean saveImage_Png(Context c, String file, Bitmap bmp)
	{
		return (saveImage(c, file, bmp, Bitmap.CompressFormat.PNG, 100));
	}

	/**
	 * 画像ファイルを指定形式で出力
	 * @param c
	 * @param file
	 * @param bmp
	 * @param f
	 * @param quality
	 * @return
	 */
	public static boolean saveImage(Context c, String file, Bitmap bmp, Bitmap.CompressFormat f, int quality)
	{
		ToolDbg.logout("saveImage ( " + file + " )");
		
		// A null bmp makes compress throw inside bmp2data, which returns null, so the save reports
		// false.
		byte[] data = bmp2data(bmp, f, quality);
		
		if (data == null)
		{
			ToolDbg.logout("bmp2data - error");
			return (false);
		}

		ToolFileInOut fio = new ToolFileInOut();
		fio.setAbsPath(true);
		if (!fio.openData(file, false, c))
		{
			ToolDbg.logout("openData - error");
			return (false);
		}
		// closeData runs whether or not the write succeeded.
		boolean r = fio.writeByte(data);
		ToolDbg.logout("writeByte - " + r);
		fio.closeData();

		return (r);
	}

	/**
	 * イメージをバイト配列で取得
	 * @param bmp
	 * @return
	 */
	public static byte[] bmp2data(Bitmap bmp, Bitmap.CompressFormat f, int quality)
	{
		// compress accepts only 0..100, so quality is clamped first. PNG output ignores it.
		if (quality < 0) quality = 0;
		byte[] data = null;
		try
		{
			if (quality > 100) quality = 100;
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			bmp.compress(f, quality, outStream);
			data = outStream.toByteArray();
		} catch (Exception e)
		{
			data = null;
		}
		return (data);
	}
}
