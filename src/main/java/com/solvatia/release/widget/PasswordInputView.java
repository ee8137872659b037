/*
 * An EditText drawn as a row of passwordLength cells. onDraw paints a rounded border, a white
 * inset fill and dividers between cells, then draws each typed character in its cell. It does not
 * call super.onDraw, so the usual text and cursor do not appear. onTextChanged caches the text and
 * its length for onDraw and requests a redraw. Colours, sizes and the cell count start from
 * defaults, are replaced by any PasswordInputView styled attributes, and can be changed later
 * through setters that update the paints where needed and invalidate.
 */
package com.solvatia.release.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.EditText;

import com.solvatia.release.R;

public class PasswordInputView extends EditText{

    private int borderColor = 0xFFCCCCCC;
    private float borderWidth = 5;
    private float borderRadius = 3;
    private int passwordLength = 6;
    private int passwordColor = 0xFFCCCCCC;
    private float passwordWidth = 8;
    private float passwordRadius = 3;

    private Paint passwordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Shared by the border, fill and dividers, so onDraw sets its colour before each shape. It
     * keeps the default fill style, so the border is a filled rounded rect.
     */
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics m = getResources().getDisplayMetrics();
        // Size defaults are converted from sp to pixels and truncated (the cell count is a count, not a
        // size); the styled attributes below replace any that are set.
        borderWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, borderWidth, m);
        borderRadius = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, borderRadius, m);
        passwordWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, passwordWidth, m);
        passwordRadius = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, passwordRadius, m);

        // A theme lookup with no default style; each read below falls back to the pixel value
        // computed above when its attribute is absent.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.PasswordInputView, 0, 0);

        borderColor = typedArray.getColor(R.styleable.PasswordInputView_borderColor, borderColor );
        borderWidth = typedArray.getDimension(R.styleable.PasswordInputView_borderWidth, borderWidth);
        borderRadius = typedArray.getDimension(R.styleable.PasswordInputView_borderRadius, borderRadius);
        passwordLength = typedArray.getInt(R.styleable.PasswordInputView_passwordLength, passwordLength);
        passwordColor = typedArray.getColor(R.styleable.PasswordInputView_passwordColor, passwordColor);
        passwordWidth = typedArray.getDimension(R.styleable.PasswordInputView_passwordWidth, passwordWidth);
        passwordRadius = typedArray.getDimension(R.styleable.PasswordInputView_passwordRadius, passwordRadius);

        // Must follow the last read, because the array is invalid once recycled.
        typedArray.recycle();

        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);

        passwordPaint.setColor(passwordColor);
        // A fixed 60 px text size, not scaled by density or taken from attributes.
        passwordPaint.setTextSize(60);
    }

    /**
     * Cached by onTextChanged; onDraw reads these instead of getText and draws textLength
     * characters.
     */
    private int textLength;
    private CharSequence text;
    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        RectF border = new RectF(0, 0, w, h);
        //绘制边框
        borderPaint.setColor(borderColor);
        canvas.drawRoundRect(border, borderRadius, borderRadius, borderPaint);
        //绘制内部背景
        int borderMargin = 5;
        RectF fill = new RectF(border.left+borderMargin, border.top+borderMargin, border.right-borderMargin, border.bottom-borderMargin);
        borderPaint.setColor(Color.WHITE);
        canvas.drawRoundRect(fill, borderRadius, borderRadius, borderPaint);

        //绘制分隔线
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(3);
        for(int i=1; i < passwordLength; i++) {
            // w * i / passwordLength is computed in ints before the float store, so with w 301 and
            // 6 cells the first divider lands at 50.
            float lineX = w * i / passwordLength;
            canvas.drawLine(lineX, 0, lineX, h, borderPaint);
        }

        //绘制字符
        float baseline = h * 2 / 3.2f;
        // Integer division: w 301 and 6 cells give 50 / 2 = 25.
        float halfCell = w / passwordLength / 2;
        for(int i=0; i<textLength; i++) {
            // With the default left alignment, x is the character's left edge: cell start plus
            // half a cell, minus a fixed 14 px. With w 300 and 6 cells, i 2 gives 100 + 25 - 14 =
            // 111.
            float charX = w * i / passwordLength + halfCell - 14;
            char c = text.charAt(i);
            canvas.drawText(String.valueOf(c), charX, baseline, passwordPaint);
        }
    }


    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // textLength is taken from the same text stored next, so onDraw's charAt calls stay in
        // range.
        textLength = text.toString().length();
        this.text = text;
        invalidate();
    }

    public int getBorderColor() {
        return borderColor;
    }

    /**
     * onDraw reapplies borderColor to the paint on every draw, so the field is the value that
     * counts.
     */
    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        borderPaint.setColor(borderColor);
        invalidate();
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    public float getBorderRadius() {
        return borderRadius;
    }

    /**
     * The radius is read in onDraw, so a redraw is enough and no paint update is needed.
     */
    public void setBorderRadius(float borderRadius) {
        this.borderRadius = borderRadius;
        invalidate();
    }

    public int getPasswordLength() {
        return passwordLength;
    }

    /**
     * onDraw divides by this count in int arithmetic, so it must be positive; 0 would throw at
     * halfCell.
     */
    public void setPasswordLength(int passwordLength) {
        this.passwordLength = passwordLength;
        invalidate();
    }

    public int getPasswordColor() {
        return passwordColor;
    }

    /**
     * The paint is updated here because onDraw never sets passwordPaint's colour itself.
     */
    public void setPasswordColor(int passwordColor) {
        this.passwordColor = passwordColor;
        passwordPaint.setColor(passwordColor);
        invalidate();
    }

    public float getPasswordWidth() {
        return passwordWidth;
    }

    public void setPasswordWidth(float passwordWidth) {
        this.passwordWidth = passwordWidth;
        passwordPaint.setStrokeWidth(passwordWidth);
        invalidate();
    }

    public float getPasswordRadius() {
        return passwordRadius;
    }

    public void setPasswordRadius(float passwordRadius) {
        this.passwordRadius = passwordRadius;
        invalidate();
    }
}
