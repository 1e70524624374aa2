/*
 * A TextView that paints its own content: either plain text, or a map of keys to values laid out
 * in two columns, with long values wrapped character by character. setText stores the content,
 * resets the width measurement and flags a change. onDraw both paints and measures, and on the
 * first draw after a change passes the measured height and width to setMinHeight and setMinWidth,
 * so the view is laid out again at that size.
 */
package com.milavio.translation.basefloat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.milavio.translation.R;

import java.util.HashMap;

public class TypographyTextView extends AppCompatTextView {
    private float defaultTextSize;
    private float smallerTextSize;
    private float leastTextSize;
    private TextPaint defaultPaint = new TextPaint();
    private TextPaint textPaint = new TextPaint();
    private TextPaint textPaint1 = new TextPaint();
    private TextPaint textPaint2 = new TextPaint();
    private int minHeight;
    private float minWidth;
    private int maxWidth;
    private HashMap<String, String> map;
    /**
     * This is the value-column start for keys beginning with a-z. onDraw replaces it with
     * maxLeftWidth1 for the other keys and later restores it from oldMaxLeftWidth.
     */
    private float maxLeftWidth;
    private float maxLeftWidth1;
    private float oldMaxLeftWidth;
    private int middlePadding = 30;
    private int middlePadding1 = 60;
    private int lineSpacing = 20;
    private int blockSpacing = 20;
    private int paragraphSpacing = 28;
    private boolean textChanged = true;

    public TypographyTextView(Context context) {
        super(context);
        init();
    }

    public TypographyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TypographyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        defaultTextSize = getResources().getDimension(R.dimen.default_text_size);
        smallerTextSize = getResources().getDimension(R.dimen.smaller_text_size);
        leastTextSize = getResources().getDimension(R.dimen.least_text_size);
        System.err.println("defaultTextSize: " + defaultTextSize);

        defaultPaint.setAntiAlias(true);
        defaultPaint.setTextSize(defaultTextSize);
        defaultPaint.setColor(getResources().getColor(R.color.colorGray));

        textPaint.setAntiAlias(true);
        textPaint.setTextSize(smallerTextSize);
        textPaint.setColor(getResources().getColor(R.color.colorGray));
        textPaint.setTextSkewX(-0.2f);

        textPaint1.setAntiAlias(true);
        textPaint1.setTextSize(smallerTextSize);
        textPaint1.setColor(getResources().getColor(R.color.colorGray));

        textPaint2.setAntiAlias(true);
        textPaint2.setTextSize(leastTextSize);
        textPaint2.setColor(getResources().getColor(R.color.colorGray));
        // The maximum width is read once here, so later changes to it are not picked up. minWidth
        // starts as the width of any text set from XML.
        maxWidth = getMaxWidth();
        minWidth = defaultPaint.measureText(getText().toString());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (map == null || map.size() == 0) {
            String string = getText().toString();
            // Plain text is wrapped at minWidth, which setText measured as the widest line capped
            // at maxWidth.
            StaticLayout staticLayout = new StaticLayout(string, defaultPaint, (int) minWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0, false);
            staticLayout.draw(canvas);
            minHeight = staticLayout.getHeight() + 24;
        } else {
            // textPaint draws the keys, paint draws the values
            TextPaint textPaint = this.textPaint;
            Paint paint = this.textPaint1;
            float y = 0;
            float lineSpacingFactor = smallerTextSize + lineSpacing;
            boolean hasWord = false, firstWord = true;
            for (String key : map.keySet()) {
                // upCase is true for any key whose first character is not a-z, digits included.
                boolean upCase = key.matches("^[^a-z].*");
                if (!upCase && !hasWord) {
                    hasWord = true;
                } else if (!upCase && hasWord) {
                    y += blockSpacing;
                } else if (upCase && firstWord) {
                    firstWord = false;
                    paint = this.textPaint2;
                    textPaint = this.textPaint2;
                    maxLeftWidth = this.maxLeftWidth1;
                    lineSpacingFactor = leastTextSize + lineSpacing;
                    y += paragraphSpacing;
                }
                y += lineSpacingFactor;
                canvas.drawText(key, 0, y, textPaint);
                String string = map.get(key);
                if (string != null) {
                    float measureText = paint.measureText(string);
                    // For example, a 150 px column and a 300 px value give 450, capped at
                    // maxWidth.
                    minWidth = Math.max(minWidth,
                            Math.min(maxLeftWidth+measureText, maxWidth));
                    // With maxWidth 600 and a 150 px column, a value wider than 450 is drawn one
                    // character at a time. A new line starts when the next character would pass
                    // maxWidth; follow-on lines start at 0 for keys not beginning with a-z, and at
                    // the column otherwise.
                    if (measureText > maxWidth - maxLeftWidth) {
                        char[] chars = string.toCharArray();
                        float x = maxLeftWidth;
                        for (int j = 0; j < chars.length; j++) {
                            float measureText1 = paint.measureText(chars, j, 1);
                            if (maxWidth - x < measureText1) {
                                y += lineSpacingFactor;
                                x = upCase ? 0 : maxLeftWidth;
                            }
                            canvas.drawText(chars, j, 1, x, y, paint);
                            x += measureText1;
                        }
                    } else {
                        canvas.drawText(string, maxLeftWidth, y, paint);
                    }
                }
            }
            // Restores the a-z column width so the next draw starts with it.
            maxLeftWidth = oldMaxLeftWidth;
            minHeight = (int)(y + lineSpacingFactor) - 24;
        }
        // setMinHeight and setMinWidth request a new layout and redraw, so they run only once per
        // setText.
        if(textChanged) {
            setMinHeight(minHeight);
            setMinWidth((int) minWidth);
            textChanged = false;
        }
    }

    public void setText(Object object) {
        invalidate();
        minWidth = 0;
        textChanged = true;
        // Any other type only resets minWidth and leaves the content unchanged.
        if (object instanceof HashMap) {
            // Keys and values are taken to be Strings; the cast is unchecked.
            setText((HashMap<String, String>) object);
        } else if (object instanceof String) {
            map = null;
            for (String string : object.toString().split("\n")) {
                minWidth = Math.max(minWidth,
                        Math.min(defaultPaint.measureText(string), maxWidth));
            }
            // This resolves to TextView's setText(CharSequence), the more specific overload, so it
            // does not recurse.
            setText(object.toString());
        }
    }

    public void setText(HashMap<String, String> map) {
        this.map = map;
        // An empty or null map leaves the column widths as they were, and onDraw takes the
        // plain-text path.
        if (map != null && map.size() > 0) {
            maxLeftWidth = maxLeftWidth1 = 0;
            for(String key : map.keySet()){
                if(key.matches("^[a-z].*")){
                    float f = textPaint.measureText(key);
                    if(f>maxLeftWidth)maxLeftWidth=f;
                }else{
                    float f = textPaint2.measureText(key);
                    if(f>maxLeftWidth1)maxLeftWidth1=f;
                }
            }
            // For example, a widest a-z key of 120 px puts the value column at 150; the other keys
            // get 60 px of padding instead.
            maxLeftWidth += middlePadding;
            maxLeftWidth1 += middlePadding1;
            oldMaxLeftWidth = maxLeftWidth;//保存以便绘制后恢复
        }
    }
}
