/*
 * Draws a vertical double ruler: ten inches along the right edge and 25 centimetres along the
 * left, each with tenth ticks, a longer middle tick, whole-unit lines and rotated number labels.
 * The pixel length of an inch is read from the "Ruler" shared preferences under the key "pxIch",
 * with 0 as the default, and the centimetre length is that value divided by 2.54. Each constructor
 * takes tick lengths, offsets and text sizes from a table keyed by the screen's density bucket,
 * which listedDensity finds. onMeasure makes the view ten inches tall, so the whole inch scale
 * fits inside it.
 */
package com.misatra.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class RulerView extends View {
  Paint paint = new Paint();
  Paint paint2 = new Paint();
  Paint paintLines = new Paint();
  private Typeface mFontBold;
  private SharedPreferences pref;
  /**
   * Static, so every RulerView shares it and each constructor overwrites it with the stored value;
   * when the preference is unset it stays 0, which puts every tick at the top and makes the
   * measured height 0.
   */
  private static float pxinch;
  private float pxPerInch;
  /**
   * Centimetres per inch.
   */
  private final double UNIT_VALUE = 2.54;
  /**
   * Example: pxinch 400 gives 400 / 2.54 ≈ 157.5 px per cm.
   */
  float pxPerCm;
  int c = 1;
  int normalLine;
  /**
   * Per-density pixel sizes: largeLine for whole-unit lines, offSetLarge for half-unit ticks,
   * offSetNormal for the other tenths, and offsets for placing labels.
   */
  int textSize, largeLine, offSetLarge, offSetNormal, strokeValue, textOffset, textOffSet1, textOffSet2;
  float width, height;
  /**
   * Y and Y2 are the tenth-of-unit spacings, and value and value2 hold the start of the unit being
   * ticked; onDraw sets them and carries them from one pass to the next.
   */
  float Y, Y2, value, value2;

  public RulerView(Context context) {
    super(context);
    // The asset font goes only to paint, which draws the number labels; paint2, used for the "in"
    // and "cm" captions, uses the bold default typeface.
    mFontBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/texgyretermes-regular.otf");


    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(0);
    paint.setAntiAlias(false);
    paint.setTypeface(mFontBold);
    paint.setColor(Color.BLACK);


    paint2.setStyle(Paint.Style.STROKE);
    paint2.setStrokeWidth(0);
    paint2.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
    paint2.setAntiAlias(false);
    paint2.setColor(Color.BLACK);

    pref = getContext().getSharedPreferences("Ruler", Context.MODE_PRIVATE);
    pxinch = pref.getFloat("pxIch", 0);
    pxPerCm = (float) ((double) pxinch / UNIT_VALUE);

    float scalefactor = getContext().getResources().getDisplayMetrics().density;

    // listedDensity only returns values that have a case below, so one branch always sets the
    // sizes.
    int desity = listedDensity(getContext().getResources().getDisplayMetrics().densityDpi);

    switch (desity) {
      case DisplayMetrics.DENSITY_LOW:
        pxPerInch = 120 * scalefactor;
        textSize = 15;
        largeLine = 30;
        offSetLarge = 35;
        offSetNormal = 15;
        strokeValue = 0;
        textOffset = 15;
        textOffSet1 = 10;
        textOffSet2 = 6;
        break;
      case DisplayMetrics.DENSITY_MEDIUM:
        pxPerInch = 160 * scalefactor;
        textSize = 20;
        largeLine = 40;
        offSetLarge = 45; // large line offset
        offSetNormal = 20;
        strokeValue = 0;
        textOffset = 20;
        textOffSet1 = 20;
        textOffSet2 = 10;
        break;
      case DisplayMetrics.DENSITY_HIGH:
        pxPerInch = 240 * scalefactor;
        textSize = 30;

        largeLine = 60;
        offSetLarge = 55;
        offSetNormal = 30;
        // Stroke width rises from 0, a one-pixel hairline, at low density to 3 at the two highest
        // buckets.
        strokeValue = 1;
        textOffset = 40;
        textOffSet1 = 30;
        textOffSet2 = 12;
        break;
      case DisplayMetrics.DENSITY_XHIGH:
        pxPerInch = 320 * scalefactor;
        largeLine = 80;

        offSetLarge = 65;
        offSetNormal = 40;
        textSize = 40;
        strokeValue = 2;
        textOffset = 60;
        textOffSet1 = 40;
        textOffSet2 = 15;
        break;
      case DisplayMetrics.DENSITY_XXHIGH:
        pxPerInch = 480 * scalefactor;
        offSetLarge = 75;
        textSize = 50;
        offSetNormal = 50;
        largeLine = 100;
        strokeValue = 3;
        textOffset = 80;
        textOffSet1 = 50;
        textOffSet2 = 18;
        break;
      // Same sizes as the 480 dpi bucket.
      case DisplayMetrics.DENSITY_XXXHIGH:
        pxPerInch = 480 * scalefactor;
        textSize = 50;
        largeLine = 100;
        offSetLarge = 75;
        offSetNormal = 50;
        strokeValue = 3;
        textOffset = 80;
        textOffSet1 = 50;
        textOffSet2 = 18;
        break;
    }

    paint.setTextSize(textSize);
    paint2.setTextSize(textSize);

    paintLines.setStyle(Paint.Style.STROKE);
    // The stroke width comes from the density table; the constructor that takes attributes fixes
    // it at 1 instead.
    paintLines.setStrokeWidth(strokeValue);
    paintLines.setAntiAlias(false);
    paintLines.setColor(Color.BLACK);

  }

  /**
   * Used when the view is inflated from XML. It sets up only paint and paintLines, so paint2 keeps
   * its default settings, and its text sizes differ from the other constructor's, for example 12
   * instead of 20 at medium density.
   */
  public RulerView(Context context, AttributeSet attrs) {
    super(context, attrs);

    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(0);
    paint.setAntiAlias(false);
    paint.setColor(Color.BLACK);
    paintLines.setStyle(Paint.Style.STROKE);
    paintLines.setStrokeWidth(1);
    paintLines.setAntiAlias(false);
    paintLines.setColor(Color.BLACK);
    pref = getContext().getSharedPreferences("Ruler", Context.MODE_PRIVATE);
    pxinch = pref.getFloat("pxIch", 0);
    pxPerCm = (float) ((double) pxinch / UNIT_VALUE);

    float scalefactor = getContext().getResources().getDisplayMetrics().density;

    int desity = listedDensity(getContext().getResources().getDisplayMetrics().densityDpi);

    // Tick lengths and label offsets as in the other constructor.
    switch (desity) {
      case DisplayMetrics.DENSITY_LOW:
        pxPerInch = 120 * scalefactor;
        textSize = 5;
        largeLine = 30;
        offSetLarge = 35;
        offSetNormal = 15;
        textOffset = 15;
        textOffSet1 = 10;
        textOffSet2 = 6;

        break;
      case DisplayMetrics.DENSITY_MEDIUM:
        pxPerInch = 160 * scalefactor;
        textSize = 12;
        largeLine = 40;
        offSetLarge = 45;
        offSetNormal = 20;
        textOffset = 20;
        textOffSet1 = 20;
        textOffSet2 = 10;

        break;
      case DisplayMetrics.DENSITY_HIGH:
        pxPerInch = 240 * scalefactor;
        textSize = 15;
        largeLine = 60;
        offSetLarge = 55;
        offSetNormal = 30;
        textOffset = 40;
        textOffSet1 = 30;
        textOffSet2 = 12;
        break;
      case DisplayMetrics.DENSITY_XXHIGH:
        pxPerInch = 480 * scalefactor;
        textSize = 35;
        largeLine = 100;
        offSetLarge = 75;
        offSetNormal = 50;
        textOffset = 80;
        textOffSet1 = 50;
        textOffSet2 = 18;
        break;
      case DisplayMetrics.DENSITY_XXXHIGH:
        pxPerInch = 480 * scalefactor;
        textSize = 35;
        largeLine = 100;
        offSetLarge = 75;
        offSetNormal = 50;
        textOffset = 80;
        textOffSet1 = 50;
        textOffSet2 = 18;
        break;
      case DisplayMetrics.DENSITY_XHIGH:
        pxPerInch = 320 * scalefactor;
        textSize = 45;
        largeLine = 80;
        offSetLarge = 65;
        offSetNormal = 40;
        textOffset = 60;
        textOffSet1 = 40;
        textOffSet2 = 15;
        break;
    }
    // In this constructor only paint gets the density text size.
    paint.setTextSize(textSize);
  }

  /**
   * The listed density whose sizes a screen takes: the next one up, as resources are picked, or
   * the largest for a screen above them all. For example 420 dpi takes those of 480 dpi.
   */
  private static int listedDensity(int densityDpi) {
    int[] listed = {DisplayMetrics.DENSITY_LOW, DisplayMetrics.DENSITY_MEDIUM, DisplayMetrics.DENSITY_HIGH,
        DisplayMetrics.DENSITY_XHIGH, DisplayMetrics.DENSITY_XXHIGH};
    for (int density : listed) {
      if (densityDpi <= density) {
        return density;
      }
    }
    return DisplayMetrics.DENSITY_XXXHIGH;
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    // Kept in fields; onDraw takes its positions from getWidth() directly.
    width = w;
    height = h;
  }

  @Override
  public void onDraw(Canvas canvas) {

    // Pass i puts its whole-inch line at i * pxinch, and the tenth ticks drawn in the same pass
    // fill the inch just above that line.
    for (int i = 1; i < 11; i++) {

      // The "in" caption is drawn once, rotated 90 degrees about a point near the top right.
      if (i == 1) {
        canvas.save();
        canvas.rotate(90, (getWidth() - 50), 40);
        canvas.drawText("in", (getWidth() - 50), 130, paint2);
        canvas.restore();
      }
      float lineSpacing = i * pxinch;

      for (int l = 1; l < 10; l++) {
        // The first inch sets the tenth spacing Y and the running start value, and later passes
        // rely on both, so the loop has to start at 1.
        if (i == 1) {
          // Example: pxinch 400 gives Y 40 and ticks at 40 to 360, with the half-inch tick at 200
          // drawn longer with offSetLarge.
          Y = lineSpacing / 10;
          value = pxinch;
          if (l == 5) {
            canvas.drawLine(getWidth(), Y * l, getWidth() - offSetLarge, Y * l, paintLines);
          } else
            canvas.drawLine(getWidth(), Y * l, getWidth() - offSetNormal, Y * l, paintLines);
        } else {
          if (l == 5) {
            // Ticks continue from value, the previous inch line: for i 2 and pxinch 400 they fall
            // at 440 to 760, with the half-inch tick at 600.
            canvas.drawLine(getWidth(), value + (l * Y), getWidth() - offSetLarge, value + (l * Y), paintLines);
          } else {
            canvas.drawLine(getWidth(), value + (l * Y), getWidth() - offSetNormal, value + (l * Y), paintLines);
          }
          // After the ninth tick, value moves to this inch's line so the next pass starts from
          // there.
          if (l == 9)
            value = i * pxinch;
        }
      }

      // Only 1 to 9 get labels; the tenth inch line at the bottom edge gets no number.
      if (i < 10) {
        canvas.save();
        canvas.rotate(90, (getWidth() - textOffset), (lineSpacing - 10));
        canvas.drawText("" + i, (getWidth() - textOffset), (lineSpacing + 50), paint);
        canvas.restore();
      }

      // Whole-inch line, largeLine long, drawn inward from the right edge.
      canvas.drawLine(getWidth(), lineSpacing, getWidth() - largeLine, lineSpacing, paintLines);

    }
    // Same scheme on the left edge using pxPerCm and Y2; 25 cm, about 9.84 in, fit inside the
    // ten-inch height.
    for (int k = 1; k < 26; k++) {

      if (k == 1) {
        canvas.save();
        canvas.rotate(90, 100, 20);
        canvas.drawText("cm", 130, 10, paint2);
        canvas.restore();
      }
      float lineSpacing = k * pxPerCm;

      for (int l = 1; l < 10; l++) {
        if (k == 1) {
          Y2 = lineSpacing / 10;
          value2 = pxPerCm;
          if (l == 5) {
            canvas.drawLine(0, l * Y2, offSetLarge, (l * Y2), paintLines);
          } else
            canvas.drawLine(0, l * Y2, offSetNormal, (l * Y2), paintLines);
        } else {
          if (l == 5) {
            canvas.drawLine(0, value2 + (l * Y2), offSetLarge, value2 + (l * Y2), paintLines);
          } else {
            canvas.drawLine(0, value2 + (l * Y2), offSetNormal, value2 + (l * Y2), paintLines);
          }
          if (l == 9)
            value2 = k * pxPerCm;
        }
      }

      canvas.save();
      canvas.rotate(90, textOffSet1, lineSpacing + 20); //display cm in column shape
      // Every centimetre gets a label, 25 included, unlike the inch scale.
      canvas.drawText("" + k, textOffSet2, (lineSpacing - 40), paint);
      canvas.restore();

      canvas.drawLine(0, lineSpacing, largeLine, lineSpacing, paintLines); //draw first vertival scale cm
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    final int width = MeasureSpec.getSize(widthMeasureSpec);
    // Ten inches tall whatever the height spec says: pxinch 400 gives 4000 px, and an unset
    // preference gives 0. The width is the spec's size.
    final int height = (int) (pxinch * 10);
    setMeasuredDimension(width, height);
  }
}
