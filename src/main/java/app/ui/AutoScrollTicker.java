/*
 * Cycles through a list of texts on an AutoVerticalScrollTextView at a fixed interval. A task on a
 * single-thread executor advances tickCount, derives currentIndex and currentText, and posts
 * MESSAGE_TICK to TickHandler, which scrolls the view and sets the text on the handler's looper
 * thread. The running flag and these fields are shared between the worker and the handler; start
 * sets running and launches the task, and stop clears it and shuts the executor down. Taps on the
 * view pass the current index and text to the listener.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.ColorInt;

import cc.ibooker.ztextviewlib.AutoVerticalScrollTextView;
import cc.ibooker.ztextviewlib.ZTextViewClickUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 定时滚动动画
 */
public class AutoScrollTicker {
    public final static int MESSAGE_TICK = 200;
    public boolean running;
    public long intervalMillis = 1000;
    /**
     * Built in a field initializer with the no-argument Handler constructor, so it binds to the
     * looper of the thread that constructs the ticker.
     */
    public TickHandler handler = new TickHandler(this);
    /**
     * Never reset, so the index keeps cycling across restarts.
     */
    public int tickCount = 0;
    public int currentIndex = 0;
    public CharSequence currentText;
    public ExecutorService executor;
    public AutoVerticalScrollTextView textView;
    public ArrayList<CharSequence> texts =  new ArrayList<>();
    public AutoScrollTicker.OnTickListener listener;

    public AutoScrollTicker(AutoVerticalScrollTextView textView, ArrayList<CharSequence> texts) {
        this.texts = texts;
        this.textView = textView;
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is dropped whenever ZTextViewClickUtil.isFastClick returns true.
                if(ZTextViewClickUtil.isFastClick()){
                    return;
                }
                if (listener != null){
                    listener.onTick(currentIndex,currentText);
                }
            }
        });
    }

    public boolean isRunning() {
        return this.running;
    }

    public void setTexts(ArrayList<CharSequence> texts) {
        this.texts = texts;
    }

    public AutoScrollTicker setIntervalMillis(long millis) {
        this.intervalMillis = millis;
        return this;
    }

    public AutoScrollTicker setTickerTextColor(@ColorInt int color) {
        this.textView.setTextColor(color);
        return this;
    }

    public AutoScrollTicker setTickerTextSize(float textSize) {
        this.textView.setTextSize(textSize);
        return this;
    }

    public void start() {
        this.running = true;
        this.startThread();
    }

    public void setOnMyClickListener(OnTickListener listener) {
        this.listener = listener;
    }

    public final void startThread() {
        // shutdownNow interrupts a worker that is still sleeping, so restarting does not leave two
        // loops posting ticks.
        if (this.executor != null) {
            this.executor.shutdownNow();
        }
        Thread updateRunnable = new Thread(new Runnable() {
            public void run() {
                try {
                    // This check runs once. If the list is null or empty at start, the task falls
                    // through, clears running, and ends, so isRunning then reports false.
                    if (texts != null && texts.size() > 0) {
                        while (AutoScrollTicker.this.running) {
                            // Read once per pass so a list passed to setTexts is used consistently.
                            ArrayList<CharSequence> list = AutoScrollTicker.this.texts;
                            if (list != null && !list.isEmpty()) {
                                // For example, with three texts and tickCount 4, the index is 4 %
                                // 3 = 1. The count is advanced only after the text is chosen.
                                AutoScrollTicker.this.currentIndex = AutoScrollTicker.this.tickCount % list.size();
                                AutoScrollTicker.this.currentText = list.get(AutoScrollTicker.this.currentIndex);
                                AutoScrollTicker.this.tickCount++;
                                AutoScrollTicker.this.handler.sendEmptyMessage(MESSAGE_TICK);
                            }
                            // The loop ends when running is false after a sleep, or when an
                            // interrupt from stop or a restart throws InterruptedException.
                            Thread.sleep(AutoScrollTicker.this.intervalMillis);
                        }
                        return;
                    }
                    AutoScrollTicker.this.running = false;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        });
        // A shut-down executor cannot accept tasks, so a new one is created after stop or after
        // the shutdown above.
        if (this.executor == null || this.executor.isShutdown()) {
            this.executor = Executors.newSingleThreadScheduledExecutor();
        }
        this.executor.execute(updateRunnable);
    }

    public void stop() {
        this.running = false;
        if (this.executor != null) {
            this.executor.shutdownNow();
        }

    }

    public static class TickHandler extends Handler {
        public final WeakReference<AutoScrollTicker> ownerRef;

        public TickHandler(AutoScrollTicker ticker) {
            // The weak reference means a queued message does not keep the ticker reachable, and a
            // cleared reference makes the message a no-op.
            this.ownerRef = new WeakReference(ticker);
        }

        public void handleMessage(Message msg) {
            AutoScrollTicker ticker = this.ownerRef.get();
            if (msg.what == MESSAGE_TICK && ticker != null) {
                // The view advances even when the text is empty, but setText is called only for
                // non-empty text.
                ticker.textView.next();
                if (!TextUtils.isEmpty(ticker.currentText)) {
                    ticker.textView.setText(ticker.currentText);
                }
            }

        }
    }

    public interface OnTickListener {
        void onTick(int index, CharSequence currentText);
    }
}
