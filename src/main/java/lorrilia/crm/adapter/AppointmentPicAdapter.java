/*
 * Shows thumbnails of appointment-related images from AppointmetnPicVO file paths, each with a
 * delete icon. setData appends to the backing list and refreshData replaces it. Tapping delete
 * opens a confirmation dialog; confirming passes the row position, as a string, to
 * BtnClickImpl.btnOneClick, and that callback decides what to remove. The inflater, image loader
 * and click callback that getView and the dialog rely on are set only by the Activity constructor.
 */
package lorrilia.crm.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lorrilia.crm.R;
import lorrilia.crm.impl.BtnClickImpl;
import lorrilia.crm.utils.ImageLoader;
import lorrilia.crm.vo.AppointmetnPicVO;

/**
 * 
 * 类说明:用于常见的预约相关的缩略图
 *
 */
public class AppointmentPicAdapter extends BaseAdapter{

	private List<AppointmetnPicVO> datas;
	private LayoutInflater mInflater;
	ImageLoader imageLoader;
	
	private BtnClickImpl mClickImpl;
	/**
	 * The Activity also serves as the context for the delete confirmation dialog, because
	 * AlertDialog.Builder is given mContext.
	 */
	public AppointmentPicAdapter(Activity context, BtnClickImpl mClickImpl){
		datas = new ArrayList<AppointmetnPicVO>();
		this.mClickImpl = mClickImpl;
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		
		imageLoader = new ImageLoader();
	}
	
	Context mContext;
	public AppointmentPicAdapter(Context context){
		datas = new ArrayList<AppointmetnPicVO>();
		this.mContext = context;
	}
	/**
	 * A null list is ignored. Otherwise pictures are appended in order after the current ones.
	 */
	public void setData(List<AppointmetnPicVO> list){
		if(list != null){
			for(AppointmetnPicVO pic : list){
				datas.add(pic);
			}
		}
	}
	
	public void refreshData(List<AppointmetnPicVO> list){
		// Clearing first means that a null list leaves no thumbnails.
		datas.clear();
		if(list != null){
			for(AppointmetnPicVO pic : list){
				datas.add(pic);
			}
		}
	}
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public AppointmetnPicVO getItem(int position) {
		// Returns null for any position outside 0 to size-1.
		return position >= 0 && position <= datas.size() -1 ? datas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder vh;
		
		if(convertView == null){
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.appointment_pic, null);
			vh.image = (ImageView) convertView.findViewById(R.id.image);
			vh.delete = (ImageView) convertView.findViewById(R.id.delete);
			vh.progress_bar_id = (TextView) convertView.findViewById(R.id.progress_bar_id);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		
		AppointmetnPicVO pic = getItem(position);
		// The view is first set directly from the file path parsed as a URI, and then handed to
		// imageLoader with the same path.
		vh.image.setImageURI(Uri.parse(pic.getFilePath()));
		// Tagging the delete icon with the current position tells the shared del listener which
		// row was tapped. It has to be reset on every bind, or a recycled row would keep a stale
		// index.
		vh.delete.setTag(position);

		imageLoader.loadImage(pic.getFilePath(), vh.image, "0");
		// One listener instance is shared by all rows and tells them apart only by the icon's tag.
		vh.delete.setOnClickListener(del);
		vh.progress_bar_id.setVisibility(View.GONE);
		return convertView;
	}
	

	class ViewHolder{
		TextView progress_bar_id;
		ImageView image;
		ImageView delete;
	}
	
	View.OnClickListener del = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// A new dialog is built on each tap. The positive button's listener captures v, so the
			// tag is read only when the user confirms.
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setMessage("确认退出吗？");
			builder.setTitle("提示");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener()
	        {
	            public void onClick(DialogInterface dialog, int which)
	            {
	            	// String.valueOf turns the Integer tag into its decimal text, so position 2
	            	// reaches btnOneClick as "2".
	            	String ind = String.valueOf(v.getTag());
	            	mClickImpl.btnOneClick(ind);
	            }
	        });
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
	        {
	            public void onClick(DialogInterface dialog, int which)
	            {
	            	// Cancelling only dismisses the dialog and fires no callback.
	            	dialog.dismiss();
	            }
	        });
			builder.create().show();
			
			
		}
		
	};
	
	
	
}
