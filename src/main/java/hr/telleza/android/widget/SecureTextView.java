/*
 * A text view that paints the content of a SecureCharBuffer straight onto the canvas, one line at
 * a time. The TextView's own text receives only the newline characters found in the text field, so
 * line count and height follow the secret without holding its characters. onMeasure keeps the
 * height from super but takes the width from the buffer's measured text. drawLines splits the
 * buffer at each '\n', positions each piece within its line bounds by the view's gravity, and
 * wipes the copies it made.
 */
package hr.telleza.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import hr.telleza.android.utils.SecureCharBuffer;

import java.util.Arrays;

public class SecureTextView extends FontTextView{
	
	protected SecureCharBuffer text = SecureCharBuffer.EMPTY;
	
	
    private boolean wrapContent = true;
    /**
     * Scratch rectangles reused on every draw, filled by getLineBounds and Gravity.apply.
     */
    Rect textRect = new Rect();
    Rect lineRect = new Rect();
	
	public SecureTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
	
	public SecureTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
	
	/**
	 * EXACTLY returns the spec size. AT_MOST returns the smaller of text width plus padding and
	 * the spec size; UNSPECIFIED returns text width plus padding. For example, 120px of text with
	 * 8px padding each side under AT_MOST 100 gives 100. A null or released buffer counts as width
	 * 0.
	 */
	static int measureWidth(SecureCharBuffer text, Paint textPaint, int widthMeasureSpec, int paddingLeft, int paddingRight) {
        int result = 0;
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        
        if (mode != MeasureSpec.EXACTLY) {
            int textWidth = text != null && !text.isReleased() ?
                    (int)textPaint.measureText(text, 0, text.length()) :
                        0;
            int desired = textWidth + paddingLeft + paddingRight;
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(desired, specSize);
            } else {
                result = desired;
            }
        } else {
            result = specSize;
        }
        
        return result;
    }
	
	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLines(this, canvas, text, lineRect, textRect);
    }
	
	static void drawLines(TextView view, Canvas canvas, SecureCharBuffer text,
            Rect lineRect, Rect textRect) {
        // The line count comes from the newline-only text set in setText, so it matches the number
        // of '\n'-separated pieces in the buffer.
        int lineCount = view.getLineCount(); 
        Paint textPaint = view.getPaint();
        
        for(int i=0; i<lineCount; ++i) {
            int baseLine = view.getLineBounds(i, lineRect);
            
            SecureCharBuffer line;
            // Line i is the characters between the i-th and (i+1)-th newline. For "ab\ncd" with i
            // = 0, the newline at index 2 yields "ab". With i = 1, cp becomes 3 and the tail "cd"
            // is used. Text with no newline is drawn from the buffer itself without a copy.
            findLine: {
                if (text != null && !text.isReleased()) {
                    char[] chars = text.getChars();
                    int pos = 0, cp = 0;
                    for (int j=0; j<chars.length; j++) {
                        if (chars[j] == '\n') {
                            if (i == pos) {
                                line = SecureCharBuffer.wrap(Arrays.copyOfRange(chars, cp, j));
                                break findLine;
                            }
                            cp = j + 1;
                            pos++;
                        }
                    }
                    if (cp > 0) {
                        line = SecureCharBuffer.wrap(Arrays.copyOfRange(chars, cp, chars.length));
                    } else {
                        line = text;
                    }
                } else {
                    line = SecureCharBuffer.newEmpty();
                }
            }
            
            int textWidth = (int)textPaint.measureText(line, 0, line.length());
            int textHeight = (int)textPaint.getFontSpacing();
            
            // Fits a box of the text's width and font spacing into the line bounds by gravity;
            // only its left edge is used, and the baseline gives the vertical position.
            Gravity.apply(view.getGravity(), textWidth, textHeight, lineRect, textRect);
            
            canvas.drawText(line.getChars(), 0, line.length(), textRect.left, baseLine, textPaint);
            
            // Only the per-line copies are wiped; the view's own buffer stays intact for later
            // draws.
            if (line != text) {
                line.wipe();
            }
        }
    }
	
	@Override
    protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = measureWidth(text, getPaint(), widthMeasureSpec, getPaddingLeft(), getPaddingRight());
        int height = getMeasuredHeight();
    
        setMeasuredDimension(width, height);
    }
	
	/**
	 * The argument is not used; the text is rebuilt from the newlines in this.text and passed to
	 * super as a normal buffer.
	 */
	@Override
	@Deprecated
    public void setText(CharSequence text, BufferType type) {
        StringBuilder buf = new StringBuilder(256);
        if (this.text != null && !this.text.isReleased()) {
            for (char ch : this.text.getChars()) {
                if (ch == '\n') {
                    buf.append(ch);
                }
            }
        }
        super.setText(buf.toString(), BufferType.NORMAL);
    }
	
}
