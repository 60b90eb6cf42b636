/*
 * Builds a 3x3 board in code: eight prize cells, each an image over a one-line title, round an
 * empty centre. A highlight moves from cell to cell through a main-thread Handler. startGame posts
 * stepRunnable, which moves the highlight one cell clockwise per tick and reposts itself. The tick
 * speeds up from 150 ms to 60 ms; after tryToStop it slows back to 300 ms and ends on the
 * requested cell, where finishGame reports that cell's prize title. setImg fills the cells by ring
 * index, the same index that tryToStop and finishGame use.
 */
package com.lorriza.zdm_new.uikit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.zdm_new.beans.DrawDataBean;

import java.util.ArrayList;

/**
 * The lucky-draw board: eight prize cells round a 3x3 square. startGame() runs a light round the
 * cells; tryToStop(position) slows it down and stops it on cell position (the index of the prize
 * in the list given to setImg), then tells the GameOverListener. Safe to call from any thread.
 */
public class LuckyMonkeyPanelView extends LinearLayout {

    /** Told when the light has stopped; s is the title of the prize it stopped on. */
    public interface GameOverListener {
        void setGameFinishListener(String s);
    }

    private static final int CELL_COUNT = 8;
    /** Grid cell (row * 3 + column) of each ring position, clockwise from the top left. */
    private static final int[] RING_TO_GRID = {0, 1, 2, 5, 8, 7, 6, 3};
    /**
     * Tick delays: the light starts at START_DELAY_MS and speeds up by SLOW_DOWN_STEP_MS per tick
     * down to FAST_DELAY_MS. While stopping it slows by the same step up to STOP_DELAY_MS.
     */
    private static final int FAST_DELAY_MS = 60;
    private static final int START_DELAY_MS = 150;
    private static final int STOP_DELAY_MS = 300;
    private static final int SLOW_DOWN_STEP_MS = 30;
    /** Rounds the light runs at full speed before it may begin to slow down. */
    private static final int MIN_STEPS_BEFORE_STOP = CELL_COUNT * 2;

    /**
     * Background of an unlit cell and of the lit cell.
     */
    private static final int CELL_COLOR = 0xFFFFF3E0;
    private static final int CELL_LIGHT_COLOR = 0xFFFFC107;

    /**
     * These three arrays are indexed by ring position, not by grid slot.
     */
    private final LinearLayout[] cells = new LinearLayout[CELL_COUNT];
    private final ImageView[] images = new ImageView[CELL_COUNT];
    private final TextView[] titles = new TextView[CELL_COUNT];
    private final ArrayList<DrawDataBean> prizes = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private GameOverListener listener;
    private volatile boolean gameRunning;
    private volatile boolean tryToStop;
    private volatile int stopPosition = -1;
    /**
     * These fields are changed by stepRunnable. startGame resets steps and delay but keeps
     * currentPosition, so a new game starts one cell after where the last one stopped.
     */
    private int currentPosition = 0;
    private int delay = START_DELAY_MS;
    private int steps = 0;

    private final Runnable stepRunnable = new Runnable() {
        @Override
        public void run() {
            // Ends the loop once the game has been stopped, for example by detaching, without
            // reposting.
            if (!gameRunning) {
                return;
            }
            currentPosition = (currentPosition + 1) % CELL_COUNT;
            steps++;
            showLight(currentPosition);
            // Slowing down waits for at least 16 ticks (two laps), even if tryToStop came earlier.
            // Example: from 60 ms the delay needs eight ticks to reach 300 ms. The light then runs
            // at 300 ms until it lands on stopPosition, which takes at most eight more ticks.
            if (tryToStop && steps >= MIN_STEPS_BEFORE_STOP) {
                if (delay < STOP_DELAY_MS) {
                    delay += SLOW_DOWN_STEP_MS;
                } else if (currentPosition == stopPosition) {
                    finishGame();
                    return;
                }
            } else if (delay > FAST_DELAY_MS) {
                delay -= SLOW_DOWN_STEP_MS;
            }
            handler.postDelayed(this, delay);
        }
    };

    public LuckyMonkeyPanelView(Context context) {
        this(context, null);
    }

    public LuckyMonkeyPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        buildCells(context);
        // Lights cell 0 before any game runs.
        showLight(currentPosition);
    }

    private void buildCells(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        int margin = (int) (3 * density);
        // The nine grid slots are filled through RING_TO_GRID. Slot 4, the centre, gets an empty
        // View so every row has three children.
        View[] grid = new View[9];
        for (int ring = 0; ring < CELL_COUNT; ring++) {
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            cell.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
            TextView title = new TextView(context);
            title.setGravity(Gravity.CENTER);
            title.setTextSize(12);
            title.setTextColor(Color.DKGRAY);
            title.setSingleLine(true);
            title.setEllipsize(TextUtils.TruncateAt.END);
            cell.addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            cells[ring] = cell;
            images[ring] = image;
            titles[ring] = title;
            // Example: ring 3 goes to grid slot 5, the middle of the right column.
            grid[RING_TO_GRID[ring]] = cell;
        }
        grid[4] = new View(context);
        for (int row = 0; row < 3; row++) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(HORIZONTAL);
            for (int col = 0; col < 3; col++) {
                // Zero width with weight 1 gives the three cells of a row equal widths, just as
                // each row takes a third of the height.
                LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
                lp.setMargins(margin, margin, margin, margin);
                line.addView(grid[row * 3 + col], lp);
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }

    /** Keeps the board square: as tall as it is wide. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // When the width is unbounded, the height's size is used instead. Both specs then become
        // EXACTLY that size, so the board is square and the rows split it into thirds.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = MeasureSpec.getSize(heightMeasureSpec);
        }
        int square = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        super.onMeasure(square, square);
    }

    private void showLight(int position) {
        // Builds fresh rounded backgrounds for all eight cells on every call and gives only the
        // lit cell the highlight colour.
        float radius = 6 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < CELL_COUNT; i++) {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(i == position ? CELL_LIGHT_COLOR : CELL_COLOR);
            bg.setCornerRadius(radius);
            cells[i].setBackground(bg);
        }
    }

    /** Shows the prizes in the cells, in list order clockwise from the top left. */
    public void setImg(final ArrayList<DrawDataBean> list) {
        // The views are only touched on the main thread. Off it, the work is posted and list is
        // read when the post runs.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                prizes.clear();
                if (list != null) {
                    prizes.addAll(list);
                }
                for (int i = 0; i < CELL_COUNT; i++) {
                    // Cells past the end of the list are blanked. List items past the eighth are
                    // kept in prizes but never shown or reported.
                    DrawDataBean bean = i < prizes.size() ? prizes.get(i) : null;
                    titles[i].setText(bean == null ? "" : bean.getTitle());
                    if (bean != null && !TextUtils.isEmpty(bean.getImgurl())) {
                        MyImageLoader.displayDefaultImage(bean.getImgurl(), images[i]);
                    } else {
                        images[i].setImageDrawable(null);
                    }
                }
            }
        });
    }

    public void setGameFinishListener(GameOverListener listener) {
        this.listener = listener;
    }

    public boolean isGameRunning() {
        return gameRunning;
    }

    /** Starts the light running round the cells. */
    public void startGame() {
        // A second start while a game is running is ignored and does not reset the light.
        if (gameRunning) {
            return;
        }
        gameRunning = true;
        tryToStop = false;
        stopPosition = -1;
        steps = 0;
        delay = START_DELAY_MS;
        // Drops any tick still queued so that only one loop runs.
        handler.removeCallbacks(stepRunnable);
        handler.postDelayed(stepRunnable, delay);
    }

    /** Slows the running light down and stops it on cell position. */
    public void tryToStop(int position) {
        // Ignored when no game is running, so it must come after startGame.
        if (!gameRunning) {
            return;
        }
        // Wraps any int into 0 to 7, negatives included: 10 gives 2 and -1 gives 7.
        stopPosition = ((position % CELL_COUNT) + CELL_COUNT) % CELL_COUNT;
        tryToStop = true;
    }

    private void finishGame() {
        gameRunning = false;
        tryToStop = false;
        handler.removeCallbacks(stepRunnable);
        if (listener != null) {
            // The listener gets null when the cell the light stopped on has no prize.
            DrawDataBean bean = currentPosition < prizes.size() ? prizes.get(currentPosition) : null;
            listener.setGameFinishListener(bean == null ? null : bean.getTitle());
        }
    }

    private void runOnMain(Runnable r) {
        // On the main thread the work runs at once instead of being queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the loop without calling the listener.
        handler.removeCallbacks(stepRunnable);
        gameRunning = false;
    }
}
