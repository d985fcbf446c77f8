/*
 * Shows a swipeable guide of three image pages, each a fragment, and leaves for the main screen
 * once the user is done with the last page. Page selection drives the indicators; reaching the
 * last page turns paging off and starts a 4-second countdown whose finish opens the main screen
 * and finishes this activity. A rightward drag on the last page does the same at once. Earlier
 * pages can move the pager forward through goToNextPage, and the back key is ignored.
 */
package com.lordelix.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lordelix.R;
import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.view.BaseViewPager;
import com.lordelix.fragment.GuideFragment;
import com.lordelix.newversion.activity.MainActivity;

import java.util.ArrayList;

import com.lordelix.base.adapter.BaseFragmentAdapter;
import app.ui.GuidePicListener;
import app.ui.StatusBarUtil;

public class GuideActivity extends NetBaseActivity implements GuidePicListener {
    /**
     * Array order is page order; the last index is treated as the final page by the countdown, the
     * touch handler and goToNextPage.
     */
    private int[] guideImages = {R.mipmap.X8, R.mipmap.Y8, R.mipmap.Z8};

    /**
     * Filled once in onCreate and served by position from the adapter, so the adapter count always
     * equals guideImages.length.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();

    private BaseFragmentAdapter pagerAdapter;

    private TextView pageIndicator1, pageIndicator2, pageIndicator3;

    private BaseViewPager viewPager;

    /**
     * X of the last ACTION_DOWN seen while on the final page; ACTION_UP compares against it to
     * detect a rightward swipe.
     */
    private float touchStartX;

    /**
     * Set from onPageScrolled rather than onPageSelected, so the touch handler sees the page under
     * the finger during a drag.
     */
    int currentPage = 0;

    TextView countdownText;
    /**
     * Created the first time the last page is selected; the null check stops a reselection from
     * starting a second timer, and onDestroy cancels it.
     */
    private CountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bd);
        StatusBarUtil.applyTransparentStatusBar(this);

        viewPager = findViewById(R.id.ky);
        pageIndicator1 = findViewById(R.id.ul);
        pageIndicator2 = findViewById(R.id.xl);
        pageIndicator3 = findViewById(R.id.vl);
        countdownText = findViewById(R.id.fv);

        // Prepare fragments
        for (int i = 0; i < guideImages.length; i++) {
            // The last page uses the clickable factory with no listener; earlier pages get their
            // index and this activity so they can call goToNextPage.
            if (i == guideImages.length - 1) {
                fragments.add(GuideFragment.newInstanceClickable(guideImages[i], true));
            } else {
                fragments.add(GuideFragment.newInstanceWithListener(guideImages[i], false, i, this));
            }
        }

        pagerAdapter = new BaseFragmentAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewPager.setCanScroll(true);
        viewPager.setAdapter(pagerAdapter);

        // Listen for page change
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                updateIndicators(position);

                // If last page, set canScroll to false, and start countdown
                if (position == guideImages.length - 1) {
                    // With paging off the user cannot swipe back from the last page; only the
                    // countdown or the touch handler leaves it.
                    viewPager.setCanScroll(false);
                    if (countDownTimer == null) {
                        // Ticks every 1000 ms for 4000 ms; integer division truncates, so a tick
                        // with 2999 ms left shows "2s".
                        countDownTimer = new CountDownTimer(4000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Update countdown text
                                countdownText.setText(millisUntilFinished / 1000 + "s");
                            }

                            @Override
                            public void onFinish() {
                                // Jump to next activity automatically
                                jumpActivity(MainActivity.class, false);
                                // Finishing after the jump keeps the guide off the back stack.
                                finish();

                            }
                        }.start();
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPage = position; // Update the current page
                if (position == guideImages.length - 1 && positionOffset > guideImages.length - 1 + 0.2F) {
                    jumpActivity(MainActivity.class, false);
                    finish();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

        // Listen for touch events at the ViewPager level
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the final page is intercepted; on other pages returning false lets the
                // pager handle drags normally.
                if (currentPage >= guideImages.length - 1) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            touchStartX = event.getX();
                            break;
                        case MotionEvent.ACTION_UP:
                            float touchEndX = event.getX();
                            // Example: down at x=100 and up at x=180 gives 80 > 50, so it jumps;
                            // shorter or leftward moves fall through to return false.
                            if (touchEndX - touchStartX > 50) {  // Swiped to the right
                                // Jump to the next activity
                                jumpActivity(MainActivity.class, false);
                                finish();
                                return true;  // Consume the touch event
                            }
                            break;
                    }
                }
                return false;
            }
        });

        // Initialize first page indicator
        pageIndicator1.setSelected(true);
    }

    /**
     * Marks exactly one of the three indicators as selected; positions other than 0 to 2 match no
     * case and leave them unchanged.
     */
    private void updateIndicators(int position) {
        switch (position) {
            case 0:
                pageIndicator1.setSelected(true);
                pageIndicator2.setSelected(false);
                pageIndicator3.setSelected(false);
                break;
            case 1:
                pageIndicator1.setSelected(false);
                pageIndicator2.setSelected(true);
                pageIndicator3.setSelected(false);
                break;
            case 2:
                pageIndicator1.setSelected(false);
                pageIndicator2.setSelected(false);
                pageIndicator3.setSelected(true);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending onFinish from opening the main screen after this activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void goToNextPage(int currentPage) {
        // The passed index only bounds the move; the step itself goes from the pager's actual
        // current item.
        if (currentPage < guideImages.length - 1) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }

    /**
     * Left empty so the back key cannot leave the guide.
     */
    @Override
    public void onBackPressed() {
        // Do nothing
    }
}
