/*
 * Draws an ImageView in one of three ways, chosen by drawMode: as a bitmap clipped to a circle or
 * rounded rectangle, as a solid rounded shape of one color, or as a plain ImageView. Its size
 * comes only from setSize, because onMeasure ignores the parent's specs. Touch events switch the
 * current color and bitmap between highlight and normal or selected values, redraw the view, and
 * pass the action code to this class's own listener. The rounding helpers share one Paint, and
 * onDraw resets it before each final draw.
 */
package com.uzmap.pkg.uzmodules.MNNavigationMenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class CircleButton extends ImageView{

   private int size;
   /**
    * onDraw tests drawMode against each of these values in turn, and only a matching block draws
    * anything.
    */
   public static int DRAW_MODE_BITMAP =1;
   public static int DRAW_MODE_COLOR = 2;
   public static int DRAW_MODE_DEFAULT = 3;
   private int mWidth;
   private int mHeight;
   private int drawMode =  DRAW_MODE_DEFAULT;
   /**
    * Any value of zero or less, including this default, makes the drawing code use half the view
    * width as the radius instead.
    */
   private int cornerRadius =-1;



   /**
    * Until this is called, both fields are 0, so the view measures 0 by 0.
    */
   public void setSize(int mWidth,int mHeight){
      this.mWidth = mWidth;
      this.mHeight = mHeight;
   }
   



   public CircleButton(Context context) {
      this(context,null);
   }

   public CircleButton(Context context, AttributeSet attrs) {
      this(context,attrs,0);
   }

   public void setSelectedBitmap(Bitmap selectedBitmap) {
      this.selectedBitmap = selectedBitmap;
      invalidate();
   }

   public Bitmap getSelectedBitmap() {
      return selectedBitmap;
   }
   public Bitmap getNormalBitmap() {
      return normalBitmap;
   }

   /**
    * The current bitmap is set as well so the next draw shows this bitmap at once.
    */
   public void setNormalBitmap(Bitmap normalBitmap) {
      this.normalBitmap = normalBitmap;
      this.currentBitmap = normalBitmap;
      invalidate();
   }


   public int getNormalColor() {
      return normalColor;
   }

   public void setNormalColor(int normalColor) {
      this.normalColor = normalColor;
   }
   public CircleButton(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }
   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // Each layout pass resets the current values to the normal ones, replacing any highlight set
      // by a touch.
      currentColor = getNormalColor();
      currentBitmap = getNormalBitmap();
      setMeasuredDimension(mWidth,mHeight);
   }
   @Override
   protected void onDraw(Canvas canvas) {
      // Nothing is drawn in bitmap mode while currentBitmap is null; a selected bitmap, when set,
      // replaces the current one.
      if(currentBitmap!=null&&DRAW_MODE_BITMAP ==drawMode){
         if(getSelectedBitmap()!=null){
            currentBitmap = getSelectedBitmap();
         }
         Bitmap circleBitmap;
         // With the default radius and a view 100 pixels wide, the radius is 50, so a square view
         // becomes a full circle.
         if(cornerRadius>0){
             circleBitmap = getRoundBitmap(currentBitmap,cornerRadius);
         }else{
            circleBitmap = getRoundBitmap(currentBitmap,getWidth()/2);
         }
         // The reset clears the SRC_IN mode left on the shared paint by getRoundBitmap, so the
         // result is composited onto the view normally.
         paint.reset();
         canvas.drawBitmap(circleBitmap,0,0,paint);
      }
      if(DRAW_MODE_COLOR ==drawMode){
         Bitmap bitmap = getRoundBitmapForColor(currentColor);
         paint.reset();
         canvas.drawBitmap(bitmap,0,0,paint);
      }
      if(DRAW_MODE_DEFAULT ==drawMode){
         super.onDraw(canvas);
      }
   }


   /**
    * Builds a transparent view-sized bitmap and draws an opaque rounded rectangle as a mask. Under
    * SRC_IN, the source bitmap, scaled to fill the whole view, keeps only the pixels inside that
    * mask.
    */
   private Bitmap getRoundBitmap(Bitmap bitmap,int radiu){
      Bitmap output = Bitmap.createBitmap(getWidth(), getHeight(),
              Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(output);
      final Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
      final Rect target = new Rect(0, 0, getWidth(), getHeight());
      final Rect dst = new Rect(0, 0, getWidth(), getHeight());
      final RectF rectF = new RectF(dst);
      paint.setAntiAlias(true);
      canvas.drawARGB(0, 0, 0, 0);
      paint.setColor(0xff424242);
      canvas.drawRoundRect(rectF, radiu, radiu, paint);
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
      canvas.drawBitmap(bitmap, src, target, paint);
      return output;
   }
   private Paint paint = new Paint();
   private Bitmap normalBitmap;
   private Bitmap selectedBitmap;
   private Bitmap currentBitmap;
   private Bitmap highlightBitmap;
   private int normalColor;
   private int highlightColor;
   private int currentColor;
   /**
    * Switches to bitmap mode and makes the bitmap both the normal and the current one.
    */
   public void setWillRoundedBitmap(Bitmap bitmap,int size){
      drawMode = DRAW_MODE_BITMAP;

      this.normalBitmap = bitmap;
      this.currentBitmap = bitmap;

      invalidate();
   }
   public void setCurrentBitmap(Bitmap currentBitmap){
      this.currentBitmap = currentBitmap;
      invalidate();
   }
   /**
    * Switches to color mode, where onDraw paints a rounded shape in this color.
    */
   public void setWillRoundedBitmapForColor(int color){
      drawMode = DRAW_MODE_COLOR;
      this.normalColor = color;
      this.currentColor = color;
      invalidate();
   }

   /**
    * Draws the rounded shape, then fills the whole rectangle with the same color under SRC_IN, so
    * only the shape stays colored. It uses the same radius rule as the bitmap path.
    */
   public Bitmap getRoundBitmapForColor(int color) {
      Bitmap output = Bitmap.createBitmap(getWidth(), getHeight(),
              Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(output);
      final Rect src = new Rect(0, 0, getWidth(), getHeight());
      final Rect dst = new Rect(0, 0, getWidth(), getHeight());
      final RectF rectF = new RectF(dst);
      paint.setAntiAlias(true);
      canvas.drawARGB(0, 0, 0, 0);
      paint.setColor(color);
      if(cornerRadius>0){
         canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
      }else{
         canvas.drawRoundRect(rectF, getWidth() / 2, getWidth() / 2, paint);
      }

      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
      canvas.drawRect(src, paint);
      return output;
   }




   public void setCornerRadius(int cornerRadius) {
      this.cornerRadius = cornerRadius;
   }




   /**
    * DOWN shows the highlight values, UP returns to normal or selected, and CANCEL returns to
    * normal; each of these then tells the listener the action. Returning true for every event
    * keeps the rest of the gesture coming to this view.
    */
   @Override
   public boolean onTouchEvent(MotionEvent ev) {
      switch (ev.getAction()) {
         case MotionEvent.ACTION_DOWN:
            currentColor = getHighlightColor();
            currentBitmap = getHighlightBitmap();
            invalidate();
            if(mOnClickListener!=null){
               mOnClickListener.onClick(this,MotionEvent.ACTION_DOWN);
            }

            break;

         case MotionEvent.ACTION_UP:
            currentColor = getNormalColor();
            currentBitmap = getNormalBitmap();
            if(getSelectedBitmap()!=null){
                   currentBitmap = getSelectedBitmap();
            }
            invalidate();
            if(mOnClickListener!=null){
               mOnClickListener.onClick(this,MotionEvent.ACTION_UP);
            }

            break;
         case MotionEvent.ACTION_CANCEL:
            currentColor = getNormalColor();
            currentBitmap = getNormalBitmap();

            invalidate();
            if(mOnClickListener!=null){
               mOnClickListener.onClick(this,MotionEvent.ACTION_CANCEL);
            }
            break;
         case MotionEvent.ACTION_MOVE:
            break;
         case MotionEvent.ACTION_OUTSIDE:
            break;
         default:
            break;
      }
   return true;
   }
   public int getHighlightColor() {
      return highlightColor;
   }

   public void setHighlightColor(int highlightColor) {
      this.highlightColor = highlightColor;
   }

   public Bitmap getHighlightBitmap() {
      return highlightBitmap;
   }



   public int getDrawMode() {
      return drawMode;
   }

   public void setDrawMode(int drawMode) {
      this.drawMode = drawMode;
   }

   public void setHighlightBitmap(Bitmap highlightBitmap) {
      this.highlightBitmap = highlightBitmap;
   }
   /**
    * Inside this class, OnClickListener names the nested interface, so the setter below overloads
    * View's setter rather than replacing it.
    */
   private OnClickListener mOnClickListener;
   public void setOnClickListener(OnClickListener listener){
      this.mOnClickListener = listener;
   }
   public interface OnClickListener{
      /**
       * type receives a MotionEvent action code, or whatever value performClick_ is given.
       */
      public void onClick(View v,int type);
   }

   /**
    * Calls the listener with the given type without changing the color, the bitmap or the drawing.
    */
   public void performClick_(int type){
      if(mOnClickListener!=null){
         mOnClickListener.onClick(this,type);
      }
   }
}
