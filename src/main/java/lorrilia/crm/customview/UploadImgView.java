/*
 * A grid cell that shows an image with a delete button and a text overlay, and uploads one file to
 * the server. setImageFile must be called before uploadImage, which sends the file with an image
 * type and app id through FileUpload. The listener then receives success or failure along with the
 * path. The delete button hides when the upload starts and shows again when the request fails.
 * Progress callbacks go to a Handler that does nothing with them.
 */
package lorrilia.crm.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

import lorrilia.crm.R;
import lorrilia.crm.constent.Constents;
import lorrilia.crm.constent.NetConfig;
import lorrilia.crm.utils.FileUpload;
import lorrilia.crm.vo.PackageVO;

public class UploadImgView extends RelativeLayout {

	private static final String TAG = "UploadImgView";
	public ImageView fileImg;
	public ImageView mDelete;
	public TextView mProgressBar;
	private OnUploadCompleteListener mOnUploadCompleteListener;
	private String mPath;

	Context mCtx;

	public UploadImgView(Context contex) {
		super(contex);
		inint(contex);
	}

	public UploadImgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inint(context);
	}

	public UploadImgView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inint(context);
	}

	private void inint(Context ctx) {
		this.mCtx = ctx;
		LayoutInflater.from(mCtx).inflate(R.layout.layout_item_grid_path, this);
		fileImg = (ImageView) findViewById(R.id.image);
		mProgressBar = (TextView) findViewById(R.id.progress_bar_id);
		// An alpha of 130 out of 255 makes the overlay background partly transparent.
		mProgressBar.getBackground().setAlpha(130);
		mDelete = (ImageView) findViewById(R.id.delete);

	}

	public void setImageFile(String imageFile) {
		mPath = imageFile;
	}

	private final int upload = 1;
	private final int finish = 2;

	public void uploadImage(OnUploadCompleteListener onUploadCompleteListener,
			String appId) {

		this.mOnUploadCompleteListener = onUploadCompleteListener;

		RequestParams parms = new RequestParams();
		parms.addBodyParameter("imageType", "1");
		// new File throws NullPointerException when mPath is null, so setImageFile must come
		// first.
		parms.addBodyParameter("file", new File(mPath));
		parms.addBodyParameter("AppId", appId);

		FileUpload fileupload = new FileUpload(
				parms,
				NetConfig.SENDIMAGEANDINSERTAPPEXAMRESERVATIONRECORDATTACHMENT,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						PackageVO pkg = null;
						try {
							pkg = JSON.parseObject(responseInfo.result,
									PackageVO.class);
						} catch (Exception e) {

						} finally {

							// A parse that throws or returns null counts as failure. Otherwise
							// success requires the result to equal REQUESTSUCCESS.
							if (pkg == null) {
								mOnUploadCompleteListener.onComplete(false,
										mPath);
							} else {
								String result = pkg.getResult();
								mOnUploadCompleteListener.onComplete(
										Constents.REQUESTSUCCESS.equals(result), mPath);
							}
						}

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
						Message msg = new Message();
						msg.what = upload;
						// The long values are cast to int, so sizes above Integer.MAX_VALUE bytes
						// wrap.
						msg.arg1 = (int) total;
						msg.arg2 = (int) current;
						handler.sendMessage(msg);
					}

					@Override
					public void onStart() {
						super.onStart();
						mDelete.setVisibility(View.GONE);
						mProgressBar.setText("正在上传...");
					}

					@Override
					public void onFailure(HttpException e, String s) {
						Log.e("TAG", "上传失败" + s, e);
						mOnUploadCompleteListener.onComplete(false, mPath);
						mDelete.setVisibility(View.VISIBLE);
					}
				});
		fileupload.uploadFile();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 上传进度消息目前不做处理
		}
	};

	/**
	 * true hides the delete button and false shows it.
	 */
	public void initial(boolean status) {
		if (status) {
			mDelete.setVisibility(View.GONE);
		} else {
			mDelete.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Only changes the overlay text. The delete button's visibility is left as it is.
	 */
	public void uploadFiald() {
		mProgressBar.setText("上传失败");

	}

	public interface OnUploadCompleteListener {
		public void onComplete(boolean result, String file);
	}
}
