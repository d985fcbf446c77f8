/*
 * Shows one good-bargain topic fetched through GoodBargainPresenter, which reports back to this
 * screen as its NetworkStateView: onCreate reads the topic id and asks for the detail, onSuccess
 * keeps the decoded bean, and onLoadComplete fills the title, author, avatar, motto and one
 * inflated view per content block, then reveals the header. The header fields are package-visible
 * so that the layout, touch and animator listeners built in createContentView can share them with
 * showHeader and hideHeader, which do nothing while isAnimating is set or when isHeaderShown
 * already matches the wanted state.
 */
package com.lordelix.mvp.views.goodBargain;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.base.view.CircleImageView;
import com.lordelix.mvp.models.goodBargain.GoodBargainDetailBean;
import com.lordelix.mvp.models.goodBargain.GoodBargainDetailContentBean;
import com.lordelix.mvp.models.goodBargain.GoodBargainTextStyelItemBean;
import com.lordelix.mvp.network.ApiClient;
import com.lordelix.mvp.presenter.goodbargain.GoodBargainPresenter;

import java.util.HashMap;

import app.ui.ImageLoader3;

/**
 * One good-bargain topic: its title, author, motto and content blocks. The header with the
 * comment and product entries slides away on an upward swipe and back on a downward one.
 */
public class GoodBargainDetailActivity extends GoodBargainBaseActivity {

    private TextView titleText;
    private CircleImageView headPic;
    private TextView userName;
    private TextView mottoText;
    private LinearLayout contentLayout;

    /**
     * headerHeight is how far the header slides up when hidden; with 0 the animations move
     * nothing.
     */
    View headerView;
    int headerHeight;
    int[] headerLocation = new int[2];
    /**
     * Starts true because the header begins at its untranslated position.
     */
    boolean isHeaderShown = true;
    boolean isAnimating = false;
    float lastTouchY;

    /**
     * Set in onSuccess and read in onLoadComplete, so that method expects the onSuccess of the
     * same request to have come first.
     */
    GoodBargainDetailBean bargainDetail;
    private GoodBargainPresenter presenter;
    /**
     * One loader is shared by the author avatar and every picture block.
     */
    private ImageLoader3 imageLoader = new ImageLoader3(R.mipmap.pic_big_loading_for_goodbargain, R.mipmap.pic_big_faliure_for_goodbargain, R.mipmap.pic_big_faliure_for_goodbargain);

    /**
     * The topic id, from the intent key "id".
     */
    private String topicId;
    /**
     * Sent as page_rows; loadDetail always asks for page 1, so only the first 20 blocks are
     * requested.
     */
    private int pageRows = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topicId = getIntent().getStringExtra("id");
        // This screen is the presenter's NetworkStateView, so the detail answer comes back to
        // onSuccess and onLoadComplete here.
        presenter = new GoodBargainPresenter(this, ApiClient.getInstance());
        loadDetail();
    }

    @Override
    public View createCustomTitleView() {
        return createTitleBar(R.string.goodbargainDetail);
    }

    @Override
    public View createContentView() {
        View content = LayoutInflater.from(this).inflate(R.layout.activity_good_bargain_detail, null);
        titleText = (TextView) content.findViewById(R.id.title);
        headPic = (CircleImageView) content.findViewById(R.id.headPic);
        userName = (TextView) content.findViewById(R.id.userName);
        mottoText = (TextView) content.findViewById(R.id.motto);
        contentLayout = (LinearLayout) content.findViewById(R.id.contentLayout);
        headerView = content.findViewById(R.id.header);
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new GoodBargainDetailLayoutListener(this));
        content.findViewById(R.id.scrollView).setOnTouchListener(new GoodBargainDetailTouchListener(this));
        content.findViewById(R.id.commentEntry).setOnClickListener(new GoodBargainCommentEntryClickListener(this));
        content.findViewById(R.id.productEntry).setOnClickListener(new GoodBargainProductEntryClickListener(this));
        // The entries need the topic, so the header waits for the detail.
        headerView.setVisibility(View.INVISIBLE);
        return content;
    }

    void loadDetail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", topicId);
        params.put("page_index", "1");
        params.put("page_rows", String.valueOf(pageRows));
        presenter.loadGoodBargainDetail(params);
    }

    @Override
    public void onSuccess(Object result) {
        super.onSuccess(result);
        bargainDetail = (GoodBargainDetailBean) result;
    }

    @Override
    public void onLoadComplete() {
        titleText.setText(bargainDetail.title);
        userName.setText(bargainDetail.author);
        mottoText.setText(bargainDetail.motto);
        imageLoader.displayImage(headPic, bargainDetail.author_avatar);
        // Clears the blocks of an earlier answer so that a reload does not add them a second time.
        contentLayout.removeAllViews();
        if (bargainDetail.content != null) {
            for (GoodBargainDetailContentBean block : bargainDetail.content) {
                addBlock(block);
            }
        }
        // The header was hidden in createContentView and appears only now, once the topic it links
        // to is loaded.
        headerView.setVisibility(View.VISIBLE);
    }

    /**
     * A block is a run of styled text, a picture (src) or a product (title and price).
     */
    private void addBlock(GoodBargainDetailContentBean block) {
        // Inflated against contentLayout for its layout parameters but not attached yet; it is
        // added only after all of its parts are set.
        View blockView = LayoutInflater.from(this).inflate(R.layout.item_goodbargain_content, contentLayout, false);
        if (block.item != null && !block.item.isEmpty()) {
            StringBuilder text = new StringBuilder();
            for (GoodBargainTextStyelItemBean run : block.item) {
                // All text runs are joined into one string, so "Hot " and "deal" show as "Hot
                // deal"; the sections below are independent, so one block can show text, a picture
                // and a product together.
                text.append(run.txt);
            }
            TextView view = (TextView) blockView.findViewById(R.id.blockText);
            view.setText(text);
            view.setVisibility(View.VISIBLE);
            GoodBargainTextStyelItemBean first = block.item.get(0);
            // Only the first run's css colour is read, and it colours the whole joined text.
            if (first.css != null && !TextUtils.isEmpty(first.css.color)) {
                try {
                    // Color.parseColor takes forms such as "#ff0000" and throws
                    // IllegalArgumentException for anything it cannot read.
                    view.setTextColor(Color.parseColor(first.css.color));
                } catch (IllegalArgumentException e) {
                    // an unknown colour keeps the default
                }
            }
        }
        if (!TextUtils.isEmpty(block.src)) {
            ImageView pic = (ImageView) blockView.findViewById(R.id.blockPic);
            pic.setVisibility(View.VISIBLE);
            imageLoader.displayImage(pic, block.src);
        }
        if (!TextUtils.isEmpty(block.title)) {
            TextView product = (TextView) blockView.findViewById(R.id.blockProduct);
            // The product line is the goodbargainProductPrice string formatted with the block's
            // title and price_now.
            product.setText(getResources().getString(R.string.goodbargainProductPrice, block.title, block.price_now));
            product.setVisibility(View.VISIBLE);
        }
        contentLayout.addView(blockView);
    }

    void showHeader() {
        if (isAnimating || isHeaderShown) {
            return;
        }
        // Slides the header down from fully above its place to its place, e.g. with headerHeight
        // 120 from -120 to 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(headerView, "translationY", -headerHeight, 0);
        animator.addListener(new GoodBargainDetailShowListener(this));
        animator.start();
    }

    void hideHeader() {
        if (isAnimating || !isHeaderShown) {
            return;
        }
        // The reverse movement, e.g. from 0 to -120, which leaves the header just above its own
        // position.
        ObjectAnimator animator = ObjectAnimator.ofFloat(headerView, "translationY", 0, -headerHeight);
        animator.addListener(new GoodBargainDetailHideListener(this));
        animator.start();
    }

    @Override
    public void onReload() {
        // Runs the same request as onCreate; onLoadComplete then rebuilds the blocks from the new
        // answer.
        showContent();
        loadDetail();
    }
}
