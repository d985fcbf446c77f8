/*
 * Draws two overlapping filled sine waves that scroll sideways above a filled base band whose
 * height eases toward a target. onSizeChanged builds one sine period spanning the view width. Each
 * onDraw then rotates that period by each wave's phase into wave1 and wave2, and fills every
 * column from the crest down to the bottom. It then advances the phases, moves the band height one
 * pixel toward the target and schedules the next frame.
 */
package com.lordelix.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import app.ui.DensityUtil;

/**
 *
 * 波浪View
 */
public class DynamicWaveView extends View {

	/**
	 * 2个波浪起始点的移动速度（象素/帧）,数值越大移动越快；
	 */
	private int speed1;
	private int speed2;
	/**
	 * 波浪下方区域的目标高度
	 */
	private int targetUnderWaveHeight = 0;
	/**
	 * 波浪下方区域的当前高度
	 */
	private int underWaveHeight = 0;
	/**
	 * 波浪的振幅，同时也是波浪线到下方区域的偏移（所有实例共用）；
	 */
	private static float waveGap = 10;
	/**
	 * 波浪的颜色
	 */
	private static int waveColor = 0x880000AA;
	private int height;
	private int width;

	/**
	 * 2个波的相移（象素）；
	 */
	private int phase1;
	private int phase2;

	/**
	 * 单位角步：2PI / 视图宽度；
	 */
	private float angleStep;

	/**
	 * 正弦波数组，所有波浪都从这个数组里截取；
	 */
	private float[] sineWave;

	/**
	 * 波浪绘制数组，并且同时也会给自己的下方区域使用；
	 */
	private float[] wave1;
	private float[] wave2;

	/**
	 * Paint 对象；
	 */
	private Paint paint;

	private DrawFilter drawFilter;

	public DynamicWaveView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// wave1 scrolls 2 dp per frame and wave2 1 dp, so the two copies of the sine drift apart
		// and their overlap keeps changing shape.
		speed1 = DensityUtil.dipToPx(context, 2);
		speed2 = DensityUtil.dipToPx(context, 1);

		// 初始化 Paint；
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(waveColor);

		// 初始化抗锯齿；
		drawFilter = new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Log.e("aaa", "onDraw()");

		canvas.setDrawFilter(drawFilter);

		// Needs onSizeChanged to have run first, because that is where sineWave, wave1 and wave2
		// are allocated at the view width.
		updateWaveArrays();

		// 从波浪线高度开始绘制饱和区域；
		// 所有的点都绘制，并复用绘制波峰线的点，来形成边界；
		for (int iX = 0; iX < width; iX++) {
			// Each column x is a vertical line from the crest down to the bottom. With waveGap 10,
			// underWaveHeight 50 and height 400, wave values span -10..10, so the top lies between
			// y 330 and 350. Both waves use the same translucent paint, so where they overlap the
			// fill looks darker.
			canvas.drawLine(iX, height - wave1[iX] - waveGap - underWaveHeight, iX, height, paint);
			canvas.drawLine(iX, height - wave2[iX] - waveGap - underWaveHeight, iX, height, paint);
		}


		// 计算波移动后的相位；
		phase1 +=  speed1;
		phase2 += speed2;

		// Wrapping to 0 keeps each phase within 0..width, which is the range updateWaveArrays
		// needs for its two copies.
		if (phase1 >= width) {
			phase1 = 0;
		}
		if (phase2 > width) {
			phase2 = 0;
		}

		try {
			// The 30 ms pause paces frames. The base height then moves 1 px per frame toward the
			// target, so rising from 0 to 50 takes 50 frames.
			Thread.sleep(30);
			if (underWaveHeight < targetUnderWaveHeight) {
				underWaveHeight ++;
			} else if (underWaveHeight > targetUnderWaveHeight) {
				underWaveHeight --;
			} else {
				underWaveHeight = targetUnderWaveHeight;
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		postInvalidate();
	}

	/**
	 * 从基础正弦波中，按照相位选取波浪点；
	 */
	private void updateWaveArrays() {
		// 第1个波浪；
		int tmpLen1 = sineWave.length - phase1;
		// Rotates sineWave left by phase1, so wave1[k] = sineWave[(k + phase1) % width]. For width
		// 100 and phase 30, the first copy fills 70 values starting at index 30 and the second
		// fills the last 30 starting at index 0.
		System.arraycopy(sineWave, phase1, wave1, 0, tmpLen1);
		System.arraycopy(sineWave, 0, wave1, tmpLen1, phase1);

		// 第2个波浪；
		int tmpLen2 = sineWave.length - phase2;
		System.arraycopy(sineWave, phase2 , wave2, 0, tmpLen2);
		System.arraycopy(sineWave, 0, wave2, tmpLen2, phase2);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		this.width = w;
		this.height = h;

		// 根据视图宽度创建波浪数组；
		sineWave = new float[width];
		wave1 = new float[width];
		wave2 = new float[width];

		// 计算单位角步，即屏幕宽度为2PI时，每个X轴点增加的2PI步进值；
		angleStep = (float) (2 * Math.PI / width);

		// 预置一个正弦函数一个完整周期的振动数值，
		// 这个数组可以被各个波浪使用，这些波浪只要在此基础上截取不同相位既可；
		for (int i = 0; i < width; i++) {
			// One full period is scaled by waveGap. Because waveGap is read here, a later
			// setWaveGap changes the amplitude only after the next size change, while the offset
			// in onDraw changes at once.
			sineWave[i] = (float) (waveGap * Math.sin(angleStep * i) + 0);
		}
	}

	/**
	 * Zero or negative heights are ignored, so the target cannot be set back to 0 through this
	 * method.
	 */
	public void setUnderWaveHeight(int height) {
		if (height > 0) {
			this.targetUnderWaveHeight = height;
		}
	}

	/**
	 * waveGap is static, so this changes every instance.
	 */
	public void setWaveGap(float waveGap) {
		if (waveGap > 0) {
			DynamicWaveView.waveGap = waveGap;
		}
	}

	/**
	 * Only this view's paint changes; the static waveColor is still applied to each new instance.
	 */
	public void setColor(int color) {
		paint.setColor(color);
	}
}
