/*
 * Extends IntRange with settings for resolving two pixel values from the screen size. When both
 * ratios are positive, resolveRatioA scales screen width by ratioA and resolveRatioB scales screen
 * height by ratioB; otherwise each returns defaultValue or fallbackValue by orientation, swapped
 * between the two methods. The first, second and enabled values are only stored and returned here.
 */
package com.calvovex.secondarynum.activity.ym.cache;

import android.content.Context;

import com.calvovex.secondarynum.activity.ym.util.display.DensityUtils;

public class RatioLimit extends IntRange {
   /**
    * Both start at -9999 until their setters run.
    */
   private int firstValue = -9999;
   private int secondValue = -9999;
   private int defaultValue = 0;
   private int fallbackValue = 0;
   private double ratioA = 0.0D;
   private double ratioB = 0.0D;
   private boolean enabled = false;

   /**
    * The bounds go to IntRange and are separate from firstValue and secondValue.
    */
   public RatioLimit(int first, int second) {
      super(first, second);
   }

   public int resolveRatioA(Context context) {
      int value = 0;

      try {
         DensityUtils metrics = DensityUtils.getInstance(context);
         // Example: width 1080 with ratioA 0.5 and ratioB 0.3 gives 540. With either ratio at 0,
         // landscape gives fallbackValue and portrait or square gives defaultValue; any error
         // returns 0.
         if(this.ratioB > 0.0D && this.ratioA > 0.0D) {
            value = (int)(metrics.getScreenWidth() * this.ratioA);
         } else if(metrics.getScreenWidth() > metrics.getScreenHeight()) {
            value = this.fallbackValue;
         } else {
            value = this.defaultValue;
         }
      } catch (Throwable ignored) {
         ;
      }

      return value;
   }

   /**
    * Clamped to [0, 1], so 1.7 becomes 1.0 and a negative ratio becomes 0, which turns off scaling
    * for both methods.
    */
   public void setRatioA(double ratio) {
      if(ratio < 0.0D) {
         ratio = 0.0D;
      }

      if(ratio > 1.0D) {
         ratio = 1.0D;
      }

      this.ratioA = ratio;
   }

   public void setEnabled(boolean flag) {
      this.enabled = flag;
   }

   public int resolveRatioB(Context context) {
      int value = 0;

      try {
         DensityUtils metrics = DensityUtils.getInstance(context);
         // Both ratios must be positive here too, so setting only ratioB still takes the
         // orientation path; for B, landscape gives defaultValue.
         if(this.ratioB > 0.0D && this.ratioA > 0.0D) {
            value = (int)(metrics.getScreenHeight() * this.ratioB);
         } else if(metrics.getScreenWidth() > metrics.getScreenHeight()) {
            value = this.defaultValue;
         } else {
            value = this.fallbackValue;
         }
      } catch (Throwable ignored) {
         ;
      }

      return value;
   }

   public void setRatioB(double ratio) {
      if(ratio < 0.0D) {
         ratio = 0.0D;
      }

      if(ratio > 1.0D) {
         ratio = 1.0D;
      }

      this.ratioB = ratio;
   }

   public void setFirstValue(int fValue) {
      this.firstValue = fValue;
   }

   public void setSecondValue(int sValue) {
      this.secondValue = sValue;
   }

   public void setDefaultValue(int value) {
      this.defaultValue = value;
   }

   public void setFallbackValue(int value) {
      this.fallbackValue = value;
   }

   public int getFirstValue() {
      return this.firstValue;
   }

   public int getSecondValue() {
      return this.secondValue;
   }

   public int getDefaultValue() {
      return this.defaultValue;
   }

   public int getFallbackValue() {
      return this.fallbackValue;
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   public double getRatioA() {
      return this.ratioA;
   }

   public double getRatioB() {
      return this.ratioB;
   }
}
