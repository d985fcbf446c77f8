/*
 * A footer for a push-to-load-more list. createLoadMoreView inflates the layout and keeps the
 * arrow icon and tip text. onPushing and onReleaseToLoad turn the arrow to -180 or 0 degrees and
 * change the tip, setting it at once when lastState is 0 and animating it otherwise.
 * onStartLoading swaps the icon and spins it without end until onLoadFinished cancels it. The
 * rotation and the spin share one animator field, so starting one stops the other.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordelix.R;
import com.norvelix.android.base.widget.xrecyclerview.PushToLoadMore.PushToLoadMoreRecyclerView;

public class LoadMoreFooter extends PullFooterBase {
    public ImageView arrowView;
    public TextView tipText;
    public ValueAnimator animator;
    /**
     * Both durations are in milliseconds, and footerHeight is the value getLoadMoreHeight reports.
     */
    public int rotateDuration = 200;
    public int spinDuration = 500;
    public int footerHeight = 120;

    // 获取箭头图标
    public static ImageView getArrowView(final LoadMoreFooter loadMoreFooter) {
        // The animator listeners use this static accessor to reach the arrow of the enclosing
        // footer.
        return loadMoreFooter.arrowView;
    }

    @Override
    public int getLoadMoreHeight() {
        return footerHeight;
    }

    @Override
    public View createLoadMoreView(Context context, RecyclerView recyclerView) {
        // 使用LayoutInflater将布局文件转换为View对象
        rootView = LayoutInflater.from(context).inflate(R.layout.k0, recyclerView, false);
        // 获取布局中的图标和提示文本
        arrowView = rootView.findViewById(R.id.Y);
        tipText = rootView.findViewById(R.id.Z);

        // At first the footer shows the push-up prompt with the arrow turned 180 degrees.
        tipText.setText("上推加载更多");
        // 设置图标初始方向（旋转180度）
        arrowView.setRotation(180.0f);
        return rootView;   // 返回加载提示的根View
    }

    public void onHide() {
        // 隐藏整个footer
        rootView.setVisibility(View.GONE);
    }

    @Override
    public boolean onReleaseToLoad(int height, int lastState) {
        // When lastState is 0 the icon and angle are set with no animation; when it is 1 the arrow
        // animates from its current angle to 0; other states leave the view as it is, and true is
        // always returned.
        if (lastState == 0) {
            arrowView.setImageResource(R.mipmap.b);
            arrowView.setRotation(0.0f);
            tipText.setText("松手开始加载");
        } else if (lastState == 1) {
            // 箭头旋转回0度
            animateArrowRotation(0.0f);
            // 显示“松手开始加载”提示
            tipText.setText("松手开始加载");
        }
        return true;
    }

    @Override
    public void onStartLoading() {
        // 更改箭头图标为“正在加载”样式
        arrowView.setImageResource(R.mipmap.c);
        // 开始加载动画
        startSpinAnimation();
        // 更新提示文本为“正在加载...”
        tipText.setText("正在加载...");
    }

    @Override
    public boolean onPushing(int height, int lastState) {
        // This mirrors onReleaseToLoad: a direct set to -180 degrees when lastState is 0, or an
        // animation back to -180 when coming from the release-to-load state.
        if (lastState == 0) {
            arrowView.setImageResource(R.mipmap.b);
            arrowView.setRotation(-180.0f);
            tipText.setText("上推加载更多");
        } else if (lastState == PushToLoadMoreRecyclerView.STATE_RELEASE_TO_LOAD) {
            animateArrowRotation(-180.0f);
            tipText.setText("上推加载更多");
        }
        return true;
    }

    @Override
    public void onLoadFinished() {
        // Cancelling stops the spin where it is; the arrow keeps that angle and the loading icon
        // is not changed back here.
        if (animator != null) {
            animator.cancel();
        }
    }

    public void setFooterHeight(int footerHeight) {
        this.footerHeight = footerHeight;
    }

    // 设置箭头图标角度
    public final void animateArrowRotation(float targetRotation) {
        // 如果动画存在，取消动画
        if (animator != null) {
            // The running animation is cancelled first, so two animators never fight over the
            // arrow's rotation.
            animator.cancel();
        }
        // 创建动画对象，起始值为arrowView的当前旋转角度，结束值为targetRotation，持续时间为rotateDuration毫秒
        animator = ValueAnimator.ofFloat(arrowView.getRotation(), targetRotation).setDuration(rotateDuration);
        // 设置动画更新监听器，在动画更新时改变arrowView的旋转角度
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                // 获取动画的当前值
                float rot = (float) valueAnimator.getAnimatedValue();
                // 更新arrowView的旋转角度
                getArrowView(LoadMoreFooter.this).setRotation(rot);
            }
        });
        // 开始动画
        animator.start();
    }

    public final void startSpinAnimation() {
        // 如果动画正在运行，先取消
        if (animator != null) {
            animator.cancel();
        }

        // 创建旋转动画，从0度到360度
        animator = ValueAnimator.ofFloat(0f, 360f).setDuration(spinDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // 更新 ImageView 的旋转角度
                float rotation = (float) valueAnimator.getAnimatedValue();
                getArrowView(LoadMoreFooter.this).setRotation(rotation);
            }
        });

        // Restart mode with infinite repeats loops 0 to 360 until onLoadFinished or another
        // animation cancels it.
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);

        // 使用线性插值器以实现平滑旋转
        animator.setInterpolator(new LinearInterpolator());

        // 启动动画
        animator.start();
    }
}
