/*
 * Builds the list of items to trace from the category's words: for most categories these are the
 * word titles, and for Numbers they are the positions 1 to n written as digits. showItem shows the
 * item at position and wipes the drawing, and next and previous move position only within the
 * list's bounds. PaintView collects touches into one Path and redraws it after every event.
 */
package com.gartaza.englishfokids.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.gartaza.englishfokids.Model.CategoriesModel;
import com.gartaza.englishfokids.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draw: the current letter (Alphabet) or number (Numbers, 1 to 10) large and faint, for the child
 * to draw over with a finger.
 */
public class MainDraw extends BaseActivity {
    /**
     * Filled once in onCreate; position starts at 0 and always indexes into this list.
     */
    private final List<String> items = new ArrayList<>();
    private int position;
    private TextView txtLetter;
    private PaintView paintView;

    /**
     * Clearing here keeps strokes drawn over one item from carrying over to the next.
     */
    private void showItem() {
        txtLetter.setText(items.get(position));
        paintView.clear();
    }

    public void clear(View view) {
        paintView.clear();
    }

    public void next(View view) {
        // Stops at the last item instead of wrapping around.
        if (position < items.size() - 1) {
            position++;
            showItem();
        }
    }

    public void previous(View view) {
        if (position > 0) {
            position--;
            showItem();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_draw);
        txtLetter = findViewById(R.id.txtLetter);
        paintView = findViewById(R.id.paintView);
        // The match ignores case. This line needs the "name" extra to be present.
        boolean numbers = getIntent().getStringExtra("name").equalsIgnoreCase("Numbers");
        List<CategoriesModel> words = words();
        for (int i = 0; i < words.size(); i++) {
            // Example: for Numbers with ten words, items becomes "1" through "10", and the word
            // titles are ignored.
            items.add(numbers ? String.valueOf(i + 1) : words.get(i).getTitle());
        }
        // Needs at least one word, since it reads index 0.
        showItem();
        loadAds();
    }

    /** The drawing surface: a touch drag paints a line. */
    public static class PaintView extends View {
        /**
         * Package-private so same-package code can check whether anything has been drawn.
         */
        final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public PaintView(Context context, AttributeSet attrs) {
            super(context, attrs);
            paint.setColor(Color.BLUE);
            paint.setStyle(Paint.Style.STROKE);
            // Stroke width is in pixels, not dp.
            paint.setStrokeWidth(24);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        void clear() {
            path.reset();
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // A down event starts a new subpath at the finger, so separate strokes are not joined,
            // and each move extends it. Other actions, such as UP, add nothing but still cause a
            // redraw.
            if (event.getAction() == MotionEvent.ACTION_DOWN)
                path.moveTo(event.getX(), event.getY());
            else if (event.getAction() == MotionEvent.ACTION_MOVE)
                path.lineTo(event.getX(), event.getY());
            invalidate();
            // Returning true claims the gesture, so the MOVE events that follow keep arriving
            // here.
            return true;
        }
    }
}
