/*
 * Draws several sine waves that taper toward both ends on one stroked path, with settings read
 * from XML attributes. Each onDraw paints the path built on the previous frame and then rebuilds
 * it with the phase advanced. An endlessly repeating ObjectAnimator on "amplitude" calls
 * setAmplitude, which invalidates the view and so keeps redraws coming. stopAnimation and
 * startAnimation end or restart that animator.
 */
package com.telrizo.audiovideoplayer.videoplayer.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.telrizo.audiovideoplayer.videoplayer.R;

public class Siri_Wave_View extends View {
  /**
   * Created once by startAmplitudeAnimation and reused afterwards.
   */
  ObjectAnimator amplitudeAnimator;
  private float amplitude;
  private float frequency = 1.5F;
  private int waveColor;
  private Path wavePath;
  private Paint wavePaint;
  private float phase;
  private float phaseSpeed;
  private float minAmplitude;
  private float phaseOffset;
  private float offset;
  private int waveCount;
  private float maxAmplitude = 1.0F;
  /**
   * The center line sits at height / heightDivisor, so 2 centers the waves vertically.
   */
  private float heightDivisor;

  public Siri_Wave_View(Context context) {
    super(context);
    this.minAmplitude = 0.0F;
    this.waveCount = 2;
    this.phaseSpeed = 0.15F;
    this.phaseOffset = 0.0F;
    this.heightDivisor = 2.0F;
    // In the layout editor no attributes are read and no path, paint or animator is created.
    if(!this.isInEditMode()) {
      this.initAttributes(context, null);
    }

  }

  public Siri_Wave_View(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.minAmplitude = 0.0F;
    this.waveCount = 2;
    this.phaseSpeed = 0.15F;
    this.phaseOffset = 0.0F;
    this.heightDivisor = 2.0F;
    if(!this.isInEditMode()) {
      this.initAttributes(context, attrs);
    }

  }

  public Siri_Wave_View(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.minAmplitude = 0.0F;
    this.waveCount = 2;
    this.phaseSpeed = 0.15F;
    this.phaseOffset = 0.0F;
    this.heightDivisor = 2.0F;
    if(!this.isInEditMode()) {
      this.initAttributes(context, attrs);
    }

  }

  private void startAmplitudeAnimation() {
    if(this.amplitudeAnimator == null) {
      // With a single value, the animator starts from the current getAmplitude() and runs to 1.0.
      // The infinite repeat keeps the redraws going.
      this.amplitudeAnimator = ObjectAnimator.ofFloat(this, "amplitude", new float[]{1.0F});
      this.amplitudeAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    if(!this.amplitudeAnimator.isRunning()) {
      this.amplitudeAnimator.start();
    }

  }

  private void updateWavePath() {
    this.wavePath.reset();
    this.phase += this.phaseSpeed;
    // The amplitude is reset on every pass to max(maxAmplitude, minAmplitude), which is 1.0 with
    // the defaults.
    this.amplitude = Math.max(this.maxAmplitude, this.minAmplitude);

    for(int w = 0; w < this.waveCount; ++w) {
      float half = (float)this.getHeight() / this.heightDivisor;
      float width = (float)this.getWidth();
      float mid = width / 2.0F;
      // Works out to offset, the waveOffset dimension.
      float maxOffset = half - (half - this.offset);
      float progress = 1.0F - (float)w / (float)this.waveCount;
      // With 2 waves, wave 0 has progress 1 and full amplitude, and wave 1 has progress 0.5 and
      // 0.25 of the amplitude.
      float normedAmplitude = (1.5F * progress - 0.5F) * this.amplitude;
      double multiplier = Math.min(1.0D, progress / 3.0F * 2.0F + 0.33333334F);

      for(int x = 0; (float)x < width; ++x) {
        // A parabola that is 0 at x = 0 and x = width and 1 at mid, so each wave tapers to the
        // center line at both edges.
        float scaling = (float)(-Math.pow((double)(1.0F / mid * ((float)x - mid)), 2.0D) + 1.0D);
        // For example, with height 200 and divisor 2 the center is 100. With an offset of 40, wave
        // 0 swings between 60 and 140 at mid. Frequency 1.5 gives one and a half cycles across the
        // width.
        float y = (float)((double)(scaling * maxOffset * normedAmplitude) * Math.sin(6.283185307179586D * (double)((float)x / width) * (double)this.frequency + (double)this.phase + (double)this.phaseOffset) + (double)half);
        if(x == 0) {
          // Each wave starts a new subpath, so consecutive waves are not joined by a line.
          this.wavePath.moveTo((float)x, y);
        } else {
          this.wavePath.lineTo((float)x, y);
        }
      }
    }

  }

  public float getAmplitude() {
    return this.amplitude;
  }

  public void setAmplitude(float amplitude) {
    this.amplitude = amplitude;
    // Invalidating here turns every animator frame into a redraw.
    this.invalidate();
  }

  public void stopAnimation() {
    if(this.amplitudeAnimator != null) {
      this.amplitudeAnimator.removeAllListeners();
      // end() jumps to the final value after the listeners are removed, then cancel() stops the
      // animator.
      this.amplitudeAnimator.end();
      this.amplitudeAnimator.cancel();
    }

  }

  public void initAttributes(Context context, AttributeSet attrs) {
    // Attributes that are not set keep the field values assigned in the constructors.
    TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.Siri_Wave_View);
    this.frequency = attributes.getFloat(R.styleable.Siri_Wave_View_waveFrequency, this.frequency);
    this.minAmplitude = attributes.getFloat(R.styleable.Siri_Wave_View_waveMinAmplitude, this.minAmplitude);
    this.phaseSpeed = attributes.getFloat(R.styleable.Siri_Wave_View_wavePhaseSpeed, this.phaseSpeed);
    this.phaseOffset = attributes.getFloat(R.styleable.Siri_Wave_View_wavePhaseOffset, this.phaseOffset);
    this.offset = attributes.getDimension(R.styleable.Siri_Wave_View_waveOffset, this.offset);
    this.waveColor = attributes.getColor(R.styleable.Siri_Wave_View_waveColor, this.waveColor);
    this.heightDivisor = attributes.getFloat(R.styleable.Siri_Wave_View_waveHeightDivisor, this.heightDivisor);
    this.waveCount = attributes.getInteger(R.styleable.Siri_Wave_View_waveCount, this.waveCount);
    this.wavePath = new Path();
    this.wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    this.wavePaint.setStyle(Paint.Style.STROKE);
    this.wavePaint.setStrokeWidth(2.0F);
    this.wavePaint.setColor(this.waveColor);
    attributes.recycle();
    // The animation starts as soon as the attributes are read.
    this.startAmplitudeAnimation();
  }

  public void startAnimation() {
    if(this.amplitudeAnimator != null) {
      this.amplitudeAnimator.start();
    }

  }

  protected void onDraw(Canvas canvas) {
    // Draws the path from the previous call before computing the next one, so the first draw shows
    // an empty path. The phase advances once per draw, so the wave speed follows the redraw rate.
    canvas.drawPath(this.wavePath, this.wavePaint);
    this.updateWavePath();
  }

  public void setStrokeWidth(float width) {
    // wavePaint exists only after initAttributes, which the layout editor skips.
    this.wavePaint.setStrokeWidth(width);
    this.invalidate();
  }

  public void setWaveColor(int color) {
    this.wavePaint.setColor(color);
    this.invalidate();
  }
}
