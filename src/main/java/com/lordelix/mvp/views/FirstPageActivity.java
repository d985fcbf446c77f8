/*
 * Home screen activity that builds a ListView with four header views and a see-more footer, then
 * asks FirstPagePresenter to load data, which showFirstPage receives as a FirstPageBean.
 * showFirstPage stores the payload in netData and fills the banner, red envelope, nav icons and
 * badges, activity ad rows, the full-screen ad and the nine-point-nine list; click later reads
 * netData for the check-in dialog. Tab switches are not started here but sent as ACTION_TAB_CHANGE
 * broadcasts. The full-screen ad is shown from a cached image file, at most once per calendar day,
 * tracked through PrefsUtil, and onResume retries it once the download has written the file. A
 * broadcast receiver registered in onCreate and unregistered in onDestroy toggles the check-in
 * badge.
 */
package com.lordelix.mvp.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.activity.books.BooksMainActivity;
import com.lordelix.activity.mallRebate.ShopListByTypeActivity;
import com.lordelix.activity.ninePointNine.NinePointNineMainActivity;
import com.lordelix.activity.search.GoodsSearchInFirstPageActivity;
import com.lordelix.activity.signInEveryDay.SignInEveryDayActivity;
import com.lordelix.activity.siteMessage.MessagesActivity;
import com.lordelix.activity.superRebate.BrandPrivilegeActivity;
import com.lordelix.adapter.ninepointnine.TwinCellAdapter2;
import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.common.AppConfig;
import com.lordelix.base.common.PrefsUtil;
import com.lordelix.base.listener.IntCallback;
import com.lordelix.base.util.DebugLog;
import app.ui.DensityUtil;
import com.lordelix.base.util.DialogUtils;
import com.lordelix.base.util.FileDownloader;
import com.lordelix.base.util.ImageLoader;
import com.lordelix.base.widget.rollingdisplayview.PicRollingDisplayView;
import com.lordelix.base.widget.rollingdisplayview.PositionIndicatorView;
import app.ui.HotPicJumper;
import com.lordelix.common.LordelixApplication;
import com.lordelix.model.FirstPageNetDataBean;
import com.lordelix.model.HotPic;
import com.lordelix.model.TwinCellsBean;
import com.lordelix.model.TwinCellsListBean;
import com.lordelix.model.ninePointNine.NinePointNineBean;
import com.lordelix.mvp.models.FirstPageBean;
import com.lordelix.mvp.network.ApiClient;
import com.lordelix.mvp.presenter.FirstPagePresenter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zxing.CaptureActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import app.ui.UserSession;
import com.lordelix.base.util.AppUtils;

/**
 * 
 * 模块名：快消品首页面<br>
 * 说明：快消品首页面
 */
public class FirstPageActivity extends NetBaseActivity implements IntCallback
{

    public static final String TAG                    = FirstPageActivity.class.getSimpleName();

    /**
     * Static and mutable; showFirstPage adds the footer when the cell count is at least pageSize /
     * 2, so with 10 the footer appears once there are 5 or more twin cells.
     */
    public static int          pageSize               = 10;

    /**
     * Created in onCreate with this activity and the shared ApiClient; the reload button calls it
     * again.
     */
    FirstPagePresenter         presenter;
    ApiClient                  dataProvider;
    /**
     * Replaced by a new adapter on every showFirstPage that has a non-empty ump_list.
     */
    TwinCellAdapter2           adapter;

    @ViewInject(R.id.titleRightBtnBubble)
    private ImageView          messageBubble;
    @ViewInject(R.id.listView)
    ListView                   listView;

    /**
     * Both banner fields are reassigned in onCreate from the inflated header layout, so the
     * header's views are the ones used afterwards.
     */
    @ViewInject(R.id.picRollingDisplayView)
    private PicRollingDisplayView  rollingPicView;
    @ViewInject(R.id.indicatorView)
    private PositionIndicatorView indicatorView;
    /**
     * The nav* fields live in the headNavs header and are filled by the second ViewUtils.inject
     * call in onCreate.
     */
    @ViewInject(R.id.navBrandPrivilegeTv)
    private TextView              brandPrivilegeText;
    @ViewInject(R.id.navSuperRebatePic)
    private ImageView             superRebatePic;
    @ViewInject(R.id.navSuperRebateNum)
    private TextView              superRebateNum;
    @ViewInject(R.id.navNinePointNinePic)
    private ImageView             ninePointNinePic;
    @ViewInject(R.id.navNinePointNineNum)
    private TextView              ninePointNineNum;
    @ViewInject(R.id.navBrandPrivilegePic)
    private ImageView             brandPrivilegePic;
    @ViewInject(R.id.navCheckInEveryDayPic)
    private ImageView             checkInPic;
    @ViewInject(R.id.navCheckInEveryDayNum)
    private TextView              checkInNum;
    @ViewInject(R.id.navCouponPic)
   private ImageView              couponPic;
    @ViewInject(R.id.navTeamBuyingPic)
    private ImageView             teamBuyingPic;
    @ViewInject(R.id.navTicketPic)
    private ImageView             ticketPic;
    @ViewInject(R.id.navInvitePic)
    private ImageView             invitePic;

    @ViewInject(R.id.redPackage)
    ImageView                  redPackagePic;
    /**
     * Set as the list's empty view when the response has no ump_list entries.
     */
    @ViewInject(R.id.reloadFrame)
    private RelativeLayout     reloadFrame;

    /**
     * Reassigned in onCreate to the container from sublayout_firstpage_ads; showFirstPage adds one
     * row per activity item to it.
     */
    @ViewInject(R.id.adFrame)
    private LinearLayout           adFrame;

    private LayoutInflater         inflater;

    private ImageLoader            imageLoader;

    /**
     * Rows added to adFrame by the last showFirstPage, kept so that a reload can remove exactly
     * those rows before adding new ones.
     */
    private ArrayList<View>        adItemViews = new ArrayList<>();

    /**
     * Footer built in code in onCreate and added or re-added by showFirstPage.
     */
    TextView                       seeMoreView;

    /**
     * Each raw list from the response is kept next to its twin-cell form, built by
     * TwinCellsListBean.changeToTwinCellsList.
     */
    private ArrayList<NinePointNineBean> ninePointNineList = new ArrayList<>();
    private ArrayList<NinePointNineBean> superRebateList   = new ArrayList<>();
    ArrayList<TwinCellsBean>      ninePointNineCells = new ArrayList<>();
    ArrayList<TwinCellsBean>      superRebateCells   = new ArrayList<>();

    /**
     * Null until showFirstPage gets a bean with non-null data; the check-in branch of click reads
     * it.
     */
    FirstPageNetDataBean          netData          = null;

    boolean                       isFirstLoad      = true;

    /**
     * True routes the brand nav to BooksMainActivity; set false when is_hidden_book is "1", which
     * routes it to BrandPrivilegeActivity instead.
     */
    private boolean               showBrandPrivilege = true;

    /**
     * 签到状态广播接收
     */
    private StatusCheckReceiver   statusReceiver;
    /**
     * Today's date as yyyy-MM-dd, fixed when onCreate runs; saved as the click date when a nav
     * badge is tapped.
     */
    private String                currentDate;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_first_page );
        // Must run after setContentView so the annotated ids resolve against the inflated layout.
        ViewUtils.inject( this );
        inflater = LayoutInflater.from( this );
        imageLoader = new ImageLoader( this );
        screenWidth = DensityUtil.getDisplayMetrics( this ).widthPixels;

        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        statusReceiver = new StatusCheckReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction( "com.lordelix.action.ACTION_NOT_CHECK_TODAY" );
        intentFilter.addAction( "com.lordelix.action.ACTION_CHECKED_TODAY" );
        AppUtils.registerNotExported(FirstPageActivity.this, statusReceiver, intentFilter );
        
        Calendar time = Calendar.getInstance();
        long timeVlue = time.getTimeInMillis();
        Date cureentDate = new Date( timeVlue );
        // Uses the default locale and time zone, so the day boundary follows the device clock.
        SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd" );
        currentDate = sdf.format( cureentDate );
        DebugLog.error( TAG, "currentDateString=" + currentDate );
        
        seeMoreView = new TextView( this );
        // AbsListView.LayoutParams is used because the view becomes a ListView footer.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams( AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT );
        seeMoreView.setPadding( 0, DensityUtil.dipToPx( this, 10 ), 0,
                DensityUtil.dipToPx( this, 10 ) );
        seeMoreView.setGravity( Gravity.CENTER_HORIZONTAL );
        seeMoreView.setBackgroundColor( getResources().getColor( R.color.grayColor ) );
        seeMoreView.setText( getResources().getString( R.string.seeMore ) );
        seeMoreView.setLayoutParams( layoutParams );
        // Taps on the footer go to BottomNavClickListener with this activity.
        seeMoreView.setOnClickListener( new BottomNavClickListener( this ) );

        
        // Header order follows the addHeaderView calls: banner, nav icons, activity ads, then the
        // tab bar. They are all added here, before showFirstPage sets the adapter, which older
        // Android versions require for header views.
        View headerRollingPic = inflater.inflate( R.layout.sublayout_firstpage_rolling_pic, null );
        rollingPicView = (PicRollingDisplayView)headerRollingPic
                       .findViewById( R.id.picRollingDisplayView );
        indicatorView = (PositionIndicatorView)headerRollingPic
                    .findViewById( R.id.indicatorView );
        // The pager reports clicks and page changes to listeners that hold this activity; the
        // indicator is linked so it tracks the current page.
        rollingPicView.setItemOnClickListener( new HotPicItemClickListener( this ) );
        rollingPicView.setOnPageChangedListener( new RollingPageListener( this ) );
        rollingPicView.setPositionIndicatorView( indicatorView );
        listView.addHeaderView( headerRollingPic );

        View headNavs = inflater.inflate( R.layout.sublayout_firstpage_navs, null );
        // Binds the nav fields and their click ids from this header, which is not part of the
        // activity's own layout.
        ViewUtils.inject( this, headNavs );
        listView.addHeaderView( headNavs );

        View adView = inflater.inflate( R.layout.sublayout_firstpage_ads, null );
        adFrame = (LinearLayout)adView.findViewById( R.id.adFrame );
        // The adFrame found inside the inflated layout is what is added as a header and what
        // showFirstPage later fills.
        listView.addHeaderView( adFrame );

        View ninePointNineAndSuperRebateTabResh = inflater.inflate( R.layout.meun_to_nine_and_superrebate, null );
        RelativeLayout ninePointNineFrameTab = (RelativeLayout)ninePointNineAndSuperRebateTabResh.findViewById( R.id.ninePointNineFrame );
        RelativeLayout superRebateFrameTab = (RelativeLayout)ninePointNineAndSuperRebateTabResh.findViewById( R.id.superRebateFrame );
        TextView ninePointNineTab = (TextView)ninePointNineAndSuperRebateTabResh.findViewById( R.id.ninePointNine );
        TextView superRebateTab = (TextView)ninePointNineAndSuperRebateTabResh.findViewById( R.id.superRebate );

        // Each tab listener receives the other tab's text view and then its own, so it can switch
        // the highlight between the two.
        ninePointNineFrameTab.setOnClickListener( new NinePointNineTabListener( this, superRebateTab, ninePointNineTab ) );
        superRebateFrameTab.setOnClickListener( new SuperRebateTabListener( this, ninePointNineTab, superRebateTab ) );
        listView.addHeaderView( ninePointNineAndSuperRebateTabResh );

        dataProvider = ApiClient.getInstance();
        presenter = new FirstPagePresenter( this, dataProvider );
        // Starts the first load; the result arrives through showFirstPage.
        presenter.loadFirstPage();
        
    }

    int    screenWidth;

    /**
     * First entry of full_screen_ads from the latest response; onResume shows it once its image
     * file is cached.
     */
    private HotPic fullScreenAd;
    /**
     * Set true once the ad dialog has been shown, so that onResume does not show it again in this
     * instance.
     */
    boolean adDialogShown;
    
    /**
     * Returns without changing anything if the bean or its data is null. Otherwise each section
     * updates only when its list or field has content, so a sparse reload leaves earlier banner,
     * nav and badge state in place; only the ad rows are rebuilt every time.
     */
    public void showFirstPage( FirstPageBean bean )
    {
        if( bean == null || bean.data == null )
            return;
        
        netData = bean.data;


        if( netData == null )
            return;

        // No branch turns the book entry back on, so once a response sets this the change lasts
        // for the life of the activity.
        if( netData.is_hidden_book.equals( "1" ) )
        {
            //隐藏快消品书
            showBrandPrivilege = false;
            brandPrivilegeText.setText( getResources().getString( R.string.brandPrivilegeTitle ) );
            brandPrivilegePic.setImageResource( R.mipmap.icon_brand_preference );
        }
        
        // onResume hides the bubble again whenever LordelixApplication.debugEnabled is false.
        if( netData.msg_count > 0 )
        {
            messageBubble.setVisibility( View.VISIBLE );
        }
        else
        {
            messageBubble.setVisibility( View.GONE );
        }

        //轮播
        if( netData.hot_pics != null && netData.hot_pics.size() > 0 )
        {
            rollingPicView.setPicList( netData.hot_pics, true );
            indicatorView.setData( netData.hot_pics );
            rollingPicView.startRolling();
        }

        //红包
        if( netData.red_envelope != null && netData.red_envelope.size() > 0 )
        {
        	// Uses only the first envelope with a non-empty img and stops there; for example,
        	// entries with img empty, a and b show a.
        	for( HotPic pic : netData.red_envelope )
        	{
	        	if(!TextUtils.isEmpty( pic.img  ))
	        	{
	        		imageLoader.displayWithListener( redPackagePic, pic.img, new FirstPageImageLoadListener( this ) );
	        		redPackagePic.setOnClickListener( new HotPicClickListener( this, pic ));
	        		break;
	        	}
        	}
        }

        //头部导航
        if( netData.nav_list != null && netData.nav_list.size() == 8 )
        {
            for( int i = 0; i < 8; i++ )
            {
                if( netData.nav_list.get( i ) != null
                        && !TextUtils.isEmpty( netData.nav_list.get( i ).img ) )
                {
                    ImageView pic = null;
                    if( i == 0 )
                        pic = superRebatePic;
                    if( i == 1 )
                        pic = ninePointNinePic;
                    if( i == 2 )
                        pic = brandPrivilegePic;
                    if( i == 3 )
                        pic = checkInPic;
                    if( i == 4 )
                        pic = couponPic;
                    if( i == 5 )
                        pic = teamBuyingPic;
                    if( i == 6 )
                        pic = ticketPic;
                    if( i == 7 )
                        pic = invitePic;

                    if( pic != null )
                    {
                        imageLoader.display( pic, netData.nav_list.get( i ).img );
                    }
                }
            }
        }
        
        // The badge is shown only for a non-empty, all-digit count above 0; "12" shows 12, "150"
        // shows 99+, and "-3" fails isDigitsOnly. This code only turns the badge on;
        // openSuperRebate hides it.
        if( !TextUtils.isEmpty( netData.super_count ) 
        		&& TextUtils.isDigitsOnly( netData.super_count ) 
        		&&  Integer.parseInt( netData.super_count ) > 0 )
        {
        	superRebateNum.setVisibility( View.VISIBLE );
        	superRebateNum.setText(netData.super_count);
        	if( Integer.parseInt( netData.super_count ) > 99 )
        	{
        		superRebateNum.setText( "99+" );
        	}
        }
        // Same rules as the super rebate badge; tapping the nine-point-nine nav hides it.
        if( !TextUtils.isEmpty( netData.ump_count )
                && TextUtils.isDigitsOnly( netData.ump_count )
                && Integer.parseInt( netData.ump_count ) > 0 )
        {
            ninePointNineNum.setVisibility( View.VISIBLE );
            ninePointNineNum.setText(  netData.ump_count  );
            if( Integer.parseInt( netData.ump_count ) > 99 )
            {
                ninePointNineNum.setText( "99+" );
            }
        }
        //活动区域
        for( View oldAdItemView : adItemViews )
            this.adFrame.removeView( oldAdItemView );
        adItemViews.clear();
        if( netData.activity_list != null && netData.activity_list.size() > 0 )
        {
            for( HotPic item : netData.activity_list )
            {
                View adItemView = inflater.inflate( R.layout.sublayout_firstpage_ads_item, null );
                // This local adFrame shadows the field: it is the clickable row inside the item,
                // while this.adFrame is the header container the row is added to.
                RelativeLayout adFrame = (RelativeLayout)adItemView.findViewById( R.id.adItem );
                TextView adTitle = (TextView)adItemView.findViewById( R.id.adTitle );
                ImageView adPic = (ImageView)adItemView.findViewById( R.id.adPic );
                adTitle.setText( item.title );

                int displayWidth = DensityUtil.getDisplayMetrics( this ).widthPixels;

                ViewGroup.LayoutParams layoutparams = adPic.getLayoutParams();
                // Keeps a 720:250 aspect at full display width; a 1080 px wide screen gives 1080 *
                // 250 / 720 = 375 px. Multiplying before dividing avoids losing precision in
                // integer math.
                layoutparams.height = displayWidth * 250 / 720;
                layoutparams.width = displayWidth;
                adPic.setLayoutParams( layoutparams );

                imageLoader.display( adPic, item.img );
                adFrame.setOnClickListener( new HotPicSecondaryClickListener( this, item ) );
                this.adFrame.addView( adItemView );
                adItemViews.add( adItemView );
            }
        }

        //全屏广告
        if( netData.full_screen_ads != null && netData.full_screen_ads.size() > 0 )
        {
            // Only the first ad in the list is used.
            fullScreenAd = netData.full_screen_ads.get( 0 );
            if( fullScreenAd != null )
            {
                
                // The cache path is imageDir plus the part of img after the last "/", so an img
                // ending in x/y/ad.png maps to imageDir + ad.png. isAdPicCached, this download and
                // showFullScreenAd must derive the same name.
                boolean needDownloadPic = !isAdPicCached( fullScreenAd );
                
                if( !needDownloadPic )
                {
                    DebugLog.error( TAG, "pic loaded" );
                    showFullScreenAd( fullScreenAd );
                }
                else
                {
                    DebugLog.error( TAG, "need download pic" );
                    // The download is given no callback, so the ad appears only when a later
                    // onResume finds the file.
                    FileDownloader.download( fullScreenAd.img, AppConfig.imageDir
                            + fullScreenAd.img.substring( fullScreenAd.img.lastIndexOf( "/" ) + 1 ), null );
                }
            }
        }

        //9.9
        if( netData.ump_list != null && netData.ump_list.size() > 0 )
        {
            ninePointNineList = netData.ump_list;
            // Cells are rebuilt and a fresh adapter is set on each load, and the selected tab is
            // reset to ninePointNine to match.
            ninePointNineCells = new TwinCellsListBean<>().changeToTwinCellsList( ninePointNineList );
            if( ninePointNineCells != null )
            {
                adapter = new TwinCellAdapter2( this, ninePointNineCells, "ninePointNine" );
                listView.setAdapter( adapter );
                selectedTab = "ninePointNine";

                if( ninePointNineCells.size() >= pageSize / 2 )
                {
                    // The footer is removed before it is added, so repeated loads leave a single
                    // see-more footer.
                    if( listView.getFooterViewsCount() > 0 )
                        listView.removeFooterView( seeMoreView );
                    listView.addFooterView( seeMoreView );
                }

                DebugLog.error( TAG, "set adapter for listView" );
            }
        }
        else
        {
            // With no nine-point-nine entries, reloadFrame, which holds the reload button, becomes
            // the empty view.
            listView.setEmptyView( reloadFrame );
        }

        //超值返
        if( netData.super_list != null && netData.super_list.size() > 0 )
        {
            // The super rebate list is converted and stored here, but not bound to the list in
            // this method.
            superRebateList = netData.super_list;
            superRebateCells = new TwinCellsListBean<>().changeToTwinCellsList( superRebateList );
        }

    }

    
    /**
     * Returns true when a file exists at imageDir plus the last path segment of img; this is the
     * test that both showFirstPage and onResume use.
     */
    private boolean isAdPicCached( HotPic hotPic )
    {
        String fullscreenAdPicCachePath = AppConfig.imageDir + hotPic.img.substring( hotPic.img.lastIndexOf( "/" ) + 1 );
        File file = new File( fullscreenAdPicCachePath );
        return file.exists();
    }
    
    /**
     * Key matching the tag passed to TwinCellAdapter2; showFirstPage sets it back to ninePointNine
     * on each load.
     */
    String selectedTab = "ninePointNine";

    /**
     * These ids are bound by the ViewUtils.inject calls; nav frame ids resolve because the second
     * inject ran on the nav header.
     */
    @OnClick(
    { R.id.titleLeftBtn, R.id.titleRightBtn, R.id.titleMiddlePic, R.id.navSuperRebateFrame, R.id.navNinePointNineFrame, 
            R.id.navBrandPrivilegeFrame, R.id.navCheckInEveryDayFrame, R.id.navCouponFrame,R.id.navTeamBuyingFrame, 
            R.id.navTicketFrame,
            R.id.navInviteFrame, R.id.reloadBtn})
    public void click( View view )
    {
        switch( view.getId() )
        {
            //左上角扫一扫
            case R.id.titleLeftBtn:
            {
                jumpActivity( CaptureActivity.class, false );
            }
                break;

            //右上角消息
            case R.id.titleRightBtn:
            {
                jumpActivity( MessagesActivity.class, true );
            }
                break;

            case R.id.reloadBtn:
            {
                presenter.loadFirstPage();
            }
                break;

            //搜索
            case R.id.titleMiddlePic:
            {
                Bundle bundle = new Bundle();
                // Tells the search screen that it was opened from the main page.
                bundle.putString( "from", "main" );
                jumpActivity( GoodsSearchInFirstPageActivity.class, bundle, false );
            }
                break;

            case R.id.navSuperRebateFrame:
                openSuperRebate();
                break;

            case R.id.navNinePointNineFrame:
            {
                //记录9.9首页点击时间
                PrefsUtil.putString( "ninePointNineClickTime", currentDate );
                DebugLog.error( TAG,
                        "ninePointNineClickTime click="
                                + PrefsUtil.getString( "ninePointNineClickTime" ) );
                
                jumpActivity( NinePointNineMainActivity.class, false );
                ninePointNineNum.setVisibility( View.GONE );
            }
                break;

            case R.id.navBrandPrivilegeFrame:
                if( showBrandPrivilege )
                {
                    jumpActivity( BooksMainActivity.class, false );
                }
                else
                {
                    jumpActivity( BrandPrivilegeActivity.class, false );
                }
                break;

            case R.id.navCheckInEveryDayFrame:
            {
                // If the user has already signed in today, this goes straight to the sign-in page.
                // Otherwise, when all three baodao strings from netData are non-empty, a confirm
                // dialog offers continuing to sign in or the baodao page. In any other case it
                // opens the sign-in page directly.
                if(UserSession.getUserVars().signInedToday)
                {
                    //今天已经签到
                    //跳转到签到面板
                    jumpActivity( SignInEveryDayActivity.class, true );
                }
                else if( !TextUtils.isEmpty( netData.baodao_confirm_url ) 
                        && !TextUtils.isEmpty( netData.baodao_confirm_notice )
                        && !TextUtils.isEmpty( netData.baodao_confirm_button_text )
                        &&!UserSession.getUserVars().signInedToday)
                {
                    DialogUtils.showCustomConfirmDialog( null,//
                            netData.baodao_confirm_notice,//
                            getResources().getString( R.string.continueSignIn ), //
                            netData.baodao_confirm_button_text, this, //
                            new SignInJumpListener( this ), //
                            new BaodaoWebJumpListener( this ) );
                }
                else
                {
                    jumpActivity( SignInEveryDayActivity.class, true );
                }
            }
                break;

            case R.id.navCouponFrame:
                openCoupon();
                break;

            case R.id.navTeamBuyingFrame:
            {

                Bundle bundle = new Bundle();
                // Team buying and ticket open the same ShopListByTypeActivity and differ only in
                // the typeId string passed.
                bundle.putString( "typeId", "31" );
                jumpActivity( ShopListByTypeActivity.class, bundle, false );
            }
                break;

            case R.id.navTicketFrame:
            {
                Bundle bundle = new Bundle();
                bundle.putString( "typeId", "26" );
                jumpActivity( ShopListByTypeActivity.class, bundle, false );
            }
                break;

            case R.id.navInviteFrame:
            {
                HotPicJumper.openInvitePage( this );
            }
                break;
        }
    }


    /**
     * 调转到超值返tag
     */
    final void openSuperRebate()
    {
        // Switches the main tab by broadcasting ACTION_TAB_CHANGE with the target tab's resource
        // id, rather than starting an activity.
        Intent intent = new Intent( "com.lordelix.action.ACTION_TAB_CHANGE" );
        intent.putExtra( "tabId", R.id.tabSupperRebate );
        sendBroadcast( intent );
        
        // Records the click date and hides the badge that showFirstPage made visible.
        PrefsUtil.putString( "superRebateClickTime", currentDate );
        DebugLog.error( TAG,
                "superRebateClickTime click="
                        + PrefsUtil.getString( "superRebateClickTime" ) );
        superRebateNum.setVisibility( View.GONE );

    }

    /**
     * 调转到优惠券
     */
    private void openCoupon()
    {
        Intent intent = new Intent( "com.lordelix.action.ACTION_TAB_CHANGE" );
        intent.putExtra( "tabId", R.id.tabMallRebate );
        // Any receiver must read this extra under the same showCupon key.
        intent.putExtra( "showCupon", true );
        sendBroadcast( intent );
    }

    /**
     * IntCallback hook that forwards any tab id through the same ACTION_TAB_CHANGE broadcast.
     */
    @Override
    public void onSelected( int tabId )
    {
        Intent intent = new Intent( "com.lordelix.action.ACTION_TAB_CHANGE" );
        intent.putExtra( "tabId", tabId );
        sendBroadcast( intent );
    }

    /**
     * Shows the ad at most once per calendar day: if the stored date equals today's yyyy-MM-dd
     * string it does nothing; otherwise it shows the dialog and stores today.
     */
    private void showFullScreenAd( final HotPic hotPic )
    {
        String fullScreenAdLastShowTime = PrefsUtil
                .getString( "fullScreenAdLastShowTime" );
        Calendar newCalendar = Calendar.getInstance();
        Date date = new Date();
        newCalendar.setTime( date );
        String newFullScreenAdLastShowTime = new SimpleDateFormat( "yyyy-MM-dd" ).format( newCalendar.getTime() );
        if( !fullScreenAdLastShowTime.equals( newFullScreenAdLastShowTime ) )
        {
            adDialogShown = true;
            RelativeLayout ad = (RelativeLayout)LayoutInflater.from( this ).inflate( R.layout.dialog_main_page_ad, null );
            final Dialog dialog = new AlertDialog.Builder( this ).create();
            // show() runs before setContentView, so the dialog installs its own content first, and
            // the window content is then replaced with the ad layout.
            dialog.show();
            dialog.getWindow().setContentView( ad );
            final ImageView closeBtn = (ImageView)ad.findViewById( R.id.closeBtn );
            closeBtn.setOnClickListener( new DialogDismissListener( this, dialog ) );
            ImageView adPic = (ImageView)ad.findViewById( R.id.pic );
            String adPicPath = AppConfig.imageDir
                    + hotPic.img.substring( hotPic.img.lastIndexOf( "/" ) + 1 );
            // Loads the image from the cache file that the download wrote, using the same name
            // derivation as isAdPicCached.
            adPic.setImageDrawable( Drawable.createFromPath( adPicPath ) );
            adPic.setOnClickListener( new HotPicDialogClickListener( this, hotPic, dialog ) );
            // Stored only after the dialog is built, so a day is marked only when the ad was
            // actually shown.
            PrefsUtil.putString( "fullScreenAdLastShowTime", newFullScreenAdLastShowTime );
        }
    }
    
    @Override
    public void onDestroy(){
        // Stops the banner and releases the receiver registered in onCreate before the base
        // teardown.
        rollingPicView.stopRolling();
        unregisterReceiver( statusReceiver );
        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Retries the ad after its download finishes, because resuming is the only later point
        // that checks the cache; adDialogShown stops a second display in this instance.
        if( fullScreenAd != null )
        {
            if( isAdPicCached( fullScreenAd ) && !adDialogShown )
            {
               showFullScreenAd( fullScreenAd   );
            }
        }

        if( !LordelixApplication.debugEnabled )
            messageBubble.setVisibility( View.GONE );
    }
    
    /**
     * Reacts to the two check-in actions in the onCreate filter: not checked today shows the badge
     * only for a logged-in user, and checked today hides it.
     */
    class StatusCheckReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive( Context context, Intent intent )
        {
            DebugLog.error( TAG, "onReceive()  " + intent.getAction() );
            if( intent.getAction().equals( "com.lordelix.action.ACTION_NOT_CHECK_TODAY" ) )
            {
                if( isLogined( FirstPageActivity.this ) )
                {
                    checkInNum.setVisibility( View.VISIBLE );
                }
            }
            else if( intent.getAction().equals( "com.lordelix.action.ACTION_CHECKED_TODAY" ) )
            {
                checkInNum.setVisibility( View.GONE );
            }
        }

    }
}
