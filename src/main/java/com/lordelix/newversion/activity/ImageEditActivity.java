/*
 * Lets the user crop and rotate a set of picked images one at a time, keeping a horizontal
 * thumbnail strip in step with the crop view. The list arrives in the launching intent under
 * "image_list" and is reloaded on every new intent, and the first checked ImageItem is the one
 * loaded into ClipImageLayout. Saving clips the image on a background thread, writes a full JPEG
 * and a thumbnail JPEG, then posts both paths to the handler, which rewrites the checked item on
 * the main thread. The adapter calls back through ImagePickListener when a thumbnail is tapped or
 * deleted, and its trailing cell opens ImageChooseActivity to add images.
 */
package com.lordelix.newversion.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordelix.R;
import com.lordelix.View.ClipImageLayout;
import com.lordelix.activity.personalCenter.ModifyPhoneStep3Activity;
import com.lordelix.base.activity.BaseAppCompatActivity;
import com.nui.multiphotopicker.model.ImageItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.ui.BitmapSaver;
import app.ui.DensityUtil;
import app.ui.ImageLoader2;
import app.ui.ImagePickListener;
import com.lordelix.base.common.PrefsUtil;
import app.ui.StorageUtils;
import app.ui.UniqueIds;

public class ImageEditActivity extends BaseAppCompatActivity implements ImagePickListener,View.OnClickListener{
	public TextView nextButton;
	public ImageView backView;
	public ImageView saveButton;
	public ImageView rotateButton;
	public ClipImageLayout clipLayout;
	public Context context;
	public RecyclerView thumbList;
	public ArrayList<ImageItem> imageList=new ArrayList<ImageItem>();
	/**
	 * Upper limit on images; onCreate overwrites it from the intent extra, defaulting to 9, and
	 * once the list reaches it the adapter stops showing the add cell.
	 */
	public int maxPicCount=9;
	public ImageThumbAdapter adapter;
	@SuppressLint("HandlerLeak")
	public Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Map<String,String> data=(Map<String,String>)msg.obj;
			for(int i=0;i<imageList.size();i++){
				if(imageList.get(i).isChecked){
					imageList.get(i).imageId=UniqueIds.next();
					imageList.get(i).thumbnailPath=data.get("thumbPath").toString();
					imageList.get(i).sourcePath=data.get("path").toString();
					// Reloading the saved file shows the clipped result in place of the original
					// source.
					clipLayout.setZoomImg(Uri.fromFile(new File(imageList.get(i).sourcePath)));
					adapter.setImages(imageList);
					break;
				}
			}
		}
	};
	/**
	 * 点击缩略图列表中图片条目的回调
	 */
	@Override
	public void onImagePicked(ImageItem imageItem) {
		clipLayout.reset();
		clipLayout.setZoomImg(Uri.fromFile(new File(imageItem.sourcePath)));
	}
	public final void saveImage(){
		new Thread(){
			@Override
			public void run() {
				Bitmap bitmap=clipLayout.clip();
				String imgPath=StorageUtils.getImageDir(context)+StorageUtils.newFileName()+".jpg";
				String thumbPath=StorageUtils.getThumbDir(context)+StorageUtils.newFileName()+".jpg";
				try {
					StorageUtils.createDir(StorageUtils.imageDir);
					StorageUtils.createDir(StorageUtils.thumbDir);
					BitmapSaver.save(imgPath,bitmap,100,"jpg");
					// The thumbnail is made by reloading the just-written file through
					// ImageLoader2 with the flag true, then writing that bitmap at quality 100 to
					// the thumbnail path.
					bitmap=ImageLoader2.getInstance(context).loadBitmap(imgPath, true);
					BitmapSaver.save(thumbPath,bitmap,100,"jpg");
				} catch (IOException e) {
					e.printStackTrace();
				}
				Map<String,String> data=new HashMap<String,String>();
				data.put("path",imgPath);
				data.put("thumbPath",thumbPath);
				Message msg=new Message();
				// The handler never reads this code.
				msg.what=0X65;
				msg.obj=data;
				handler.sendMessage(msg);
			}
		}.start();
	}
	public void loadImageList() {
		// Replaces the list object; the adapter keeps the old reference until updateAdapter calls
		// setImages. A missing extra leaves imageList null, which updateAdapter and getItemCount
		// both handle.
		imageList = (ArrayList<ImageItem>) getIntent().getSerializableExtra("image_list");
		updateAdapter();
	}
	public final void rotateImage(){
		clipLayout.rotate();
	}
	/**
	 * Makes sure an image is checked and shown: the first checked item wins, and if none is
	 * checked the last one is checked, e.g. with three unchecked items index 2 is checked and
	 * loaded into the crop view.
	 */
	public final void updateAdapter(){
		boolean selected=false;
		String picPath="";
		// 遍历图片列表，查找已选中的图片
		if(imageList!=null){
			for(int i=0;i<imageList.size();i++){
				if(imageList.get(i).isChecked){
					picPath=imageList.get(i).sourcePath;
					selected=true;
					break;
				}
			}
		}
		
		// 如果没有找到已选中的图片，自动选择最后一张
		if(!selected && imageList!=null && imageList.size()>=1){
			imageList.get(imageList.size()-1).isChecked=true;
			picPath=imageList.get(imageList.size()-1).sourcePath;
		}
		// 设置裁剪图片为选中的图片
		clipLayout.setWidthf(1.0f);
		if(!TextUtils.isEmpty(picPath)){
			clipLayout.setZoomImg(Uri.fromFile(new File(picPath)));
		}
		// 更新适配器数据
		adapter.setImages(imageList);
		// 滚动到最后一张图片
		if(imageList!=null){
			// The conditional only matters for an empty list, where it scrolls to 0 instead of -1.
			thumbList.scrollToPosition(imageList.size()>1?imageList.size()-1:0);
		} 
	}
	/**
	 * Must run before loadImageList, because updateAdapter uses clipLayout, adapter and thumbList.
	 */
	public void initView(){
		backView=(ImageView)findViewById(R.id.eb);
		saveButton=(ImageView)findViewById(R.id.fb);
		rotateButton=(ImageView)findViewById(R.id.mb);
		nextButton=(TextView)findViewById(R.id.Ww);
		clipLayout=(ClipImageLayout)findViewById(R.id.hd);
		thumbList=(RecyclerView)findViewById(R.id.nq);
		saveButton.setOnClickListener(this);
		rotateButton.setOnClickListener(this);
		backView.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		LinearLayoutManager manager=new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		thumbList.setLayoutManager(manager);
		// The adapter starts with the empty list from the field initializer; loadImageList swaps
		// in the real one.
		adapter=new ImageThumbAdapter(this, imageList);
		thumbList.setAdapter(adapter);
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.eb){
			finish();
		}else if(v.getId()==R.id.Ww){
			// The next button acts only when the stored picker origin is "modifyMobile"; for any
			// other or empty value it does nothing.
			String picPickerPage= PrefsUtil.getString("picPickerPage");
			if(!TextUtils.isEmpty(picPickerPage)){
				if(picPickerPage.equals("modifyMobile")){
					new StringBuilder().append("下一步按钮点击：跳转到修改手机号第3步页面，图片数量: ").append(imageList.size());
					Intent intent=new Intent(this,ModifyPhoneStep3Activity.class);
					intent.putExtra("image_list",imageList);
					// REORDER_TO_FRONT brings an existing instance of that activity forward
					// instead of starting a new one.
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
					finish();
					return;
				}
			}
		}else if(v.getId()==R.id.fb){
			saveImage();
		}else if(v.getId()==R.id.mb){
			rotateImage();
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bg);
		context=this;
		maxPicCount=getIntent().getIntExtra("maxPicCount",9);
		initView();
		loadImageList();
	}
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Needed so that loadImageList reads the list from this intent and not the one the
		// activity was first started with.
		setIntent(intent);
		loadImageList();
	}
	@Override
	public void onPositionChanged(int position) {
		clipLayout.reset();
		for(int i=0;i<imageList.size();i++){
			if(imageList.get(i).isChecked){
				clipLayout.setZoomImg(Uri.fromFile(new File(imageList.get(i).sourcePath)));
				break;
			}
		}
		updateAdapter();
	}
	/**
	 * One cell per image plus, while below maxPicCount, a trailing add cell. It holds the same
	 * ImageItem objects as the activity and changes their isChecked flags directly.
	 */
	public class ImageThumbAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
		public Drawable placeholder;
		public int itemWidth,itemHeight;
		public Context context;
		public ArrayList<ImageItem> images;
		public ImagePickListener listener;
		public int padding;
		public ImageThumbAdapter(Context context, ArrayList<ImageItem> images) {
			super();
			this.context = context;
			// Cells are a fixed 50dp square.
			this.itemWidth=this.itemHeight= DensityUtil.dipToPx(context, 50);
			this.padding=DensityUtil.dipToPx(context, 1);
			placeholder=new ColorDrawable(getResources().getColor(android.R.color.transparent));
			this.images = images;
			// Only a context that implements ImagePickListener gets callbacks; otherwise listener
			// stays null.
			if(context instanceof ImagePickListener){
				listener=(ImagePickListener)context;
			}
		}
		public ArrayList<ImageItem> getImageList(){
			return this.images;
		}
		@Override
		public int getItemCount() {
			// With maxPicCount 9: a null list gives 1 (only the add cell), 4 images give 5, and 9
			// or more give 9 with no add cell.
			if(images==null){
				return 1;
			}
			if(images.size()<maxPicCount){
				return images.size()+1;
			}
			return ImageEditActivity.this.maxPicCount;
		}
		public final boolean canAddMore(){
			// Agrees with getItemCount: true exactly when an extra add cell was counted.
			return images==null||images.size()<ImageEditActivity.this.maxPicCount;
		}
		@Override
		public int getItemViewType(int position) {
			return super.getItemViewType(position);
		}

		public class ImageViewHolder extends RecyclerView.ViewHolder{
			public ImageView thumbView;
			public ImageView deleteButton;
			public ImageViewHolder(View itemView) {
				super(itemView);
				this.thumbView=(ImageView)itemView.findViewById(R.id.qb);
				this.deleteButton=(ImageView)itemView.findViewById(R.id.gb);
			}
		}
		public void setImages(ArrayList<ImageItem> images){
			this.images=images;
			notifyDataSetChanged();
		}
		/**
		 * Clears the first checked flag it finds and checks the item at position; thumbView is not
		 * used.
		 */
		public final void selectItem(ImageView thumbView,int position){
			for(int i=0;i<images.size();i++){
				if(images.get(i).isChecked){
					images.get(i).isChecked=false;
					break;
				}
			}
			images.get(position).isChecked=true;
		}
		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
			ImageViewHolder imageHolder= (ImageViewHolder) holder;
			// The last position is the add cell only while canAddMore is true; at the limit it is
			// an ordinary image.
			if(position==getItemCount()-1&&canAddMore()){
				imageHolder.thumbView.setBackgroundDrawable(placeholder);
				imageHolder.deleteButton.setVisibility(View.INVISIBLE);
				imageHolder.thumbView.setImageResource(R.drawable.D5);
				imageHolder.thumbView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent go=new Intent(ImageEditActivity.this,ImageChooseActivity.class);
						go.putExtra("image_list",images);
						go.putExtra("maxPicCount",ImageEditActivity.this.maxPicCount);
						startActivity(go);
					}
				});
			}else{
				imageHolder.deleteButton.setVisibility(View.VISIBLE);
				ImageItem item=images.get(position);
				ImageLoader2.getInstance(context).display(imageHolder.thumbView, item.thumbnailPath, item.sourcePath);
				if(item.isChecked){
					imageHolder.thumbView.setBackgroundResource(R.drawable.n5);
				}else{
					imageHolder.thumbView.setBackgroundDrawable(placeholder);
				}
				ImageLoader2.getInstance(context).display(imageHolder.thumbView, item.thumbnailPath, item.sourcePath);
				imageHolder.thumbView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Unchecks the previously checked item before checking this one, so a
						// single item stays selected.
						for(int i=0;i<getItemCount();i++){
							if(images.get(i).isChecked){
								images.get(i).isChecked=false;
								break;
							}
						}
						item.isChecked=true;
						notifyDataSetChanged();
						listener.onImagePicked(item);
					}
				});
				imageHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// If the deleted item was selected, the selection moves to its left
						// neighbour, or to its right neighbour when it was first; e.g. deleting
						// checked index 0 of three checks index 1, which becomes index 0 after the
						// removal.
						if(item.isChecked){
							if(position>=1){
								selectItem(imageHolder.thumbView,position-1);
							}else{
								if(images.size()>1){
									selectItem(imageHolder.thumbView,position+1);
								}
							}
						}
						// position is the value captured when this cell was bound;
						// notifyDataSetChanged rebinds every cell so later clicks use the new
						// positions.
						images.remove(position);
						notifyDataSetChanged();
						// Removing the last image reopens the chooser and closes this screen.
						if(images.size()==0){
							Intent go=new Intent(ImageEditActivity.this,ImageChooseActivity.class);
							go.putExtra("image_list",imageList);
							go.putExtra("maxPicCount",ImageEditActivity.this.maxPicCount);
							startActivity(go);
							finish();
						}else{
							listener.onPositionChanged(position);
						}
					}
				});
			}

		}

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView= View.inflate(context,R.layout.I3,null);
			ImageViewHolder holder=new ImageViewHolder(itemView);
			// The cast expects the thumbnail's parent in the item layout to be a FrameLayout; each
			// thumbnail is then resized to itemWidth by itemHeight.
			FrameLayout.LayoutParams params= (FrameLayout.LayoutParams) holder.thumbView.getLayoutParams();
			params.width=itemWidth;
			params.height=itemHeight;
			holder.thumbView.setLayoutParams(params);
			holder.thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.thumbView.setCropToPadding(true);
			return holder;
		}
	}
}
