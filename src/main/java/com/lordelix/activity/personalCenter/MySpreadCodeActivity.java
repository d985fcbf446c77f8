/*
 * Loads a promotion QR-code poster from the member service and renders its image, title and footer
 * into a poster layout, which can be saved to the gallery or shared. The download button captures
 * the layout into the gallery through ImageUtils. The two share buttons first capture it, in the
 * same call, into an app-specific share_temp directory, and the resulting savedImagePath feeds the
 * Umeng share. If the Umeng share reports an error or throws, shareViaWeChatIntent sends the same
 * file with an explicit ACTION_SEND intent through a FileProvider URI. onDestroy deletes the
 * latest temp image, and each new temp save prunes files older than seven days.
 */
package com.lordelix.activity.personalCenter;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.lordelix.R;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.widget.RoundLayout;
import com.lordelix.model.personalCenter.MyQRCodePageBean;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileOutputStream;

import app.ui.DensityUtil;
import app.ui.ImageUtils;
import app.ui.HttpHelper;
import app.ui.ImageLoader3;
import app.ui.JsonCallback;
import app.ui.StatusBarUtil;
import app.ui.ToastUtil;

public class MySpreadCodeActivity extends NetBaseAppCompatActivity {

    public RoundLayout posterLayout;
    public TextView titleText;
    public ImageView qrImageView;
    public TextView bottomText;
    public LinearLayout shareMenuLayout;

    /**
     * This stays null until loadData succeeds, and bindPageData does nothing before then.
     */
    public MyQRCodePageBean pageBean;
    /**
     * This is the path of the latest share capture, set only after a successful private save. A
     * failed save keeps whatever value was already here, and onDestroy deletes this file.
     */
    public String savedImagePath;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 处理友盟分享结果
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myspread_code);
        StatusBarUtil.applyTransparentStatusBar(this);

        posterLayout = findViewById(R.id.rl_poster);
        titleText = findViewById(R.id.txt_title);
        qrImageView = findViewById(R.id.img_qrcode);
        bottomText = findViewById(R.id.txt_bottom);
        shareMenuLayout = findViewById(R.id.linearlayout_menu);

        setClickListener();
        loadData();
    }

    public void setClickListener() {
        findViewById(R.id.imageview_back).setOnClickListener(v ->{
            onBackClicked(v);

        });

        // 下载海报
        //- 点击下载按钮，先保存图片到相册，然后显示Toast
        findViewById(R.id.txt_download).setOnClickListener(v ->{
            saveQrCodeImage(true);
        });

        // 分享微信
        findViewById(R.id.txt_wechat_share).setOnClickListener(v -> {
            // The save runs first and synchronously, so the check sees this tap's file when the
            // save worked. The menu hides only once a share has started.
            saveQrCodeImage(false);
            if(!TextUtils.isEmpty(savedImagePath)) {
                shareWithUmeng(savedImagePath, SHARE_MEDIA.WEIXIN);
                shareMenuLayout.setVisibility(View.GONE);
            }else{
                ToastUtil.showToast("保存图片资源失败");
            }
        });

        // 分享朋友圈
        findViewById(R.id.txt_wechat_moments_share).setOnClickListener(v -> {
            saveQrCodeImage(false);
            if(!TextUtils.isEmpty(savedImagePath)) {
                shareWithUmeng(savedImagePath, SHARE_MEDIA.WEIXIN_CIRCLE);
                shareMenuLayout.setVisibility(View.GONE);
            }else{
                ToastUtil.showToast("保存图片资源失败");
            }
        });

        // 点击分享按钮，弹出分享菜单
        findViewById(R.id.txt_share).setOnClickListener(v ->{
            shareMenuLayout.setVisibility(View.VISIBLE);
        });

        // 点击遮罩层，关闭分享菜单
        findViewById(R.id.rl_share_menu).setOnClickListener(v ->{
            shareMenuLayout.setVisibility(View.GONE);
        });

        // 阻止分享菜单容器的点击事件传播到遮罩层
        findViewById(R.id.linearlayout_menu).setOnClickListener(v ->{
            // 空实现，阻止事件传播
        });
    }

    /**
     * 处理返回键点击
     */
    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * 通过系统Intent方式分享图片到微信
     * @param imagePath 图片路径
     * @param platform 分享平台
     */
    public final void shareViaWeChatIntent(String imagePath, SHARE_MEDIA platform) {
        UMShareAPI umShareAPI = UMShareAPI.get(MySpreadCodeActivity.this);
        if (umShareAPI.isInstall(MySpreadCodeActivity.this, platform)) {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
            
            if (platform == SHARE_MEDIA.WEIXIN) {
                // 分享到微信好友
                comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                // 分享到朋友圈
                comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
            }
            
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND);
            
            if (!TextUtils.isEmpty(imagePath)) {
                intent.setType("image/*");
                File file = new File(imagePath);
                if (file.isFile() && file.exists()) {
                    // 使用FileProvider生成content://格式的URI
                    Uri uri = FileProvider.getUriForFile(MySpreadCodeActivity.this,
                        getPackageName() + ".fileprovider", file);
                    
                    // 添加URI权限标志
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    
                    // 显式授予对微信应用的URI访问权限
                    grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                }
            } else {
                intent.putExtra(Intent.EXTRA_TEXT, "推广码");
                intent.putExtra("Kdescription", "推广码");
            }
            
            // setFlags replaces the flags added above, so the target's read access rests on the
            // grantUriPermission call.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(intent, "Share"));
        } else {
            ToastUtil.showToast("您需要安装微信客户端");
        }
    }
    
    /**
     * 使用友盟SDK分享图片到指定平台
     * @param imagePath 图片路径
     * @param platform 分享平台
     */
    public final void shareWithUmeng(String imagePath, SHARE_MEDIA platform) {
        try {
            // 检查图片文件是否存在
            File imageFile = new File(imagePath);
            if (!imageFile.exists()) {
                ToastUtil.showToast("分享图片不存在");
                return;
            }
            
            // 创建分享监听器
            UMShareListener shareListener = new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA media) {
                }
                
                @Override
                public void onResult(SHARE_MEDIA media) {
                    ToastUtil.showToast("分享成功");
                }
                
                @Override
                public void onError(SHARE_MEDIA media, Throwable t) {
                    ToastUtil.showToast("分享失败: " + t.getMessage());
                    // 备用方案：使用系统Intent分享
                    shareViaWeChatIntent(imagePath, platform);
                }
                
                @Override
                public void onCancel(SHARE_MEDIA media) {
                }
            };
            
            // 创建UMImage对象
            UMImage umImage = new UMImage(MySpreadCodeActivity.this, imageFile);
            
            // 配置图片质量
            umImage.compressStyle = UMImage.CompressStyle.SCALE;
            
            // 使用友盟SDK分享图片
            new ShareAction(MySpreadCodeActivity.this)
                .setPlatform(platform)
                .withMedia(umImage)
                .setCallback(shareListener)
                .share();
        } catch (Exception e) {
            ToastUtil.showToast("分享失败");
            // 备用方案：使用系统Intent分享
            shareViaWeChatIntent(imagePath, platform);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 删除当前会话的图片文件
        deleteSessionImage();
    }
    
    /**
     * 删除当前会话的图片文件
     */
    public final void deleteSessionImage() {
        try {
            if (!TextUtils.isEmpty(savedImagePath)) {
                File imageFile = new File(savedImagePath);
                if (imageFile.exists() && imageFile.getParent() != null && 
                    imageFile.getParent().contains("share_temp")) {
                    imageFile.delete();
                }
            }
        } catch (Exception e) {
        }
    }
    
    /**
     * 删除超过7天的图片文件
     * @param directory 目录
     */
    public final void deleteOldImages(File directory) {
        try {
            // 计算7天的毫秒数
            long sevenDaysInMillis = 7 * 24 * 60 * 60 * 1000L;
            long currentTime = System.currentTimeMillis();
            
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile() && file.lastModified() < currentTime - sevenDaysInMillis) {
                        // 删除超过7天的文件
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The millisecond timestamp in the name gives each save a new file name unless two saves fall
     * in the same millisecond. The success toast is optional, but the failure toast always shows.
     */
    public final void saveToGallery(boolean showToast) {
        // 生成图片文件名
        String fileName = "推广码-" + System.currentTimeMillis() + ".png";
        // 保存图片到相册
        boolean result = ImageUtils.saveViewToGallery(MySpreadCodeActivity.this, posterLayout, fileName);
        if (result) {
            if(showToast)
                ToastUtil.showToast("保存图片成功");
        } else {
            ToastUtil.showToast("保存图片失败");
        }
    }
    /**
     * 保存二维码图片到相册
     */
    public final void saveQrCode(boolean showToast) {
        saveToGallery(showToast);
    }

    /**
     * 保存图片到私有存储目录
     */
    public final void saveToPrivateDir(boolean showToast) {
        try {
            // 保存到APP专属外部存储目录
            File privateDir = new File(getExternalFilesDir("share_temp"), "");
            if (!privateDir.exists()) {
                privateDir.mkdirs();
            }
            
            // 清理7天以前的图片
            deleteOldImages(privateDir);

            // 生成图片文件名
            String fileName = "推广码-" + System.currentTimeMillis() + ".png";
            File imageFile = new File(privateDir, fileName);
            
            // 获取整个布局的截图（包含背景和控件）
            posterLayout.setDrawingCacheEnabled(true);
            posterLayout.buildDrawingCache();
            Bitmap bitmap = posterLayout.getDrawingCache();
            
            // 保存图片到文件
            FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            
            // 清理缓存
            posterLayout.setDrawingCacheEnabled(false);
            
            // 保存路径供分享使用
            savedImagePath = imageFile.getAbsolutePath();

            if(showToast)
                ToastUtil.showToast("保存成功");
        } catch (Exception e) {
            ToastUtil.showToast("保存图片失败");
        }
    }

    /**
     * The flag both picks the target and controls the success toast. True saves to the gallery
     * with a toast, while false writes the private share copy silently, because the share buttons
     * report their own outcome.
     */
    public final void saveQrCodeImage(boolean saveToGallery) {
        if (saveToGallery) {
            saveQrCode(saveToGallery);
        } else {
            saveToPrivateDir(saveToGallery);
        }
    }




    public final void bindPageData() {
        if (pageBean != null) {
            new ImageLoader3().displayImage(qrImageView, pageBean.img);
            titleText.setText(pageBean.title);
            bottomText.setText(pageBean.bottom);
        }
    }

    /**
     * Posts with no parameters. On success, the whole response string is parsed as
     * MyQRCodePageBean and bound to the views, and only the success path is overridden here.
     */
    public final void loadData() {
        HttpHelper.post(MySpreadCodeActivity.this, Constant.getMemberServiceUrl() + "get_qrcode_promotion", new JsonCallback(MySpreadCodeActivity.this) {
            @Override
            public void successCallBack(String result) {
                super.successCallBack(result);
                pageBean = new Gson().fromJson(result, MyQRCodePageBean.class);
                bindPageData();
            }
        }, null);
    }
}
